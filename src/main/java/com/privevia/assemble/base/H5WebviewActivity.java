/*
 * Opens one URL in a full-screen WebView. start packs the URL into the intent under EXTRA_URL, and
 * onCreate reads it back and loads it.
 */
package com.privevia.assemble.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A screen that shows one web page, links followed inside it.
 */
public class H5WebviewActivity extends BaseActivity {

    private static final String EXTRA_URL = "extra_url";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, H5WebviewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is built in code and set as the whole content view, so no layout file is
        // involved.
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
