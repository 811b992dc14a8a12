/*
 * Robolectric tests checking which screen each tap opens and with what title and address. The
 * opened helper taps a view and turns the started intent into one line: the short class name, then
 * the title and url extras in a fixed order. WebActivity and NewWebActivity take lower-case title
 * and url keys, while X5WebviewAcitivy takes upper-case TITLE and URL. The web screens are also
 * built directly, to check their header text, the page they load and the header tap that closes
 * them.
 */
package zsty.ssjt.com.palmsports_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zsty.ssjt.com.palmsports_app.activity.activity.MainActivity;
import zsty.ssjt.com.palmsports_app.activity.activity.RoadActivity;
import zsty.ssjt.com.palmsports_app.activity.activity.WebActivity;
import zsty.ssjt.com.palmsports_app.activity.x5web.X5WebviewAcitivy;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    @Rule
    public final Device.Servers servers = new Device.Servers();

    /** Taps the view and gives the screen it starts, its extras and their values in one line. */
    private static String opened(Activity from, int id) {
        from.findViewById(id).performClick();
        // Only the next started intent is taken, so each tap must start exactly the screen being
        // checked.
        Intent intent = shadowOf(from).getNextStartedActivity();
        StringBuilder line = new StringBuilder(intent.getComponent().getShortClassName());
        // Both spellings are tried in a fixed order. Only keys that are present are added, so
        // screens with no extras give just their class name.
        for (String key : new String[]{"title", "url", "TITLE", "URL"}) {
            if (intent.hasExtra(key)) {
                line.append(' ').append(key).append('=').append(intent.getStringExtra(key));
            }
        }
        return line.toString();
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        MainActivity home = HomeTest.launch();
        assertEquals(".activity.activity.WebActivity title=\u5929\u6c14\u9884\u62a5 url=http://www.xyzhqx.com/", opened(home, R.id.tianqi));
        // The games tile starts HitGamesActivity with none of the four extras.
        assertEquals(".activity.activity.HitGamesActivity", opened(home, R.id.textview1));
        assertEquals(".activity.x5web.X5WebviewAcitivy TITLE=\u8d5b\u4e8b\u76f4\u64ad URL=http://203.0.113.20:18442/video/", opened(home, R.id.textview2));
        assertEquals(".activity.activity.VenueMapActivity", opened(home, R.id.textview3));
        assertEquals(".activity.activity.PhotographListActivity", opened(home, R.id.textview4));
        // The road tile goes to X5WebviewAcitivy with upper-case keys. RoadActivity below opens
        // NewWebActivity instead.
        assertEquals(".activity.x5web.X5WebviewAcitivy TITLE=\u7701\u8fd0\u51fa\u884c URL=http://203.0.113.20:18442/road/", opened(home, R.id.webhtml1));
        assertEquals(".activity.activity.WebActivity title=\u5927\u7f8e\u54b8\u9633 url=http://xywwly.gov.cn/newWeb.htm", opened(home, R.id.webhtml2));
        assertEquals(".activity.activity.WebActivity title=\u660e\u53a8\u4eae\u7076 url=http://portal.example/edot/wcmclz/restaurant.html", opened(home, R.id.webhtml3));
        assertEquals(".activity.activity.WebActivity title=\u9884\u7ea6\u6302\u53f7 url=https://portal.example/login/login.html", opened(home, R.id.webhtml4));
    }

    @Test
    public void webScreensShowTheirTitleLoadTheirUrlAndClose() {
        Intent intent = new Intent().putExtra("title", "\u65b0\u95fb\u52a8\u6001").putExtra("url", "http://portal.example/edot/news/1.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("\u65b0\u95fb\u52a8\u6001", ((TextView) web.findViewById(R.id.textView2)).getText().toString());
        // The WebView is found as the first child of web_container, not by an id of its own.
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.web_container)).getChildAt(0);
        // getLastLoadedUrl records the last loadUrl, so this checks that the screen loaded the url
        // extra it was given.
        assertEquals("http://portal.example/edot/news/1.html", shadowOf(view).getLastLoadedUrl());
        // Tapping the layoutid header must finish the screen.
        web.findViewById(R.id.layoutid).performClick();
        assertTrue(web.isFinishing());

        intent = new Intent().putExtra("TITLE", "\u8d5b\u4e8b\u76f4\u64ad").putExtra("URL", "http://203.0.113.20:18442/video/");
        X5WebviewAcitivy x5 = Robolectric.buildActivity(X5WebviewAcitivy.class, intent).setup().get();
        assertEquals("\u8d5b\u4e8b\u76f4\u64ad", ((TextView) x5.findViewById(R.id.textView2)).getText().toString());
        // The X5 view is the first child of the same container.
        com.tencent.smtt.sdk.WebView x5View = (com.tencent.smtt.sdk.WebView) ((ViewGroup) x5.findViewById(R.id.web_container)).getChildAt(0);
        // The cast relies on getView() giving an android.webkit.WebView, so that Robolectric's
        // shadow can report the loaded url.
        assertEquals("http://203.0.113.20:18442/video/", shadowOf((WebView) x5View.getView()).getLastLoadedUrl());
    }

    @Test
    public void roadEntriesOpenNewWebActivityAndTheHeaderCloses() {
        RoadActivity road = Robolectric.buildActivity(RoadActivity.class).setup().get();
        // RoadActivity passes lower-case keys to NewWebActivity.
        assertEquals(".activity.activity.NewWebActivity title=\u667a\u6167\u8def\u51b5 url=http://203.0.113.10:18442/road/", opened(road, R.id.road));
        assertEquals(".activity.activity.NewWebActivity title=\u505c\u8f66\u573a url=http://203.0.113.10:18442/busStop/", opened(road, R.id.stopbus));
        road.findViewById(R.id.layoutid).performClick();
        // The header closes RoadActivity too.
        assertTrue(road.isFinishing());
    }
}
