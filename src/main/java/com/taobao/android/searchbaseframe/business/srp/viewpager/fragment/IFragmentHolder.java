package com.taobao.android.searchbaseframe.business.srp.viewpager.fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Keeps the tab fragments a result page made, so the pager can remove them when tabs change.
 */
public interface IFragmentHolder {
    List<Fragment> getFragments();

    /**
     * Records each fragment the page makes, so getFragments returns all of them.
     */
    void saveFragment(Fragment fragment);

    void clearFragments();
}
