package com.taobao.android.searchbaseframe.business.recommend;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

/**
 * Told by the recommend module when the list on screen changes (another tab's list was bound).
 */
public interface RcmdRecyclerListener {
    /**
     * The argument is the list now on screen after the change.
     */
    void onRecyclerChanged(PartnerRecyclerView recyclerView);
}
