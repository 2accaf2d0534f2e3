/*
 * A dialog that hosts a WebView for showing a search page inside the app. The constructor sizes
 * the window, enables JavaScript and DOM storage, and wires the close button. setUrl can then be
 * called any number of times to load a new page into the same WebView.
 */
package com.elnorio.paizhaoshiwu.widget.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.base.BaseActivity;

/**
 * 百科搜索：在弹窗的 WebView 里打开调用方给的搜索地址。弹窗只建一次，每次 setUrl 换页面。
 */
public class BaikeDialog extends Dialog {

    private WebView mWebView;

    public BaikeDialog(BaseActivity activity) {
        super(activity, R.style.style_common_dialog);
        setContentView(R.layout.dialog_baike);
        // 宽度铺满，高度取屏幕的八成
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.8f));
        mWebView = findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的跳转留在弹窗里，不打开外部浏览器
        mWebView.setWebViewClient(new WebViewClient());
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setUrl(String url) {
        // Loads into the existing WebView, so the previous page's history and storage stay in this
        // dialog instance.
        mWebView.loadUrl(url);
    }
}
