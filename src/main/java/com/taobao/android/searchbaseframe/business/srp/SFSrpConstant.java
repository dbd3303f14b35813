/*
 * String constants for the SRP framework, each value the camel-case form of its own field name.
 */
package com.taobao.android.searchbaseframe.business.srp;

public class SFSrpConstant {

    public static final String CELL_LISTENER_FACTORY = "cellListenerFactory";

    public static final String STANDALONE_SEARCHBAR = "standaloneSearchBar";

    public static final String DISABLE_ALL_SCENE = "disableAllScene";
    public static final String SHOW_SCENE_LAYER = "showSceneLayer";
}
