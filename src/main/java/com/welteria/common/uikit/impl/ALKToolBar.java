/*
 * Adds back, close, text and icon buttons to the inherited top bar, plus scroll listeners that
 * restyle the bar as a RecyclerView moves. addTextButton and addIconButton store their view in
 * customView and hide the title. setUpHeadLineModeMotion then crossfades between that view and the
 * title as the summed scroll offset crosses the bar's height. setupScrollEffect attaches state
 * list animators to the bar and its titles, then toggles their selected state from the list's
 * position. customView must be set before scrolling starts, or the headline listener does nothing.
 */
package com.welteria.common.uikit.impl;

import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welteria.common.uikit.algui.ALGUITopBar;

import app.util.Logger;
import app.common.ui.kit.util.DimensionUtils;
import app.cylara.widget.BindingIncludeIds;
import app.cylara.widget.IconIds;
import app.common.ui.kit.core.R;
import app.cylara.widget.CylaRaBadge;
import app.cylara.widget.StringIds;
import app.cylara.widget.TextIconDrawable;
import app.cylara.widget.Typefaces;
import app.cylara.widget.ViewSwapAnimations;

/**
 * Customized toolbar.
 */
public class ALKToolBar extends ALGUITopBar {

    /**
     * Set only by addTextButton or addIconButton; the headline scroll listener skips all work
     * while it is null.
     */
    public View customView;
    /**
     * Running sum of vertical scroll deltas, shared by every listener this bar installs; it is
     * never reset, so it assumes the list starts at the top.
     */
    public int scrollOffset = 0;

    /**
     * These two flags are kept opposite and stop the same crossfade from running again on each
     * scroll step; the bar starts in headline mode.
     */
    public boolean centerTitleMode = false;
    public boolean headLineMode = true;

