/*
 * Serves fragments by index from the list passed in, which is kept by reference, so later changes
 * to that list change what getItem and getCount return.
 */
package com.elnorio.paizhaoshiwu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面适配器：一页一个 fragment，页数和顺序就是传入列表的
 */
public class XViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public XViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
