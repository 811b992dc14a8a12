/*
 * Camera overlay that draws, for each POI whose show flag is set, a marker icon, a distance label
 * and a name badge. A tap on a marker opens MatchActivity for that venue. setValues must run
 * before the first draw, because onDraw reads values and icon, which are set only there. Each
 * POI's angle is mapped across a 90-degree field for its horizontal position. Vertical position
 * stacks POIs upward by how far they sit from the end of the list. While drawing, onDraw stores
 * each marker's hit rectangle in its POICameraBean, and onTouchEvent tests those rectangles.
 */
package zsty.ssjt.com.palmsports_app.activity.arv2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import zsty.ssjt.com.palmsports_app.R;
import zsty.ssjt.com.palmsports_app.activity.activity.MatchActivity;
import zsty.ssjt.com.palmsports_app.activity.bean.VenueBean;

public class AROverlayView extends View {

    private int flag;
    private Matrix matrix = new Matrix();
    private float top;
    private float Angle_pixel;
    private float[] values;
    private Bitmap icon;
    private Paint p;
    private Paint paintdistane;
    private Typeface font;
    private Paint paintNameBg;
    private Paint paintName;
    private int screenWidth;
    private int screenHeight;
    private float density;
    private List<POICameraBean> arr_POICameraBean = new ArrayList<>();

    public AROverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix.postScale(80, 80);
        p = new Paint();
        String TYPEFACE_FAMILY = "宋体";
        font = Typeface.create(TYPEFACE_FAMILY, Typeface.BOLD);
        p.setColor(Color.RED);
        p.setTypeface(font);//设置Typeface对象
        p.setTextSize(16);//设置字体大小


        paintdistane = new Paint();
        font = Typeface.create(TYPEFACE_FAMILY, Typeface.BOLD);
        paintdistane.setColor(Color.DKGRAY);
        paintdistane.setTypeface(font);//设置Typeface对象
        paintdistane.setTextSize(36);//设置字体大小

        paintNameBg = new Paint();
        paintNameBg.setARGB(180, 10, 10, 10);
        paintName = new Paint();
        font = Typeface.create(TYPEFACE_FAMILY, Typeface.BOLD);
        paintName.setColor(Color.WHITE);
        paintName.setTypeface(font);//设置Typeface对象
        paintName.setTextSize(30);//设置字体大小

        // Screen size in pixels. onDraw uses it to map angles to x and to put the vertical
        // baseline at half the height.
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        density = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        for (int i = 0; i < arr_POICameraBean.size(); i++) {
            if (arr_POICameraBean.get(i).isShow()) {
                // Maps angles from -45 to 45 degrees onto 0 to screenWidth as the icon's left
                // edge. For example, with screenWidth 1080, angle 0 gives 45 * 12 = 540.
                Angle_pixel = (float) ((arr_POICameraBean.get(i).getAngle() + 45) * (screenWidth / 90.0f));
                top = screenHeight * 0.5f;
                float max = 180f * density;
                // The lift grows by 10 dp per position counted from the end of the list and is
                // capped at 180 dp, so the last item gets 0.
                float h = 10 * density * (arr_POICameraBean.size() - 1 - i);
                if (h > max) {
                    h = max;
                }
                // Adds a further lift of 100 plus the pitch values[1] per position, so stack
                // spacing follows device tilt. For example, two from the end with density 2 and
                // pitch 20: h = 40, and top = screenHeight/2 - 40 - 240.
                top = top - h - (100 + (values[1])) * (arr_POICameraBean.size() - 1 - i);

                RectF rectF = new RectF();
                // The tap area is the icon's middle third horizontally and runs from a quarter to
                // three quarters of its height. It is saved on the bean for onTouchEvent.
                rectF.left = Angle_pixel + icon.getWidth() / 3;
                rectF.top = top + icon.getHeight() / 4;
                rectF.right = rectF.left + icon.getWidth() / 3;
                rectF.bottom = rectF.top + icon.getHeight() / 2;
                arr_POICameraBean.get(i).setRectF(rectF);

                canvas.drawBitmap(icon, Angle_pixel, top, null);
                String distance = arr_POICameraBean.get(i).getDistanceCN();

                // The distance text is centred on the icon's middle, with its baseline at 73% of
                // the icon height.
                canvas.drawText(distance, Angle_pixel + icon.getWidth() / 2
                        - (paintdistane.measureText(distance) / 2), top + (int) (icon.getHeight() * 0.73), paintdistane);

                // The name badge is centred on the icon. It is 60 px tall around a line at 83% of
                // the icon height and has 10 px of padding on each side of the measured name
                // width.
                int nameBgRectTop = (int) (top + icon.getHeight() * 0.83);
                int nameBgRectCenter = (int) (Angle_pixel + icon.getWidth() / 2);
                RectF rect = new RectF();
                rect.left = (nameBgRectCenter - paintName.measureText(arr_POICameraBean.get(i).getPoibean().getVenueName()) / 2) - 10;
                rect.right = ((paintName.measureText(arr_POICameraBean.get(i).getPoibean().getVenueName()) / 2) + nameBgRectCenter) + 10;
                rect.top = nameBgRectTop - 30;
                rect.bottom = nameBgRectTop + 30;
                canvas.drawRoundRect(rect, 10, 10, paintNameBg);
                canvas.drawText(arr_POICameraBean.get(i).getPoibean().getVenueName(), rect.left + 10
                        , nameBgRectTop + 5, paintName);
            }
        }
    }

    public void setValues(float[] _values, List<POICameraBean> arr_POICameraBean, int flag) {
        // The first call takes the array as given. Later calls replace it only when the absolute
        // pitch values[1] changes by more than 5, which damps jitter in the vertical stacking.
        if (values == null) {
            values = _values;
        } else {
            // 新旧俯仰值相差超过5时才更新
            if (_values != null && Math.abs(Math.abs(values[1]) - Math.abs(_values[1])) > 5) {
                values = _values;
            }
        }
        this.arr_POICameraBean = arr_POICameraBean;
        this.flag = flag;
        // A fresh bitmap is decoded from resources on every call.
        if (flag == 0) {//POI标记图标
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.tubiao2);
        } else {
            icon = BitmapFactory.decodeResource(getResources(), R.drawable.tubiao2);

        }
    }

    /**
     * 销毁对象
     */
    public void destroyView() {
        // Clears the list object passed to setValues, which is the caller's own list, not a copy.
        arr_POICameraBean.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Walks from the end, so where rectangles overlap, the marker drawn last (on top)
                // takes the tap.
                for (int i = arr_POICameraBean.size() - 1; i >= 0; i--) {
                    RectF rectF = arr_POICameraBean.get(i).getRectF();
                    if (rectF != null && rectF.contains(event.getX(), event.getY())) {
                        Intent intent = new Intent(getContext(), MatchActivity.class);
                        Bundle bundle = new Bundle();
                        VenueBean.DataEntity poi = arr_POICameraBean.get(i).getPoibean();
                        bundle.putString("id", String.valueOf(poi.getId()));
                        bundle.putString("venueDesc", poi.getVenueDesc());
                        bundle.putString("venueName", poi.getVenueName());
                        // parseDouble throws on a null or non-numeric coordinate string.
                        bundle.putDouble("longitude", Double.parseDouble(poi.getLongitude()));
                        bundle.putDouble("latitude", Double.parseDouble(poi.getLatitude()));
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                        return true;
                    }
                }
                break;
        }
        // Returns true for every event, so the view keeps receiving the gesture even when no
        // marker is hit.
        return true;
    }
}
