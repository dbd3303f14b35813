package app.nav.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.SubMenu;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

@SuppressLint({"RestrictedApi"})
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BottomNavMenuBuilder extends MenuBuilder {

    public BottomNavMenuBuilder(Context context) {
        super(context);
    }

    // Creates the item first, then attaches a sub menu to it. The sub menu is returned, not the
    // item.
    @NonNull
    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        MenuItemImpl item = (MenuItemImpl) addInternal(group, id, categoryOrder, title);
        SubMenuBuilder subMenu = new SubMenuBuilder(getContext(), this, item);
        item.setSubMenu(subMenu);

        return subMenu;
    }
}
