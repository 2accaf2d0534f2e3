/*
 * Runs a photo recognition screen: it captures a camera frame or takes one album image, sends it
 * base64-encoded to the recognition endpoint for the selected category, and routes the parsed
 * reply to a result screen, subject to a free-use quota. setData builds the horizontal category
 * strip and reads the starting category from the "position" extra. onResume opens the camera.
 * takePhoto's JPEG callback feeds savePhoto, which calls doAnalysis, while the album picker
 * reaches doAnalysis through onActivityResult. mCurrentFlag (camera id) and mCurrentPosition
 * (category index into URLs, mask images and list items) are shared by all these paths, and the
 * camera is held only between openCamera and doDestroyCamera.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.LoginActivity;
import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.adapter.TakePhotoAdapter;
import com.elnorio.paizhaoshiwu.base.BaseActivity;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.constants.DataServer;
import com.elnorio.paizhaoshiwu.db.helper.AnalysisImpl;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisCharResultBean;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisLittleResultBean;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisMoreResultBean;
import com.elnorio.paizhaoshiwu.entity.event.ProgressEvent;
import com.elnorio.paizhaoshiwu.entity.listitem.TakePhotoInfo;
import com.elnorio.paizhaoshiwu.entity.params.AnalysisParams;
import com.elnorio.paizhaoshiwu.ilistener.IDialogListener;
import com.elnorio.paizhaoshiwu.ilistener.IRequest2Listener;
import com.elnorio.paizhaoshiwu.utils.ClickUtils;
import com.elnorio.paizhaoshiwu.utils.JsonUtil;
import com.elnorio.paizhaoshiwu.utils.PublicFuc;
import com.elnorio.paizhaoshiwu.utils.ThemeUtils;
import com.elnorio.paizhaoshiwu.widget.camera.BitmapUtils;
import com.elnorio.paizhaoshiwu.widget.camera.CameraPreview;
import com.elnorio.paizhaoshiwu.widget.camera.OverCameraView;
import com.elnorio.paizhaoshiwu.widget.camera.PermissionUtils;
import com.elnorio.paizhaoshiwu.widget.dialog.DeblockingDialog;
import com.elnorio.paizhaoshiwu.widget.dialog.DiscernDialog;
import com.elnorio.paizhaoshiwu.widget.dialog.DiscernFailedDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CameraActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key under which savePhoto puts the saved JPEG path into the RESULT_OK intent.
     */
    public static final String KEY_IMAGE_PATH = "imagePath";
    private FrameLayout mPreviewLayout;
    private OverCameraView mOverCameraView;
    /**
     * True when the image being analysed came from the album picker. The reused DiscernDialog
     * reads it to decide whether the camera must be reopened.
     */
    private boolean mIsFromPic;
    private Camera mCamera;
    private ImageView mPhotoButton;
    private TextView mTvChange;
    private TextView mTvXiangce;
    /**
     * JPEG bytes from the latest capture. The picture callback sets them just before savePhoto
     * reads them.
     */
    private byte[] imageData;
    private ProgressBar mProgressBar;
    private TextView mTvNum;
    private ImageView mFlashButton;
    private ImageView mImg;
    private RecyclerView mRecyclerView;
    private List<TakePhotoInfo> mData = new ArrayList<>();
    private TakePhotoAdapter mAdapter;

    /**
     * Mask overlays indexed by category position. Only positions 0 to 4 read this array, so it
     * needs at least five entries.
     */
    private int[] mImgs = DataServer.IMAGES;
    /**
     * Camera id passed to Camera.open, flipped between 0 and 1 by openCamera(true). savePhoto also
     * passes it to BitmapUtils to choose the rotation.
     */
    private int mCurrentFlag = 0;
    /**
     * Selected category index. It picks the request URL, the parse branch in doAnalysis, the mask
     * image and the highlighted list item, and it must stay within the range of all of these.
     */
    private int mCurrentPosition = 0;
    private DiscernDialog mDiscernDialog;
    /**
     * Endpoints indexed by mCurrentPosition. Each index must match the reply format that
     * doAnalysis expects for that position.
     */
    private String[] mRequestUrls = DataServer.REQUEST_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camre_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopened on every resume because onPause releases the camera.
        openCamera(false);
        if (BaseApplication.mInstance.mIsLogin) {
            // Both numbers shown are per account: the progress key is the stored phone number
            // followed by "last_progress", and it defaults to 0.
            long count = AnalysisImpl.queryAll(this).size();
            long lastProgress = SPUtils.getInstance().getLong(BaseApplication.mInstance.mAccountInfo.mPhoneNum + "last_progress", 0);
            mTvNum.setText("已鉴定了" + count + "种物品，击败了" + lastProgress + "%的用户");
        } else {
            mTvNum.setText("已鉴定了0种物品，击败了0%的用户");
        }
    }

    /**
     * Asks for the storage and camera permission groups, and only launches the screen for a result
     * with the category "position" extra once they are granted.
     */
    public static void startMe(Activity activity, int requestCode, int position) {
        PermissionUtils.applicationPermissions(activity, new PermissionUtils.PermissionListener() {
            @Override
            public void onSuccess(Context context) {
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra("position",position);
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onFailed(Context context) {
                // The system settings page opens only when both groups are permanently denied. In
                // every failure case the toast still appears.
                if (AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.CAMERA) && AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)) {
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
    public boolean onTouchEvent(MotionEvent event) {
        // Forwards each touch to the overlay's zoom with the current camera, so the overlay and
        // camera must come from the same openCamera call.
        mOverCameraView.zoom(event, mCamera);
        return super.onTouchEvent(event);
    }

    private void takePhoto() {
        // Disabled until openCamera or a failed request enables it again, so a second capture
        // cannot start while one is still being processed.
        mPhotoButton.setEnabled(false);
        Camera.ShutterCallback shutterCallback = null;
        // A shutter callback is supplied only when the "open_video" preference is true; otherwise
        // null is passed.
        if (SPUtils.getInstance().getBoolean("open_video", false)) {
            shutterCallback = new Camera.ShutterCallback() { //快门按下的回调，在这里我们可以设置类似播放“咔嚓”声之类的操作。默认的就是咔嚓。
                public void onShutter() {
                    // 拍摄图片时触发此方法，声音由系统默认
                }
            };
        }
        if (mCamera != null) {
            // Only the JPEG callback, the fourth argument, is given; the raw and postview
            // callbacks are null.
            mCamera.takePicture(shutterCallback, null, null, new Camera.PictureCallback() { //对jpeg图像数据的回调,最重要的一个回调
                public void onPictureTaken(byte[] data, Camera camera) {
                    // Freezes the preview on the captured frame. Later, openCamera brings it back
                    // from the DiscernDialog confirm, the failure dialog or the
                    // non-plant/non-animal branch.
                    mCamera.stopPreview();
                    mCamera.setPreviewCallback(null);
                    imageData = data;
                    savePhoto(); //保存图片
                }
            });
        } else {
            Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flash_button:
                // The view with id flash_button closes the screen instead of controlling the
                // flash.
                closeSelf();
                break;
            case R.id.take_photo_button:
                // takePhoto runs only when ClickUtils.isFastClick returns true.
                if (ClickUtils.isFastClick()) {
                    takePhoto();
                }
                break;
            case R.id.tv_change://切换摄像头
                // Passing true flips mCurrentFlag before the camera is reopened, which switches
                // between camera ids 0 and 1.
                openCamera(true);
                break;
            case R.id.tv_xiangce://相册选图
                startChoosePic();
                break;
        }
    }

    private void startChoosePic() {
        // Allows at most one photo and takes the header theme from the "theme" preference. Request
        // code 1 is matched in onActivityResult.
        Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                .setTheme(SPUtils.getInstance().getInt("theme", 0))    // 头部的颜色
                .cameraFileDir(null) // 拍照保存到这
                .maxChooseCount(1)   // 图片选择张数的最大值
                .selectedPhotos(null) // 当前已选中的图片路径集合
                .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                .build();
        // Request code 1 is the only code onActivityResult handles.
        startActivityForResult(photoPickerIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored. get(0) is enough because maxChooseCount is
        // 1.
        if (resultCode == RESULT_OK && requestCode == 1) {
            ArrayList<String> photos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            String path = photos.get(0); //获取图片的地址
            doAnalysis(true, path);
        }
    }

    private void doAnalysis(boolean isFromPic, final String path) {
        // The dialog is built once and reused on later analyses, so it reads this analysis's
        // source from mIsFromPic.
        mIsFromPic = isFromPic;
        if (mDiscernDialog == null) {
            // Built only once. Confirming it cancels every OkGo request and, for camera captures,
            // reopens the preview that the picture callback stopped.
            mDiscernDialog = new DiscernDialog(this, new IDialogListener() {
                @Override
                public void sure() {
                    if (!mIsFromPic) {
                        openCamera(false);
                    }
                    OkGo.getInstance().cancelAll();
                }
            });
        }
        // The value 320 is passed straight to PublicFuc along with the path. An empty string is
        // treated as an unreadable image.
        String baseString = PublicFuc.GetImageBase64String(path, 320);
        if (TextUtils.isEmpty(baseString)) {
            Toast.makeText(this, "图片解析错误，换张图片试试吧", Toast.LENGTH_SHORT).show();
            // Stops before the dialog is shown or any request is sent.
            return;
        }
        mDiscernDialog.show();
        // The URL comes from mCurrentPosition at the time of the call. The same field is read
        // again inside the callback to pick the parser.
        mRequestManager.doPost(this, mRequestUrls[mCurrentPosition], new AnalysisParams(baseString).toMap(), new IRequest2Listener() {
            @Override
            public void onRequestSuccess(String result) {
                // The bean is marked as new, not collected and not history, and it carries the
                // category and local image path for the result screen.
                AnalysisBean bean = new AnalysisBean();
                bean.setHomePosition(mCurrentPosition);
                bean.setCollected(false);
                bean.setHistory(false);
                bean.setShowImgPath(path);
                bean.setNew(true);
                // Positions 0 to 3 and 8 parse a list-style reply and fail when the list is null
                // or empty. Positions 4, 6 and 7 parse a single-object reply and fail when one
                // named field is empty. Position 5 skips any check.
                if (mCurrentPosition == 0) {
                    AnalysisMoreResultBean moreResult = JsonUtil.parse(result, AnalysisMoreResultBean.class);
                    bean.setAnalysisMoreResultBean(moreResult);
                    if (moreResult == null || moreResult.getResult() == null || moreResult.getResult().size() == 0) {
                        showFailedDialog(isFromPic);
                    } else if (moreResult.getResult().get(0).getName().equals("非植物")) {
                        openCamera(false);
                        Toast.makeText(CameraActivity.this, "请选择植物类图片", Toast.LENGTH_SHORT).show();
                    } else {
                        gotoTarget(RepositoryInfoActivity.class,bean);
                    }
                } else if (mCurrentPosition == 1) {
                    AnalysisMoreResultBean moreResult = JsonUtil.parse(result, AnalysisMoreResultBean.class);
                    bean.setAnalysisMoreResultBean(moreResult);
                    if (moreResult == null || moreResult.getResult() == null || moreResult.getResult().size() == 0) {
                        showFailedDialog(isFromPic);
                    } else if (moreResult.getResult().get(0).getName().equals("非动物")) {
                        openCamera(false);
                        Toast.makeText(CameraActivity.this, "请选择动物类图片", Toast.LENGTH_SHORT).show();
                    } else {
                        gotoTarget(RepositoryInfoActivity.class,bean);
                    }
                } else if (mCurrentPosition == 2) {
                    AnalysisMoreResultBean moreResult = JsonUtil.parse(result, AnalysisMoreResultBean.class);
                    bean.setAnalysisMoreResultBean(moreResult);
                    if (moreResult == null || moreResult.getResult() == null || moreResult.getResult().size() == 0) {
                        showFailedDialog(isFromPic);
                    } else {
                        gotoTarget(RepositoryInfoActivity.class,bean);
                    }
                } else if (mCurrentPosition == 3) {//菜肴
                    AnalysisMoreResultBean moreResult = JsonUtil.parse(result, AnalysisMoreResultBean.class);
                    bean.setAnalysisMoreResultBean(moreResult);
                    if (moreResult == null || moreResult.getResult() == null || moreResult.getResult().size() == 0) {
                        showFailedDialog(isFromPic);
                    } else {
                        gotoTarget(RepositoryInfoActivity.class,bean);
                    }
                }
                // Starts a new if chain. Positions 0 to 3 match none of its branches, so no
                // position is handled twice.
                if (mCurrentPosition == 4) {//地标
                    AnalysisLittleResultBean littleResult = JsonUtil.parse(result, AnalysisLittleResultBean.class);
                    bean.setAnalysisLittleResultBean(littleResult);
                    // A landmark reply counts as a success only if it has a non-empty landmark
                    // name.
                    if (littleResult == null || littleResult.getResult() == null || TextUtils.isEmpty(littleResult.getResult().getLandmark())) {
                        showFailedDialog(isFromPic);
                    } else {
                        gotoTarget(RepositoryInfoActivity.class,bean);
                    }
                } else if (mCurrentPosition == 5) {
                    // The character result is sent to AnalysisActivity without any null or empty
                    // check, so this position always navigates.
                    bean.setAnalysisCharResultBean(JsonUtil.parse(result, AnalysisCharResultBean.class));
                    gotoTarget(AnalysisActivity.class,bean);
                } else if (mCurrentPosition == 6) {
                    AnalysisLittleResultBean littleResult = JsonUtil.parse(result, AnalysisLittleResultBean.class);
                    bean.setAnalysisLittleResultBean(littleResult);
                    // A wine reply counts as a success only if its Chinese name field is
                    // non-empty.
                    if (littleResult == null || littleResult.getResult() == null || TextUtils.isEmpty(littleResult.getResult().getWineNameCn())) {
                        showFailedDialog(isFromPic);
                    } else {
                        gotoTarget(RepositoryInfoActivity.class,bean);
                    }
                } else if (mCurrentPosition == 7) {
                    AnalysisLittleResultBean littleResult = JsonUtil.parse(result, AnalysisLittleResultBean.class);
                    bean.setAnalysisLittleResultBean(littleResult);
                    // A currency reply counts as a success only if its currency name is non-empty.
                    if (littleResult == null || littleResult.getResult() == null || TextUtils.isEmpty(littleResult.getResult().getCurrencyName())) {
                        showFailedDialog(isFromPic);
                    } else {
                        gotoTarget(RepositoryInfoActivity.class,bean);
                    }
                } else if (mCurrentPosition == 8) {
                    AnalysisMoreResultBean moreResult = JsonUtil.parse(result, AnalysisMoreResultBean.class);
                    bean.setAnalysisMoreResultBean(moreResult);
                    if (moreResult == null || moreResult.getResult() == null || moreResult.getResult().size() == 0) {
                        showFailedDialog(isFromPic);
                    } else {
                        gotoTarget(RepositoryInfoActivity.class,bean);
                    }
                }
                // Dismissed after whichever branch ran, including the failure and rejection
                // branches.
                if (mDiscernDialog != null) {
                    mDiscernDialog.dismiss();
                }
            }

            @Override
            public void onRequestFailed() {
                // On a network failure the failed dialog is shown and the shutter button is
                // enabled again, so the user can retry once the camera is reopened.
                mDiscernDialog.dismiss();
                showFailedDialog(isFromPic);
                mPhotoButton.setEnabled(true);
            }
        });
    }

    /**
     * 跳转
     * @param target
     * @param bean
     */
    private void gotoTarget(Class<?> target, AnalysisBean bean) {
        // Decides whether to open target. free_num starts at 1 and is allowed while it is 3 or
        // less, then incremented: 1 shows "2 left" and stores 2, 2 stores 3, 3 shows "0 left" and
        // stores 4, and the fourth try is refused. Logged-in users with an empty vip_type get an
        // error toast and no navigation. "NORMAL" shares the anonymous counter, and any other VIP
        // value passes freely.
        String vipType = SPUtils.getInstance().getString("vip_type");
        int freeNum = SPUtils.getInstance().getInt("free_num", 1);
        Bundle bundle = new Bundle();
        // The same bundle goes to either the result screen or the login screen.
        bundle.putBoolean("is_history", false);
        if (BaseApplication.mInstance.mIsLogin) {
            if (!TextUtils.isEmpty(vipType)) {
                // Reads the same preference as vipType above, so the two values match.
                if (SPUtils.getInstance().getString("vip_type").equals("NORMAL")) {//普通版
                    if (freeNum <= 3) {
                        Toast.makeText(this, "您的免费次数剩余" + (3 - freeNum) + "次", Toast.LENGTH_SHORT).show();
                        // This counter is shared with the anonymous branch below, so uses made
                        // before logging in also count here.
                        SPUtils.getInstance().put("free_num", freeNum + 1);
                        openActivity(target,bundle);
                    } else {
                        new DeblockingDialog(this).show();
                    }
                }else{
                    openActivity(target,bundle);
                }
            } else {
                Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (freeNum <= 3) {
                Toast.makeText(this, "您的免费次数剩余" + (3 - freeNum) + "次", Toast.LENGTH_SHORT).show();
                SPUtils.getInstance().put("free_num", freeNum + 1);
                openActivity(target,bundle);
            } else {
                // free_count defaults to 1. At that value the login screen gets goto_result
                // "result"; any other value sends "close".
                int freeCount = SPUtils.getInstance().getInt("free_count", 1);
                if (freeCount == 1) {
                    Toast.makeText(this, "您的免费次数已用完，登录后可获得免费次数", Toast.LENGTH_SHORT).show();
                    bundle.putString("goto_result","result");
                }else{
                    Toast.makeText(this, "您的免费次数已用完，登录并购买会员可获得无限识别次数哦", Toast.LENGTH_SHORT).show();
                    bundle.putString("goto_result","close");
                }
                openActivity(LoginActivity.class,bundle);
            }
        }
        // The bean is posted as sticky in every branch, even when no screen opens. EventBus keeps
        // it and delivers it to the next subscriber that registers.
        EventBus.getDefault().postSticky(bean);
    }

    /**
     * A new dialog is built on each failure. Its confirm reopens the camera only for camera
     * captures, because the album path never stopped the preview.
     */
    private void showFailedDialog(boolean isFromPic) {
        new DiscernFailedDialog(this, new IDialogListener() {
            @Override
            public void sure() {
                if (!isFromPic) {
                    openCamera(false);
                }
            }
        }).show();
    }

    /**
     * The old camera must be released first because Camera.open throws while the device is still
     * held. The preview and overlay are then rebuilt around the new instance.
     */
    private void openCamera(boolean change) {
        if (change) {
            if (mCurrentFlag == 0) {
                mCurrentFlag = 1;
            } else {
                mCurrentFlag = 0;
            }
        }
        doDestroyCamera();
        mCamera = Camera.open(mCurrentFlag);
        CameraPreview cameraPreview = new CameraPreview(this, mCamera);
        // Replacing the field keeps onTouchEvent zooming against the overlay that is currently
        // shown.
        mOverCameraView = new OverCameraView(this);
        // Each call replaces the previous preview and overlay with fresh ones.
        mPreviewLayout.removeAllViews();
        mPreviewLayout.addView(cameraPreview);
        // Added after the preview, so the FrameLayout draws the overlay on top.
        mPreviewLayout.addView(mOverCameraView);
        // Enabling the button here ends the disabled state that takePhoto started.
        mPhotoButton.setEnabled(true);
    }

    @Override
    protected void setData() {
        hideStatusBar();
        hideTabBar();
        hideLine();
        // Defaults to category 0. The value must be a valid index into the list items, and into
        // mImgs when it is below 5.
        mCurrentPosition = getIntent().getIntExtra("position",0);
        mPreviewLayout = findViewById(R.id.fl_preview);
        mPhotoButton = findViewById(R.id.take_photo_button);
        mProgressBar = findViewById(R.id.progress_bar);
        ThemeUtils.setTheme(this, mProgressBar);
        mTvChange = findViewById(R.id.tv_change);
        mTvXiangce = findViewById(R.id.tv_xiangce);
        mTvNum = findViewById(R.id.tv_num);
        mFlashButton = findViewById(R.id.flash_button);
        mImg = findViewById(R.id.mask_img);
        ThemeUtils.setTheme(this, R.mipmap.take_button, mPhotoButton);
        ThemeUtils.setTheme(this, R.drawable.shape_oval_half_transparent, mFlashButton);
        mRecyclerView = findViewById(R.id.rv);
        // Cleared first so that calling this again does not duplicate the items.
        mData.clear();
        mData.addAll(DataServer.getTakePhotoItems());
        mData.get(mCurrentPosition).setSelected(true);
        mAdapter = new TakePhotoAdapter(R.layout.list_item_take_photo,mData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the stored index changes; the next doAnalysis uses the new URL and parser.
                mCurrentPosition = position;
                // Every item is deselected before the tapped one is marked, so exactly one item
                // stays highlighted.
                for (int i = 0;i< mData.size();i++){
                    mData.get(i).setSelected(false);
                }
                // Positions 5 and above show no mask, for example the character category at 5;
                // lower positions index mImgs.
                if (position >= 5){
                    mImg.setImageResource(R.color.colorTransparent);
                }else{
                    mImg.setImageResource(mImgs[position]);
                }
                mData.get(position).setSelected(true);
                mAdapter.setNewData(mData);
            }
        });
        if (mCurrentPosition >= 5){
            mImg.setImageResource(R.color.colorTransparent);
        }else{
            mImg.setImageResource(mImgs[mCurrentPosition]);
        }
        // Brings the initially selected category into view in the strip.
        smoothMoveToPosition(mRecyclerView,mCurrentPosition);
    }

    /**
     * 惯性移动滚动到指定位置
     *
     * @param recyclerView
     * @param position
     */
    private void smoothMoveToPosition(RecyclerView recyclerView, final int position) {
        // 第一个可见位置
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // Three cases are compared against the visible range. If the first visible item is 2 and
        // the target is 4, the third visible child (index 2) is scrolled by its top offset. A
        // target before or after the range uses smoothScrollToPosition.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // Guards against a child index outside the currently attached views.
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            recyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    protected void setListener() {
        mTvChange.setOnClickListener(this);
        mTvXiangce.setOnClickListener(this);
        // flash_button gets the same handler, where it closes the screen.
        mFlashButton.setOnClickListener(this);
        mPhotoButton.setOnClickListener(this);
    }

    // 保存照片
    private void savePhoto() {
        // Photos go to DCIM/Camera on external storage. The folder is created when it is missing.
        String path = Environment.getExternalStorageDirectory().getPath()
                + File.separator + "DCIM"
                + File.separator + "Camera";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs(); //文件夹不存在就创建文件夹
        }
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss"); //以当前时间为名字
        // Names are "IMG_" plus the capture time to the second and ".jpg". Two captures in the
        // same second share a name, so the later one overwrites the earlier.
        final String fileName = dir.getAbsolutePath() + File.separator + "IMG_" + sdf.format(new Date()) + ".jpg"; //保存图片
        File photoFile = new File(fileName);
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(photoFile);
            fout.write(imageData);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Post-processing runs only when the stream was opened. Otherwise no result is set and
            // no analysis starts.
            if (fout != null) {
                try {
                    fout.close();
                    //添加旋转
                    Bitmap bitmap = BitmapFactory.decodeFile(fileName);

                    // The rotation depends on which camera id captured the frame. The rotated
                    // bitmap then overwrites the same file.
                    bitmap = BitmapUtils.setTakePicktrueOrientation(mCurrentFlag, bitmap);
                    BitmapUtils.saveBitmap(bitmap, fileName);
                    Intent data = new Intent();
                    data.putExtra(KEY_IMAGE_PATH, fileName);
                    // The path is put into the activity result before analysis, so it is delivered
                    // whenever this screen finishes.
                    setResult(RESULT_OK, data);
                    doAnalysis(false, fileName);
                } catch (IOException e) {
                    // RESULT_FIRST_USER marks a failed close or re-save.
                    setResult(RESULT_FIRST_USER);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the bar to each ProgressEvent's value. Events arrive only while this object is
     * registered with EventBus.
     */
    @Subscribe
    public void eventBus(ProgressEvent event) {
        mProgressBar.setProgress(event.getProgress());
    }

    /**
     * The null check and the nulling of mCamera make repeated calls harmless, and they send
     * takePhoto to its toast branch afterwards. Any exception is only printed; if it happens
     * before the nulling, the field keeps the old camera.
     */
    private void doDestroyCamera() {
        try {
            if (null != mCamera) {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.setPreviewDisplay(null);
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the camera on pause frees it for other apps; onResume opens it again.
        doDestroyCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Usually a no-op after onPause has already released the camera.
        doDestroyCamera();
    }

}
