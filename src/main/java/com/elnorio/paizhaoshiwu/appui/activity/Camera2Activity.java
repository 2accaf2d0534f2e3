/*
 * Runs a camera screen that captures or picks an image, sends it for recognition under the
 * selected category, and opens a result screen. The horizontal menu sets mCurrentPosition, which
 * picks the mask overlay, the request URL and how the reply is parsed. A capture saves a JPEG and
 * goes to doAnalysis, and so does an image from the picker through onActivityResult. doAnalysis
 * base64-encodes the image, posts it and, on a usable reply, calls gotoTarget. gotoTarget uses up
 * a free try and hands the AnalysisBean on as a sticky EventBus event. isLegal reads a "free_num"
 * preference before each analysis and shows an unlock dialog once it reaches zero.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.blankj.utilcode.util.SPUtils;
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
import com.elnorio.paizhaoshiwu.entity.listitem.TakePhotoInfo;
import com.elnorio.paizhaoshiwu.entity.params.AnalysisParams;
import com.elnorio.paizhaoshiwu.ilistener.IDialogListener;
import com.elnorio.paizhaoshiwu.ilistener.IRequest2Listener;
import com.elnorio.paizhaoshiwu.utils.ClickUtils;
import com.elnorio.paizhaoshiwu.utils.JsonUtil;
import com.elnorio.paizhaoshiwu.utils.PublicFuc;
import com.elnorio.paizhaoshiwu.utils.ThemeUtils;
import com.elnorio.paizhaoshiwu.widget.camera.PermissionUtils;
import com.elnorio.paizhaoshiwu.widget.dialog.DeblockingDialog;
import com.elnorio.paizhaoshiwu.widget.dialog.DiscernDialog;
import com.elnorio.paizhaoshiwu.widget.dialog.DiscernFailedDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.FileCallback;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Preview;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives clicks for the shutter, camera switch, album and close buttons, which setListener
 * registers.
 */
public class Camera2Activity extends BaseActivity implements View.OnClickListener {

    private CameraView mCameraView;
    private ImageView mPhotoButton;
    private ImageView mFlashButton;
    private ImageView mImgPreView;
    private ProgressBar mProgressBar;
    /**
     * Menu rows from DataServer.getTakePhotoItems(); the selected flag of each row drives how the
     * adapter draws it.
     */
    private List<TakePhotoInfo> mData = new ArrayList<>();
    private TextView mTvChange;
    private TextView mTvXiangce;
    private TextView mTvNum;
    private RecyclerView mRecyclerView;
    private TakePhotoAdapter mAdapter;
    /**
     * Index of the chosen category, taken from the "position" extra and changed by menu clicks; it
     * indexes DataServer.IMAGES, DataServer.REQUEST_URL and the parser chain in doAnalysis.
     */
    private int mCurrentPosition = 0;
    private ImageView mImg;
    private DiscernDialog mDiscernDialog;
    private boolean mIsFromPic;


