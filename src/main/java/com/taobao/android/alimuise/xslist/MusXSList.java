/*
 * Registers a native list component under COMPONENT_NAME and passes its script props to the list
 * module of the mounted XSListView. Each prop has two handlers. The plain setter stores the value
 * as a node attribute, with sizes converted from rpx to pixels. The refresh handler pushes a
 * change straight into the module of the view that is already mounted. On mount, the stored
 * attributes are replayed into the module and committed, then the data source is applied. install
 * records the application context that getContext returns and registers the class with the engine.
 */
package com.taobao.android.alimuise.xslist;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSEngine;
import com.taobao.android.muise_sdk.ui.MUSNodeProp;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.android.muise_sdk.ui.UINodeType;
import com.taobao.android.muise_sdk.util.MUSSizeUtil;

public class MusXSList extends UINode {

    private static final String KEY_COLUMN_WIDTH = "columnWidth";
    private static final String KEY_COLUMN_COUNT = "columnCount";
    private static final String KEY_COLUMN_GAP = "columnGap";
    private static final String KEY_LEFT_GAP = "leftGap";
    private static final String KEY_RIGHT_GAP = "rightGap";
    private static final String KEY_END_REACHED_THRESHOLD = "endReachedThreshold";
    private static final String KEY_DATASOURCE = "dataSource";
    public static final String COMPONENT_NAME = "mus-xslist";
    /**
     * Written only by install and read by getContext. It is null until install runs; volatile
     * makes the write visible to other threads.
     */
    private static volatile Context APPLICATION;

    public static Context getContext() {
        return APPLICATION;
    }

    public static void install(Application application) {
        APPLICATION = application;
        MUSEngine.registerUINode(COMPONENT_NAME, MusXSList.class);
    }

    public MusXSList(int ref) {
        super(ref);
    }

    @MUSNodeProp(name = KEY_COLUMN_WIDTH)
    public void setColumnWidth(float width) {
        // Stores the converted pixel size as a float. onMount later truncates it to int, so 12.7
        // px becomes 12.
        setAttribute(KEY_COLUMN_WIDTH, MUSSizeUtil.attrFloatRpxToPixel(width));
    }

    @MUSNodeProp(name = KEY_COLUMN_WIDTH, refresh = true)
    public void refreshColumnWidth(float width) {
        // Refresh handlers cast the mount content directly, so they rely on the node being
        // mounted. Only a null module is tolerated, and then the change is skipped.
        XSListView XSListView = (XSListView) getMountContent();
        final XSListModule listModule =  XSListView.getModule();
        if (listModule != null) {
            listModule.updateColumnWidth((int) MUSSizeUtil.attrFloatRpxToPixel(width));
        }
    }

    @MUSNodeProp(name = KEY_COLUMN_COUNT)
    public void setColumnCount(int count) {
        setAttribute(KEY_COLUMN_COUNT, count);
    }

    @MUSNodeProp(name = KEY_COLUMN_COUNT, refresh = true)
    public void refreshColumnCount(int count) {
        XSListView XSListView = (XSListView) getMountContent();
        final XSListModule listModule =  XSListView.getModule();
        if (listModule != null) {
            listModule.updateColumnCount(count);
        }
    }

    @MUSNodeProp(name = KEY_COLUMN_GAP)
    public void setColumnGap(float gap) {
        setAttribute(KEY_COLUMN_GAP, MUSSizeUtil.attrFloatRpxToPixel(gap));
    }

    @MUSNodeProp(name = KEY_COLUMN_GAP, refresh = true)
    public void refreshColumnGap(int gap) {
        XSListView XSListView = (XSListView) getMountContent();
        final XSListModule listModule =  XSListView.getModule();
        if (listModule != null) {
            listModule.updateColumnGap((int) MUSSizeUtil.attrFloatRpxToPixel(gap));
            // For gap changes, commitAttrs follows the update, as onMount does after setting all
            // layout values.
            listModule.commitAttrs();
        }
    }

    @MUSNodeProp(name = KEY_LEFT_GAP)
    public void setLeftGap(float gap) {
        setAttribute(KEY_LEFT_GAP, MUSSizeUtil.attrFloatRpxToPixel(gap));
    }

    @MUSNodeProp(name = KEY_LEFT_GAP, refresh = true)
    public void refreshLeftGap(float gap) {
        XSListView XSListView = (XSListView) getMountContent();
        final XSListModule listModule =  XSListView.getModule();
        if (listModule != null) {
            listModule.updateLeftGap((int) MUSSizeUtil.attrFloatRpxToPixel(gap));
            listModule.commitAttrs();
        }
    }

