/*
 * Settings screen: shows the cache size and a persisted on/off switch, plus rows that open other
 * screens or clear the cache. Views are injected by ButterKnife in onCreate. setData fills the
 * cache label and tints the switch from the stored theme index. setListener restores the switch
 * from the "open_video" preference and writes every toggle back to it. Row clicks all go to
 * onViewClicked, where two rows check the login flag on BaseApplication and otherwise send the
 * user to LoginActivity. A ThemeEvent re-runs setTheme so the switch colour follows theme changes.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.LoginActivity;
import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.base.BaseActivity;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.entity.event.ThemeEvent;
import com.elnorio.paizhaoshiwu.utils.CacheUtil;
import com.elnorio.paizhaoshiwu.utils.Utils;

import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BaseActivity {


   @BindView(R.id.alertSwitch)
   Switch mAlertSwitch;
   @BindView(R.id.tv_cache)
   TextView mTvCache;
   @BindView(R.id.ll_gerenxinxi)
   LinearLayout mLlGerenxinxi;
   @BindView(R.id.ll_zhuti)
   LinearLayout mLlZhuti;
   @BindView(R.id.ll_paizhaoyinxiao)
   LinearLayout mLlPaizhaoyinxiao;
   @BindView(R.id.ll_qingchuhuancun)
   LinearLayout mLlQingchuhuancun;
   @BindView(R.id.ll_yijianfankui)
   LinearLayout mLlYijianfankui;
   @BindView(R.id.ll_guanyuwomen)
   LinearLayout mLlGuanyuwomen;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_setting);
      // Binding must happen before any code reads the annotated view fields; until then they are
      // null.
      ButterKnife.bind(this);
   }


   @Override
   protected void setData() {
      setTitle("设置");
      setSize();
      setTheme();
   }

   /**
    * Shows the current cache size; if CacheUtil throws, the label falls back to "0K" instead of
    * keeping its old text.
    */
   private void setSize() {
      try {
         String totalCacheSize = CacheUtil.getTotalCacheSize(SettingActivity.this);
         mTvCache.setText(totalCacheSize);
      } catch (Exception e) {
         e.printStackTrace();
         mTvCache.setText("0K");
      }
   }


   @Override
   protected void setListener() {
      // The stored state is applied before the listener is attached, so restoring it does not
      // write the same value back to preferences.
      mAlertSwitch.setChecked(SPUtils.getInstance().getBoolean("open_video", false));
      mAlertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SPUtils.getInstance().put("open_video", isChecked);
         }
      });
   }


   @OnClick({R.id.ll_gerenxinxi, R.id.ll_zhuti, R.id.ll_paizhaoyinxiao, R.id.ll_qingchuhuancun, R.id.ll_yijianfankui, R.id.ll_guanyuwomen, R.id.ll_quanxianguanli})
   public void onViewClicked(View view) {
      switch (view.getId()) {
         case R.id.ll_gerenxinxi:
            // The ll_gerenxinxi and ll_yijianfankui rows share this gate: when mIsLogin is false,
            // LoginActivity opens with "goto_result" set to "close" instead of the target screen.
            if (BaseApplication.mInstance.mIsLogin) {
               openActivity(SelfMessageActivity.class);

            } else {
               Bundle bundle = new Bundle();
               bundle.putString("goto_result", "close");
               openActivity(LoginActivity.class, bundle);
            }
            break;
         case R.id.ll_zhuti:
            openActivity(ThemeActivity.class);
            break;
         case R.id.ll_qingchuhuancun:
            // The size is read before clearing so the toast can report how much was removed. A
            // "0K" result skips clearing and only shows a toast. After a real clear, setSize
            // refreshes the label.
            try {
               String totalCacheSize = CacheUtil.getTotalCacheSize(SettingActivity.this);
               if (totalCacheSize.equals("0K")) {
                  Toast.makeText(SettingActivity.this, "已经是最棒的状态了", Toast.LENGTH_SHORT).show();
               } else {
                  CacheUtil.clearAllCache(SettingActivity.this);
                  Toast.makeText(SettingActivity.this, "已清理" + totalCacheSize + "缓存", Toast.LENGTH_SHORT).show();
                  setSize();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         case R.id.ll_yijianfankui:
            if (BaseApplication.mInstance.mIsLogin) {
               openActivity(FeedBackActivity.class);

            } else {
               Bundle bundle = new Bundle();
               bundle.putString("goto_result", "close");
               openActivity(LoginActivity.class, bundle);
            }
            break;
         case R.id.ll_guanyuwomen:
            openActivity(AboutUsActivity.class);
            break;
         // This row has no bound field; it is only wired for clicks and hands off to
         // Utils.toSelfSetting.
         case R.id.ll_quanxianguanli:
            Utils.toSelfSetting(this);
            break;
      }
   }


   /**
    * 设置主题颜色
    */
   private void setTheme() {
      // A theme index of 0 to 5 (default 0) selects one of six track drawables; any other stored
      // value leaves the current track unchanged.
      int position = SPUtils.getInstance().getInt("theme", 0);
      if (position == 0) {
         mAlertSwitch.setTrackDrawable(ContextCompat.getDrawable(this, R.drawable.switch_selector_yellow));
      } else if (position == 1) {
         mAlertSwitch.setTrackDrawable(ContextCompat.getDrawable(this, R.drawable.switch_selector_blue));
      } else if (position == 2) {
         mAlertSwitch.setTrackDrawable(ContextCompat.getDrawable(this, R.drawable.switch_selector_green));
      } else if (position == 3) {
         mAlertSwitch.setTrackDrawable(ContextCompat.getDrawable(this, R.drawable.switch_selector_pink));
      } else if (position == 4) {
         mAlertSwitch.setTrackDrawable(ContextCompat.getDrawable(this, R.drawable.switch_selector_orange));
      } else if (position == 5) {
         mAlertSwitch.setTrackDrawable(ContextCompat.getDrawable(this, R.drawable.switch_selector_purple));
      }
   }

   /**
    * Re-applies the switch tint when a ThemeEvent is delivered, so a theme picked on another
    * screen shows here without recreating the activity.
    */
   @Subscribe
   public void eventBus(ThemeEvent myEvent) {
      setTheme();
   }


   @Override
   protected void onDestroy() {
      super.onDestroy();
   }


}
