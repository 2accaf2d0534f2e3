package com.elnorio.paizhaoshiwu.constants;

/**
 * 常量
 */
public class Constants {
    /**
     * 识别库要显示的页：0 识别记录，1 我的收藏。我的页面的快捷入口在切换到识别库前设置它。
     */
    public static int CURRENT_INDEX = 0;
}
