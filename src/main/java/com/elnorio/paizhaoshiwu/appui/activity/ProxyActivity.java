/*
 * Shows one of three bundled HTML pages in a WebView, chosen by the "type" extra: 0 for the user
 * agreement, 1 for the privacy policy, and any other value for the membership agreement. The back
 * button steps back through the WebView history and closes the screen once there is no history
 * left.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.base.BaseActivity;

public class ProxyActivity extends BaseActivity {

    WebView mWebView;
    LinearLayout mRoot;
    ImageView mBack;
    TextView mTitle;
    private int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy);
        mWebView = findViewById(R.id.web_view);
        mRoot = findViewById(R.id.root);
        mBack = findViewById(R.id.web_back);
        mTitle = findViewById(R.id.web_title);
        initData();
    }

    private void initData() {
        hideTabBar();
        hideLine();
        // A missing extra defaults to 0, which selects the user agreement.
        mType = getIntent().getIntExtra("type", 0);
        WebSettings settings = mWebView.getSettings();
        // A wide viewport with overview mode fits the page width to the screen. Zoom works by
        // pinch only, because the on-screen controls are hidden.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Every clicked link is loaded in this same WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        if (mType == 0) {
            mTitle.setText("用户协议");
            mWebView.loadUrl("file:///android_asset/network.html");
        } else if (mType == 1) {
            mTitle.setText("隐私政策");
            mWebView.loadUrl("file:///android_asset/yinsi.html");
        } else {
            mTitle.setText("会员协议");
            mWebView.loadUrl("file:///android_asset/vip_service.html");
        }
        mBack.setOnClickListener(view -> {
            if (mWebView.canGoBack()) mWebView.goBack();
            else closeSelf();
        });
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setListener() {

    }
}
