package com.jalvedex.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows a web page in a WebView; the page comes from the "url" extra or from loadUrl.
 */
public class ExternalWebActivity extends Activity {
    protected WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            loadUrl(url);
        }
    }

    public void loadUrl(final String url) {
        runOnUiThread(new Runnable() {
            public void run() {
                webView.loadUrl(url);
            }
        });
    }
}
