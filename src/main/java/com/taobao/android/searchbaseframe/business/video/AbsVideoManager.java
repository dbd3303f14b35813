/*
 * Tracks which list cell is playing video and which playable cells are on screen. Attach and
 * detach callbacks keep mInScreenPlayable keyed by position. playCellPlayable and stopCurrentVideo
 * are the points that change mCurrentPlayable and mCurrentIndex together, and onVideoStart and
 * playNextVideo switch playback through them. isVideoPlayEnabled and the choice of a best video
 * are left to subclasses.
 */
package com.taobao.android.searchbaseframe.business.video;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map.Entry;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

public abstract class AbsVideoManager implements IVideoManager {
    /**
     * 当前播放的视频的position
     */
    public int mCurrentIndex = -1;
    /**
     * 当前播放的视频
     */
    @Nullable
    public CellPlayable mCurrentPlayable;
    /**
     * 屏幕内可播放的视频，按照position从小到大排序
     */
    public NavigableMap<Integer, CellPlayable> mInScreenPlayable = new TreeMap<>();

    @Override
    public void onCellPlayableAttached(final CellPlayable playable, final int index) {
        // Cells that cannot play are never recorded, so they are never candidates for next or best
        // video.
        if (playable.cellCanPlay()) {
            mInScreenPlayable.put(index, playable);
        }
    }

    @Override
    public void onCellPlayableDetached(final CellPlayable playable, final int index) {
        // A detached current cell is stopped so an off-screen view does not keep playing, and the
        // index reset makes playNextVideo return early.
        if (playable == mCurrentPlayable) {
            playable.cellStop();
            mCurrentPlayable = null;
            mCurrentIndex = -1;
        }
        // Removal is by position, so it drops whatever cell is stored at that index.
        mInScreenPlayable.remove(index);
    }

    @Override
    public void onVideoStart(final CellPlayable playable, final int index) {
        // Null and the already playing cell are ignored, so the current video is not restarted.
        if (null == playable || playable == mCurrentPlayable) {
            return;
        }
        stopCurrentVideo();
        playCellPlayable(playable, index);
    }

    /**
     * Stops the previous cell before playing the new one and recording its position; passing the
     * current cell changes nothing.
     */
    public final void playCellPlayable(CellPlayable playable, int position) {
        if (playable == mCurrentPlayable) {
            return;
        }
        if (null != mCurrentPlayable) {
            mCurrentPlayable.cellStop();
        }
        playable.cellPlay();
        mCurrentPlayable = playable;
        mCurrentIndex = position;
    }

    /**
     * 切换到当前视频之后的下一个可播放视频，需要其足够部分处于可见区域内
     */
    @Override
    public void playNextVideo(@NonNull IVideoList videoList, @NonNull CellPlayable prePlayable, int preIndex) {
        if (mInScreenPlayable.isEmpty() || mCurrentIndex < 0 || null == mCurrentPlayable) {
            return;
        }
        // 视频播放未开启时不切换
        if (!isVideoPlayEnabled()) {
            return;
        }
        // Takes the first key strictly above the current one: with keys {1, 3, 5, 8} and current 3
        // it picks 5; when current is the last key nothing changes.
        Entry<Integer, CellPlayable> ceilingEntry = mInScreenPlayable.higherEntry(mCurrentIndex);
        if (null == ceilingEntry) {
            return;
        }
        int candidateIndex = ceilingEntry.getKey();
        CellPlayable candidateCell = ceilingEntry.getValue();
        int scrollViewTop = videoList.getVisibleTop();
        int scrollViewBottom = videoList.getVisibleBottom();
        int holderTop = candidateCell.getCellPlayableTop();
        int holderBottom = candidateCell.getCellPlayableBottom();
        // For a 400 px cell the threshold is 300 px; with the visible range 0..1000 a cell at
        // 800..1200 leaves 1000 - 800 = 200 below 300, so it is skipped.
        int minCanPlayDistance = (int)((holderBottom - holderTop) * getCanPlayPercentage());
        if (holderBottom - scrollViewTop < minCanPlayDistance || scrollViewBottom - holderTop < minCanPlayDistance) {
            return;
        }
        playCellPlayable(candidateCell, candidateIndex);
    }

    @Override
    public void stopCurrentVideo() {
        if (null != mCurrentPlayable) {
            mCurrentPlayable.cellStop();
        }
        mCurrentPlayable = null;
        mCurrentIndex = -1;
    }

    @Override
    public void syncCellPlayableState(CellPlayable playable) {
        // Only Weex video cells that can play are touched; the current one gets cellPlay again,
        // every other one is stopped.
        if (!playable.cellCanPlay() || !playable.isWeexVideoCell()) {
            return;
        }
        if (playable == mCurrentPlayable) {
            playable.cellPlay();
        } else {
            playable.cellStop();
        }
    }

    @Override
    public void syncCellPlayableState() {
        Set<Entry<Integer, CellPlayable>> allEntries = mInScreenPlayable.entrySet();
        for (Entry<Integer, CellPlayable> entry : allEntries) {
            syncCellPlayableState(entry.getValue());
        }
    }

    @Override
    public float getCanPlayPercentage() {
        // A cell counts as visible enough when three quarters of its height is inside the visible
        // range.
        return 0.75F;
    }
}
