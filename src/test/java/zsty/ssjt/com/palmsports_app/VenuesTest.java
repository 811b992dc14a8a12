/*
 * Robolectric tests of the venue screens: the camera overlay and radar of VenueMapActivity, the
 * venue page, the hot games list and the distance text of POICameraBean. Recorder replaces the
 * Canvas so that drawing a view yields its texts and circle centres in draw order. The venue
 * helper flattens the extras any screen passes to MatchActivity into one line, so a single
 * assertion checks the target and all its values. The AR test sets a fixed GPS fix and feeds
 * orientation readings by hand until the overlay has placed venues.
 */
package zsty.ssjt.com.palmsports_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import zsty.ssjt.com.palmsports_app.activity.activity.HitGamesActivity;
import zsty.ssjt.com.palmsports_app.activity.activity.MatchActivity;
import zsty.ssjt.com.palmsports_app.activity.activity.VenueMapActivity;
import zsty.ssjt.com.palmsports_app.activity.arv2.POICameraBean;

@RunWith(RobolectricTestRunner.class)
public class VenuesTest {
    @Rule
    public final Device.Servers servers = new Device.Servers();

    /** A canvas that keeps the texts and circle centres drawn on it. */
    static class Recorder extends Canvas {
        /**
         * Texts are stored in draw order, so assertions see the order in which the overlay painted
         * them.
         */
        final List<String> texts = new ArrayList<>();
        /**
         * Only the centres are kept; radius and paint are dropped, because the radar check asks
         * only which side of the centre each dot lies on.
         */
        final List<PointF> circles = new ArrayList<>();

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            circles.add(new PointF(cx, cy));
        }

