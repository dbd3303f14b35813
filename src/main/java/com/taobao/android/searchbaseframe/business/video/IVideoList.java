package com.taobao.android.searchbaseframe.business.video;

/**
 * The visible range of a list that plays videos.
 */
public interface IVideoList {
    /**
     * The visible bounds that cells' playable top and bottom are set against.
     */
    int getVisibleTop();

    int getVisibleBottom();
}
