package app.nav.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.SubMenu;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import e.b.p.j.f_2;
import e.b.p.j.h_2;

@SuppressLint({"RestrictedApi"})
@RestrictTo
public class BottomNavMenuBuilder extends f_2 {

    public BottomNavMenuBuilder(Context context) {
        super(context);
    }

    // Creates the item first, then attaches a NavSubMenu to it. The sub menu is returned, not the
    // item.
    @NonNull
    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        h_2 item = (h_2) a(group, id, categoryOrder, title);
        NavSubMenu subMenu = new NavSubMenu(w(), this, item);
        item.z(subMenu);

        return subMenu;
    }
}