    public ALKToolBar(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ALKToolBar(final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passing null means a tap only calls the Activity's onBackPressed, with no extra handler.
     */
    public TextIconDrawable addDefaultBackButton() {
        return addBackButton(null);
    }

    /**
     * The icon is text drawn in the primary font, and the drawable is returned so callers can
     * restyle it after it is attached.
     */
    public TextIconDrawable addBackButton(final View.OnClickListener handler) {
        final TextIconDrawable backIcon = new TextIconDrawable(getContext(),
                getContext().getString(R.string.backButtonText),
                Typefaces.loadPrimaryFont(getContext()));
        backIcon.useDefaultSize();

        final ImageView backView = new ImageView(this.getContext());
        backView.setImageDrawable(backIcon);

        addLeftView(backView, R.id.backButton);
        // The click goes through handleBackClick, so the optional handler runs first and back
        // navigation follows.
        backView.setOnClickListener(v -> handleBackClick(handler, v));

        return backIcon;
    }

    /**
     * 从Context拿到Activity上下文，然后调用Activity.onBackPressed方法。
     */
    private void handleBackClick(final View.OnClickListener handler, final View v) {
        final Context ctx = getContext();
        // If the context is not an Activity, neither the handler nor back navigation runs.
        if (ctx instanceof Activity) {
            if (handler != null) {
                handler.onClick(v);
            }
            ((Activity) ctx).onBackPressed();
        }
    }

    /**
     * The icon is wrapped in an inflated container so a badge can be bound to it, and the whole
     * container is placed in the right slot.
     */
    public TextIconDrawable addCloseButton() {
        final TextIconDrawable closeIcon = new TextIconDrawable(getContext(),
                getContext().getString(R.string.closeButtonText),
                Typefaces.loadPrimaryFont(getContext()));
        closeIcon.useDefaultSize();

        final ImageView closeView = new ImageView(this.getContext());
        closeView.setImageDrawable(closeIcon);

        // Inflated with no parent; addRightView supplies the placement.
        final FrameLayout v = (FrameLayout) LayoutInflater.from(getContext()).inflate(BindingIncludeIds.closeLayout, null);
        final FrameLayout cartBtnContainer = v.findViewById(R.id.closeContainer);
        cartBtnContainer.addView(closeView);
        addRightView(v, R.id.closeButton);

        final CylaRaBadge b = new CylaRaBadge(getContext());
        b.bind(v);

        return closeIcon;
    }

    /**
     * The same text also becomes the hidden title, so the later crossfade shows matching text in
     * the centered title.
     */
    public TextView addTextButton(final String text) {
        final Button foButton = new Button(getContext());
        foButton.setBackgroundResource(0);
        foButton.setTextAppearance(getContext(), StringIds.secondary);
        // The background is cleared and start gravity is used so the button reads as a
        // left-aligned headline rather than a raised button.
        foButton.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        foButton.setText(text);
        foButton.setTypeface(Typefaces.loadSecondaryFont(getContext()));

        // Uses the navSlot id, which addIconButton uses as well.
        addLeftView(foButton, R.id.navSlot);

        this.setTitleText(text);
        this.getTitleView().setVisibility(View.INVISIBLE);

        customView = foButton;

        return foButton;
    }

    /**
     * Like addTextButton, it hides the title so the headline scroll listener can later crossfade
     * from this image to the title.
     */
    public View addIconButton(@DrawableRes final int iconResId) {
        final Drawable icon = getResources().getDrawable(iconResId);
        final ImageView closeView = new ImageView(this.getContext());
        // The fixed 118 by 40 size goes through DimensionUtils.toPx before being used as layout
        // params.
        closeView.setLayoutParams(new RelativeLayout.LayoutParams(DimensionUtils.toPx(getContext(), 118), DimensionUtils.toPx(getContext(), 40)));
        closeView.setImageDrawable(icon);
        addLeftView(closeView, R.id.navSlot);
        this.getTitleView().setVisibility(View.INVISIBLE);
        customView = closeView;
        return closeView;
    }

    /**
     * Applies the top bar style; the title uses the tertiary typeface.
     */
    @Override
    public void applyStyle() {
        // The parent's styling runs first, then the title typeface is replaced with the tertiary
        // font.
        super.applyStyle();

        if (getTitleView() != null) {
            getTitleView().setTypeface(Typefaces.loadTertiaryFont(getContext()));
        }
    }

    /**
     * Example: with a bar 56 px high, scrolling down to an offset of 60 switches to the centered
     * title, and scrolling back to 40 restores the headline. An offset exactly equal to the height
     * matches neither branch and changes nothing.
     */
    public void setUpHeadLineModeMotion(final RecyclerView scrollView) {
        scrollView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (customView != null) {
                    scrollOffset += dy;
                    // At the very top no mode change is evaluated.
                    if (scrollOffset == 0) {
                        return;
                    }

                    // The mode flag stops this branch from firing again while the offset stays
                    // past the height.
                    if (scrollOffset > getHeight() && !centerTitleMode) {
                        headLineMode = false;
                        centerTitleMode = true;
                        Logger.log("topBarAnim", "anim2CenterTitleMode");
                        ViewSwapAnimations.crossfadeForward(customView, getTitleView());
                    } else if (scrollOffset < getHeight() && !headLineMode) {
                        headLineMode = true;
                        centerTitleMode = false;
                        Logger.log("topBarAnim", "anim2HeadLineMode");
                        ViewSwapAnimations.crossfadeBackward(customView, getTitleView());
                    }
                }
            }
        });
    }

    /**
     * Adds the same dy accumulation into the shared scrollOffset as the headline listener, so
     * installing both on one list counts each scroll twice.
     */
    public void setUpTitleModeMotion(final RecyclerView scrollView) {
        scrollView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                if (scrollOffset > getHeight()) {
                }
            }
        });
    }

    /**
     * Marks the bar and its titles as selected while the list is scrolled away from the top.
     */
    public void setupScrollEffect(final RecyclerView sv) {
        if (sv != null) {
            // The bar's animator comes from IconIds.primary, and the title and subtitle share
            // IconIds.secondary; all of them react to the selected state set below.
            super.setStateListAnimator(AnimatorInflater.loadStateListAnimator(sv.getContext(), IconIds.primary));

            if (getTitleView() != null) {
                super.getTitleView().setStateListAnimator(AnimatorInflater.loadStateListAnimator(this.getContext(), IconIds.secondary));
            }

            if (super.getSubTitleView() != null) {
                super.getSubTitleView().setStateListAnimator(AnimatorInflater.loadStateListAnimator(this.getContext(), IconIds.secondary));
            }

            sv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // canScrollVertically(-1) is true when content sits above the viewport, so the
                    // bar shows as selected whenever the list is not at its top. This is checked
                    // only when the scroll state changes, not on every scrolled pixel.
                    boolean result = recyclerView.canScrollVertically(-1);
                    if (getSubTitleView() != null) {
                        getSubTitleView().setSelected(result);
                    }
                    if (getTitleView() != null) {
                        getTitleView().setSelected(result);
                    }
                    // ALKToolBar.this is needed because plain this here is the scroll listener.
                    ALKToolBar.this.setSelected(result);
                }

            });
        }
    }

}
