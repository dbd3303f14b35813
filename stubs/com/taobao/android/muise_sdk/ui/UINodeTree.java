// Stand-in for the muise engine's UI node tree (com.taobao.android.muise_sdk.ui.UINodeTree): the
// rendered tree from its root node.
package com.taobao.android.muise_sdk.ui;

import android.content.Context;

import java.util.List;

public class UINodeTree {
    private final UINode mRoot;
    private boolean mIncrementalMountEnabled;

    public UINodeTree(UINode root) {
        mRoot = root;
    }

    public UINode getRoot() {
        return mRoot;
    }

    public void setIncrementalMountEnabled(boolean enabled) {
        mIncrementalMountEnabled = enabled;
    }

    public void preAllocate(Context context) {
    }

    public UINode findNodeById(int id) {
        return mRoot != null && mRoot.getNodeId() == id ? mRoot : null;
    }

    public int getWidth() {
        return mRoot == null ? 0 : mRoot.getContentWidth();
    }

    public int getHeight() {
        return mRoot == null ? 0 : mRoot.getContentHeight();
    }

    public void collectBatchTasks(List<Runnable> tasks) {
    }

    public void activityPause() {
    }

    public void activityResume() {
    }
}
