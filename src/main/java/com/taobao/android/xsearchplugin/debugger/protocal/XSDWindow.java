/*
 * Describes a debugger window that opens and closes its menu, refreshes items, controls pinning,
 * and opens child windows from text, adapters, views, JSON or item buttons.
 */
package com.taobao.android.xsearchplugin.debugger.protocal;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface XSDWindow {
    void openMenu();
    void closeMenu();
    void notifyDataSetChanged();
    void updateItem(int position);

    /**
     * Query and set where the window is pinned: top, bottom or neither.
     */
    boolean isPinToTop();
    boolean isPinToBottom();
    boolean isNoPin();
    void setPinToTop();
    void setPinToBottom();
    void setNoPin();

    /**
     * Each open method returns an XSDWindow that callers can hold for further calls such as
     * setLifeCallback.
     */
    XSDWindow openWindowMsg(String title, String msg, String extraInfoTitle, String extraInfoMsg);
    XSDWindow openWindow(String title, List<String> msgs);
    XSDWindow openWindow(String title, List<String> msgs, @Nullable XSDListConfig config);
    XSDWindow openWindow(String title, RecyclerView.Adapter<?> adapter);
    XSDWindow openWindow(String title, RecyclerView.Adapter<?> adapter, @Nullable XSDListConfig config);
    XSDWindow openWindow(String title, View view);
    XSDWindow openWindowJSON(String title, String jsonStr);
    /**
     * Takes item classes here, while openWindowButtonsInst takes ready-made item instances.
     */
    XSDWindow openWindowButtons(String title, List<Class<? extends XSDItem>> buttons, @Nullable XSDListConfig config);
    XSDWindow openWindowButtonsInst(String title, List<XSDItem> buttons, @Nullable XSDListConfig config);
    XSDWindow openFullScreenWindow(String title, View view);
    void setLifeCallback(XSDLifeCallback lifeCallback);
    void pop();
}
