/*
 * Robolectric tests of the weather on the home screen, launched through HomeTest.launch after
 * Device.locate has set a fix with a provider, coordinates and an optional city. shownWeather
 * waits for the temperature field and joins city, weather text and temperature with '|', so an
 * empty city shows up as a leading '|'. The tests cover GPS and network fixes, a fix with no city,
 * and no fix at all. The last test answers every request with an error or a page instead of JSON
 * and checks that no thread throws.
 */
package zsty.ssjt.com.palmsports_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.location.LocationManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import zsty.ssjt.com.palmsports_app.activity.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    @Rule
    public final Device.Servers servers = new Device.Servers();

    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Launches the home screen and waits for its weather; gives city, night text and temperature. */
    private static String shownWeather() {
        final MainActivity home = HomeTest.launch();
        // The temperature field is empty until the weather answer is shown, so it serves as the
        // ready signal.
        Device.waitUntil(() -> text(home, R.id.weather_wd).length() > 0);
        return text(home, R.id.ctiy_c) + "|" + text(home, R.id.weather) + "|" + text(home, R.id.weather_wd);
    }

    @Test
    public void gpsFixShowsTheCityWithoutSuffixAndItsWeather() {
        Device.locate(LocationManager.GPS_PROVIDER, 34.33, 108.70, "\u54b8\u9633\u5e02");
        // The GPS city is given as three characters and shown as two: its last character is
        // dropped. The network test below keeps the city whole.
        assertEquals("\u54b8\u9633|\u591a\u4e91|8\u00b0C / -3\u00b0C", shownWeather());
    }

    @Test
    public void networkFixShowsTheFullCityAndItsWeather() {
        Device.locate(LocationManager.NETWORK_PROVIDER, 34.26, 108.94, "\u897f\u5b89\u5e02");
        assertEquals("\u897f\u5b89\u5e02|\u5c0f\u96ea|5\u00b0C / -4\u00b0C", shownWeather());
    }

    @Test
    public void fixWithoutCityAsksForTheDefaultCity() {
        Device.locate(LocationManager.GPS_PROVIDER, 34.33, 108.70, null);
        // With no city, the city field stays empty, yet the weather is still fetched and shown.
        assertEquals("|\u591a\u4e91|8\u00b0C / -3\u00b0C", shownWeather());
    }

    @Test
    public void noFixToastsAndAsksNoWeather() {
        // No Device.locate call is made here, so there is no fix.
        HomeTest.launch();
        Device.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("\u624b\u673a\u6a21\u5f0f\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u662f\u5426\u98de\u884c", ShadowToast.getTextOfLatestToast());
        // The test first waits for this other request. This way, the check below that no weather
        // query was made runs only after the app has sent its requests.
        Device.waitUntil(() -> servers.server.requested.contains("/edot/newweather/queryPicInfo"));
        assertFalse(servers.server.requested.contains("/v1/weather/query"));
    }

    /** An exception left uncaught, on the main thread or on OkHttp's, would end the app on a device. */
    @Test
    public void anErrorAnswerAndAPageInPlaceOfBannerJsonLeaveTheHomeScreenUp() throws Exception {
        // The server thread adds to this list while the test thread reads it, hence a
        // copy-on-write list.
        final List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 picks a free port; a backlog of 0 uses the system default.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            // Paths under /v1/ get an error JSON with a retCode. Every other path, including the
            // banner one, gets an HTML page.
            byte[] body = (exchange.getRequestURI().getPath().startsWith("/v1/")
                    ? "{\"msg\":\"city not found\",\"retCode\":\"20402\"}" : "<html>busy</html>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        // Only the proxy port changes, so requests that go through the HTTP proxy now reach this
        // server.
        System.setProperty("http.proxyPort", String.valueOf(busy.getAddress().getPort()));
        final List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions from any thread without its own handler, including OkHttp's, land in crashes
        // instead of ending the run. The old handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Device.locate(LocationManager.GPS_PROVIDER, 34.33, 108.70, "\u54b8\u9633\u5e02");
            MainActivity home = HomeTest.launch();
            // Two requests are expected: the weather query and the banner query.
            Device.waitUntil(() -> asked.size() == 2);
            // After both answers, one more second passes so that callbacks which could throw have
            // had time to run.
            final long end = System.currentTimeMillis() + 1000;
            Device.waitUntil(() -> System.currentTimeMillis() > end);
            assertEquals("[]", crashes.toString());
            // The city is still shown and the weather text stays empty, so the screen survived
            // both bad answers.
            assertEquals("\u54b8\u9633|", text(home, R.id.ctiy_c) + "|" + text(home, R.id.weather));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
            busy.stop(0);
        }
    }
}
