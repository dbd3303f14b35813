/*
 * Builds an expandable card panel. The constructor inflates a layout into this card, looks up its
 * child views, routes clicks from the header and two buttons to onClick, and starts enabled and
 * toggleable with the expandable section hidden. A header click toggles between expand and
 * collapse. These show or hide the expandable section, rotate the arrow and switch the card's top
 * and bottom margins between 20 and 0. Either button collapses the panel and then notifies the
 * optional ButtonsClickListener. Loading state shows an overlay and disables the card, buttons and
 * header; while disabled, expand, collapse and clicks do nothing.
 */
package com.alibaba.felin.core.expanel;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import androidx.core.view.ViewPropertyAnimatorCompat;

import app.theme.ids.Ids;
import app.theme.ids.Layouts;
import ui.kit.widget.base.panel.ButtonsClickListener;

public class FelinExpansionPanelView extends CardView implements View.OnClickListener {

    /**
     * Shared by every panel as the fallback parameters for addContent: full width, with height
     * wrapping the content.
     */
    public static final FrameLayout.LayoutParams defaultParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    );
    /**
     * When false, header clicks are ignored; the two buttons still collapse the panel.
     */
    public boolean toggleable;
    public TextView titleView;
    public TextView subtitleView;
    public NestedScrollView contentScrollView;
    public View expandableView;
    public ButtonsClickListener buttonsClickListener;
    public View arrowView;
    public View overlayView;
    public Button negativeButton;
    public Button positiveButton;
    /**
     * Timing curve for the arrow rotation; animateArrow reads it on each call, so replacing it
     * affects later animations only.
     */
    public Interpolator interpolator = new LinearInterpolator();


    public FelinExpansionPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FelinExpansionPanelView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view fields are filled in here, so they stay null until this call completes.
        initView(context);
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    /**
     * Sets 20 px top and bottom margins, but only when the parent supplied one of the three
     * LayoutParams types checked here; any other type is left unchanged. Nothing here requests a
     * layout, so the margins take effect at the next layout pass, such as the one caused when
     * expand makes the section visible.
     */
    public final void applyExpandedMargins() {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).topMargin = 20;
            ((LinearLayout.LayoutParams) layoutParams).bottomMargin = 20;
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = 20;
            ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = 20;
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).topMargin = 20;
            ((FrameLayout.LayoutParams) layoutParams).bottomMargin = 20;
        }
    }

    public void collapse() {
        // Disabled panels, including those in loading state, ignore collapse.
        if (!this.isEnabled()) {
            return;
        }
        // Margins are reset to 0 rather than to earlier values, so top or bottom margins given in
        // XML do not come back after a collapse.
        clearMargins();
        animateArrow(false);
        this.expandableView.setVisibility(GONE);
    }

    /**
     * Must run after findViews, because setLoadingState goes through setEnabled, which
     * dereferences the buttons and header.
     */
    public final void initState() {
        setLoadingState(false);
        setToggleable(true);
    }

    /**
     * True shows the overlay and disables the panel. False re-enables it and hides the overlay as
     * INVISIBLE, so the overlay still keeps its layout space.
     */
    public void setLoadingState(boolean enabled) {
        if (enabled) {
            overlayView.setVisibility(VISIBLE);
            setEnabled(false);
        } else {
            setEnabled(true);
            overlayView.setVisibility(INVISIBLE);
        }
    }

    public void setToggleable(boolean toggleable) {
        this.toggleable = toggleable;
    }

    /**
     * Ignored while disabled; otherwise margins are set before the section is shown, so one layout
     * pass picks up both.
     */
    public void expand() {
        if (!this.isEnabled()) {
            return;
        }
        applyExpandedMargins();

        animateArrow(true);
        this.expandableView.setVisibility(VISIBLE);
    }

    public final void toggle() {
        // isShown is also false when this panel or an ancestor is hidden, so in that case toggle
        // expands.
        if (expandableView.isShown()) {
            collapse();
        } else {
            expand();
        }
    }

    public void initView(final Context context) {
        // Inflated without a parent and then added, so addView gives the root this FrameLayout's
        // default parameters instead of the layout file's own.
        final View view = FrameLayout.inflate(context, Layouts.expansionPanel, null);
        addView(view);

        // Order matters: views must be found before listeners are bound and before initState
        // enables them.
        setupCard();
        findViews();
        bindClickListeners();
        initState();
    }

    public final void findViews() {
        titleView = findViewById(Ids.title);
        subtitleView = findViewById(Ids.subtitle);
        contentScrollView = findViewById(Ids.contentScroll);
        expandableView = findViewById(Ids.expandable);
        // The section starts hidden, which toggle reads as collapsed.
        expandableView.setVisibility(GONE);
        arrowView = findViewById(Ids.arrow);
        overlayView = findViewById(Ids.overlay);
        negativeButton = findViewById(Ids.negativeButton);
        positiveButton = findViewById(Ids.positiveButton);
    }

    @Override
    public void onClick(final View view) {
        // All three click sources are ignored while the panel is disabled.
        if (!this.isEnabled()) {
            return;
        }
        int id = view.getId();
        // Each button collapses the panel first and notifies the listener afterwards, so the
        // listener runs with the section already hidden.
        if (id == Ids.negativeButton) {
            collapse();
            if (hasButtonsListener()) {
                buttonsClickListener.onNegativeClick();
            }
        } else if (id == Ids.positiveButton) {
            collapse();
            if (hasButtonsListener()) {
                buttonsClickListener.onPositiveClick();
            }
        } else {
            // Any other id, which here can only be the header, toggles only when toggleable is
            // set.
            if (toggleable) {
                toggle();
            }
        }
    }

    public final boolean hasButtonsListener() {
        return buttonsClickListener != null;
    }

    public final void clearMargins() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).topMargin = 0;
            ((LinearLayout.LayoutParams) layoutParams).bottomMargin = 0;
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = 0;
            ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = 0;
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).topMargin = 0;
            ((FrameLayout.LayoutParams) layoutParams).bottomMargin = 0;
        }
    }

    public final void animateArrow(boolean expand) {
        // Rotation targets are absolute, 180 degrees for expanded and 0 for collapsed, so a
        // repeated call leaves the arrow where it is. A call made during a running rotation
        // retargets it.
        final ViewPropertyAnimatorCompat va = ViewCompat.animate(arrowView);
        va.rotation(expand ? 180f : 0f);
        // A hardware layer is used only while the animation runs.
        va.withLayer();
        va.setDuration(200);
        va.setInterpolator(this.interpolator);
        va.start();
    }

    public void addContent(final View contentView, final FrameLayout.LayoutParams layoutParams) {
        // NestedScrollView accepts a single direct child, so previous content is removed first;
        // null params fall back to the shared defaultParams.
        this.contentScrollView.removeAllViews();
        this.contentScrollView.addView(contentView, layoutParams == null ? defaultParams : layoutParams);
    }

    public void setButtonsClickListener(final ButtonsClickListener buttonsClickListener) {
        this.buttonsClickListener = buttonsClickListener;
        // Setting a listener also shows both buttons, even if no text was set on them.
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setContentView(final View contentView) {
        addContent(contentView, null);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Also enables or disables both buttons and the header, and sets the header's
        // clickability. It dereferences those views, so findViews must have run before it.
        super.setEnabled(enabled);
        negativeButton.setEnabled(enabled);
        positiveButton.setEnabled(enabled);
        findViewById(Ids.header).setEnabled(enabled);
        findViewById(Ids.header).setClickable(enabled);
    }

    public void setNegativeButton(final CharSequence text) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(final CharSequence text) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setSubtitle(final CharSequence text) {
        subtitleView.setText(text);
        subtitleView.setVisibility(VISIBLE);
    }

    public void setTitle(final CharSequence text) {
        titleView.setText(text);
        titleView.setVisibility(VISIBLE);
    }

    public final void setupCard() {
        // Flat card: no corner radius, no compatibility padding and no inset to keep content off
        // the corners.
        setRadius(0);
        setUseCompatPadding(false);
        setPreventCornerOverlap(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // CHANGING is enabled so the card animates layout changes that do not come from adding
            // or removing children, such as the resize when the section is shown or hidden.
            LayoutTransition layoutTransition = new LayoutTransition();
            setLayoutTransition(layoutTransition);
            getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        }
    }



    public final void bindClickListeners() {
        // All three route to onClick, which tells them apart by view id.
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        findViewById(Ids.header).setOnClickListener(this);
    }

    /**
     * Same as the CharSequence overloads, but the text comes from a string resource.
     */
    public void setNegativeButton(int resid) {
        this.negativeButton.setText(resid);
        this.negativeButton.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(int resid) {
        this.positiveButton.setText(resid);
        this.positiveButton.setVisibility(View.VISIBLE);
    }

    public void setSubtitle(int resid) {
        this.subtitleView.setText(resid);
        this.subtitleView.setVisibility(VISIBLE);
    }

    public void setTitle(int resid) {
        this.titleView.setText(resid);
        this.titleView.setVisibility(VISIBLE);
    }
}
