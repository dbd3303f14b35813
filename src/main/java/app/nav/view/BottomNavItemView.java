package app.nav.view;

import android.content.Context;

import androidx.annotation.DimenRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import app.nav.base.NavItemView;
import app.nav.ids.ItemLayoutIds;
import app.nav.ids.NavDimenIds;

/**
 * Overrides only the resource IDs. All other item behaviour comes from NavItemView.
 */
@RestrictTo
public class BottomNavItemView extends NavItemView {

    public BottomNavItemView(@NonNull Context context) {
        super(context);
    }

    @Override
    @LayoutRes
    public int getItemLayoutResId() {
        // The same static layout ID is used for every bottom navigation item.
        return ItemLayoutIds.layoutId;
    }

    @Override
    @DimenRes
    public int getItemDefaultMarginResId() {
        return NavDimenIds.itemDefaultMargin;
    }
}
