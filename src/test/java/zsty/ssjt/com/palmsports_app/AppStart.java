/*
 * Renders with native graphics at a fixed 360x640 dp xhdpi screen, so drawing the decor view
 * produces real pixels of a known size. The stub server is started directly rather than through
 * the Servers rule, because this class runs as a demo and not as a check.
 */
package zsty.ssjt.com.palmsports_app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubs.StubServer;
import zsty.ssjt.com.palmsports_app.activity.activity.MainActivity;

/**
 * The start (see README), not a test: the stub server up, a location fix given to the device, MainActivity
 * from its launcher intent, its network calls let finish; prints what the home screen shows and saves it
 * as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Reads a TextView's current text by id; it throws if the id is not a TextView.
     */
    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        final StubServer server = StubServer.startAsProxy();
        Device.locate(LocationManager.GPS_PROVIDER, 34.3296, 108.7093, "\u54b8\u9633\u5e02");
        final MainActivity home = HomeTest.launch();
        final Banner banner = (Banner) home.findViewById(R.id.main_banner);
        // Besides both texts being filled, this waits at least one more second, giving the screen
        // time to settle before it is drawn.
        final long settled = System.currentTimeMillis() + 1000;
        Device.waitUntil(() -> text(home, R.id.weather_wd).length() > 0 && BannerTest.title(banner).length() > 0
                && System.currentTimeMillis() > settled);

        View screen = home.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, so the whole window, header included,
        // is captured.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream(new File("target/home.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("city: " + text(home, R.id.ctiy_c));
        System.out.println("weather: " + text(home, R.id.weather) + " " + text(home, R.id.weather_wd));
        // Prints three titles 3 s apart of looper time, which waitUntil keeps in step with real
        // time. This matches the 3 s page step that BannerTest checks.
        for (int page = 1; page <= 3; page++) {
            System.out.println("banner " + page + ": " + BannerTest.title(banner));
            final long next = System.currentTimeMillis() + 3000;
            Device.waitUntil(() -> System.currentTimeMillis() > next);
        }
        System.out.println("screen saved: target/home.png");
        server.stop();
    }
}
