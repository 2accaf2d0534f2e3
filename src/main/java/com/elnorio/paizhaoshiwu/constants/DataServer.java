/*
 * Static tables for the recognition screens and the mine page; each method builds a fresh
 * collection on every call, so callers may change what they get. The nine recognition categories
 * share one index across REQUEST_URL, getDiscernMenus and getTakePhotoItems, so a category picked
 * on the home grid or the camera bar selects its endpoint by the same number. IMAGES holds only
 * five entries, so indexing it with a category of 5 or more throws ArrayIndexOutOfBoundsException
 * unless the caller checks its length. getChangyonggongneng and getChangyonggongnengClazz are
 * matched by position, and getFeedBacks pairs with getTypes by text.
 */
package com.elnorio.paizhaoshiwu.constants;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorio.paizhaoshiwu.MainActivity;
import com.elnorio.paizhaoshiwu.R;
import com.elnorio.paizhaoshiwu.appui.activity.AboutUsActivity;
import com.elnorio.paizhaoshiwu.appui.activity.OpenVipActivity;
import com.elnorio.paizhaoshiwu.appui.activity.SettingActivity;
import com.elnorio.paizhaoshiwu.appui.activity.ThemeActivity;
import com.elnorio.paizhaoshiwu.entity.listitem.DiscernMenu;
import com.elnorio.paizhaoshiwu.entity.listitem.MenuInfo;
import com.elnorio.paizhaoshiwu.entity.listitem.TakePhotoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表数据。识别分类的下标在各处一致：
 * 0 花草树木，1 神奇动物，2 汽车识别，3 果蔬识别，4 地标识别，5 拍照取字，6 红酒识别，7 货币识别，8 品牌logo
 */
public class DataServer {

    /**
     * 识别接口，下标同识别分类
     */
    public static final String[] REQUEST_URL = {
            Url.BAIDU_HUACAOSHUMU,
            Url.BAIDU_SHENQIDONGWU,
            Url.QICHESHIBIE,
            Url.BAIDU_GUOSHUSHIBIE,
            Url.BAIDU_DIBIAOSHIBIE,
            Url.BAIDU_PAIZHAOQUZI,
            Url.BAIDU_HONGJIUSHIBIE,
            Url.BAIDU_HUOBISHIBIE,
            Url.BAIDU_PINPAILOGO
    };

    /**
     * 拍照页的取景框图片，只有前 5 个分类有
     */
    public static final int[] IMAGES = {
            R.mipmap.ic_flowers, R.mipmap.ic_animal, R.mipmap.ic_car, R.mipmap.ic_fruit, R.mipmap.ic_map
    };

    /**
     * 首页识别分类
     */
    public static List<DiscernMenu> getDiscernMenus() {
        // The order here is the category index; entry 2 is car recognition and uses
        // REQUEST_URL[2].
        List<DiscernMenu> list = new ArrayList<>();
        list.add(new DiscernMenu("花草树木", R.mipmap.ic_menu_plant));
        list.add(new DiscernMenu("神奇动物", R.mipmap.ic_menu_animal));
        list.add(new DiscernMenu("汽车识别", R.mipmap.ic_menu_car));
        list.add(new DiscernMenu("果蔬识别", R.mipmap.ic_menu_fruit));
        list.add(new DiscernMenu("地标识别", R.mipmap.ic_menu_landmark));
        list.add(new DiscernMenu("拍照取字", R.mipmap.ic_menu_text));
        list.add(new DiscernMenu("红酒识别", R.mipmap.ic_menu_wine));
        list.add(new DiscernMenu("货币识别", R.mipmap.ic_menu_currency));
        list.add(new DiscernMenu("品牌logo", R.mipmap.ic_menu_logo));
        return list;
    }

