/*
 * Checks the home banner against the stub server: the first page's title and picture, the step to
 * the next page after 3 s, and that a click opens that page's link in WebActivity. The Servers
 * rule starts the stub server as proxy for each test and stops it afterwards.
 */
package zsty.ssjt.com.palmsports_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import zsty.ssjt.com.palmsports_app.activity.activity.MainActivity;
import zsty.ssjt.com.palmsports_app.activity.activity.WebActivity;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    @Rule
    public final Device.Servers servers = new Device.Servers();

    /** The text that the banner shows over its picture. */
    static String title(ViewGroup banner) {
        // Returns the text of the first TextView child, or null when the banner has none.
        for (int i = 0; i < banner.getChildCount(); i++) {
            View child = banner.getChildAt(i);
            if (child instanceof TextView) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void bannerShowsTheServerPagesWithTheFixedFirstPictureAndOpensTheirLinks() {
        MainActivity home = HomeTest.launch();
        final Banner banner = (Banner) home.findViewById(R.id.main_banner);
        Device.waitUntil(() -> title(banner).length() > 0);
        assertEquals("\u5168\u6c11\u5065\u8eab\u8fd0\u52a8\u4f1a\u5f00\u5e55", title(banner));
        // The first page loads first.jpg from the server, and the server's 1.png is never
        // requested.
        Device.waitUntil(() -> servers.server.requested.contains("/banner/first.jpg"));
        assertFalse(servers.server.requested.contains("/banner/1.png"));

        // Moves the main looper clock forward 3 s so the banner steps to its second page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("\u4f53\u80b2\u9986\u51ac\u5b63\u5f00\u653e\u65f6\u95f4\u8c03\u6574", title(banner));
        banner.performClick();
        // The click starts WebActivity with the second page's url and a title extra.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://portal.example/edot/news/2.html", page.getStringExtra("url"));
        assertEquals("\u65b0\u95fb\u52a8\u6001", page.getStringExtra("title"));
    }
}
