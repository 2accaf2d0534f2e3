/*
 * Implements all three ViewPager page-change callbacks with empty bodies, so a subclass can
 * override just the ones it needs and the rest do nothing.
 */
package com.elnorio.paizhaoshiwu.ilistener;

import androidx.viewpager.widget.ViewPager;

public  class XPageScrollListener implements ViewPager.OnPageChangeListener{

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

}
