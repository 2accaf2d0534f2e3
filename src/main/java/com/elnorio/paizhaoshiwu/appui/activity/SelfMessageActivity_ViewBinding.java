/*
 * Connects SelfMessageActivity to its layout. It assigns all seven bound fields from views found
 * in the source, and routes clicks on ll_touxiang, ll_nicheng and tv_logout through debouncing
 * listeners to onViewClicked. unbind clears the fields and listeners once and nulls target, so a
 * second call throws IllegalStateException.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.paizhaoshiwu.R;

public class SelfMessageActivity_ViewBinding implements Unbinder {
  private SelfMessageActivity target;

  private View llTouxiangView;

  private View llNichengView;

  private View tvLogoutView;

  public SelfMessageActivity_ViewBinding(SelfMessageActivity target) {
    // Looks up views in the window's decor view, so it must run after setContentView, as onCreate
    // does.
    this(target, target.getWindow().getDecorView());
  }

  public SelfMessageActivity_ViewBinding(final SelfMessageActivity target, View source) {
    this.target = target;

    View view;
    target.mImgUser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'mImgUser'", ImageView.class);
    // Clickable rows are fetched as plain Views so the same reference can receive the listener,
    // then cast for the field. The description string appears in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.ll_touxiang, "field 'mLlTouxiang' and method 'onViewClicked'");
    target.mLlTouxiang = Utils.castView(view, R.id.ll_touxiang, "field 'mLlTouxiang'", LinearLayout.class);
    llTouxiangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mTvNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_nicheng, "field 'mLlNicheng' and method 'onViewClicked'");
    target.mLlNicheng = Utils.castView(view, R.id.ll_nicheng, "field 'mLlNicheng'", LinearLayout.class);
    llNichengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
    // ll_shoujihao is bound but gets no listener, so the mobile row does not route to
    // onViewClicked.
    target.mLlShoujihao = Utils.findRequiredViewAsType(source, R.id.ll_shoujihao, "field 'mLlShoujihao'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'mTvLogout' and method 'onViewClicked'");
    target.mTvLogout = Utils.castView(view, R.id.tv_logout, "field 'mTvLogout'", Button.class);
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelfMessageActivity target = this.target;
    // target doubles as the bound flag; once nulled, any further unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgUser = null;
    target.mLlTouxiang = null;
    target.mTvNickName = null;
    target.mLlNicheng = null;
    target.mTvMobile = null;
    target.mLlShoujihao = null;
    target.mTvLogout = null;

    // Separate view references are kept because the fields are already nulled above, yet the
    // listeners still have to be detached from the same views.
    llTouxiangView.setOnClickListener(null);
    llTouxiangView = null;
    llNichengView.setOnClickListener(null);
    llNichengView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
  }
}
