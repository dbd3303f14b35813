/*
 * Holds the settings for one container RecyclerView: a smooth-mode flag, whether it is a
 * second-level list, and its second-level index. The defaults are false, false and -1.
 */
package com.taobao.android.dxcontainer;

public class DXContainerRecyclerViewOption {

    /**
     * 是否开启丝滑模式
     */
    private boolean enableSmoothFeature;

    /**
     * 是否为二级
     */
    private boolean isSub;

    /**
     * 二级索引
     */
    private int subIndex = -1;

    public int getSubIndex() {
        return subIndex;
    }

    public boolean isEnableSmoothFeature() {
        return enableSmoothFeature;
    }

    public boolean isSub() {
        return isSub;
    }

    public void setEnableSmoothFeature(boolean enableSmoothFeature) {
        this.enableSmoothFeature = enableSmoothFeature;
    }

    public void setSub(boolean sub) {
        isSub = sub;
    }

    /**
     * The index and the isSub flag are set separately, and nothing here keeps them in step.
     */
    public void setSubIndex(int subIndex) {
        this.subIndex = subIndex;
    }
}
