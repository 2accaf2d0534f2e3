/*
 * Attaches RepositoryInfoFragment's result views to its fields by id and sends clicks on six views
 * to the fragment's single onViewClicked. Only the two-argument constructor exists, so the caller
 * must pass the root view to search. Each clickable view is also held here so that unbind can
 * detach its listener. unbind clears target, nulls the thirteen view fields and then removes the
 * six listeners.
 */
package com.elnorio.paizhaoshiwu.appui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.paizhaoshiwu.R;

/**
 * Binds RepositoryInfoFragment's result views and routes clicks on like, look, search, share,
 * quiz card and replay to onViewClicked. unbind reverses this.
 */
public class RepositoryInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which uses it to detect a repeat call.
   */
  private RepositoryInfoFragment target;

  /**
   * These six fields hold the clickable views until unbind removes their listeners.
   */
  private View imgLikeView;

  private View tvLookView;

  private View tvShareView;

  private View tvKkView;

  private View tvReplayView;

  private View llSearchView;

  public RepositoryInfoFragment_ViewBinding(final RepositoryInfoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if img_icon is missing from source or is not an ImageView; the quoted text names the
    // field in that error.
    target.mImgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mImgIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_like, "field 'mImgLike' and method 'onViewClicked'");
    target.mImgLike = Utils.castView(view, R.id.img_like, "field 'mImgLike'", ImageView.class);
    imgLikeView = view;
    // The debouncing listener drops rapid repeat clicks before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and cast in one call.
    target.mImgNoResult = Utils.findRequiredViewAsType(source, R.id.img_no_result, "field 'mImgNoResult'", ImageView.class);
    target.mTvZhongwen = Utils.findRequiredViewAsType(source, R.id.tv_zhongwen, "field 'mTvZhongwen'", TextView.class);
    target.mTvPinyin = Utils.findRequiredViewAsType(source, R.id.tv_pinyin, "field 'mTvPinyin'", TextView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_look, "field 'mTvLook' and method 'onViewClicked'");
    target.mTvLook = Utils.castView(view, R.id.tv_look, "field 'mTvLook'", TextView.class);
    tvLookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view must be an androidx RecyclerView, or the cast check throws.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mTvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'mTvPercent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onViewClicked'");
    target.mTvShare = Utils.castView(view, R.id.tv_share, "field 'mTvShare'", TextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kk, "field 'mTvKk' and method 'onViewClicked'");
    target.mTvKk = Utils.castView(view, R.id.tv_kk, "field 'mTvKk'", TextView.class);
    tvKkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_replay, "field 'mTvReplay' and method 'onViewClicked'");
    target.mTvReplay = Utils.castView(view, R.id.tv_replay, "field 'mTvReplay'", TextView.class);
    tvReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_search has no field. Only its click is bound; the view is kept so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onViewClicked'");
    llSearchView = view;
    // Same listener form as the others: the tapped view goes to onViewClicked, which receives the
    // ll_search view here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RepositoryInfoFragment target = this.target;
    // unbind is single-use; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor set is nulled, in the same order.
    target.mImgIcon = null;
    target.mImgLike = null;
    target.mImgNoResult = null;
    target.mTvZhongwen = null;
    target.mTvPinyin = null;
    target.mLlContent = null;
    target.mTvContent = null;
    target.mTvLook = null;
    target.mRv = null;
    target.mTvPercent = null;
    target.mTvShare = null;
    target.mTvKk = null;
    target.mTvReplay = null;

    // Listeners are removed after the fields are cleared, and each kept view is then dropped.
    imgLikeView.setOnClickListener(null);
    imgLikeView = null;
    tvLookView.setOnClickListener(null);
    tvLookView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    tvKkView.setOnClickListener(null);
    tvKkView = null;
    tvReplayView.setOnClickListener(null);
    tvReplayView = null;
    llSearchView.setOnClickListener(null);
    llSearchView = null;
  }
}
