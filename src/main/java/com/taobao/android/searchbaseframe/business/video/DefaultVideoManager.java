/*
 * Chooses which on-screen cell plays based on its view geometry. playBestVideo keeps the current
 * video while its view is attached, laid out and visible enough; otherwise it plays the lowest
 * position that passes checkCellPlayableLocationValid. Playables are cast to view holders here.
 * Video play is always enabled.
 */
package com.taobao.android.searchbaseframe.business.video;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.list.WidgetViewHolder;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class DefaultVideoManager extends AbsVideoManager {

    /**
     * Example with height 400 and threshold 300 in visible range 0..1000: the top must be below
     * 700 and the bottom above 300, so a top of 650 passes while 750 fails.
     */
    public boolean checkCellPlayableLocationValid(CellPlayable playable,
                                           RecyclerView.ViewHolder holder,
                                           int scrollViewTop,
                                           int scrollViewBottom) {
        if (!playable.cellCanPlay()) {
            return false;
        }
        int height = holder.itemView.getHeight();
        // A zero height means the view has not been laid out, so its coordinates cannot be
        // trusted.
        if (height <= 0) {
            return false;
        }
        int holderBottom = holder.itemView.getBottom();
        int holderTop = holder.itemView.getTop();
        float canPlayDistance = height * getCanPlayPercentage();
        return holderTop < scrollViewBottom - canPlayDistance && holderBottom > scrollViewTop + canPlayDistance;
    }

    /**
     * 当前视频仍然有效时继续播放，否则停止并播放第一个位置有效的视频
     */
    @Override
    public void playBestVideo(@NonNull IVideoList videoList) {
        int scrollViewTop = videoList.getVisibleTop();
        int scrollViewBottom = videoList.getVisibleBottom();
        // An empty or inverted visible range stops playback.
        if (scrollViewTop >= scrollViewBottom) {
            stopCurrentVideo();
            return;
        }
        if (null != mCurrentPlayable) {
            // Attachment is checked first because a detached view keeps stale coordinates.
            if (ViewCompat.isAttachedToWindow(((WidgetViewHolder)mCurrentPlayable).itemView) && ((WidgetViewHolder)mCurrentPlayable).itemView
                .getHeight() > 0 && checkCellPlayableLocationValid(mCurrentPlayable, (RecyclerView.ViewHolder)mCurrentPlayable, scrollViewTop, scrollViewBottom)) {
                return;
            }
            stopCurrentVideo();
        }

        Set<Entry<Integer, CellPlayable>> entrySet = mInScreenPlayable.entrySet();
        // The map iterates in ascending position, so the first cell that passes wins.
        for (Map.Entry<Integer, CellPlayable> pair : entrySet) {
            int position = pair.getKey();
            CellPlayable cellPlayable = pair.getValue();
            if (checkCellPlayableLocationValid(cellPlayable, (RecyclerView.ViewHolder)cellPlayable, scrollViewTop, scrollViewBottom)) {
                playCellPlayable(cellPlayable, position);
                break;
            }
        }

    }

    @Override
    public boolean isVideoPlayEnabled() {
        //默认开启视频播放
        return true;
    }
}
