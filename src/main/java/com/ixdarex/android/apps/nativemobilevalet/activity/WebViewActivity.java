package com.ixdarex.android.apps.nativemobilevalet.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;

/**
 * Shows the web page of the "URL" extra, with the "TITLE" extra (optional) in the toolbar.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);

        String title = getIntent().getStringExtra("TITLE");
        setTitle(title != null ? title : "");

        WebView webView = findViewById(R.id.web_view);
        // Links open in this view, not in another app.
        webView.setWebViewClient(new WebViewClient());
        // Booking pages need JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);

        String url = getIntent().getStringExtra("URL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

}
