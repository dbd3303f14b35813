package com.taobao.android.searchbaseframe.business.video;

/**
 * Chooses which cell of a list plays its video.
 */
public interface IVideoManager {
    void onCellPlayableAttached(CellPlayable playable, int index);

    void onCellPlayableDetached(CellPlayable playable, int index);

    void onVideoStart(CellPlayable playable, int index);

    /**
     * Plays the next cell after prePlayable, which sat at preIndex in the list.
     */
    void playNextVideo(IVideoList videoList, CellPlayable prePlayable, int preIndex);

    void playBestVideo(IVideoList videoList);

    void stopCurrentVideo();

    void syncCellPlayableState(CellPlayable playable);

    void syncCellPlayableState();

    boolean isVideoPlayEnabled();

    /**
     * The visible share a cell needs to be able to play.
     */
    float getCanPlayPercentage();
}
