package com.taobao.android.searchbaseframe.business.srp.childpage.scene;

/**
 * A scene header module that knows its own height and whether it can expand.
 */
public interface ISceneLayerHeightProvider {
    int getSceneLayerHeight();

    boolean canExpand();

    /**
     * Height the layer takes when expanded. It goes with canExpand.
     */
    int getExpandHeight();
}
