package com.ixrator.app.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.teltaza.base.ui.activity.BaseActivity;

/** A news item's page: shows the extra "url" in a WebView. */
public class NewDetialActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
