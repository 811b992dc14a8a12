/*
 * Robolectric tests of the report list and the posting screen, run against the servers the
 * Device.Servers rule provides. The rule's server keeps the request paths the app makes in
 * servers.server.requested, and the tests check that list. The rows helper joins the list
 * adapter's contents so one string comparison checks both the order and the count. openPost taps
 * the list's button and builds the posting screen from the intent that tap started. Posting is
 * then driven step by step: pick a picture, enter text, submit, and resume the list so it loads
 * again.
 */
package zsty.ssjt.com.palmsports_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import zsty.ssjt.com.palmsports_app.activity.activity.ConvenientlyPictureActivity;
import zsty.ssjt.com.palmsports_app.activity.activity.PhotographListActivity;
import zsty.ssjt.com.palmsports_app.activity.bean.PhotoListBean;

@RunWith(RobolectricTestRunner.class)
public class PhotoReportsTest {
    @Rule
    public final Device.Servers servers = new Device.Servers();

    /** The texts of the list's rows, in order. */
    private static String rows(PhotographListActivity list) {
        // The adapter can still be null before the first answer arrives. The loop guard then gives
        // an empty string, which is what waitUntil polls on.
        ListAdapter adapter = list.getListView().getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each content is followed by '|', so two reports give "a|b|". This lets startsWith
            // match only a whole first row, never part of a longer one.
            rows.append(((PhotoListBean.DataEntity.RowsEntity) adapter.getItem(i)).getContent()).append('|');
        }
        return rows.toString();
    }

    @Test
    public void listShowsTheReportsOfTheAreaNewestFirstAndCloses() {
        final PhotographListActivity list = Robolectric.buildActivity(PhotographListActivity.class).setup().get();
        // The reports arrive after setup() returns, so the test polls until at least one row
        // exists.
        Device.waitUntil(() -> rows(list).length() > 0);
        // Comparing the whole joined string checks that there are exactly two rows and that they
        // come in this order.
        assertEquals("\u6e38\u6cf3\u9986\u66f4\u8863\u5ba4\u5f88\u5e72\u51c0|\u4f53\u80b2\u573a\u4e1c\u95e8\u7684\u8def\u706f\u574f\u4e86|", rows(list));
        // Tapping the layoutid header must finish the list screen.
        list.findViewById(R.id.layoutid).performClick();
        assertEquals(true, list.isFinishing());
    }

    private static ConvenientlyPictureActivity openPost(Activity list) {
        list.findViewById(R.id.imageView2).performClick();
        // The started intent is read from the shadow rather than launched, then passed to
        // buildActivity below. This way, any extras the list adds reach the posting screen just as
        // they would in the app.
        Intent post = shadowOf(list).getNextStartedActivity();
        assertEquals(ConvenientlyPictureActivity.class.getName(), post.getComponent().getClassName());
        return Robolectric.buildActivity(ConvenientlyPictureActivity.class, post).setup().get();
    }

    @Test
    public void postedReportWithPictureShowsInTheListOnReturn() throws Exception {
        // The controller is kept so the list can be paused and resumed later, after the post.
        ActivityController<PhotographListActivity> controller = Robolectric.buildActivity(PhotographListActivity.class).setup();
        final PhotographListActivity list = controller.get();
        final ConvenientlyPictureActivity post = openPost(list);

        post.findViewById(R.id.picture_pick).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri picture = Uri.parse("content://gallery.example/images/7");
        final byte[] png = Files.readAllBytes(new File("stubs/www/reports/2.png").toPath());
        // For this Uri the content resolver serves the bytes of stubs/www/reports/2.png, so the
        // screen reads the chosen picture as it would from a gallery.
        shadowOf(post.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png));
        // This delivers RESULT_OK to the posting screen with the picture Uri as data, as though
        // the picker had returned.
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        ((EditText) post.findViewById(R.id.picture_content)).setText("\u770b\u53f0\u5ea7\u6905\u6709\u7834\u635f");
        // The text was set just before. Submitting uploads the picture and the report without
        // blocking, so the test waits until the screen finishes itself before it reads the toast.
        post.findViewById(R.id.picture_submit).performClick();
        Device.waitUntil(post::isFinishing);
        assertEquals("\u63d0\u4ea4\u6210\u529f", ShadowToast.getTextOfLatestToast());

        // The new report appears only after this pause and resume. The test relies on the list
        // loading again when it comes back to the front.
        controller.pause().resume();
        Device.waitUntil(() -> rows(list).startsWith("\u770b\u53f0\u5ea7\u6905\u6709\u7834\u635f|"));
        // The newest report must be first, and its picUrl must name the uploaded file, numbered
        // 1003 by the server.
        final String picUrl = ((PhotoListBean.DataEntity.RowsEntity) list.getListView().getAdapter().getItem(0)).getPicUrl();
        assertEquals("http://203.0.113.10:8765/ace-pat/upload/1003.png", picUrl);
        // The list must also fetch that picture, so the test waits for the server to record the
        // path.
        Device.waitUntil(() -> servers.server.requested.contains("/ace-pat/upload/1003.png"));
    }

    @Test
    public void emptyTextIsRefusedAndNothingSent() {
        PhotographListActivity list = Robolectric.buildActivity(PhotographListActivity.class).setup().get();
        ConvenientlyPictureActivity post = openPost(list);
        ((EditText) post.findViewById(R.id.picture_content)).setText("  ");
        // The text is only spaces, so the screen must trim before it tests for emptiness. It must
        // then refuse with a toast and stay open.
        post.findViewById(R.id.picture_submit).performClick();
        assertEquals("\u8bf7\u8f93\u5165\u5185\u5bb9", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        // No request may reach the add path, so nothing is posted.
        assertFalse(servers.server.requested.contains("/ace-pat/topic/public/add"));
    }
}
