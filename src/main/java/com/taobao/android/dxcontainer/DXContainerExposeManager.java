/*
 * Finds the items of a RecyclerView that are at least half on screen and passes them to registered
 * exposure listeners. doExposure asks the layout manager for the visible position range, drops
 * views that fail the half-visible check, and unwraps a DXContainerRootView to its first child.
 * Each DXRootView that carries a DXContainerModel tag goes to the one-shot listeners only while
 * the model is unexposed, then the model is marked exposed. Interval listeners get the same view
 * and model on every pass. The engine reference is held weakly, so this manager does not keep the
 * engine alive.
 */
package com.taobao.android.dxcontainer;

import android.graphics.Rect;
import com.taobao.android.dxcontainer.R;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dxcontainer.adapter.DXContainerBaseLayoutManager;
import com.taobao.android.dxcontainer.exposure.IDXContainerExposeInterface;
import com.taobao.android.dxcontainer.exposure.IDXContainerExposeIntervalInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description DX Container 曝光管理器
 *
 */
public class DXContainerExposeManager {

    private List<IDXContainerExposeInterface> exposeInterfaceList = new ArrayList<>();
    private List<IDXContainerExposeIntervalInterface> exposeIntervalInterfaceList = new ArrayList<>();

    private WeakReference<DXContainerEngine> weakReference;

    public DXContainerExposeManager(WeakReference<DXContainerEngine> weakReference) {
        this.weakReference = weakReference;
    }

    /**
     * 收集当前可见范围内、可见区域超过一半的 DXRootView
     */
    private List<View> captureExposureView(RecyclerView findView) {
        List<View> list = new ArrayList<>();
        if (findView != null && findView.getLayoutManager() != null) {
            // The cast assumes the RecyclerView uses a DXContainerBaseLayoutManager; any other
            // layout manager throws ClassCastException here.
            DXContainerBaseLayoutManager layoutManager = (DXContainerBaseLayoutManager) findView.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                View view = layoutManager.findViewByPosition(i);
                //过滤掉可见区域没有超过一半的view
                if (filterPartVisibleView(view)) {
                    continue;
                }
                if (view instanceof DXRootView) {
                    list.add(view);
                } else if (view instanceof DXContainerRootView) {
                    DXContainerRootView rootView = (DXContainerRootView) view;
                    // Only the first child of a container root view is checked, and only a
                    // DXRootView there is collected.
                    View itemView = rootView.getChildCount() > 0 ? rootView.getChildAt(0) : null;
                    if (itemView instanceof DXRootView) {
                        list.add(itemView);
                    }
                }
            }
        }
        return list;
    }

    private void doExpose(List<View> list) {
        for (View view : list) {
            if (view instanceof DXRootView) {
                DXContainerModel model = null;
                // The model is read from a view tag, so views without this tag are skipped
                // entirely, including by the interval listeners.
                Object object = view.getTag(R.id.dxc_expose_model);
                if (object instanceof DXContainerModel) {
                    model = (DXContainerModel) object;
                }
                if (null == model) {
                    continue;
                }

                // The exposed flag lives on the model, so a model re-bound to a new view stays
                // exposed and is not reported again.
                if (!model.isExposed()) {
                    for (IDXContainerExposeInterface exposeInterface : exposeInterfaceList) {
                        if (exposeInterface.needExposeLogic()) {
                            exposeInterface.doExpose(view, model);
                        }
                    }
                    // The state is saved even when no listener returned true from needExposeLogic,
                    // so later passes skip the one-shot listeners for this model.
                    model.saveExposeState();
                }

                // Interval listeners run on every pass for every qualifying view, whether or not
                // the model was already exposed.
                for (IDXContainerExposeIntervalInterface exposeInterface : exposeIntervalInterfaceList) {
                    exposeInterface.doExpose(view, model);
                }
            }
        }
    }

    /**
     * view 为空、不可见，或可见区域宽高不足一半时返回 true
     */
    private static boolean filterPartVisibleView(View view) {
        if (view == null) {
            return true;
        }
        if (!view.isShown()) {
            return true;
        }

        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return true;
        }

        // The thresholds use integer division: a 301-pixel-wide view gives a threshold of 150, so
        // 149 visible pixels is filtered out while 150 passes. Both width and height must meet
        // their thresholds.
        if (rect.width() < view.getMeasuredWidth() / 2 || rect.height() < view.getMeasuredHeight() / 2) {
            return true;
        }

        return false;
    }

    public synchronized void doExposure(RecyclerView findView) {
        // Returning when there are no one-shot listeners also means interval listeners are not
        // called then, even if some are registered.
        if (null == findView || exposeInterfaceList.isEmpty()) {
            return;
        }
        List<View> views = captureExposureView(findView);
        if (views.isEmpty()) {
            return;
        }
        doExpose(views);
    }

    public void registerContainerExposeInterface(IDXContainerExposeInterface iItemExposeInterface) {
        // The contains check uses equals, so registering the same listener twice keeps a single
        // entry and it is called once per pass.
        if (!exposeInterfaceList.contains(iItemExposeInterface)) {
            exposeInterfaceList.add(iItemExposeInterface);
        }
    }

    public void registerContainerExposeIntervalInterface(IDXContainerExposeIntervalInterface iItemExposeInterface) {
        if (!exposeIntervalInterfaceList.contains(iItemExposeInterface)) {
            exposeIntervalInterfaceList.add(iItemExposeInterface);
        }
    }

    public void unRegisterContainerExposeInterface(IDXContainerExposeInterface iItemExposeInterface) {
        exposeInterfaceList.remove(iItemExposeInterface);
    }

    public void unRegisterContainerExposeIntervalInterface(IDXContainerExposeIntervalInterface iItemExposeInterface) {
        exposeIntervalInterfaceList.remove(iItemExposeInterface);
    }
}
