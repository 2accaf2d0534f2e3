/*
 * Hosts a three-tab bottom bar whose containers swap the discern, repository and mine fragments
 * inside fl_container, keeping each tab's icon and label selected state in step with the shown
 * fragment. On creation it asks for storage and camera permissions if either is missing. setData
 * then applies the saved theme to the tab icons, installs the discern fragment, calls
 * mRequestManager.getBdToken, restores a saved login into BaseApplication and fetches app info
 * that may lead to an update dialog. Tab clicks arrive through onViewClicked into clickOption,
 * which hides every created fragment before showing or lazily adding the chosen one. The back key
 * opens a LogoutHintDialog instead of leaving directly, and a ThemeEvent reapplies the icon theme.
 */
package com.elnorio.paizhaoshiwu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.appui.fragment.DiscernFragment;
import com.elnorio.paizhaoshiwu.appui.fragment.MineFragment;
import com.elnorio.paizhaoshiwu.appui.fragment.RepositoryFragment;
import com.elnorio.paizhaoshiwu.base.BaseActivity;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.constants.Url;
import com.elnorio.paizhaoshiwu.entity.bean.UpdateBean;
import com.elnorio.paizhaoshiwu.entity.event.ThemeEvent;
import com.elnorio.paizhaoshiwu.entity.params.NoLoginParams;
import com.elnorio.paizhaoshiwu.ilistener.IDialogListener;
import com.elnorio.paizhaoshiwu.ilistener.IRequestListener;
import com.elnorio.paizhaoshiwu.utils.JsonUtil;
import com.elnorio.paizhaoshiwu.widget.camera.PermissionUtils;
import com.elnorio.paizhaoshiwu.widget.dialog.LogoutHintDialog;
import com.elnorio.paizhaoshiwu.widget.dialog.UpdateDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {



    /**
     * Each icon and label pair is switched with setSelected as a unit by setData and clickOption,
     * so exactly one pair is selected after either runs; the ll_ containers are the click targets
     * routed to onViewClicked.
     */
    @BindView(R.id.img_discern)
    ImageView mImgDiscern;
    @BindView(R.id.tv_discern)
    TextView mTvDiscern;
    @BindView(R.id.ll_discern)
    LinearLayout mLlDiscern;
    @BindView(R.id.img_repository)
    ImageView mImgRepository;
    @BindView(R.id.tv_repository)
    TextView mTvRepository;
    @BindView(R.id.ll_repository)
    LinearLayout mLlRepository;
    @BindView(R.id.img_mine)
    ImageView mImgMine;
    @BindView(R.id.tv_mine)
    TextView mTvMine;
    @BindView(R.id.ll_mine)
    LinearLayout mLlMine;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;

    /**
     * Assigned only in setData; clickOption never replaces it and only hides or shows it.
     */
    private DiscernFragment mDiscernFragment;
    /**
     * Null until its tab is first chosen; clickOption then adds one instance and reuses it, hiding
     * rather than removing it, so the fragment stays in the container across tab switches.
     */
    private RepositoryFragment mRepositoryFragment;
    private MineFragment mMineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // hasPermissions is false if any permission in either group is missing, so the request
        // path runs when camera or storage is not yet granted; showPermission receives
        // getPermission as the action to run.
        if(!AndPermission.hasPermissions(this, Permission.Group.STORAGE, Permission.Group.CAMERA)){
            showPermission(() -> getPermission());
        }
    }

    private void getPermission() {
        PermissionUtils.applicationPermissions(this, new PermissionUtils.PermissionListener() {
            @Override
            public void onSuccess(Context context) {
            }

            @Override
            public void onFailed(Context context) {
                // The app's permission settings screen opens only when both groups are permanently
                // denied, because the runtime prompt can no longer appear for them; the toast
                // below shows on every failure, including when only one group was refused.
                if (AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.CAMERA) &&
                        AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)) {
                    AndPermission.with(context)
                            .runtime()
                            .setting()
                            .start();
                }
                Toast.makeText(context, context.getString(R.string.p_camra_storage), Toast.LENGTH_SHORT).show();
            }
        }, Permission.Group.STORAGE, Permission.Group.CAMERA);
    }

    @Override
    protected void setData() {
        hideStatusBar();
        hideLine();
        hideTabBar();
        setTheme();
        // The discern tab is the initial selection, so its fragment is created here while the
        // other two wait for clickOption.
        mDiscernFragment = new DiscernFragment();
        mImgDiscern.setSelected(true);
        mTvDiscern.setSelected(true);
        mImgRepository.setSelected(false);
        mTvRepository.setSelected(false);
        mImgMine.setSelected(false);
        mTvMine.setSelected(false);
        // commitAllowingStateLoss does not throw if state was already saved, but this transaction
        // can then be lost on restore. Tabs that the fragment manager restored after a recreation
        // are removed, so only the new discern tab shows.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DiscernFragment || fragment instanceof RepositoryFragment || fragment instanceof MineFragment) {
                transaction.remove(fragment);
            }
        }
        transaction.add(R.id.fl_container,mDiscernFragment).commitAllowingStateLoss();
        mRequestManager.getBdToken();
        initUserInfo();
        getAppInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Copies a saved session into the application-wide state only when a non-empty token is
     * stored; with no token, mIsLogin and mAccountInfo are left untouched. Missing user_id,
     * vip_type or phone_num keys become empty strings.
     */
    private void initUserInfo() {
        String token = SPUtils.getInstance().getString("token", "");
        if (!TextUtils.isEmpty(token)) {
            BaseApplication.mInstance.mIsLogin = true;
            BaseApplication.mInstance.mAccountInfo.mToken = token;
            BaseApplication.mInstance.mAccountInfo.mUserId = SPUtils.getInstance().getString("user_id", "");
            BaseApplication.mInstance.mAccountInfo.mVipType = SPUtils.getInstance().getString("vip_type", "");
            BaseApplication.mInstance.mAccountInfo.mPhoneNum = SPUtils.getInstance().getString("phone_num", "");
        }
    }

    /**
     * Posts an app info request and may show an UpdateDialog; the dialog appears only when the
     * server version is strictly newer than the installed version name and differs from the
     * version string saved under the dismissal key.
     */
    private void getAppInfo() {
        mRequestManager.doPost(this, Url.GET_APP_INFO, new NoLoginParams(this).toBody(), new IRequestListener() {
            @Override
            public void onRequestSuccess(String response) {
                UpdateBean bean = JsonUtil.parse(response, UpdateBean.class);
                // A null version means there is no update to offer, so nothing further is read
                // from the response.
                if(bean.getResult().getVersionInfoVo().getVersion() == null){
                    return;
                }
                // The versions are compared segment by segment as integers, a missing segment
                // counting as 0, e.g. "1.10" is newer than "1.9.9" and "1.1" than "1.0.0".
                String[] currentVersion = AppUtils.getAppVersionName().split("\\.");
                String newVersion = bean.getResult().getVersionInfoVo().getVersion();
                String[] newSegments = newVersion.split("\\.");
                int compare = 0;
                // The loop stops at the first unequal segment; e.g. current "2.0.0" against new
                // "2.0" compares 2 with 2, 0 with 0, then the padded 0 with 0, leaving compare at
                // 0 so no dialog is shown.
                for (int i = 0; compare == 0 && i < Math.max(newSegments.length, currentVersion.length); i++) {
                    compare = Integer.compare(i < newSegments.length ? Integer.parseInt(newSegments[i]) : 0,
                            i < currentVersion.length ? Integer.parseInt(currentVersion[i]) : 0);
                }
                if(compare > 0){
                    // Only an exact string match with the stored value suppresses the dialog, so a
                    // value saved for one release does not hide a later one.
                    if(!newVersion.equals(SPUtils.getInstance().getString("close_update_and_fuck_you"))){
                        UpdateDialog dialog = new UpdateDialog(MainActivity.this,R.style.style_common_dialog);
                        dialog.setLink(bean.getResult().getVersionInfoVo().getLinkUrl());
                        dialog.setVersion(bean.getResult().getVersionInfoVo().getVersion());
                        dialog.isForce(bean.getResult().getVersionInfoVo().isForceUp());
                        dialog.setContent(bean.getResult().getVersionInfoVo().getContent());
                        dialog.show();
                    }
                }
            }

            @Override
            public void onRequestExpired() {
                getAppInfo();
            }
        },false);
    }

    @Override
    protected void setListener() {

    }

    @OnClick({R.id.ll_discern, R.id.ll_mine, R.id.ll_repository})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_discern:
                clickOption(0);
                break;
            case R.id.ll_repository:
                clickOption(1);
                break;
            case R.id.ll_mine:
                clickOption(2);
                break;
        }
    }

    /**
     * Switches tabs in one transaction: every fragment already created is hidden, all tab
     * highlights are cleared, then the chosen tab is highlighted and its fragment shown or added.
     * Any id other than 0 or 1 selects the mine tab. Hiding instead of removing keeps each
     * fragment's view in the container between switches.
     */
    public void clickOption(int id) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mDiscernFragment != null) {
            transaction.hide(mDiscernFragment);
        }
        if (mRepositoryFragment != null) {
            transaction.hide(mRepositoryFragment);
        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment);
        }
        mImgDiscern.setSelected(false);
        mTvDiscern.setSelected(false);
        mImgRepository.setSelected(false);
        mTvRepository.setSelected(false);
        mImgMine.setSelected(false);
        mTvMine.setSelected(false);
        if (id == 0) {
            mImgDiscern.setSelected(true);
            mTvDiscern.setSelected(true);
            // There is no null check here as in the other branches, so this relies on setData
            // having created mDiscernFragment.
            transaction.show(mDiscernFragment);
        } else if (id == 1) {
            mImgRepository.setSelected(true);
            mTvRepository.setSelected(true);
            if (mRepositoryFragment == null) {
                mRepositoryFragment = new RepositoryFragment();
                transaction.add(R.id.fl_container, mRepositoryFragment);
            } else {
                transaction.show(mRepositoryFragment);
            }
        } else {
            mImgMine.setSelected(true);
            mTvMine.setSelected(true);
            if (mMineFragment == null) {
                mMineFragment = new MineFragment();
                transaction.add(R.id.fl_container, mMineFragment);
            } else {
                transaction.show(mMineFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    // 拦截返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press opens the confirmation dialog and returns true
        // to consume it; key repeats from a held button and all other keys go to the default
        // handling. closeSelf runs only when the dialog's sure callback fires.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            new LogoutHintDialog(this, new IDialogListener() {
                @Override
                public void sure() {
                    closeSelf();
                }
            }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the saved theme index, 0 when unset, and swaps all three tab icons to that theme's
     * drawables. Indexes 0 to 5 each have a set; any other value leaves the current icons in
     * place. Only the images change, so the selected flags on the views stay as clickOption or
     * setData left them.
     */
    private void setTheme() {
        int theme = SPUtils.getInstance().getInt("theme", 0);
        if (theme == 0){
            mImgDiscern.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_discern_yellow));
            mImgRepository.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_repository_yellow));
            mImgMine.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_mine_yellow));
        }else if (theme == 1){
            mImgDiscern.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_discern_blue));
            mImgRepository.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_repository_blue));
            mImgMine.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_mine_blue));
        }else if (theme == 2){
            mImgDiscern.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_discern_green));
            mImgRepository.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_repository_green));
            mImgMine.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_mine_green));
        }else if (theme == 3){
            mImgDiscern.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_discern_pink));
            mImgRepository.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_repository_pink));
            mImgMine.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_mine_pink));
        }else if (theme == 4){
            mImgDiscern.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_discern_orange));
            mImgRepository.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_repository_orange));
            mImgMine.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_mine_orange));
        }else if (theme == 5){
            mImgDiscern.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_discern_purple));
            mImgRepository.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_repository_purple));
            mImgMine.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selector_mine_purple));
        }
    }


    @Subscribe
    public void eventBus(ThemeEvent event){
        setTheme();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
