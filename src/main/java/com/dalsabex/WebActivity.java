/*
 * Activity that shows one page in a WebView. The caller starts it with EXTRA_URL and may add
 * EXTRA_TITLE. onCreate finds its views by name through ResourceUtils, sets up the WebView clients
 * and the three title-bar buttons, and loads the url only at the end.
 */
package com.dalsabex;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsabex.utils.ResourceUtils;

/**
 * Shows EXTRA_URL with a title bar (back, refresh, close) and a loading progress line.
 */
public class WebActivity extends Activity {
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_URL = "EXTRA_URL";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up by resource name, so the layout must contain rh_title, rh_progress,
        // rh_webview, rh_back, rh_refresh and rh_close, or the calls that follow work on null.
        setContentView(ResourceUtils.getLayoutId(this, "rh_web_layout"));
        final TextView titleView = findViewById(ResourceUtils.getId(this, "rh_title"));
        final ProgressBar progress = findViewById(ResourceUtils.getId(this, "rh_progress"));
        webView = findViewById(ResourceUtils.getId(this, "rh_webview"));

        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        titleView.setText(title);
        // JavaScript is enabled for every page this view loads.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links load inside this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar hides at 100: a page at 40 shows it at 40, and the bar disappears once
                // the page reaches 100.
                progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title the caller gave stays; otherwise the page's own shows.
                if (TextUtils.isEmpty(title)) {
                    titleView.setText(pageTitle);
                }
            }
        });

        findViewById(ResourceUtils.getId(this, "rh_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the page history first and closes the activity only when
                // there is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        findViewById(ResourceUtils.getId(this, "rh_refresh")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        findViewById(ResourceUtils.getId(this, "rh_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The url loads after the clients are set, so progress and title events from the first
        // page reach them.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
