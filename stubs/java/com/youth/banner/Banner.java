// Stand-in for the banner library, which no registry serves (see README). It shows one picture at a time
// through the given ImageLoader, with its title below, moves on every delay while started, and reports a
// tap with the page's position counted from 1. It draws no indicator, so style and gravity are accepted.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final TextView titleView;
    private ImageView imageView;
    private ImageLoader imageLoader;
    private List<String> titles = new ArrayList<>();
    private List<?> images = new ArrayList<>();
    private OnBannerClickListener listener;
    private int delayTime = 2000;
    private int current;

    /**
     * Pages change only on this timer, whereas the library's Banner also lets the user swipe
     * between them.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show(current + 1);
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x99000000);
        titleView.setPadding(16, 8, 16, 8);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && count() > 0) {
                    listener.OnBannerClick(current + 1);
                }
            }
        });
    }

    /**
     * These setters and start() return void, whereas the library's return the Banner so that calls
     * can be chained.
     */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setBannerTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setImages(List<?> images) {
        this.images = images;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setBannerStyle(int style) {
    }

    public void setIndicatorGravity(int gravity) {
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public void start() {
        removeCallbacks(next);
        if (imageView == null && imageLoader != null) {
            imageView = imageLoader.createImageView(getContext());
            addView(imageView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        show(0);
        if (count() > 1) {
            postDelayed(next, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private int count() {
        return imageView == null ? 0 : images.size();
    }

    private void show(int position) {
        if (count() == 0) {
            titleView.setText("");
            return;
        }
        current = position % count();
        imageLoader.displayImage(getContext(), images.get(current), imageView);
        titleView.setText(current < titles.size() ? titles.get(current) : "");
    }
}
