/*
 * Connects SettingActivity to its layout. The constructor looks up each required view under a root
 * view, stores it in the activity's field and attaches a click listener that forwards to
 * onViewClicked. Each clickable view is also kept in a private field so unbind can later detach
 * its listener. unbind clears the activity's fields and those listeners, and it may run only once;
 * a second call throws.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.paizhaoshiwu.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each of these fields holds one clickable view only so that unbind can remove its listener.
   */
  private View view7f080166;

  private View view7f08017b;

  private View view7f08016c;

  private View view7f080170;

  private View view7f08017a;

  private View view7f080167;

  private View view7f080171;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.ll_gerenxinxi, "field 'mLlGerenxinxi' and method 'onViewClicked'");
    // castView checks that the found view is a LinearLayout before it is assigned to the activity
    // field.
    target.mLlGerenxinxi = Utils.castView(view, R.id.ll_gerenxinxi, "field 'mLlGerenxinxi'", LinearLayout.class);
    view7f080166 = view;
    // The debouncing listener suppresses rapid repeat clicks before calling onViewClicked, so a
    // double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zhuti, "field 'mLlZhuti' and method 'onViewClicked'");
    target.mLlZhuti = Utils.castView(view, R.id.ll_zhuti, "field 'mLlZhuti'", LinearLayout.class);
    view7f08017b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views get no click handling, so lookup plus a type check is all they need.
    target.mAlertSwitch = Utils.findRequiredViewAsType(source, R.id.alertSwitch, "field 'mAlertSwitch'", Switch.class);
    target.mTvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'mTvCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_paizhaoyinxiao, "field 'mLlPaizhaoyinxiao' and method 'onViewClicked'");
    target.mLlPaizhaoyinxiao = Utils.castView(view, R.id.ll_paizhaoyinxiao, "field 'mLlPaizhaoyinxiao'", LinearLayout.class);
    view7f08016c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qingchuhuancun, "field 'mLlQingchuhuancun' and method 'onViewClicked'");
    target.mLlQingchuhuancun = Utils.castView(view, R.id.ll_qingchuhuancun, "field 'mLlQingchuhuancun'", LinearLayout.class);
    view7f080170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yijianfankui, "field 'mLlYijianfankui' and method 'onViewClicked'");
    target.mLlYijianfankui = Utils.castView(view, R.id.ll_yijianfankui, "field 'mLlYijianfankui'", LinearLayout.class);
    view7f08017a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_guanyuwomen, "field 'mLlGuanyuwomen' and method 'onViewClicked'");
    target.mLlGuanyuwomen = Utils.castView(view, R.id.ll_guanyuwomen, "field 'mLlGuanyuwomen'", LinearLayout.class);
    view7f080167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view is clickable but has no activity field, so it is only looked up and kept here for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.ll_quanxianguanli, "method 'onViewClicked'");
    view7f080171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled first, so a repeat call hits the null check and throws instead of clearing
    // a second time.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlGerenxinxi = null;
    target.mLlZhuti = null;
    target.mAlertSwitch = null;
    target.mTvCache = null;
    target.mLlPaizhaoyinxiao = null;
    target.mLlQingchuhuancun = null;
    target.mLlYijianfankui = null;
    target.mLlGuanyuwomen = null;

    // Removing the listeners drops the anonymous listeners' references to the activity, which the
    // views would otherwise keep reachable.
    view7f080166.setOnClickListener(null);
    view7f080166 = null;
    view7f08017b.setOnClickListener(null);
    view7f08017b = null;
    view7f08016c.setOnClickListener(null);
    view7f08016c = null;
    view7f080170.setOnClickListener(null);
    view7f080170 = null;
    view7f08017a.setOnClickListener(null);
    view7f08017a = null;
    view7f080167.setOnClickListener(null);
    view7f080167 = null;
    view7f080171.setOnClickListener(null);
    view7f080171 = null;
  }
}
