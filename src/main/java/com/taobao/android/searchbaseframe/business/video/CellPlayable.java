package com.taobao.android.searchbaseframe.business.video;

/**
 * A list cell that can play a video.
 */
public interface CellPlayable {
    boolean cellCanPlay();

    void cellPlay();

    void cellStop();

    boolean isWeexVideoCell();

    /**
     * Top and bottom of the cell's video area, set against IVideoList's visible range.
     */
    int getCellPlayableTop();

    int getCellPlayableBottom();
}
