/*
 * Shows the signed-in account's avatar, nickname and mobile number from BaseApplication's account
 * info, reloading them in onResume so edits made elsewhere appear on return. Tapping the avatar
 * row requests storage and camera permissions and opens a single-photo picker. onActivityResult
 * compresses the chosen image and uploads it; the upload's result string is then sent by
 * editUserMsg and, on success, stored and shown as the avatar. Logout, after dialog confirmation,
 * clears saved credentials and login state and broadcasts LoginStatusEvent and ThemeEvent before
 * closing. Each request reissues itself when onRequestExpired is called.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.base.BaseActivity;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.constants.Url;
import com.elnorio.paizhaoshiwu.entity.bean.BaseResultStringBean;
import com.elnorio.paizhaoshiwu.entity.event.LoginStatusEvent;
import com.elnorio.paizhaoshiwu.entity.event.ThemeEvent;
import com.elnorio.paizhaoshiwu.entity.params.EditMsgParams;
import com.elnorio.paizhaoshiwu.entity.params.LoginParams;
import com.elnorio.paizhaoshiwu.ilistener.IDialogListener;
import com.elnorio.paizhaoshiwu.ilistener.IRequestListener;
import com.elnorio.paizhaoshiwu.utils.GlideUtils;
import com.elnorio.paizhaoshiwu.utils.JsonUtil;
import com.elnorio.paizhaoshiwu.utils.ThemeUtils;
import com.elnorio.paizhaoshiwu.widget.camera.PermissionUtils;
import com.elnorio.paizhaoshiwu.widget.dialog.LogoutDialog;
import com.nanchen.compresshelper.CompressHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class SelfMessageActivity extends BaseActivity {

    @BindView(R.id.img_user)
    ImageView mImgUser;
    @BindView(R.id.ll_touxiang)
    LinearLayout mLlTouxiang;
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;
    @BindView(R.id.ll_nicheng)
    LinearLayout mLlNicheng;
    @BindView(R.id.tv_mobile)
    TextView mTvMobile;
    @BindView(R.id.ll_shoujihao)
    LinearLayout mLlShoujihao;
    @BindView(R.id.tv_logout)
    Button mTvLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_message);
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void setData() {
        setTitle("个人信息");
        // Applies the current theme's logout button background.
        ThemeUtils.setTheme(this, R.drawable.shape_btn_logout, mTvLogout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlideUtils.loadImg(this, BaseApplication.mInstance.mAccountInfo.mAvatar,
                mImgUser, 1000, R.mipmap.ic_default);
        mTvNickName.setText(BaseApplication.mInstance.mAccountInfo.mNickName);
        mTvMobile.setText(BaseApplication.mInstance.mAccountInfo.mMobile);
    }

    @OnClick({R.id.ll_touxiang, R.id.ll_nicheng, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_touxiang:
                PermissionUtils.applicationPermissions(this,
                        new PermissionUtils.PermissionListener() {
                            @Override
                            public void onSuccess(Context context) {
                                File takePhotoDir = new File(Environment.getExternalStorageDirectory(),
                                        "BGAPhotoPickerTakePhoto");
                                // The picker's theme follows the saved "theme" index, which logout
                                // resets to 0.
                                Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(SelfMessageActivity.this)
                                        .setTheme(SPUtils.getInstance().getInt("theme", 0))    // 设置主题，不设置则使用默认
                                        .cameraFileDir(takePhotoDir)    // 设置拍照后存放图片的目录，不设置则为默认目录，不需要拍照功能则设置为null
                                        .maxChooseCount(1)    // 图片选择张数的最大值
                                        .selectedPhotos(null)        // 当前已选中的图片路径集合
                                        .pauseOnScroll(false)        // 滚动列表时是否暂停加载图片
                                        .build();
                                // Request code 1 is what onActivityResult checks for a normal
                                // picker result.
                                startActivityForResult(photoPickerIntent, 1);
                            }

                            @Override
                            public void onFailed(Context context) {
                                // The settings page opens only when both camera and storage are
                                // permanently denied; the toast is shown on every failure.
                                if (AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.CAMERA)
                                        && AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)) {
                                    AndPermission.with(context)
                                            .runtime()
                                            .setting()
                                            .start();
                                }
                                Toast.makeText(context, context.getString(R.string.p_camra_storage), Toast.LENGTH_SHORT).show();
                            }
                        }, Permission.Group.STORAGE, Permission.Group.CAMERA);
                break;
            case R.id.ll_nicheng:
                // Nickname editing happens in EditNickNameActivity; onResume reloads the text when
                // the user returns.
                openActivity(EditNickNameActivity.class);
                break;
            case R.id.tv_logout:
                new LogoutDialog(this, new IDialogListener() {
                    @Override
                    public void sure() {
                        logout();
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    private void logout() {
        mRequestManager.doPost(this, Url.LOGOUT,
                new LoginParams(this).toBody(), new IRequestListener() {
                    @Override
                    public void onRequestSuccess(String data) {
                        // Stored credentials are overwritten with empty strings and the theme with
                        // 0 rather than removed. In-memory state is reset before the events are
                        // posted, so subscribers already see the logged-out state.
                        SPUtils.getInstance().put("user_id", "");
                        SPUtils.getInstance().put("vip_type", "");
                        SPUtils.getInstance().put("token", "");
                        SPUtils.getInstance().put("theme", 0);
                        BaseApplication.mInstance.mIsLogin = false;
                        BaseApplication.mInstance.mAccountInfo.clear();
                        EventBus.getDefault().post(new LoginStatusEvent());
                        EventBus.getDefault().post(new ThemeEvent());
                        closeSelf();
                    }

                    @Override
                    public void onRequestExpired() {
                        // Each expiry starts another full logout request with freshly built
                        // params.
                        logout();
                    }
                }, true);
    }

    private void uploadFile(File file) {
        // Sent as a multipart form: the file as octet-stream under "multipartFile", plus
        // "folderType" set to "head" and an "appName" part.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("multipartFile", file.getName(), fileBody)
                .addFormDataPart("folderType", "head")
                .addFormDataPart("appName", "YOUR_APP_NAME")
                .build();
        mRequestManager.doUpload(this, Url.UPLOAD_FILE, requestBody, new IRequestListener() {
            @Override
            public void onRequestSuccess(String data) {
                BaseResultStringBean resultStringBean = JsonUtil.parse(data, BaseResultStringBean.class);
                // The parsed result string becomes the new avatar source passed to editUserMsg.
                editUserMsg(resultStringBean.getResult());
            }

            @Override
            public void onRequestExpired() {
                // Retries with the same compressed file object.
                uploadFile(file);
            }
        }, true);
    }

    private void editUserMsg(final String src) {
        mRequestManager.doPost(this, Url.EDIT_ACCOUNT_INFO,
                new EditMsgParams(this, src, "").toBody(), new IRequestListener() {
                    @Override
                    public void onRequestSuccess(String data) {
                        // The local account is updated only after the server accepts the change,
                        // so later onResume calls show the new avatar.
                        BaseApplication.mInstance.mAccountInfo.mAvatar = src;
                        GlideUtils.loadImg(SelfMessageActivity.this, src, mImgUser, 1000, R.mipmap.ic_default);
                    }

                    @Override
                    public void onRequestExpired() {
                        editUserMsg(src);
                    }
                }, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100001: result code delivered by the photo picker after taking a photo
        if ((resultCode == RESULT_OK && requestCode == 1) || resultCode == 100001) {
            // Only the first path is used, matching maxChooseCount(1).
            List<String> fileList = BGAPhotoPickerActivity.getSelectedPhotos(data);
            String path = fileList.get(0);
            // The compressed copy from CompressHelper is uploaded, not the original file.
            uploadFile(CompressHelper.getDefault(getApplicationContext()).compressToFile(new File(path)));
        }
    }
}
