// Stand-in for the muise engine's UI node (com.taobao.android.muise_sdk.ui.UINode): a node of the
// rendered tree with its attributes, native states, events and mounted content.
package com.taobao.android.muise_sdk.ui;

import android.content.Context;
import android.graphics.Rect;

import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.util.MUSUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class UINode {
    private final int mNodeId;
    private final Map<String, Object> mAttributes = new HashMap<>();
    private final Map<String, String> mNativeStates = new HashMap<>();
    private final Map<String, List<MUSInstance.OnNativeStateChangeListener>> mStateListeners = new HashMap<>();
    private final Set<String> mEvents = new HashSet<>();
    private final NodeInfo mNodeInfo = new NodeInfo();
    private MUSDKInstance mInstance;
    private Object mMountContent;
    private Object mAnimationHolder;
    private int mContentWidth;
    private int mContentHeight;
    private final Rect mPadding = new Rect();

    public UINode(int nodeId) {
        mNodeId = nodeId;
    }

    public int getNodeId() {
        return mNodeId;
    }

    public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }

    public boolean isGenerated() {
        return false;
    }

    public MUSDKInstance getInstance() {
        return mInstance;
    }

    public void setInstance(MUSDKInstance instance) {
        mInstance = instance;
    }

    public Object getAttribute(String key) {
        return mAttributes.get(key);
    }

    public void setAttribute(String key, Object value) {
        mAttributes.put(key, value);
    }

    public String getNativeState(String name) {
        return mNativeStates.get(name);
    }

    public void updateNativeState(String name, String value) {
        mNativeStates.put(name, value);
        List<MUSInstance.OnNativeStateChangeListener> listeners = mStateListeners.get(name);
        if (listeners != null) {
            for (MUSInstance.OnNativeStateChangeListener listener : new ArrayList<>(listeners)) {
                listener.onNativeStateChange(name, value);
            }
        }
    }

    public void registerNativeStateListener(String name, MUSInstance.OnNativeStateChangeListener listener) {
        List<MUSInstance.OnNativeStateChangeListener> listeners = mStateListeners.get(name);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mStateListeners.put(name, listeners);
        }
        listeners.add(listener);
    }

    public void unregisterNativeStateListener(String name, MUSInstance.OnNativeStateChangeListener listener) {
        List<MUSInstance.OnNativeStateChangeListener> listeners = mStateListeners.get(name);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void addEvent(String event) {
        mEvents.add(event);
    }

    public boolean hasEvent(String event) {
        return mEvents.contains(event);
    }

    public Object getMountContent() {
        return mMountContent;
    }

    public boolean isMounted() {
        return mMountContent != null;
    }

    protected Object onCreateMountContent(Context context) {
        return null;
    }

    protected void onMount(MUSDKInstance instance, Object mountContent) {
    }

    protected void onUnmount(MUSDKInstance instance, Object mountContent) {
    }

    /** Creates (once) and mounts the node's content. */
    public Object mount(Context context) {
        if (mMountContent == null) {
            mMountContent = onCreateMountContent(context);
        }
        onMount(mInstance, mMountContent);
        return mMountContent;
    }

    public void unmount() {
        if (mMountContent != null) {
            onUnmount(mInstance, mMountContent);
        }
    }

    public int getContentWidth() {
        return mContentWidth;
    }

    public int getContentHeight() {
        return mContentHeight;
    }

    public void setContentSize(int width, int height) {
        mContentWidth = width;
        mContentHeight = height;
    }

    public Rect getPadding() {
        return mPadding;
    }

    public NodeInfo getNodeInfo() {
        return mNodeInfo;
    }

    public void setOpacity(float opacity) {
        mNodeInfo.opacity = opacity;
    }

    public void setAnimationHolder(Object holder) {
        mAnimationHolder = holder;
    }

    public Object getAnimationHolder() {
        return mAnimationHolder;
    }

    /** Calls the node's @MUSMethod of that name with the script's arguments. */
    public Object dispatchMethod(String method, MUSValue[] args) {
        for (Method m : getClass().getMethods()) {
            if (!m.getName().equals(method) || m.getAnnotation(MUSMethod.class) == null) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = MUSUtils.parseArgument(mInstance, null, types[i],
                        args != null && i < args.length ? args[i] : null);
            }
            try {
                return m.invoke(this, values);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    /** Layout values of the node. */
    public static class NodeInfo {
        float opacity = 1f;

        public float getOpacity() {
            return opacity;
        }
    }
}
