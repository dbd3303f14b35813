/*
 * Builds a themed list row whose inner layout is chosen by an integer variant, and keeps its texts
 * and images across layout changes. Construction reads styled attributes in a fixed order. The
 * variant comes first, which inflates a layout and looks up the child views. Then come the three
 * texts, the icon and the avatar. Each setter stores its value in a field before pushing it to the
 * matching child view, so when setVariant swaps the layout it can reapply the stored values to the
 * new views. Child views missing from a layout stay null and most setters skip them.
 */
package com.alibaba.felin.theme.component.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import androidx.core.content.ContextCompat;

import ui.theme.res.values.ListItemIds;
import ui.theme.res.values.ListItemLayouts;
import ui.theme.res.values.ListItemStyleable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FelinThemeListItemView extends FrameLayout {
    /**
     * Last value passed to setVariant, kept as given even when it is unknown and the default
     * layout is shown instead.
     */
    public int variant;

    /**
     * Reassigned by bindViews after each inflate; any of these is null when the current layout has
     * no view with the matching id.
     */
    public ImageView avatarView;
    public ImageView iconView;
    public TextView primaryTextView;
    public TextView secondaryTextView;
    public TextView tertiaryTextView;

    /**
     * Last drawables set, stored even when the matching view is absent, so restoreDrawables can
     * reapply them after a layout swap.
     */
    public Drawable avatarDrawable;
    public Drawable iconDrawable;

    /**
     * Last texts set, kept for restoreTexts in the same way as the drawables.
     */
    public CharSequence primaryText;
    public CharSequence secondaryText;
    public CharSequence tertiaryText;


    public FelinThemeListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes 0 as defStyleRes, so attribute values come only from attrs, the defStyleAttr theme
     * attribute and the theme.
     */
    public FelinThemeListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(attrs, defStyleAttr, 0);
    }

    /**
     * Must run after every inflate, since removeAllViews leaves the old references pointing at
     * detached views.
     */
    public final void bindViews() {
        this.primaryTextView = (TextView)this.findViewById(ListItemIds.primary_text);
        this.secondaryTextView = (TextView)this.findViewById(ListItemIds.secondary_text);
        this.tertiaryTextView = (TextView)this.findViewById(ListItemIds.tertiary_text);
        this.iconView = (ImageView)this.findViewById(ListItemIds.icon);
        this.avatarView = (ImageView)this.findViewById(ListItemIds.avatar);
    }

    @LayoutRes
    public final int layoutForVariant(int s) {
        switch (s) {
            case 0: {
                return ListItemLayouts.theme_component_list_item_default;
            }
            case 1: {
                return ListItemLayouts.theme_component_list_item_complex_cell_1;
            }
            case 2: {
                return ListItemLayouts.theme_component_list_item_complex_cell_1_start_d_primary;
            }
            case 3: {
                return ListItemLayouts.theme_component_list_item_complex_cell_1_end_d_primary_same_text_color;
            }
            case 6: {
                return ListItemLayouts.theme_component_list_item_complex_cell_1_with_secondary_text;
            }
            case 7: {
                return ListItemLayouts.theme_component_list_item_complex_cell_1_with_secondary_text_big_primary;
            }
            case 8: {
                return ListItemLayouts.theme_component_list_item_complex_cell_1_with_secondary_text_end_d_primary;
            }
            case 9: {
                return ListItemLayouts.theme_component_list_item_complex_cell_2_with_secondary_text;
            }
            case 11: {
                return ListItemLayouts.theme_component_list_item_complex_cell_base_2_start_d_primary_end_d_text;
            }
            case 10: {
                return ListItemLayouts.theme_component_list_item_complex_cell_base_1_end_d_text;
            }
            case 4: {
                return ListItemLayouts.theme_component_list_item_complex_cell_1_start_d_primary_2_textview;
            }
            case 5: {
                return ListItemLayouts.theme_component_list_item_complex_cell_1_start_d_primary_2_textview_end_d_primary;
            }
        }
        return ListItemLayouts.theme_component_list_item_default;
    }

    public final void readAvatarAttr(TypedArray typedArray) {
        // getDrawable gives null when the attribute is unset, which clears both the avatar view
        // and avatarDrawable.
        Drawable drawable = typedArray.getDrawable(ListItemStyleable.ListItem_AttrIcon);
        this.setAvatar(drawable);
    }

    public final void readIconAttr(TypedArray typedArray) {
        Drawable drawable = typedArray.getDrawable(ListItemStyleable.ListItem_AttrSrc);
        this.setIcon(drawable);
    }

    public final void readTextAttrs(TypedArray typedArray) {
        // getString gives null for an unset attribute, so unset texts are stored and shown as
        // null.
        this.setPrimaryText(typedArray.getString(ListItemStyleable.ListItem_AttrText));
        this.setSecondaryText(typedArray.getString(ListItemStyleable.ListItem_AttrTextSecond));
        this.setTertiaryText(typedArray.getString(ListItemStyleable.ListItem_AttrTextThird));
    }

    public final void initAttributes(AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        TypedArray attributes = this.getContext().getTheme().obtainStyledAttributes(attrs, ListItemStyleable.ListItem, defStyleAttr, defStyleRes);
        try {
            // The variant must be read first because it inflates the layout and binds the views
            // the later setters write to; the stored fields are still null then, so its restore
            // step sets empty content.
            this.readVariantAttr(attributes);
            this.readTextAttrs(attributes);
            this.readIconAttr(attributes);
            this.readAvatarAttr(attributes);
        }
        finally {
            // Recycling in finally releases the TypedArray even if one of the reads throws.
            attributes.recycle();
        }
    }

    public final void readVariantAttr(TypedArray typedArray) {
        // A missing attribute gives 0, which selects the default layout.
        int n = typedArray.getInt(ListItemStyleable.ListItem_AttrVariant, 0);
        this.setVariant(n);
    }

    @Nullable
    public Drawable getAvatar() {
        if (this.avatarView != null) {
            // Returns what the view shows rather than avatarDrawable, so this is null when the
            // layout has no avatar view even after setAvatar was called.
            return this.avatarView.getDrawable();
        }
        return null;
    }

    @Nullable
    public Drawable getIcon() {
        if (this.iconView != null) {
            return this.iconView.getDrawable();
        }
        return null;
    }

    public CharSequence getPrimaryText() {
        // Unlike the other getters this has no null check, so the current layout must contain a
        // primary_text view.
        return this.primaryTextView.getText();
    }

    @Nullable
    public CharSequence getSecondaryText() {
        if (this.secondaryTextView != null) {
            return this.secondaryTextView.getText();
        }
        return null;
    }

    @Nullable
    public CharSequence getTertiaryText() {
        if (this.tertiaryTextView != null) {
            return this.tertiaryTextView.getText();
        }
        return null;
    }

    public int getVariant() {
        return this.variant;
    }

    public final void restoreDrawables() {
        // Going through the setters re-stores the same values and pushes them into the newly bound
        // views.
        this.setIcon(this.iconDrawable);
        this.setAvatar(this.avatarDrawable);
    }

    public final void restoreTexts() {
        this.setPrimaryText(this.primaryText);
        this.setSecondaryText(this.secondaryText);
        this.setTertiaryText(this.tertiaryText);
    }

    public void setAvatar(@DrawableRes int n) {
        // Resolves the resource once through ContextCompat and delegates, so avatarDrawable holds
        // the drawable, not the id.
        Drawable drawable = ContextCompat.getDrawable(this.getContext(), n);
        this.setAvatar(drawable);
    }

    public void setIcon(@DrawableRes int n) {
        Drawable drawable = ContextCompat.getDrawable(this.getContext(), n);
        this.setIcon(drawable);
    }

    public void setPrimaryText(@StringRes int n) {
        // The string is resolved now and stored as text, so a later layout swap restores this text
        // rather than re-reading the resource.
        this.setPrimaryText(this.getContext().getString(n));
    }

    public void setSecondaryText(@StringRes int n) {
        this.setSecondaryText(this.getContext().getString(n));
    }

    public void setTertiaryText(@StringRes int n) {
        this.setTertiaryText(this.getContext().getString(n));
    }

    /**
     * Order matters: old children are removed before inflating, and views are bound before
     * restoring, otherwise content would go to detached views. If the new layout lacks a
     * secondary_text view, the stored secondary text is kept and reappears when a later variant's
     * layout has one.
     */
    public void setVariant(int n) {
        this.variant = n;
        n = this.layoutForVariant(n);
        this.removeAllViews();
        // Inflating with this as root attaches the layout's views as children of this frame.
        LayoutInflater.from(this.getContext()).inflate(n, this);
        this.bindViews();
        this.restoreTexts();
        this.restoreDrawables();
    }

    public void setAvatar(Drawable drawable) {
        // The value is stored before the null check so a layout without an avatar view still
        // remembers it for the next variant.
        this.avatarDrawable = drawable;
        if (this.avatarView != null) {
            this.avatarView.setImageDrawable(drawable);
        }
    }

    public void setIcon(Drawable drawable) {
        this.iconDrawable = drawable;
        if (this.iconView != null) {
            this.iconView.setImageDrawable(drawable);
        }
    }

    public void setPrimaryText(CharSequence charSequence) {
        this.primaryText = charSequence;
        this.primaryTextView.setText(charSequence);
    }

    public void setSecondaryText(CharSequence charSequence) {
        this.secondaryText = charSequence;
        if (this.secondaryTextView != null) {
            this.secondaryTextView.setText(charSequence);
        }
    }

    public void setTertiaryText(CharSequence charSequence) {
        this.tertiaryText = charSequence;
        if (this.tertiaryTextView != null) {
            this.tertiaryTextView.setText(charSequence);
        }
    }

    /**
     * Has no members and source retention, so it is dropped from compiled classes and only marks
     * variant ints in source.
     */
    @Retention(value=RetentionPolicy.SOURCE)
    public static @interface ListItemVariant {
    }

}
