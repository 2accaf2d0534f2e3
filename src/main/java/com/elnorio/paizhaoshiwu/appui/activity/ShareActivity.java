/*
 * Share screen for a recognition result. It loads an image passed in the Intent into two panels
 * and shows one of them depending on the "type" extra. The option text comes from a sticky
 * ShareEvent, which formats up to four labelled answers depending on the result's home position.
 * Tapping a platform button renders the visible panel into a Bitmap and hands it to the Umeng
 * ShareAction. The activity forwards onActivityResult to UMShareAPI so the library can finish the
 * share flow, and Cancel closes the screen.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.base.BaseActivity;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisMoreResultBean;
import com.elnorio.paizhaoshiwu.entity.event.ShareEvent;
import com.elnorio.paizhaoshiwu.utils.DisplayUtils;
import com.elnorio.paizhaoshiwu.utils.GlideUtils;
import com.elnorio.paizhaoshiwu.utils.ThemeUtils;
import com.elnorio.paizhaoshiwu.widget.CornerTransform;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareActivity extends BaseActivity {
   /**
    * Letter labels for the first four answers; the event handler never indexes past 3, so a longer
    * result list cannot overflow this array.
    */
   private String[] mOptions = {"A", "B", "C", "D"};

   @BindView(R.id.img)
   ImageView mImg;
   @BindView(R.id.btn_cancel)
   TextView mBtnCancel;
   @BindView(R.id.img_kk)
   ImageView mImgKk;
   @BindView(R.id.tv_hint)
   TextView mTvHint;
   @BindView(R.id.ll_kk)
   LinearLayout mLlKk;
   /**
    * Read from the "type" extra with a default of 0. A value of 0 shows and shares mLlShare; any
    * other value shows and shares mLlKk.
    */
   private int mType;
   @BindView(R.id.tv_share_wx)
   TextView mTvShareWx;
   @BindView(R.id.tv_share_pyq)
   TextView mTvSharePyq;
   @BindView(R.id.tv_share_qq)
   TextView mTvShareQq;
   @BindView(R.id.tv_share_wb)
   TextView mTvShareWb;
   @BindView(R.id.ll_share)
   LinearLayout mLlShare;
   @BindView(R.id.tv_option)
   TextView mTvOption;
   @BindView(R.id.tv_content)
   TextView mTvContent;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_share);
      ButterKnife.bind(this);
   }

   @Override
   protected void setData() {
      hideLine();
      hideStatusBar();
      hideTabBar();
      // The same image URL feeds both panels, so either one is ready whichever panel mType makes
      // visible.
      String img = getIntent().getStringExtra("img");
      mType = getIntent().getIntExtra("type", 0);
      GlideUtils.loadImg(ShareActivity.this, img, mImg, 0, R.drawable.shape_placeholder);
      // The mImgKk copy gets a 10dp corner radius; the flags passed to setExceptCorner decide
      // which corners CornerTransform leaves unrounded.
      CornerTransform cornerTransform = new CornerTransform(this, DisplayUtils.dip2px(10.0F));
      cornerTransform.setExceptCorner(false, false, true, true);
      GlideUtils.loadImg(ShareActivity.this, img, mImgKk, cornerTransform, R.drawable.shape_placeholder);
      // Only one panel is visible at a time, and share captures that same panel, so the user sends
      // what they see.
      if (mType == 0) {
         mLlShare.setVisibility(View.VISIBLE);
         mLlKk.setVisibility(View.GONE);
      } else {
         mLlShare.setVisibility(View.GONE);
         mLlKk.setVisibility(View.VISIBLE);
      }
      // Tints the cancel button background to match the current theme.
      ThemeUtils.setTheme(ShareActivity.this, R.drawable.shape_btn_logout, mBtnCancel);

   }

   @Override
   protected void setListener() {

   }

   @OnClick({R.id.tv_share_wx, R.id.tv_share_pyq, R.id.tv_share_qq, R.id.tv_share_wb, R.id.btn_cancel})
   public void onViewClicked(View view) {
      switch (view.getId()) {
         case R.id.tv_share_wx:
            //微信
            share(SHARE_MEDIA.WEIXIN);
            break;
         case R.id.tv_share_pyq:
            //朋友圈
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
            break;
         case R.id.tv_share_qq:
            // QQ好友
            share(SHARE_MEDIA.QQ);
            break;
         case R.id.tv_share_wb:
            //微博
            share(SHARE_MEDIA.SINA);
            break;
         case R.id.btn_cancel:
            closeSelf();
            break;
      }
   }

   /**
    * 将View生成图片
    */
   public static Bitmap createBitmapFromView(View view) {
      if (view instanceof ImageView) {
         Drawable drawable = ((ImageView) view).getDrawable();
         if (drawable != null && drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
         }
      }
      // Clearing focus before drawing keeps any focus highlight out of the captured image.
      view.clearFocus();
      Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
      if (bitmap != null) {
         Canvas canvas = new Canvas(bitmap);
         view.draw(canvas);
         canvas.setBitmap(null);
      }
      return bitmap;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Without this forwarding, the share library would not receive the results of the platform
      // activities it launched.
      UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
   }

   /**
    * Snapshots the panel that matches mType at click time, so the image reflects the option text
    * shown right now. The callback only logs each stage; success, failure and cancel all leave the
    * screen open.
    */
   private void share(SHARE_MEDIA shareMedia) {
      UMImage image;
      if (mType == 0) {
         image = new UMImage(ShareActivity.this, createBitmapFromView(mLlShare));
      } else {
         image = new UMImage(ShareActivity.this, createBitmapFromView(mLlKk));
      }
      new ShareAction(ShareActivity.this)
         .setPlatform(shareMedia)
         .withMedia(image)
         .setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
               Log.e("share_debug", "onStart: ------001");
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
               Log.e("share_debug", "onResult: ------001");

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
               Log.e("share_debug", "onError: ------001");

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
               Log.e("share_debug", "onCancel: ------001");

            }
         }).share();

   }

   /**
    * Marked sticky, so a ShareEvent posted before this subscriber is registered is still
    * delivered. It runs on MAIN because the handler writes to mTvOption.
    */
   @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
   public void eventBus(ShareEvent myEvent) {
      AnalysisBean analysisBean = myEvent.getAnalysisBean();
      // Positions 0 to 3 and 8 list the result names. Positions 4, 6 and 7 put the single
      // recognized name at A, followed by three fixed alternatives. Any other position, such as 5,
      // leaves the text as it was.
      if (analysisBean.getHomePosition() == 0) {
         AnalysisMoreResultBean analysisMoreResultBean = analysisBean.getAnalysisMoreResultBean();
         StringBuilder optionname = new StringBuilder();
         // Only the first four names are used, with a newline after each of the first three. For
         // example, names x, y, z, w, v give "A、x\nB、y\nC、z\nD、w" and v is skipped. With only x
         // and y the text is "A、x\nB、y\n", ending in a newline.
         for (int i = 0; i < analysisMoreResultBean.getResult().size(); i++) {
            if (i <= 3) {
               optionname.append(mOptions[i]);
               optionname.append("、");
               optionname.append(analysisMoreResultBean.getResult().get(i).getName());
               if (i < 3) {
                  optionname.append("\n");
               }
            }
         }
         mTvOption.setText(optionname.toString());
      } else if (analysisBean.getHomePosition() == 1) {
         AnalysisMoreResultBean analysisMoreResultBean = analysisBean.getAnalysisMoreResultBean();
         StringBuilder optionname = new StringBuilder();
         for (int i = 0; i < analysisMoreResultBean.getResult().size(); i++) {
            if (i <= 3) {
               optionname.append(mOptions[i]);
               optionname.append("、");
               optionname.append(analysisMoreResultBean.getResult().get(i).getName());
               if (i < 3) {
                  optionname.append("\n");
               }
            }
         }
         mTvOption.setText(optionname.toString());
      } else if (analysisBean.getHomePosition() == 2) {
         AnalysisMoreResultBean analysisMoreResultBean = analysisBean.getAnalysisMoreResultBean();
         StringBuilder optionname = new StringBuilder();
         for (int i = 0; i < analysisMoreResultBean.getResult().size(); i++) {
            if (i <= 3) {
               optionname.append(mOptions[i]);
               optionname.append("、");
               optionname.append(analysisMoreResultBean.getResult().get(i).getName());
               if (i < 3) {
                  optionname.append("\n");
               }
            }
         }
         mTvOption.setText(optionname.toString());
      } else if (analysisBean.getHomePosition() == 3) {
         AnalysisMoreResultBean analysisMoreResultBean = analysisBean.getAnalysisMoreResultBean();
         StringBuilder optionname = new StringBuilder();
         for (int i = 0; i < analysisMoreResultBean.getResult().size(); i++) {
            if (i <= 3) {
               optionname.append(mOptions[i]);
               optionname.append("、");
               optionname.append(analysisMoreResultBean.getResult().get(i).getName());
               if (i < 3) {
                  optionname.append("\n");
               }
            }
         }
         mTvOption.setText(optionname.toString());
      } else if (analysisBean.getHomePosition() == 4) {
         // The recognized landmark is always option A; options B to D are fixed strings.
         String landmark = analysisBean.getAnalysisLittleResultBean().getResult().getLandmark();
         String optionname = "A、" + landmark + "\n" + "B、黄鹤楼\n" + "C、故宫\n" + "D、埃菲尔铁塔";
         mTvOption.setText(optionname);
      } else if (analysisBean.getHomePosition() == 6) {
         String wineNameCn = analysisBean.getAnalysisLittleResultBean().getResult().getWineNameCn();
         String optionname = "A、" + wineNameCn + "\n" + "B、拉菲98款\n" + "C、白莫斯卡托\n" + "D、桃乐丝";
         mTvOption.setText(optionname);
      } else if (analysisBean.getHomePosition() == 7) {
         String currencyName = analysisBean.getAnalysisLittleResultBean().getResult().getCurrencyName();
         String optionname = "A、" + currencyName + "\n" + "B、港币\n" + "C、英镑\n" + "D、美元";
         mTvOption.setText(optionname);
      } else if (analysisBean.getHomePosition() == 8) {
         AnalysisMoreResultBean analysisMoreResultBean = analysisBean.getAnalysisMoreResultBean();
         StringBuilder optionname = new StringBuilder();
         for (int i = 0; i < analysisMoreResultBean.getResult().size(); i++) {
            if (i <= 3) {
               optionname.append(mOptions[i]);
               optionname.append("、");
               optionname.append(analysisMoreResultBean.getResult().get(i).getName());
               if (i < 3) {
                  optionname.append("\n");
               }
            }
         }
         mTvOption.setText(optionname.toString());
      }
   }
}
