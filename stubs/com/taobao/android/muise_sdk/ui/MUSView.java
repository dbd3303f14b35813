// Stand-in for the muise engine's root view (com.taobao.android.muise_sdk.ui.MUSView): the view an
// instance renders into; it mounts the root node's content.
package com.taobao.android.muise_sdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.muise_sdk.MUSDKInstance;

public class MUSView extends FrameLayout {
    private final MUSDKInstance mInstance;
    private UINodeTree mTree;
    private boolean mRecycleWhenDetach;

    public MUSView(MUSDKInstance instance) {
        super(instance.getUIContext());
        mInstance = instance;
    }

    public void setUiNodeTree(UINodeTree tree) {
        mTree = tree;
        removeAllViews();
        UINode root = tree == null ? null : tree.getRoot();
        if (root != null) {
            Object content = root.mount(getContext());
            if (content instanceof View && ((View) content).getParent() == null) {
                addView((View) content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public UINodeTree getUiNodeTree() {
        return mTree;
    }

    public void setRecycleWhenDetach(boolean recycle) {
        mRecycleWhenDetach = recycle;
    }

    public void release(boolean recycle) {
        if (mTree != null && mTree.getRoot() != null) {
            mTree.getRoot().unmount();
        }
        removeAllViews();
    }
}
