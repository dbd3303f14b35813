/*
 * Supplies NavigationBarItemView with the two resource IDs it asks subclasses for: the item layout
 * from ItemLayoutIds and the default margin from NavDimenIds. The constructor only delegates to
 * the superclass.
 */
package app.nav.view;

import android.content.Context;

import androidx.annotation.DimenRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.android.material.navigation.NavigationBarItemView;
import app.nav.ids.ItemLayoutIds;
import app.nav.ids.NavDimenIds;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BottomNavItemView extends NavigationBarItemView {

    public BottomNavItemView(@NonNull Context context) {
        super(context);
    }

    @Override
    @LayoutRes
    public int getItemLayoutResId() {
        return ItemLayoutIds.layoutId;
    }

    @Override
    @DimenRes
    public int getItemDefaultMarginResId() {
        return NavDimenIds.itemDefaultMargin;
    }
}
