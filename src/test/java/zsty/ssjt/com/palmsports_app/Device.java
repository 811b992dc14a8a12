/*
 * Test helpers shared by AppStart, BannerTest and HomeTest. locate plants a GPS fix in the shadow
 * LocationManager and the matching city in CityGeocoder's static list. Servers wraps the stub
 * server in a JUnit rule. waitUntil pumps the main looper in step with wall time, so OkHttp's
 * threads can finish and post their results back.
 */
package zsty.ssjt.com.palmsports_app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * The host's part for tests and the start: the device's location and its city, and the main looper run
 * while the app's network calls finish.
 */
public class Device {

    /** The geocoder of the device: every Geocoder answers the city that locate set. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static, so every Geocoder shares it, and so does every test in the same JVM until locate
         * runs again. It starts empty, which means no city.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and returns the same list every time.
            return addresses;
        }
    }

    /** The stub server as the JVM's proxy, for the length of a test. */
    public static class Servers extends ExternalResource {
        /**
         * Set in before; null until a test starts.
         */
        StubServer server;

        @Override
        protected void before() throws IOException {
            server = StubServer.startAsProxy();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Gives the device a last known fix from the provider, in the city (null: the geocoder finds none). */
    public static void locate(String provider, double latitude, double longitude, String city) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants both location permissions first, so the app's location reads are not refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        // Sets only the provider's last known location; no live updates are sent.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(provider, fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setAddressLine(0, "\u9655\u897f\u7701" + city);
        // A null city gives an empty list, so the geocoder finds no address.
        CityGeocoder.addresses = city == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
    }

    /** Runs the main looper, its clock going with real time, until done holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier done) {
        // The deadline is 10 s of wall time ahead, measured with nanoTime.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out");
            }
            // Each round moves the looper clock 10 ms and then sleeps 10 ms so background threads
            // make progress, keeping looper time roughly in step with real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an unchecked exception, since this method
                // declares none.
                throw new IllegalStateException(e);
            }
        }
    }
}
