/*
 * Binds LogoutActivity's three text views and its close button from a source view, and forwards
 * button clicks to onViewClicked. The one-argument constructor searches the activity's decor view,
 * so setContentView must come first. unbind nulls the fields, detaches the button's listener and
 * may be called only once.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.paizhaoshiwu.R;

public class LogoutActivity_ViewBinding implements Unbinder {
    private LogoutActivity target;

    /**
     * Kept so unbind can clear the listener it set on the button.
     */
    private View view7f08037c;

    public LogoutActivity_ViewBinding(LogoutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LogoutActivity_ViewBinding(final LogoutActivity target, View source) {
        this.target = target;

        View view;
        target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
        target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_logout, "field 'mTvLogout' and method 'onViewClicked'");
        // The view is stored in mTvLogout and must be a Button, or castView throws.
        target.mTvLogout = Utils.castView(view, R.id.tv_logout, "field 'mTvLogout'", Button.class);
        view7f08037c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        LogoutActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvInfo = null;
        target.mTvAccount = null;
        target.mTvTime = null;
        target.mTvLogout = null;

        view7f08037c.setOnClickListener(null);
        view7f08037c = null;
    }
}
