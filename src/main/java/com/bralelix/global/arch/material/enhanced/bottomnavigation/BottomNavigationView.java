package com.bralelix.global.arch.material.enhanced.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;

/**
 * Material bottom navigation that can also be driven by menu position.
 */
public class BottomNavigationView extends com.google.android.material.bottomnavigation.BottomNavigationView {

    public BottomNavigationView(Context context) {
        super(context);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Position of the menu item with this id, or -1.
     */
    public int getItemIndex(int itemId) {
        Menu menu = getMenu();
        // Scans in menu order, so when two items share an id the first position wins.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == itemId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Selects the item at this position, as a tap on it would.
     */
    public void setSelectedItemIndex(int index) {
        Menu menu = getMenu();
        // Positions out of range, including the -1 from getItemIndex, are ignored instead of
        // throwing. setSelectedItemId behaves like a tap, so the selection listeners fire.
        if (index >= 0 && index < menu.size()) {
            setSelectedItemId(menu.getItem(index).getItemId());
        }
    }
}
