/*
 * Gives every screen a shared frame. setContentView places the subclass layout inside a common
 * layout with a title bar and binds ButterKnife. onPostCreate registers with EventBus only when
 * the class has a public subscriber method, then calls setData followed by setListener, and
 * onDestroy unregisters again. The remaining methods are helpers for the title bar, starting
 * screens and the permission explanation dialog.
 */
package com.elnorio.paizhaoshiwu.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.elnorio.paizhaoshiwu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;

/**
 * 所有页面的基类：标题栏、内容区、ButterKnife 绑定、EventBus 注册和网络请求
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected RequestManager mRequestManager = new RequestManager();
    protected TextView mTvLeft;
    protected TextView mTvRight;
    private TextView mTvTitle;
    private boolean mHasSubscriber;

    @Override
    public void setContentView(int layoutResID) {
        // The requested layout is never set directly; the shared frame is set, and the subclass
        // layout goes into its content area.
        super.setContentView(R.layout.activity_base);
        mTvLeft = findViewById(R.id.tv_left);
        mTvRight = findViewById(R.id.tv_right);
        mTvTitle = findViewById(R.id.tv_title);
        // The left title view always acts as back.
        mTvLeft.setOnClickListener(v -> onBackPressed());
        ViewGroup content = findViewById(R.id.fl_base_content);
        // attachToRoot true adds the inflated views to the content area at once, so the bind below
        // finds both the frame's and the subclass's views.
        getLayoutInflater().inflate(layoutResID, content, true);
        ButterKnife.bind(this);
    }

    /**
     * onCreate 里子类已经设置好布局并绑定控件，这里注册 EventBus（粘性事件此时送达），再填数据和监听
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // getMethods lists only public methods, inherited ones included, so a private or protected
        // subscriber does not count. EventBus rejects registering a class with no subscriber
        // methods, and this scan avoids that.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                mHasSubscriber = true;
                break;
            }
        }
        // The same flag later decides whether onDestroy unregisters.
        if (mHasSubscriber && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setData();
        setListener();
    }

    protected abstract void setData();

    protected abstract void setListener();

    public void hideStatusBar() {
        findViewById(R.id.view_status_bar).setVisibility(View.GONE);
    }

    public void hideLine() {
        findViewById(R.id.view_line).setVisibility(View.GONE);
    }

    public void hideTabBar() {
        findViewById(R.id.rl_tab_bar).setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setLeftText(String text) {
        mTvLeft.setText(text);
    }

    public void setRightText(String text) {
        mTvRight.setText(text);
        // Setting the text is also what makes the right view visible.
        mTvRight.setVisibility(View.VISIBLE);
    }

    public void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    public void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityAndCloseThis(Class<?> clazz) {
        openActivityAndCloseThis(clazz, null);
    }

    public void openActivityAndCloseThis(Class<?> clazz, Bundle bundle) {
        // Starts the next screen before finishing this one.
        openActivity(clazz, bundle);
        closeSelf();
    }

    public void closeSelf() {
        finish();
    }

    /**
     * 先说明为什么要相机和存储权限，用户同意后再去申请
     */
    public void showPermission(Runnable onAgree) {
        // Cancel has no listener, so only the positive button runs onAgree; requesting the
        // permissions is left to the caller's Runnable.
        new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage(getString(R.string.p_camra_storage))
                .setPositiveButton("同意", (dialog, which) -> onAgree.run())
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when onPostCreate decided to register; classes without subscribers
        // never touch EventBus here.
        if (mHasSubscriber) {
            EventBus.getDefault().unregister(this);
        }
    }
}
