/*
 * Opens the url extra in a web view built in code and added to web_container, with the title extra
 * in the header. JavaScript is on, and a plain WebViewClient keeps followed links inside this view
 * instead of handing them to an outside browser. NewWebActivity inherits all of this.
 */
package zsty.ssjt.com.palmsports_app.activity.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import zsty.ssjt.com.palmsports_app.R;
import zsty.ssjt.com.palmsports_app.activity.Utils.HeaderBar;

/**
 * A web page in the app: the header shows the "title" extra, the web view loads the "url" extra and
 * keeps the links followed from it inside.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        HeaderBar.bind(this, getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        ((FrameLayout) findViewById(R.id.web_container)).addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