    @MUSNodeProp(name = KEY_RIGHT_GAP)
    public void setRightGap(float gap) {
        setAttribute(KEY_RIGHT_GAP, MUSSizeUtil.attrFloatRpxToPixel(gap));
    }

    @MUSNodeProp(name = KEY_RIGHT_GAP, refresh = true)
    public void refreshRightGap(float gap) {
        XSListView XSListView = (XSListView) getMountContent();
        final XSListModule listModule =  XSListView.getModule();
        if (listModule != null) {
            listModule.updateRightGap((int) MUSSizeUtil.attrFloatRpxToPixel(gap));
            listModule.commitAttrs();
        }
    }

    @MUSNodeProp(name = KEY_END_REACHED_THRESHOLD)
    public void setEndReached(int endReached) {
        // The threshold is stored unconverted as an integer, because it is not treated as an rpx
        // size.
        setAttribute(KEY_END_REACHED_THRESHOLD, endReached);
    }

    @MUSNodeProp(name = KEY_END_REACHED_THRESHOLD, refresh = true)
    public void refreshEndReached(int endReached) {
        XSListView XSListView = (XSListView) getMountContent();
        final XSListModule listModule =  XSListView.getModule();
        if (listModule != null) {
            listModule.updateReachEndThreshold(endReached);
        }
    }

    @MUSNodeProp(name = KEY_DATASOURCE)
    public void setDataSource(JSONArray dataSource) {
        setAttribute(KEY_DATASOURCE, dataSource);
    }

    @MUSNodeProp(name = KEY_DATASOURCE, refresh = true)
    public void refreshDataSource(JSONArray dataSource) {
        XSListView XSListView = (XSListView) getMountContent();
        final XSListModule listModule =  XSListView.getModule();
        if (listModule != null) {
            listModule.updateDataSource(dataSource);
        }
    }

    @Override
    public UINodeType getNodeType() {
        // The node is a VIEW, and onCreateMountContent supplies a new XSListView as its mount
        // content.
        return UINodeType.VIEW;
    }

    @Override
    public Object onCreateMountContent(Context context) {
        return new XSListView(context);
    }

    @Override
    public void onMount(MUSDKInstance instance, Object mountContent) {
        final XSListView XSListView = (XSListView) mountContent;
        // The module is read only after mount(this), and every replay below goes through that same
        // module.
        XSListView.mount(this);
        final XSListModule listModule = XSListView.getModule();
        //updateAttr (stored sizes are already converted to pixels)
        Object colunmWidth = getAttribute(KEY_COLUMN_WIDTH);
        // instanceof is false for null and for other types, so an attribute never set, or stored
        // as another type, leaves that module value untouched.
        if (colunmWidth instanceof Float) {
            listModule.updateColumnWidth((int) (float) colunmWidth);
        }

        Object colunmCount = getAttribute(KEY_COLUMN_COUNT);
        if (colunmCount instanceof Integer) {
            listModule.updateColumnCount((int) colunmCount);
        }

        Object colunmGap = getAttribute(KEY_COLUMN_GAP);
        if (colunmGap instanceof Float) {
            listModule.updateColumnGap((int) (float) colunmGap);
        }

        Object leftGap = getAttribute(KEY_LEFT_GAP);
        if (leftGap instanceof Float) {
            listModule.updateLeftGap((int) (float) leftGap);
        }

        Object rightGap = getAttribute(KEY_RIGHT_GAP);
        if (rightGap instanceof Float) {
            listModule.updateRightGap((int) (float) rightGap);
        }

        Object endReached = getAttribute(KEY_END_REACHED_THRESHOLD);
        if (endReached instanceof Integer) {
            listModule.updateReachEndThreshold((int) endReached);
        }
        // A single commit covers all the layout values above, and it runs before the data source
        // is applied.
        listModule.commitAttrs();

        Object dataSource = getAttribute(KEY_DATASOURCE);
        // A missing data source reaches updateDataSource as null, because casting null always
        // succeeds.
        listModule.updateDataSource((JSONArray) dataSource);
    }

    @Override
    public void onUnmount(MUSDKInstance instance, Object mountContent) {
        final XSListView XSListView = (XSListView) mountContent;
        // Unmount only tells the view to unmount; the attributes stay on the node for the next
        // mount.
        XSListView.unmount();
    }
}
