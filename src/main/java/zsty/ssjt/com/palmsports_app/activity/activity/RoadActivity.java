/*
 * Screen with two text entries, each opening NewWebActivity with a title and a web address passed
 * in a Bundle. onCreate sets the layout, wires the header (the back area finishes the activity,
 * the title is set, the right icon is hidden) and then the two entries, which share this activity
 * as their click listener.
 */
package zsty.ssjt.com.palmsports_app.activity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zsty.ssjt.com.palmsports_app.R;

public class RoadActivity
        extends AppCompatActivity
        implements View.OnClickListener {
    private LinearLayout layoutid;
    private ImageView imageview_back, imageView;
    private TextView textView2, road, stopbus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road);
        initViews();
        initmy();
    }

    /**
     * 跳转网页
     */
    private void initmy() {
        road = (TextView) findViewById(R.id.road);
        stopbus = (TextView) findViewById(R.id.stopbus);
        road.setOnClickListener(this);
        stopbus.setOnClickListener(this);

    }

    private void initViews() {
        layoutid = (LinearLayout) findViewById(R.id.layoutid);
        imageview_back = (ImageView) findViewById(R.id.imageview_back);
        imageview_back.setVisibility(View.VISIBLE);
        layoutid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        textView2 = (TextView) findViewById(R.id.textView2);
        imageView = (ImageView) findViewById(R.id.imageView);
        // INVISIBLE keeps the icon's space in the header layout, unlike GONE, so the title does
        // not shift.
        imageView.setVisibility(View.INVISIBLE);
        textView2.setText("智慧出行");
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(RoadActivity.this, NewWebActivity.class);
        Bundle bundle = new Bundle();
        // Dispatches on the clicked view's id; any other id matches no case, so nothing starts and
        // the Intent and Bundle built above are dropped. Both branches put the same two keys,
        // "title" and "url", so the target screen reads one layout of extras.
        switch (v.getId()) {
            case R.id.road:
                bundle.putString("title", "智慧路况");
                bundle.putString("url", "http://203.0.113.10:18442/road/");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.stopbus:
                bundle.putString("title", "停车场");
                bundle.putString("url", "http://203.0.113.10:18442/busStop/");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
}
