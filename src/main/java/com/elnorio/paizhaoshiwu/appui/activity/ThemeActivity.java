/*
 * Lets the user choose an app theme from a three-column grid and stores the index in SPUtils under
 * "theme". setData builds one ThemeInfo per name and image, marking the stored index as in use. A
 * click first checks membership through isVip, which reads BaseApplication's login flag and
 * account type. If the check passes, the click saves the index, moves the in-use mark, refreshes
 * the grid and posts a ThemeEvent.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.LoginActivity;
import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.adapter.ThemeAdapter;
import com.elnorio.paizhaoshiwu.base.BaseActivity;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.entity.event.ThemeEvent;
import com.elnorio.paizhaoshiwu.entity.listitem.ThemeInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主题皮肤：六个主题，位置就是存到 "theme" 的值（0 黄 1 蓝 2 绿 3 粉 4 橙 5 紫）。
 * 第一个人人可用，其余要会员；非会员点了去开通会员（未登录先登录）。
 */
public class ThemeActivity extends BaseActivity {

    /**
     * The two arrays match by index and must stay the same length, because the loop in setData
     * indexes THEME_IMAGES with the bound of THEME_NAMES.
     */
    private static final String[] THEME_NAMES = {"活力黄", "天空蓝", "清新绿", "少女粉", "元气橙", "梦幻紫"};
    private static final int[] THEME_IMAGES = {R.mipmap.ic_theme_yellow, R.mipmap.ic_theme_blue,
            R.mipmap.ic_theme_green, R.mipmap.ic_theme_pink, R.mipmap.ic_theme_orange,
            R.mipmap.ic_theme_purple};

    private RecyclerView mRv;
    private ThemeAdapter mAdapter;
    /**
     * List positions are adapter positions, and the click handler updates these same objects.
     */
    private List<ThemeInfo> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        mRv = findViewById(R.id.rv);
    }

    @Override
    protected void setData() {
        setTitle("主题皮肤");
        // Defaults to 0 when nothing is stored. A stored value outside 0–5 leaves every item
        // unmarked.
        int theme = SPUtils.getInstance().getInt("theme", 0);
        for (int i = 0; i < THEME_NAMES.length; i++) {
            mData.add(new ThemeInfo(THEME_NAMES[i], THEME_IMAGES[i], i == theme));
        }
        mAdapter = new ThemeAdapter(R.layout.list_item_theme, mData);
        // Three columns put the six themes in two rows.
        mRv.setLayoutManager(new GridLayoutManager(this, 3));
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 passes for everyone. If a non-member taps position 2 while logged in,
                // OpenVipActivity opens; if logged out, LoginActivity opens with goto_result
                // "vip". Nothing is saved in either case.
                if (position != 0 && !isVip()) {
                    if (BaseApplication.mInstance.mIsLogin) {
                        openActivity(OpenVipActivity.class);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("goto_result", "vip");
                        openActivity(LoginActivity.class, bundle);
                    }
                    return;
                }
                SPUtils.getInstance().put("theme", position);
                // After any successful click exactly one item is marked as in use.
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setUsed(i == position);
                }
                mAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new ThemeEvent());
            }
        });
    }

    /**
     * 开通会员或登录回来后，锁的显示跟着变
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // mAdapter is set only in setData, so this skips the refresh while it is still null.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 已登录且会员类型不是空也不是 "NORMAL"
     */
    private boolean isVip() {
        if (!BaseApplication.mInstance.mIsLogin) {
            return false;
        }
        String vipType = BaseApplication.mInstance.mAccountInfo.mVipType;
        // "VIP" and "FOREVER_VIP" count as members; "NORMAL" and the "" that LoginActivity stores
        // for a missing type do not.
        return !TextUtils.isEmpty(vipType) && !vipType.equals("NORMAL");
    }
}
