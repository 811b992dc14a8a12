/*
 * Draws venues as markers on an AR overlay and a radar. Three inputs run on their own: the
 * location client updates here once a second, the orientation sensor calls onSensorChanged at UI
 * rate, and loadVenues fills venues once. Once both a position and the list exist, each sensor
 * reading rebuilds pois from scratch, sorts them and passes them to both views before they redraw.
 * onDestroy stops the location and sensor sources.
 */
package zsty.ssjt.com.palmsports_app.activity.activity;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import zsty.ssjt.com.palmsports_app.R;
import zsty.ssjt.com.palmsports_app.activity.Utils.HeaderBar;
import zsty.ssjt.com.palmsports_app.activity.arv2.AREarthView;
import zsty.ssjt.com.palmsports_app.activity.arv2.AROverlayView;
import zsty.ssjt.com.palmsports_app.activity.arv2.POICameraBean;
import zsty.ssjt.com.palmsports_app.activity.bean.VenueBean;

/**
 * AR view of the venues: each orientation reading places the venues within 45 degrees of the heading on
 * AROverlayView and all of them on the AREarthView radar, around the position of the location client.
 */
public class VenueMapActivity extends AppCompatActivity implements SensorEventListener {
    private static final String VENUE_URL = "http://203.0.113.10:8765/ace-pat/venue/public/list?areaId=6104";

    /**
     * Callback type for loadVenues. It is package-private so HitGamesActivity can reuse the same
     * fetch.
     */
    interface VenuesListener {
        void onVenues(List<VenueBean.DataEntity> venues);
    }

    private AROverlayView arOverlayView;
    private AREarthView arEarthView;
    private SensorManager sensorManager;
    private LocationClient mLocationClient;
    /**
     * Latest accepted fix. It stays null until a GPS or network fix arrives, and nothing is drawn
     * before then.
     */
    private BDLocation here;
    private List<VenueBean.DataEntity> venues;
    /**
     * Cleared and refilled in place on every reading rather than replaced.
     */
    private final List<POICameraBean> pois = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venuemap);
        HeaderBar.bind(this, "\u573a\u9986\u5730\u56fe");
        arOverlayView = (AROverlayView) findViewById(R.id.ar_overlay);
        arEarthView = (AREarthView) findViewById(R.id.ar_earth);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Asks for a fix every 1000 ms.
        option.setScanSpan(1000);
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Fixes of any other type are ignored, so here keeps the last GPS or network fix.
                if (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    here = location;
                }
            }
        });
        mLocationClient.start();

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
        // Only stores the list; drawing waits for the next sensor reading.
        loadVenues(this, new VenuesListener() {
            @Override
            public void onVenues(List<VenueBean.DataEntity> list) {
                venues = list;
            }
        });
    }

    /**
     * Loads the venue list and hands it to the listener on the main thread.
     */
    static void loadVenues(final Activity activity, final VenuesListener listener) {
        Request request = new Request.Builder().get().url(VENUE_URL).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the listener is never called, so callers keep whatever they had.
                Log.i("venues", "e" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing happens on OkHttp's thread; only the hand-off to the listener moves to
                // the main thread, through the given activity.
                final VenueBean bean = new Gson().fromJson(response.body().string(), VenueBean.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVenues(bean.getData());
                    }
                });
            }
        });
    }

    /**
     * values are degrees: azimuth, pitch, roll.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are dropped until a fix and the venue list both exist.
        if (here == null || venues == null) {
            return;
        }
        // values[0] is the heading in degrees, clockwise from north.
        float azimuth = event.values[0];
        pois.clear();
        for (VenueBean.DataEntity venue : venues) {
            double lat = Double.parseDouble(venue.getLatitude());
            double lng = Double.parseDouble(venue.getLongitude());
            float[] result = new float[2];
            // result[0] is the distance in metres and result[1] the initial bearing in degrees, in
            // -180..180. Only the bearing is used here; the distance comes from
            // AREarthView.getDistance.
            Location.distanceBetween(here.getLatitude(), here.getLongitude(), lat, lng, result);
            POICameraBean poi = new POICameraBean();
            poi.setPoibean(venue);
            poi.setDistance(AREarthView.getDistance(here.getLatitude(), here.getLongitude(), lat, lng));
            // Moves the bearing into 0..360: for example, -90 becomes 270.
            poi.setAngle_object_north((result[1] + 360) % 360);
            // The bearing seen from the heading, folded into -180..180.
            poi.setAngle((poi.getAngle_object_north() - azimuth + 540) % 360 - 180);
            // Worked example: a bearing of 10 with an azimuth of 350 gives (10 - 350 + 540) % 360
            // - 180 = 200 - 180 = 20. The venue is 20 degrees clockwise of the heading, inside the
            // 45-degree window, so it is shown.
            poi.setShow(Math.abs(poi.getAngle()) <= 45);
            pois.add(poi);
        }
        // The order comes from POICameraBean's own comparison. After sorting, the last element
        // goes to the radar as a separate argument.
        Collections.sort(pois);
        // Cloned so the overlay keeps its own copy of the readings.
        arOverlayView.setValues(event.values.clone(), pois, 0);
        arEarthView.setValues(azimuth, here.getLongitude(), here.getLatitude(),
                pois.isEmpty() ? null : pois.get(pois.size() - 1), pois);
        arOverlayView.invalidate();
        arEarthView.invalidate();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDestroy() {
        // Tears down the overlay and stops location and sensor callbacks before the activity goes
        // away.
        arOverlayView.destroyView();
        mLocationClient.stop();
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }
}