    /**
     * 打开当前页面
     */
    public static void startMe(final Activity activity, final int requestCode, final int currentPosition) {
        // Asks for storage and camera permissions first and starts the screen for a result only
        // once both are granted, passing the menu index as the "position" extra.
        PermissionUtils.applicationPermissions(activity, new PermissionUtils.PermissionListener() {
            @Override
            public void onSuccess(Context context) {
                Intent intent = new Intent(activity, Camera2Activity.class);
                intent.putExtra("position", currentPosition);
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onFailed(Context context) {
                // The system settings page opens only when both groups are permanently denied; any
                // other denial just shows the toast.
                if (AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.CAMERA) &&
                        AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)) {
                    AndPermission.with(context).runtime().setting().start();
                }
                Toast.makeText(context, context.getString(R.string.p_camra_storage), Toast.LENGTH_SHORT).show();
            }
        }, Permission.Group.STORAGE, Permission.Group.CAMERA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; setData looks views up in this layout, so it needs the
        // layout in place first.
        setContentView(R.layout.activity_camre_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the frozen preview so that coming back from a result screen shows the live camera
        // again.
        mImgPreView.setVisibility(View.GONE);
        if (BaseApplication.mInstance.mIsLogin) {
            long count = AnalysisImpl.queryAll(this).size();
            // The preference key is the account's phone number joined directly to "last_progress",
            // so each account keeps its own percentage; it is 0 when nothing is stored.
            long lastProgress = SPUtils.getInstance().getLong(BaseApplication.mInstance.mAccountInfo.mPhoneNum + "last_progress", 0L);
            mTvNum.setText("已鉴定了" + count + "种物品，击败了" + lastProgress + "%的用户");
        } else {
            mTvNum.setText("已鉴定了0种物品，击败了0%的用户");
        }
    }

    @Override
    protected void setData() {
        hideStatusBar();
        hideTabBar();
        hideLine();
        // Must be read before initMenu, which uses it to mark the selected row and choose the
        // mask.
        mCurrentPosition = getIntent().getIntExtra("position", 0);
        mPhotoButton = findViewById(R.id.take_photo_button);
        mProgressBar = findViewById(R.id.progress_bar);
        mTvChange = findViewById(R.id.tv_change);
        mTvXiangce = findViewById(R.id.tv_xiangce);
        mTvNum = findViewById(R.id.tv_num);
        mFlashButton = findViewById(R.id.flash_button);
        mImgPreView = findViewById(R.id.img_preview);
        mImg = findViewById(R.id.mask_img);
        mRecyclerView = findViewById(R.id.rv);
        mCameraView = findViewById(R.id.camera);
        ThemeUtils.setTheme(this, mProgressBar);
        ThemeUtils.setTheme(this, R.mipmap.take_button, mPhotoButton);
        ThemeUtils.setTheme(this, R.drawable.shape_oval_half_transparent, mFlashButton);

        // initMenu uses mImg and mRecyclerView, so it has to come after the findViewById calls
        // above.
        initMenu();
        initCamera();
    }

    private void initCamera() {
        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);
        // Binding to the activity lifecycle lets CameraView open and close the camera itself as
        // the activity resumes and pauses.
        mCameraView.setLifecycleOwner(this);
        mCameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                super.onPictureTaken(result);
                // The quota is checked before anything is written, so a refused capture leaves no
                // file behind.
                if (!isLegal()) {
                    return;
                }
                File file;
                // Uses the external cache when external storage is mounted and falls back to
                // internal cache otherwise; both are app-private and need no extra permission.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    file = getExternalCacheDir();
                } else {
                    file = getCacheDir();
                }

                File files = new File(file.getAbsolutePath() + File.separator + "picture");
                if (!files.exists()) {
                    files.mkdirs();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                // The name carries a timestamp to the second, in the form IMG_yyyyMMdd_HHmmss.jpg,
                // under a "picture" subfolder.
                String path = files.getAbsolutePath() + File.separator + "IMG_" + sdf.format(new Date()) + ".jpg";
                // Writing is asynchronous, so the preview and the analysis start only in
                // onFileReady, once the JPEG exists on disk.
                result.toFile(new File(path), new FileCallback() {
                    @Override
                    public void onFileReady(File file) {
                        mImgPreView.setVisibility(View.VISIBLE);
                        Glide.with(Camera2Activity.this).load(path).into(mImgPreView);
                        doAnalysis(false, path);
                    }
                });
            }

