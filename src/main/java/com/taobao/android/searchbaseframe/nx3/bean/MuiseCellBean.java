package com.taobao.android.searchbaseframe.nx3.bean;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

/**
 * A list cell rendered by a muise template.
 */
public class MuiseCellBean extends BaseCellBean {
    /**
     * Template type and model this cell renders with.
     */
    public MuiseBean mMuiseBean;
    /** Whether the cell's video may play by itself (the cell's video.videoAutoPlay). */
    public boolean videoPlayable;
}
