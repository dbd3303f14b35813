package com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Keeps the recommend pager's fragments and the fragment (if any) that hosts the pager.
 */
public interface IFragmentHolder {
    void saveFragment(Fragment fragment);

    List<Fragment> getFragments();

    /**
     * Null when no fragment hosts the pager.
     */
    Fragment getParent();

    void clearFragments();
}
