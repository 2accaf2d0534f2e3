/*
 * Connects ShareActivity's views to its fields by id. The two-argument constructor looks up each
 * required view in source and casts it; for a clickable view it also keeps the view here and sets
 * a listener that calls target.onViewClicked. The one-argument form searches from the window's
 * decor view. unbind clears target first, nulls every bound field, then removes each kept
 * listener.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.paizhaoshiwu.R;

/**
 * Binds ShareActivity's two panels and routes clicks on the four share channels and the cancel
 * button to onViewClicked, which switches on the view id.
 */
public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses it to tell whether it has already
   * run.
   */
  private ShareActivity target;

  /**
   * Each clickable view is kept only so unbind can detach its listener.
   */
  private View btnCancelView;

  private View tvShareWxView;

  private View tvSharePyqView;

  private View tvShareQqView;

  private View tvShareWbView;

  public ShareActivity_ViewBinding(ShareActivity target) {
    // The decor view is the window's root, so this must run after the layout is set; otherwise the
    // required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not an ImageView, and the
    // quoted text names the field in that error.
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    // Lookup and cast are done in two steps because the untyped view is also needed for the
    // listener and for the kept field.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    btnCancelView = view;
    // The debouncing listener drops a tap arriving right after another, so one tap shares once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, so one handler serves all five buttons.
        target.onViewClicked(p0);
      }
    });
    target.mImgKk = Utils.findRequiredViewAsType(source, R.id.img_kk, "field 'mImgKk'", ImageView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mLlKk = Utils.findRequiredViewAsType(source, R.id.ll_kk, "field 'mLlKk'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_share_wx, "field 'mTvShareWx' and method 'onViewClicked'");
    target.mTvShareWx = Utils.castView(view, R.id.tv_share_wx, "field 'mTvShareWx'", TextView.class);
    tvShareWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_pyq, "field 'mTvSharePyq' and method 'onViewClicked'");
    target.mTvSharePyq = Utils.castView(view, R.id.tv_share_pyq, "field 'mTvSharePyq'", TextView.class);
    tvSharePyqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_qq, "field 'mTvShareQq' and method 'onViewClicked'");
    target.mTvShareQq = Utils.castView(view, R.id.tv_share_qq, "field 'mTvShareQq'", TextView.class);
    tvShareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wb, "field 'mTvShareWb' and method 'onViewClicked'");
    target.mTvShareWb = Utils.castView(view, R.id.tv_share_wb, "field 'mTvShareWb'", TextView.class);
    tvShareWbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three fields only get views; no click is bound on them.
    target.mLlShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
    target.mTvOption = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'mTvOption'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, in the same order.
    target.mImg = null;
    target.mBtnCancel = null;
    target.mImgKk = null;
    target.mTvHint = null;
    target.mLlKk = null;
    target.mTvShareWx = null;
    target.mTvSharePyq = null;
    target.mTvShareQq = null;
    target.mTvShareWb = null;
    target.mLlShare = null;
    target.mTvOption = null;
    target.mTvContent = null;

    // After the fields are cleared, the kept views are the only references this class still holds;
    // each loses its listener and is then dropped.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    tvShareWxView.setOnClickListener(null);
    tvShareWxView = null;
    tvSharePyqView.setOnClickListener(null);
    tvSharePyqView = null;
    tvShareQqView.setOnClickListener(null);
    tvShareQqView = null;
    tvShareWbView.setOnClickListener(null);
    tvShareWbView = null;
  }
}
