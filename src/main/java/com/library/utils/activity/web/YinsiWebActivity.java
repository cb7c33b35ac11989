/*
 * Fixed page with a built-in title and address, so it needs no intent extras.
 */
package com.library.utils.activity.web;

/**
 * 隐私协议页
 */
public class YinsiWebActivity extends AgentWebActivity {

    @Override
    protected String getPageUrl() {
        return "http://web.app-docs.example/lg_policy.html";
    }

    @Override
    protected String getPageTitle() {
        return "隐私协议";
    }
}
