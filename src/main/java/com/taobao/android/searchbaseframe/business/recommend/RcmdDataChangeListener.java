package com.taobao.android.searchbaseframe.business.recommend;

/**
 * Told by the recommend module after its feed was refreshed, and whether it came back empty.
 */
public interface RcmdDataChangeListener {
    /**
     * Called after each refresh; empty tells whether the feed came back without items.
     */
    void afterRefresh(boolean empty);
}
