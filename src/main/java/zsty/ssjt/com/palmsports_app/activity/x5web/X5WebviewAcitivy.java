/*
 * Same flow as WebActivity but on the X5 web view classes, and it reads upper-case extras: TITLE
 * for the header and URL for the page. JavaScript is on, and the plain client keeps followed links
 * inside this view.
 */
package zsty.ssjt.com.palmsports_app.activity.x5web;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import zsty.ssjt.com.palmsports_app.R;
import zsty.ssjt.com.palmsports_app.activity.Utils.HeaderBar;

/**
 * A web page on the X5 web view: the header shows the "TITLE" extra, the web view loads the "URL" extra.
 */
public class X5WebviewAcitivy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        HeaderBar.bind(this, getIntent().getStringExtra("TITLE"));
        WebView webView = new WebView(this);
        ((FrameLayout) findViewById(R.id.web_container)).addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
