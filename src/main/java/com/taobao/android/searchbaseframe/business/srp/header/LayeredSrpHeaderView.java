/*
 * Header view that builds the same containers from a layered header layout, since it only swaps
 * the inflated layout and keeps the rest of BaseSrpHeaderView.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.R;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;

public class LayeredSrpHeaderView extends BaseSrpHeaderView {
    @Override
    public SearchAppBarLayout renderRootView(Context context, ViewGroup parent) {
        return (SearchAppBarLayout) LayoutInflater.from(context).inflate(R.layout.libsf_layered_srp_header, parent, false);
    }
}
