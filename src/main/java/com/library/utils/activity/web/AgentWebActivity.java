/*
 * Web page screen: initViews sets the action bar title and finds the WebView, and initData loads
 * the page. webView is assigned in initViews and used in initData, so initViews must run first.
 * Subclasses change the title and address by overriding getPageTitle and getPageUrl.
 */
package com.library.utils.activity.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.library.utils.R;
import com.library.utils.base.BaseActivity;

/**
 * 网页：标题取"title"，地址取"url"
 */
public class AgentWebActivity extends BaseActivity {

    protected WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setActionBarTitle(getPageTitle());
        webView = findViewById(R.id.web_view);
        // Without a WebViewClient, link taps would leave for an outside browser; this client keeps
        // navigation inside the WebView.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        webView.loadUrl(getPageUrl());
    }
}
