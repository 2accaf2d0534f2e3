/*
 * Wires FeedBackInfoActivity's title texts, content field and submit button from a source view,
 * and routes clicks on the submit button to onViewClicked. The button view is kept so unbind can
 * remove its listener after nulling the activity's fields. unbind works once and then throws.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.paizhaoshiwu.R;

public class FeedBackInfoActivity_ViewBinding implements Unbinder {
    private FeedBackInfoActivity target;

    /**
     * Holds the submit button only so unbind can detach its click listener.
     */
    private View view7f08007a;

    public FeedBackInfoActivity_ViewBinding(FeedBackInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FeedBackInfoActivity_ViewBinding(final FeedBackInfoActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvSecondTitle = Utils.findRequiredViewAsType(source, R.id.tv_second_title, "field 'mTvSecondTitle'", TextView.class);
        target.mEdContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'mEdContent'", EditText.class);
        // One lookup serves both the field and the click method, so the error text names both.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onViewClicked'");
        target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
        view7f08007a = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        FeedBackInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvSecondTitle = null;
        target.mEdContent = null;
        target.mBtnSubmit = null;

        // Detaching the listener stops a late click from calling onViewClicked on the released
        // activity.
        view7f08007a.setOnClickListener(null);
        view7f08007a = null;
    }
}
