package com.velnofen.voicetotext.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnofen.voicetotext.R;

/**
 * Shows the page "url" under the title "title", both from the starting intent.
 */
public class WebViewActivity extends TitleActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
