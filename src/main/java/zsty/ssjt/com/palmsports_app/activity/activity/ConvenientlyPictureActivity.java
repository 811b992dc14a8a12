/*
 * Lets the user write a report, optionally attach a picture from a content chooser, and upload
 * both as one multipart POST. onActivityResult keeps the chosen Uri and previews it. submit checks
 * the text, reads the picture, shows the blocking dialog and enqueues the request. The OkHttp
 * callback runs off the UI thread and goes through done, which moves back to the main thread to
 * dismiss the dialog, show a toast and close the screen only on success.
 */
package zsty.ssjt.com.palmsports_app.activity.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Okio;

import zsty.ssjt.com.palmsports_app.R;
import zsty.ssjt.com.palmsports_app.activity.Utils.HeaderBar;
import zsty.ssjt.com.palmsports_app.activity.Utils.ProgersssDialog;

/**
 * Posts a photo report: its text, areaId 6104 and the picture picked from the gallery go to the report
 * server as one multipart form; PhotographListActivity reloads on resume and shows it.
 */
public class ConvenientlyPictureActivity extends AppCompatActivity {
    /**
     * Request code that ties the chooser's result in onActivityResult to the pick button.
     */
    private static final int PICK_PICTURE = 1;
    private final String url = "http://203.0.113.10:8765/ace-pat/topic/public/add";
    private EditText pictureContent;
    private ImageView picturePreview;
    /**
     * Uri of the last chosen picture. It stays null until one is chosen, and while it is null
     * submit sends the form without a file part.
     */
    private Uri picture;
    private ProgersssDialog progersssDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        HeaderBar.bind(this, "\u968f\u624b\u62cd");
        pictureContent = (EditText) findViewById(R.id.picture_content);
        picturePreview = (ImageView) findViewById(R.id.picture_preview);
        progersssDialog = new ProgersssDialog(this);
        findViewById(R.id.picture_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE);
            }
        });
        findViewById(R.id.picture_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves any earlier picture and its preview as they
        // were.
        if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            picture = data.getData();
            picturePreview.setImageURI(picture);
        }
    }

    private void submit() {
        String content = pictureContent.getText().toString().trim();
        // The text is trimmed first, so input that is only whitespace also stops here with a toast
        // and sends nothing.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u5185\u5bb9", Toast.LENGTH_SHORT).show();
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("content", content)
                .addFormDataPart("areaId", "6104");
        if (picture != null) {
            try {
                // The whole picture is read into memory on the main thread before the request is
                // built. It goes as the part file, with the fixed filename picture.
                byte[] bytes = Okio.buffer(Okio.source(getContentResolver().openInputStream(picture))).readByteArray();
                body.addFormDataPart("file", "picture", RequestBody.create(MediaType.parse("image/*"), bytes));
            } catch (IOException e) {
                Toast.makeText(this, "\u56fe\u7247\u8bfb\u53d6\u5931\u8d25", Toast.LENGTH_SHORT).show();
                // A read failure shows a toast and returns before the dialog appears, so nothing
                // is sent.
                return;
            }
        }
        // The dialog can't be cancelled, so it stays up until done dismisses it.
        progersssDialog.show();
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // enqueue runs the call on OkHttp's own threads, and both callbacks arrive there, not on
        // the UI thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A status outside 2xx counts as a failure, just like a network error; the body is
                // never read.
                done(response.isSuccessful());
                response.close();
            }
        });
    }

    /**
     * Carries the result back to the UI thread, since views, toasts and finish must run there. On
     * success the screen closes. On failure it stays open with the text and picture kept, so the
     * user can submit again.
     */
    private void done(final boolean posted) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progersssDialog.dismiss();
                Toast.makeText(ConvenientlyPictureActivity.this,
                        posted ? "\u63d0\u4ea4\u6210\u529f" : "\u63d0\u4ea4\u5931\u8d25", Toast.LENGTH_SHORT).show();
                if (posted) {
                    finish();
                }
            }
        });
    }
}
