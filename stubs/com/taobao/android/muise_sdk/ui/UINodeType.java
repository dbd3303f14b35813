// Stand-in for the muise engine's UI node kinds (com.taobao.android.muise_sdk.ui.UINodeType).
package com.taobao.android.muise_sdk.ui;

public enum UINodeType {
    NONE, VIEW, DRAWABLE
}
