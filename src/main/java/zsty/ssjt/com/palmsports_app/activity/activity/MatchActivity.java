/*
 * Shows one venue from the extras set by HitGamesActivity: venueName as the header title and
 * venueDesc as the body text. The id and coordinates that also arrive are not read.
 */
package zsty.ssjt.com.palmsports_app.activity.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import zsty.ssjt.com.palmsports_app.R;
import zsty.ssjt.com.palmsports_app.activity.Utils.HeaderBar;

/**
 * A venue's page: its name in the header and its description.
 */
public class MatchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);
        HeaderBar.bind(this, getIntent().getStringExtra("venueName"));
        ((TextView) findViewById(R.id.venue_desc)).setText(getIntent().getStringExtra("venueDesc"));
    }
}