        /**
         * Bitmaps and rounded rectangles record nothing, so only texts and circles reach the
         * lists.
         */
        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
        }
    }

    private static Recorder drawn(View view) {
        // A Canvas made without a bitmap; view.draw sends every draw call through the overrides
        // above.
        Recorder recorder = new Recorder();
        view.draw(recorder);
        return recorder;
    }

    /** The venue's extras as MatchActivity gets them, in one line. */
    private static String venue(Intent intent) {
        // getString gives null and getDouble gives 0.0 for a missing key, so a missing extra shows
        // up in the line instead of throwing. getShortClassName drops the app package, giving
        // ".activity.activity.MatchActivity".
        Bundle extras = intent.getExtras();
        return intent.getComponent().getShortClassName() + " " + extras.getString("id") + " " + extras.getString("venueName")
                + " " + extras.getString("venueDesc") + " " + extras.getDouble("longitude") + "," + extras.getDouble("latitude");
    }

    @Test
    public void arViewShowsTheVenuesAheadNearestFirstPlacesAllOnTheRadarAndOpensATappedOne() {
        // The device is placed at latitude 34.33, longitude 108.70, with no city name.
        Device.locate(LocationManager.GPS_PROVIDER, 34.33, 108.70, null);
        final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // An orientation sensor is added so the activity can register for it; its readings are
        // sent by hand below.
        final Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        VenueMapActivity map = Robolectric.buildActivity(VenueMapActivity.class).setup().get();
        View overlay = map.findViewById(R.id.ar_overlay);
        final List<POICameraBean> pois = ReflectionHelpers.getField(overlay, "arr_POICameraBean");
        Device.waitUntil(() -> {
            // Each poll sends a reading whose values[0], the azimuth, is 80 degrees, roughly
            // facing east. The overlay places venues only once it has both a fix and a heading.
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[]{80, 0, 0}).setTimestamp(1).build());
            // The field is read again on every poll, and polling stops as soon as the list holds
            // any venue.
            return !((List<?>) ReflectionHelpers.getField(map.findViewById(R.id.ar_overlay), "arr_POICameraBean")).isEmpty();
        });

        Recorder ahead = drawn(overlay);
        // Texts come as distance, then name, nearest first. Venue 12 lies 0.005° of longitude
        // east: 0.005 × 111.32 km × cos 34.33° ≈ 459.6 m, shown as 459 because metres are cut off,
        // not rounded. Venue 11 lies about 2.15 km to the north-east. Venue 13, to the south-west,
        // is behind a heading of 80 and is not drawn here.
        assertEquals("[459\u7c73, \u5e02\u6e38\u6cf3\u9986, 2.149\u5343\u7c73, \u5965\u4f53\u4e2d\u5fc3\u4f53\u80b2\u573a]", ahead.texts.toString());

        Recorder radar = drawn(map.findViewById(R.id.ar_earth));
        float centre = map.findViewById(R.id.ar_earth).getWidth() / 2f;
        // Screen y grows downward. A north-east dot must therefore lie right of and above the
        // centre, and a south-west dot left of and below it.
        PointF southWest = radar.circles.get(1);
        PointF northEast = radar.circles.get(2);
        assertTrue(northEast.toString(), northEast.x > centre && northEast.y < centre);
        assertTrue(southWest.toString(), southWest.x < centre && southWest.y > centre);

        List<POICameraBean> shown = ReflectionHelpers.getField(overlay, "arr_POICameraBean");
        RectF nearest = shown.get(0).getRectF();
        // A single ACTION_DOWN inside the nearest venue's rectangle must open it; no ACTION_UP is
        // sent.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, nearest.centerX(), nearest.centerY(), 0));
        assertEquals(".activity.activity.MatchActivity 12 \u5e02\u6e38\u6cf3\u9986 \u6807\u51c6\u4e94\u5341\u7c73\u6cf3\u6c60\uff0c\u51ac\u5b63\u6052\u6e29\u5f00\u653e\u3002 108.705,34.33",
                venue(shadowOf(map).getNextStartedActivity()));
    }

    @Test
    public void venuePageShowsItsVenue() {
        // MatchActivity reads these extra keys; longitude and latitude are passed as doubles.
        Intent intent = new Intent().putExtra("id", "11").putExtra("venueName", "\u5965\u4f53\u4e2d\u5fc3\u4f53\u80b2\u573a")
                .putExtra("venueDesc", "\u7efc\u5408\u4f53\u80b2\u573a").putExtra("longitude", 108.72).putExtra("latitude", 34.34);
        MatchActivity match = Robolectric.buildActivity(MatchActivity.class, intent).setup().get();
        assertEquals("\u5965\u4f53\u4e2d\u5fc3\u4f53\u80b2\u573a", ((TextView) match.findViewById(R.id.textView2)).getText().toString());
        assertEquals("\u7efc\u5408\u4f53\u80b2\u573a", ((TextView) match.findViewById(R.id.venue_desc)).getText().toString());
    }

    @Test
    public void hotGamesListsTheVenuesAndOpensOne() {
        HitGamesActivity games = Robolectric.buildActivity(HitGamesActivity.class).setup().get();
        final ListView list = (ListView) games.findViewById(R.id.games_list);
        // The list gets its adapter only after the venues arrive, hence the wait.
        Device.waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // The adapter's items are the venue names themselves, as strings.
        assertEquals("\u5965\u4f53\u4e2d\u5fc3\u4f53\u80b2\u573a", list.getAdapter().getItem(0));
        // The third row must open MatchActivity with venue 13's id, name, description and
        // coordinates.
        shadowOf(list).performItemClick(2);
        assertEquals(".activity.activity.MatchActivity 13 \u5168\u6c11\u5065\u8eab\u4e2d\u5fc3 \u7fbd\u6bdb\u7403\u3001\u4e52\u4e53\u7403\u4e0e\u5065\u8eab\u623f\u3002 108.69,34.315",
                venue(shadowOf(games).getNextStartedActivity()));
    }

    @Test
    public void distanceReadsInMetresUpToAKilometreThenInKilometres() {
        POICameraBean poi = new POICameraBean();
        poi.setDistance(999.9);
        // 999.9 m reads as 999, so metres are cut off, not rounded, below one kilometre.
        assertEquals("999\u7c73", poi.getDistanceCN());
        poi.setDistance(1500);
        // 1500 m switches to kilometres and reads as 1.5.
        assertEquals("1.5\u5343\u7c73", poi.getDistanceCN());
    }
}