    /**
     * 拍照页底部的分类，每次新建，选中状态由拍照页设置
     */
    public static List<TakePhotoInfo> getTakePhotoItems() {
        // The same nine categories in the same order, with short labels. New items on each call
        // mean one screen's selection never carries over into another list.
        List<TakePhotoInfo> list = new ArrayList<>();
        list.add(new TakePhotoInfo("植物"));
        list.add(new TakePhotoInfo("动物"));
        list.add(new TakePhotoInfo("汽车"));
        list.add(new TakePhotoInfo("果蔬"));
        list.add(new TakePhotoInfo("地标"));
        list.add(new TakePhotoInfo("文字"));
        list.add(new TakePhotoInfo("红酒"));
        list.add(new TakePhotoInfo("货币"));
        list.add(new TakePhotoInfo("logo"));
        return list;
    }

    /**
     * 我的页面常用功能：0 会员，1 我的收藏，2 识别记录，其余打开 getChangyonggongnengClazz() 中同下标的页面
     */
    public static List<MenuInfo> getChangyonggongneng() {
        // Must keep the same length and order as getChangyonggongnengClazz, because the two lists
        // are matched only by position.
        List<MenuInfo> list = new ArrayList<>();
        list.add(new MenuInfo("会员中心", R.mipmap.ic_mine_vip));
        list.add(new MenuInfo("我的收藏", R.mipmap.ic_mine_collect));
        list.add(new MenuInfo("识别记录", R.mipmap.ic_mine_record));
        list.add(new MenuInfo("主题皮肤", R.mipmap.ic_mine_theme));
        list.add(new MenuInfo("关于我们", R.mipmap.ic_mine_about));
        list.add(new MenuInfo("设置", R.mipmap.ic_mine_setting));
        return list;
    }

    /**
     * 与 getChangyonggongneng() 同下标。1、2 切换到首页的识别库，不打开这里的页面
     */
    public static List<Class<?>> getChangyonggongnengClazz() {
        List<Class<?>> list = new ArrayList<>();
        list.add(OpenVipActivity.class);
        // Indexes 1 and 2 both hold MainActivity; which page it shows is carried separately in
        // Constants.CURRENT_INDEX.
        list.add(MainActivity.class);
        list.add(MainActivity.class);
        list.add(ThemeActivity.class);
        list.add(AboutUsActivity.class);
        list.add(SettingActivity.class);
        return list;
    }

    /**
     * 帮助与反馈：前面是反馈主题（见 getTypes()），倒数第二个联系我们，最后一个注销账号
     */
    public static List<String> getFeedBacks() {
        // Eight entries, but only the first six are keys in getTypes, so looking up either of the
        // last two there returns null.
        List<String> list = new ArrayList<>();
        list.add("识别不准确");
        list.add("识别速度慢");
        list.add("会员与支付问题");
        list.add("账号与登录问题");
        list.add("功能建议");
        list.add("其他问题");
        list.add("联系我们");
        list.add("注销账号");
        return list;
    }

    /**
     * 反馈主题对应提交给服务器的反馈类型
     */
    public static Map<String, String> getTypes() {
        // Keys must match the getFeedBacks texts exactly, since the two are paired by string.
        Map<String, String> map = new HashMap<>();
        map.put("识别不准确", "DISCERN_INACCURATE");
        map.put("识别速度慢", "DISCERN_SLOW");
        map.put("会员与支付问题", "PAY");
        map.put("账号与登录问题", "ACCOUNT");
        map.put("功能建议", "SUGGEST");
        map.put("其他问题", "OTHER");
        return map;
    }

    /**
     * 列表分割线
     *
     * @param height   线高，px
     * @param colorRes 颜色资源
     */
    public static RecyclerView.ItemDecoration getDivider(Context context, int height, int colorRes) {
        // Width 0 with the given height makes the drawable's intrinsic height the line thickness,
        // and a vertical DividerItemDecoration uses that height while stretching the line across
        // the list. A height of 1 gives a one-pixel line below each item.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(context, colorRes));
        drawable.setSize(0, height);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(drawable);
        return divider;
    }
}
