/*
 * Maps three layout ids to their data binding classes by way of the root view's layout tag.
 * layoutIdMap turns a layout id into a local index from 1 to 3, getDataBinder checks the tag for
 * that index and builds the binding, and LayoutTagMap does the reverse lookup from tag to layout
 * id. Layouts outside these three are left to the dependent mapper from collectDependencies.
 */
package com.welteria.common.uikit.impl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.cylara.widget.BindingIncludeIds;
import app.ui.binding.ProgressBinding;
import app.ui.binding.DialogActionsBinding;
import app.common.ui.kit.core.databinding.TrackPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local indexes start at 1 because SparseIntArray.get returns 0 for absent keys, so 0 means
     * the layout is not handled here.
     */
    public final static SparseIntArray layoutIdMap = new SparseIntArray(3);

    static {
        layoutIdMap.put(BindingIncludeIds.networkStateItem, 1);
        layoutIdMap.put(BindingIncludeIds.pageLoading, 2);
        layoutIdMap.put(BindingIncludeIds.pageStatus, 3);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Registers the base adapters mapper so layouts not listed here can still resolve through
        // it.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(final DataBindingComponent bindingComponent, final View view, final int layoutId) {
        // For example, pageLoading maps to 2, so only a tag equal to the page loading layout
        // string yields a ProgressBinding.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                // A known layout with no tag throws here rather than returning null, since null
                // would mean "not my layout".
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/alk_network_state_item_binding_0".equals(tag)) {
                        return new TrackPage(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for alk_network_state_item_binding is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/alk_page_loading_binding_0".equals(tag)) {
                        return new ProgressBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for alk_page_loading_binding is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/alk_page_status_binding_0".equals(tag)) {
                        return new DialogActionsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for alk_page_status_binding is invalid. Received: " + tag);
                }
            }
        }
        // Reached for unknown layout ids, so other mappers get a chance.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(final DataBindingComponent bindingComponent, final View[] view, final int layoutId) {
        // A null or empty array returns null before any lookup, which avoids reading view[0].
        if (view == null || view.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        // For the three known layouts this only insists that the first root has a tag; every path
        // still returns null.
        if (localizedLayoutId > 0) {
            final Object tag = view[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(final String tag) {
        if (tag == null) {
            return 0;
        }
        // Unknown tags return 0, the same value used for a null tag, so callers cannot tell the
        // two apart.
        final Integer tmpVal = LayoutTagMap.layoutTagToId.get(tag);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }

    public static class LayoutTagMap {

        public final static HashMap<String, Integer> layoutTagToId = new HashMap<String, Integer>(3);

        static {
            layoutTagToId.put("layout/alk_network_state_item_binding_0", BindingIncludeIds.networkStateItem);
            layoutTagToId.put("layout/alk_page_loading_binding_0", BindingIncludeIds.pageLoading);
            layoutTagToId.put("layout/alk_page_status_binding_0", BindingIncludeIds.pageStatus);
        }
    }
}