            @Override
            public void onZoomChanged(float newValue, float[] bounds, PointF[] fingers) {
                super.onZoomChanged(newValue, bounds, fingers);
                // Zoom arrives as a fraction, so 0.35 becomes progress 35 on the bar.
                mProgressBar.setProgress((int) (newValue * 100));
            }
        });
    }

    /**
     * Decides whether one more analysis may run. Only an account whose VIP type is set and is not
     * "NORMAL" skips the quota; logged-out users, empty VIP types and "NORMAL" all need free_num
     * above zero. When the quota is used up it shows DeblockingDialog and returns false.
     */
    private boolean isLegal() {
        boolean isLegal = false;
        // Defaults to 3 when unset, so a fresh install gets three successful analyses: gotoTarget
        // lowers it 3→2→1→0, and the fourth attempt shows the unlock dialog.
        int free_num = SPUtils.getInstance().getInt("free_num", 3);
        if (BaseApplication.mInstance.mIsLogin) {
            if (TextUtils.isEmpty(BaseApplication.mInstance.mAccountInfo.mVipType)) {
                if (free_num <= 0) {
                    new DeblockingDialog(this).show();
                } else {
                    isLegal = true;
                }
            } else {
                if (TextUtils.equals(BaseApplication.mInstance.mAccountInfo.mVipType, "NORMAL")) {
                    if (free_num <= 0) {
                        new DeblockingDialog(this).show();
                    } else {
                        isLegal = true;
                    }
                } else {
                    // Any non-empty VIP type other than "NORMAL" has no limit, and gotoTarget does
                    // not decrement for it.
                    isLegal = true;
                }
            }
        } else {
            if (free_num <= 0) {
                new DeblockingDialog(this).show();
            } else {
                isLegal = true;
            }
        }

        return isLegal;

    }

    private void initMenu() {
        // Clearing first keeps the list from holding duplicate rows if initMenu runs again.
        mData.clear();
        mData.addAll(DataServer.getTakePhotoItems());
        // A "position" extra outside the item list would throw here.
        mData.get(mCurrentPosition).setSelected(true);
        mAdapter = new TakePhotoAdapter(R.layout.list_item_take_photo, mData);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mCurrentPosition = position;
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setSelected(false);
                }
                // Only the first five categories have an entry in DataServer.IMAGES; the others
                // show a transparent mask.
                if (position >= 5) {
                    mImg.setImageResource(R.color.colorTransparent);
                } else {
                    mImg.setImageResource(DataServer.IMAGES[position]);
                }
                mData.get(position).setSelected(true);
                // Resets the adapter with the same list so that every row redraws with its new
                // selected flag.
                mAdapter.setNewData(mData);
            }
        });
        if (mCurrentPosition >= 5) {
            mImg.setImageResource(R.color.colorTransparent);
        } else {
            mImg.setImageResource(DataServer.IMAGES[mCurrentPosition]);
        }
        // Scrolls the menu so the preselected category can be seen.
        smoothMoveToPosition(mRecyclerView, mCurrentPosition);
    }

    /**
     * Scrolls so the item at position can be seen. When it lies before or after the attached
     * children it uses smoothScrollToPosition; when it is among them it scrolls by that child's
     * top offset. Example: if the first visible item is 2 and position is 4, the child at index 2
     * is used.
     */
    private void smoothMoveToPosition(RecyclerView recyclerView, final int position) {
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    private void doAnalysis(boolean isFromPic, String path) {
        // The dialog is created once and reused for later analyses, so it reads this analysis's
        // source from mIsFromPic.
        mIsFromPic = isFromPic;
        if (mDiscernDialog == null) {
            mDiscernDialog = new DiscernDialog(this, new IDialogListener() {
                @Override
                public void sure() {
                    if (!mIsFromPic) {
                        mImgPreView.setVisibility(View.GONE);
                    }
                    OkGo.getInstance().cancelAll();
                }
            });
        }
        // An empty result means the image could not be read or encoded; no request is sent and the
        // dialog is not shown.
        String base64Str = PublicFuc.GetImageBase64String(path, 320);
        if (TextUtils.isEmpty(base64Str)) {
            mImgPreView.setVisibility(View.GONE);
            Toast.makeText(Camera2Activity.this, "图片解析错误，换张图片试试吧", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog stays up for the whole request; its confirm button cancels every pending OkGo
        // request.
        mDiscernDialog.show();
        // The reply is parsed in the callback by the current value of mCurrentPosition, not by the
        // value it had when the request was sent.
        mRequestManager.doPost(this, DataServer.REQUEST_URL[mCurrentPosition], new AnalysisParams(base64Str).toMap(), new IRequest2Listener() {
            @Override
            public void onRequestSuccess(String json) {
                AnalysisBean analysisBean = new AnalysisBean();
                analysisBean.setHomePosition(mCurrentPosition);
                analysisBean.setCollected(false);
                analysisBean.setHistory(false);
                analysisBean.setShowImgPath(path);
                analysisBean.setNew(true);
                // Categories 0–3 parse an AnalysisMoreResultBean and need a non-empty result list;
                // 0 and 1 also reject the image when the first result's name is a fixed marker
                // string, which shows a toast instead of opening results.
                if (mCurrentPosition == 0) {
                    AnalysisMoreResultBean analysisMoreResultBean = JsonUtil.parse(json, AnalysisMoreResultBean.class);
                    analysisBean.setAnalysisMoreResultBean(analysisMoreResultBean);
                    if (analysisMoreResultBean != null && analysisMoreResultBean.getResult() != null && analysisMoreResultBean.getResult().size() != 0) {
                        // The comparison uses the first entry only.
                        if (analysisMoreResultBean.getResult().get(0).getName().equals("非植物")) {
                            mImgPreView.setVisibility(View.GONE);
                            Toast.makeText(Camera2Activity.this, "请选择植物类图片", Toast.LENGTH_SHORT).show();
                        } else {
                            gotoTarget(RepositoryInfoActivity.class, analysisBean, isFromPic);
                        }
                    } else {
                        showFailedDialog(isFromPic);
                    }
                } else if (mCurrentPosition == 1) {
                    AnalysisMoreResultBean analysisMoreResultBean = JsonUtil.parse(json, AnalysisMoreResultBean.class);
                    analysisBean.setAnalysisMoreResultBean(analysisMoreResultBean);
                    if (analysisMoreResultBean != null && analysisMoreResultBean.getResult() != null && analysisMoreResultBean.getResult().size() != 0) {
                        if (analysisMoreResultBean.getResult().get(0).getName().equals("非动物")) {
                            mImgPreView.setVisibility(View.GONE);
                            Toast.makeText(Camera2Activity.this, "请选择动物类图片", Toast.LENGTH_SHORT).show();
                        } else {
                            gotoTarget(RepositoryInfoActivity.class, analysisBean, isFromPic);
                        }

                    } else {
                        showFailedDialog(isFromPic);
                    }
                } else if (mCurrentPosition == 2) {
                    AnalysisMoreResultBean analysisMoreResultBean = JsonUtil.parse(json, AnalysisMoreResultBean.class);
                    analysisBean.setAnalysisMoreResultBean(analysisMoreResultBean);
                    if (analysisMoreResultBean != null && analysisMoreResultBean.getResult() != null && analysisMoreResultBean.getResult().size() != 0) {
                        gotoTarget(RepositoryInfoActivity.class, analysisBean, isFromPic);
                    } else {
                        showFailedDialog(isFromPic);
                    }
                } else if (mCurrentPosition == 3) {
                    AnalysisMoreResultBean analysisMoreResultBean = JsonUtil.parse(json, AnalysisMoreResultBean.class);
                    analysisBean.setAnalysisMoreResultBean(analysisMoreResultBean);
                    if (analysisMoreResultBean != null && analysisMoreResultBean.getResult() != null && analysisMoreResultBean.getResult().size() != 0) {
                        gotoTarget(RepositoryInfoActivity.class, analysisBean, isFromPic);
                    } else {
                        showFailedDialog(isFromPic);
                    }
                }

                // A second chain handles 4–8; for 0–3 none of its branches match, so a reply is
                // never handled twice. Categories 4, 6 and 7 need a non-empty landmark, Chinese
                // wine name or currency name field.
                if (mCurrentPosition == 4) {
                    AnalysisLittleResultBean analysisLittleResultBean = JsonUtil.parse(json, AnalysisLittleResultBean.class);
                    analysisBean.setAnalysisLittleResultBean(analysisLittleResultBean);
                    if (analysisLittleResultBean != null && analysisLittleResultBean.getResult() != null && !TextUtils.isEmpty(analysisLittleResultBean.getResult().getLandmark())) {
                        gotoTarget(RepositoryInfoActivity.class, analysisBean, isFromPic);
                    } else {
                        showFailedDialog(isFromPic);
                    }
                } else if (mCurrentPosition == 5) {
                    AnalysisCharResultBean analysisCharResultBean = JsonUtil.parse(json, AnalysisCharResultBean.class);
                    analysisBean.setAnalysisCharResultBean(analysisCharResultBean);
                    // Category 5 opens AnalysisActivity with the parsed bean and no emptiness
                    // check, so any successful reply counts against the quota.
                    gotoTarget(AnalysisActivity.class, analysisBean, isFromPic);
                } else if (mCurrentPosition == 6) {
                    AnalysisLittleResultBean analysisLittleResultBean = JsonUtil.parse(json, AnalysisLittleResultBean.class);
                    analysisBean.setAnalysisLittleResultBean(analysisLittleResultBean);
                    if (analysisLittleResultBean != null && analysisLittleResultBean.getResult() != null && !TextUtils.isEmpty(analysisLittleResultBean.getResult().getWineNameCn())) {
                        gotoTarget(RepositoryInfoActivity.class, analysisBean, isFromPic);
                    } else {
                        showFailedDialog(isFromPic);
                    }
                } else if (mCurrentPosition == 7) {
                    AnalysisLittleResultBean analysisLittleResultBean = JsonUtil.parse(json, AnalysisLittleResultBean.class);
                    analysisBean.setAnalysisLittleResultBean(analysisLittleResultBean);
                    if (analysisLittleResultBean != null && analysisLittleResultBean.getResult() != null && !TextUtils.isEmpty(analysisLittleResultBean.getResult().getCurrencyName())) {
                        gotoTarget(RepositoryInfoActivity.class, analysisBean, isFromPic);
                    } else {
                        showFailedDialog(isFromPic);
                    }
                } else if (mCurrentPosition == 8) {
                    AnalysisMoreResultBean analysisMoreResultBean = JsonUtil.parse(json, AnalysisMoreResultBean.class);
                    analysisBean.setAnalysisMoreResultBean(analysisMoreResultBean);
                    if (analysisMoreResultBean != null && analysisMoreResultBean.getResult() != null && analysisMoreResultBean.getResult().size() != 0) {
                        gotoTarget(RepositoryInfoActivity.class, analysisBean, isFromPic);
                    } else {
                        showFailedDialog(isFromPic);
                    }
                }
                // Runs after every branch, including indexes outside 0–8, which open nothing and
                // only close the dialog.
                if (mDiscernDialog != null) {
                    mDiscernDialog.dismiss();
                }
            }

            @Override
            public void onRequestFailed() {
                // A failed network request always shows the failure dialog and does not touch the
                // quota.
                mDiscernDialog.dismiss();
                showFailedDialog(isFromPic);
                mPhotoButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The shot is taken only when ClickUtils.isFastClick() returns true.
        if (id == R.id.take_photo_button) {
            if (!ClickUtils.isFastClick()) {
                return;
            }
            // Shots are allowed only with the GL_SURFACE preview.
            if (mCameraView.getPreview() != Preview.GL_SURFACE) {
                return;
            }
            boolean isOpenVideo = SPUtils.getInstance().getBoolean("open_video", false);
            // The "open_video" preference chooses a full-sensor takePicture over a faster
            // takePictureSnapshot of the preview; both end in onPictureTaken.
            if (isOpenVideo) {
                mCameraView.takePicture();
            } else {
                mCameraView.takePictureSnapshot();
            }
        } else if (id == R.id.flash_button) {
            closeSelf();
        } else if (id == R.id.tv_change) {
            // Switching cameras is blocked while a capture is running.
            if (mCameraView.isTakingPicture()) {
                return;
            }
            // toggleFacing already switches to the other camera and returns the new facing, which
            // is then set again.
            if (mCameraView.toggleFacing() == Facing.BACK) {
                mCameraView.setFacing(Facing.BACK);
            } else {
                mCameraView.setFacing(Facing.FRONT);
            }
        } else if (id == R.id.tv_xiangce) {
            startChoosePic();
        }
    }

    private void startChoosePic() {
        int theme = SPUtils.getInstance().getInt("theme", 0);
        // Picker limited to one image, with no in-picker camera and the theme index stored under
        // "theme".
        Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                .setTheme(theme)
                .cameraFileDir(null) // 拍照后照片的存放目录，改成你自己拍照后要存放照片的目录。如果不传递该参数的话就没有拍照功能
                .maxChooseCount(1) // 图片选择张数的最大值
                .selectedPhotos(null) // 当前已选中的图片路径集合
                .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                .build();
        // Request code 1 is what onActivityResult matches on.
        startActivityForResult(photoPickerIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The quota is checked after the image is chosen, so a refused pick opens the unlock
        // dialog and sends nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (!isLegal()) {
                return;
            }
            ArrayList<String> selectedPhotos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            // With maxChooseCount(1) a successful result holds exactly one path.
            String path = selectedPhotos.get(0);
            doAnalysis(true, path);
        }
    }

    /**
     * Shows a new failure dialog each time; confirming it hides the preview only for camera
     * captures, because picked images are never shown in mImgPreView.
     */
    private void showFailedDialog(boolean isFromPic) {
        new DiscernFailedDialog(this, new IDialogListener() {
            @Override
            public void sure() {
                if (!isFromPic) {
                    mImgPreView.setVisibility(View.GONE);
                }
            }
        }).show();
    }

    @Override
    protected void setListener() {
        mTvChange.setOnClickListener(this);
        mTvXiangce.setOnClickListener(this);
        mFlashButton.setOnClickListener(this);
        mPhotoButton.setOnClickListener(this);

    }

    /**
     * Takes one free try for accounts without a VIP type or with "NORMAL", saves the new count,
     * then opens target with "is_history" false and the image's source.
     */
    private void gotoTarget(Class<?> target, AnalysisBean analysisBean, boolean isFromPic) {
        int free_num = SPUtils.getInstance().getInt("free_num", 3);
        // For paid types the value read is written back unchanged, so the stored count stays the
        // same.
        if (TextUtils.isEmpty(BaseApplication.mInstance.mAccountInfo.mVipType) || BaseApplication.mInstance.mAccountInfo.mVipType.equals("NORMAL")) {
            free_num--;
        }
        SPUtils.getInstance().put("free_num", free_num);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_history", false);
        bundle.putBoolean("is_from_pic", isFromPic);
        openActivity(target, bundle);
        // A sticky post keeps the bean in EventBus, so the opened activity still receives it if it
        // subscribes after this call.
        EventBus.getDefault().postSticky(analysisBean);
    }
}
