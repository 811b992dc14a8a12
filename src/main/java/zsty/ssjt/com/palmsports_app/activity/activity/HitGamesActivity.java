/*
 * Lists venue names and opens a venue's detail screen on tap. onCreate starts the venue fetch that
 * VenueMapActivity shares. onVenues is called on the main thread; it fills the list and binds the
 * click handler to the same list the names came from, so list positions match venues.
 */
package zsty.ssjt.com.palmsports_app.activity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import zsty.ssjt.com.palmsports_app.R;
import zsty.ssjt.com.palmsports_app.activity.Utils.HeaderBar;
import zsty.ssjt.com.palmsports_app.activity.bean.VenueBean;

/**
 * The venues of the venue server by name; a tap opens the venue's MatchActivity.
 */
public class HitGamesActivity extends AppCompatActivity implements VenueMapActivity.VenuesListener {
    private ListView gamesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hitgames);
        HeaderBar.bind(this, "\u70ed\u95e8\u8d5b\u4e8b");
        gamesList = (ListView) findViewById(R.id.games_list);
        // The activity itself is the listener. If the fetch fails, onVenues never runs and the
        // list gets no rows.
        VenueMapActivity.loadVenues(this, this);
    }

    @Override
    public void onVenues(final List<VenueBean.DataEntity> venues) {
        List<String> names = new ArrayList<>();
        for (VenueBean.DataEntity venue : venues) {
            names.add(venue.getVenueName());
        }
        gamesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        gamesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VenueBean.DataEntity poi = venues.get(position);
                // The id goes as a string, and the coordinates go as doubles parsed from the
                // server's strings. MatchActivity reads only venueName and venueDesc.
                startActivity(new Intent(HitGamesActivity.this, MatchActivity.class)
                        .putExtra("id", String.valueOf(poi.getId()))
                        .putExtra("venueDesc", poi.getVenueDesc())
                        .putExtra("venueName", poi.getVenueName())
                        .putExtra("longitude", Double.parseDouble(poi.getLongitude()))
                        .putExtra("latitude", Double.parseDouble(poi.getLatitude())));
            }
        });
    }
}
