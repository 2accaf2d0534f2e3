/*
 * Binds MineFragment's thirteen view fields from the inflated layout and attaches a debouncing
 * click listener to four views, each forwarding to onViewClicked. Three of the clickable views
 * (img_user, tv_to_login, rl_repository) are also stored as fragment fields, while img_goto_vip is
 * only a click target. unbind nulls the fields, removes the four listeners and clears its own
 * references, and it can run only once.
 */
package com.elnorio.paizhaoshiwu.appui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.paizhaoshiwu.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * These four keep the clicked views so unbind can detach their listeners; img_goto_vip has no
   * fragment field, so its entry here is its only reference.
   */
  private View imgUserView;

  private View tvToLoginView;

  private View rlRepositoryView;

  private View imgGotoVipView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once with findRequiredView and then
    // type-checked with castView. Both steps can throw IllegalStateException: the first when the
    // id is missing, the second when the type differs.
    view = Utils.findRequiredView(source, R.id.img_user, "field 'mImgUser' and method 'onViewClicked'");
    target.mImgUser = Utils.castView(view, R.id.img_user, "field 'mImgUser'", ImageView.class);
    imgUserView = view;
    // Butterknife's DebouncingOnClickListener filters repeated clicks before calling doClick, and
    // onViewClicked then applies its own ClickUtils check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mImgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'mImgVip'", ImageView.class);
    target.mLlLogined = Utils.findRequiredViewAsType(source, R.id.ll_logined, "field 'mLlLogined'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_to_login, "field 'mTvToLogin' and method 'onViewClicked'");
    target.mTvToLogin = Utils.castView(view, R.id.tv_to_login, "field 'mTvToLogin'", TextView.class);
    tvToLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlUnLogined = Utils.findRequiredViewAsType(source, R.id.ll_unlogined, "field 'mLlUnLogined'", LinearLayout.class);
    target.mImgRegister = Utils.findRequiredViewAsType(source, R.id.img_register, "field 'mImgRegister'", ImageView.class);
    target.mRvChangyonggongneng = Utils.findRequiredViewAsType(source, R.id.rv_changyonggongneng, "field 'mRvChangyonggongneng'", RecyclerView.class);
    target.mImgActive = Utils.findRequiredViewAsType(source, R.id.img_active, "field 'mImgActive'", ImageView.class);
    target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_repository, "field 'mRlRepository' and method 'onViewClicked'");
    target.mRlRepository = Utils.castView(view, R.id.rl_repository, "field 'mRlRepository'", RelativeLayout.class);
    rlRepositoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    // Only the method is bound for img_goto_vip, so the view is kept solely for unbind.
    view = Utils.findRequiredView(source, R.id.img_goto_vip, "method 'onViewClicked'");
    imgGotoVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Nulling target before clearing anything makes a repeated unbind throw rather than touch
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgUser = null;
    target.mTvUserName = null;
    target.mTvTime = null;
    target.mImgVip = null;
    target.mLlLogined = null;
    target.mTvToLogin = null;
    target.mLlUnLogined = null;
    target.mImgRegister = null;
    target.mRvChangyonggongneng = null;
    target.mImgActive = null;
    target.mImgRight = null;
    target.mRlRepository = null;
    target.mTvNum = null;

    // The listeners are removed so later clicks on these views no longer reach the fragment
    // captured by the anonymous classes.
    imgUserView.setOnClickListener(null);
    imgUserView = null;
    tvToLoginView.setOnClickListener(null);
    tvToLoginView = null;
    rlRepositoryView.setOnClickListener(null);
    rlRepositoryView = null;
    imgGotoVipView.setOnClickListener(null);
    imgGotoVipView = null;
  }
}
