/*
 * Lays out a toolbar-style bar: caller views stack inward from the left and right edges, and a
 * vertical title container holding a title and an optional subtitle sits between them. The
 * constructor resets the two anchor chains, reads styled attributes into the public fields,
 * applies padding, background and the initial title, and then calls the overridable applyStyle.
 * Side views are chained by id: each new view is placed beside the previous anchor and then
 * becomes the new anchor. onMeasure gives the title container an exact width equal to the space
 * the side views leave free. onLayout then places the container by hand, either centred in the bar
 * or just after the visible left views.
 */
package com.welteria.common.uikit.algui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.StringUtils;
import ui.util.DensityUtils;
import ui.util.DividerDrawable;
import ui.util.SpmPage;
import ui.util.ThemeDimens;
import app.cylara.widget.ColorRes2;
import app.cylara.widget.IdRes2;
import app.cylara.widget.StyleAttr;
import app.cylara.widget.StyleIds;

import java.util.ArrayList;
import java.util.List;

public class ALGUITopBar extends RelativeLayout {

    /**
     * Anchor value meaning no view has been added on that side yet, so the next view on that side
     * is pinned to the parent edge instead of to a sibling.
     */
    private static final int ANCHOR_ID_NONE = -1;
    public View centerView;
    public TextView subTitleView;
    public int titleGravity;
    /**
     * Every view added through the right-side methods, in insertion order; onMeasure sums the
     * visible ones to size the title.
     */
    public List<View> rightViews;
    public List<View> leftViews;
    /**
     * Id of the most recently added right view; the next right view and any centre view are placed
     * LEFT_OF it.
     */
    public int rightAnchorId;
    public int leftAnchorId;
    public LinearLayout titleContainer;
    public TextView titleView;

    /**
     * Passed with backgroundColor and dividerSize to DividerDrawable when the bottom divider is
     * enabled.
     */
    public int gradientStartColor;
    public int dividerSize;
    public int backgroundColor;
    public String titleText;
    public int titleTextSize;
    public int subTitleTextSize;
    public int titleTextSizeWithSubTitle;
    public int titleColor;
    public int subTitleColor;
    /**
     * Width reserved for a side that has no visible views when the title width is computed; it is
     * 0 unless styled.
     */
    public int emptySideWidth;
    /**
     * Built the first time the divider is enabled and reused afterwards, so later changes to the
     * colour fields do not reach it.
     */
    public Drawable backgroundDrawable;
    public int titleContainerPadding;

    /**
     * -1 means not resolved yet; getTopBarHeight fills it from the theme on first use and caches
     * it.
     */
    public int topBarHeight = -1;
    public int horizontalPadding;

    public ALGUITopBar(Context context, AttributeSet attrs) {
        // Uses StyleIds.primary as the default style attribute.
        this(context, attrs, StyleIds.primary);
    }

    public ALGUITopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes must be read before applyStyle, because that overridable step works from the
        // fields they fill, and setValue inside initAttributes already creates the title view.
        initLists();
        initAttributes(context, attrs, defStyleAttr);
        applyStyle();
    }

    private int getTopBarHeight() {
        if(topBarHeight == -1){
            topBarHeight = ThemeDimens.resolveDimensionAttr(getContext(), StyleIds.secondary);
        }
        return topBarHeight;
    }

    /**
     * Runs once from initAttributes, after the TypedArray is recycled, so it uses only the copied
     * fields. Padding is horizontal only. setTitle creates the title view and its container even
     * when no title was styled; the view is then hidden.
     */
    private void setValue(boolean showBottomDivider){
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        setBackgroundDividerEnabled(showBottomDivider);
        setTitle(titleText);
    }

    /**
     * Reuses the view's existing RelativeLayout params so its size and margins survive; any other
     * params type is replaced by WRAP_CONTENT in both directions.
     */
    public void addLeftView(View view, int viewId) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        RelativeLayout.LayoutParams params = null;
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            params = (RelativeLayout.LayoutParams) layoutParams;
        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        addLeftViewWithParams(view, viewId, params);
    }

    /**
     * Example: adding A with id 10 and then B with id 11 gives A ALIGN_PARENT_LEFT (anchor becomes
     * 10) and B RIGHT_OF 10 (anchor becomes 11). alignWithParent lets RelativeLayout fall back to
     * the parent edge when the anchor view is GONE. Ids must differ from those of other children,
     * because the rules refer to them.
     */
    public void addLeftViewWithParams(View view, int viewId, RelativeLayout.LayoutParams params) {
        if(leftAnchorId == ANCHOR_ID_NONE){
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        else {
            params.addRule(RelativeLayout.RIGHT_OF, leftAnchorId);
        }
        params.alignWithParent = true;
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // The anchor moves before addView, so the next left view, or a later setCenterView, chains
        // off this view.
        leftAnchorId = viewId;
        view.setId(viewId);
        leftViews.add(view);

        addView(view, params);
    }

    public void addRightView(View view, int viewId) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        LayoutParams params = null;
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            params = (RelativeLayout.LayoutParams) layoutParams;
        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        addRightViewWithParams(view, viewId, params);
    }

    /**
     * Mirror of the left side: views stack from the right edge toward the centre, each placed
     * LEFT_OF the previous one.
     */
    public void addRightViewWithParams(View view, int viewId, RelativeLayout.LayoutParams params) {
        if(rightAnchorId == ANCHOR_ID_NONE){
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        else {
            params.addRule(RelativeLayout.LEFT_OF, rightAnchorId);
        }
        params.alignWithParent = true;
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        rightAnchorId = viewId;
        view.setId(viewId);
        rightViews.add(view);

        addView(view, params);
    }

    /**
     * Full width, with a height read fresh from the same theme dimension that getTopBarHeight
     * caches.
     */
    public final RelativeLayout.LayoutParams createBarLayoutParams(){
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ThemeDimens.resolveDimensionAttr(getContext(), StyleIds.secondary));
    }

    /**
     * Title and subtitle carry titleGravity so they align horizontally inside the vertical
     * container.
     */
    public final LinearLayout.LayoutParams createTitleLayoutParams(){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = titleGravity;
        return layoutParams;
    }

    /**
     * All sizes are stored in pixels, and sp/dp defaults are converted through DensityUtils.
     * Colour defaults come from the ColorRes2 resources.
     */
    public void readAttributes(Context context, TypedArray a) {
        gradientStartColor = a.getColor(StyleAttr.ALGUITopBar_gradientStartColor, ContextCompat.getColor(context, ColorRes2.topbar_gradient_start));
        // The divider defaults to 1 pixel when not styled.
        dividerSize = a.getDimensionPixelSize(StyleAttr.ALGUITopBar_dividerSize, 1);
        backgroundColor = a.getColor(StyleAttr.ALGUITopBar_backgroundColor, ContextCompat.getColor(context, ColorRes2.topbar_background));
        titleText = a.getString(StyleAttr.ALGUITopBar_title);
        a.getResourceId(StyleAttr.ALGUITopBar_resource, IdRes2.topbar_resource);

        // Defaults to Gravity.CENTER; onMeasure and onLayout test only its horizontal part.
        titleGravity = a.getInt(StyleAttr.ALGUITopBar_titleGravity, Gravity.CENTER);

        titleTextSize = a.getDimensionPixelSize(StyleAttr.ALGUITopBar_titleTextSize, DensityUtils.sp2px(context, 17));
        // Both title sizes read the same attribute, so a styled size applies to both; only the
        // unstyled defaults differ (17sp alone, 16sp with a subtitle).
        titleTextSizeWithSubTitle = a.getDimensionPixelSize(StyleAttr.ALGUITopBar_titleTextSize, DensityUtils.sp2px(context, 16));
        subTitleTextSize = a.getDimensionPixelSize(StyleAttr.ALGUITopBar_subTitleTextSize, DensityUtils.sp2px(context, 11));

        titleColor = a.getColor(StyleAttr.ALGUITopBar_titleColor, ContextCompat.getColor(getContext(), ColorRes2.topbar_title));
        subTitleColor = a.getColor(StyleAttr.ALGUITopBar_subTitleColor, ContextCompat.getColor(getContext(), ColorRes2.topbar_subtitle));

        emptySideWidth = a.getDimensionPixelSize(StyleAttr.ALGUITopBar_emptySideWidth, 0);
        a.getDimensionPixelSize(StyleAttr.ALGUITopBar_itemWidth, DensityUtils.dp2px(context, 24));
        a.getDimensionPixelSize(StyleAttr.ALGUITopBar_itemHeight, DensityUtils.dp2px(context, 24));

        titleContainerPadding = a.getDimensionPixelSize(StyleAttr.ALGUITopBar_titleContainerPadding, DensityUtils.dp2px(context, 3));
        a.getDimensionPixelSize(StyleAttr.ALGUITopBar_itemSpacing, DensityUtils.dp2px(context, 12));
        a.getDimensionPixelSize(StyleAttr.ALGUITopBar_itemTextSize, DensityUtils.sp2px(context, 16));

        // The default side padding is 16 units converted with sp2px; setValue applies it to the
        // left and right edges.
        horizontalPadding = a.getDimensionPixelSize(StyleAttr.ALGUITopBar_horizontalPadding, DensityUtils.sp2px(context, 16));
    }

    /**
     * Created on first use and appended to the container. The title is already created by the
     * constructor, so the subtitle sits below it, 1dp lower.
     */
    public TextView getSubTitleView(){
        if(subTitleView == null){
            subTitleView = new TextView(getContext());
            subTitleView.setGravity(Gravity.CENTER);
            subTitleView.setSingleLine(true);
            subTitleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);
            subTitleView.setTextColor(subTitleColor);

            LinearLayout.LayoutParams titleLayoutParams = createTitleLayoutParams();
            titleLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 1);
            getTitleContainer().addView(subTitleView, titleLayoutParams);
        }
        return subTitleView;
    }

    /**
     * Returns null when no title view exists yet, rather than creating one.
     */
    public CharSequence getTitle() {
        if(titleView == null) {
            return null;
        }
        return titleView.getText();
    }

    /**
     * Created on first use. The text size is chosen at creation from whether a subtitle with text
     * already exists.
     */
    public TextView getTitleView() {
        if(titleView == null){
            titleView = new TextView(getContext());
            titleView.setGravity(Gravity.CENTER);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            titleView.setTextColor(titleColor);
            updateTitleTextSize();

            LinearLayout.LayoutParams titleLayoutParams = createTitleLayoutParams();
            getTitleContainer().addView(titleView, titleLayoutParams);
        }
        return titleView;
    }

    /**
     * The divider flag is read here with a default of true, and the array is recycled before
     * setValue runs.
     */
    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleAttr.ALGUITopBar, defStyleAttr, 0);

        readAttributes(context, a);
        boolean showBottomDivider = a.getBoolean(StyleAttr.ALGUITopBar_showBottomDivider, true);

        // Every value needed later has already been copied into fields, so the array can be
        // recycled at this point.
        a.recycle();

        setValue(showBottomDivider);
    }

    public final void initLists() {
        leftAnchorId = ANCHOR_ID_NONE;
        rightAnchorId = ANCHOR_ID_NONE;
        leftViews = new ArrayList<>();
        rightViews = new ArrayList<>();
    }


    /**
     * Created lazily and added with full-bar params; onMeasure and onLayout then override its
     * width and position.
     */
    public final LinearLayout getTitleContainer(){
        if (titleContainer == null){
            titleContainer = new LinearLayout(getContext());
            titleContainer.setOrientation(LinearLayout.VERTICAL);
            titleContainer.setGravity(Gravity.CENTER);
            titleContainer.setPadding(titleContainerPadding, 0, titleContainerPadding, 0);
            addView(titleContainer, createBarLayoutParams());
        }
        return titleContainer;
    }

    /**
     * An empty text hides the subtitle. The title size is re-chosen afterwards, for example
     * switching to titleTextSizeWithSubTitle once the subtitle has text.
     */
    public TextView setSubTitle(String text){
        TextView view = getSubTitleView();
        view.setText(text);
        if (StringUtils.isEmpty(text)) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
        }
        updateTitleTextSize();
        return view;
    }

    public TextView setTitleResource(int titleId){
        return setTitle(getContext().getString(titleId));
    }

    /**
     * Hides the title for empty text. It does not touch the subtitle or the text size.
     */
    public TextView setTitle(String text){
        TextView view = getTitleView();
        view.setText(text);
        if (StringUtils.isEmpty(text)) {
            view.setVisibility(GONE);
        }
        else {
            view.setVisibility(VISIBLE);
        }
        return view;
    }

    /**
     * The subtitle counts only when it exists and its text is non-empty; its visibility is not
     * checked, and setSubTitle keeps the two in step.
     */
    public void updateTitleTextSize() {
        if (titleView != null) {
            if (subTitleView != null && (subTitleView.getText() != null) && !StringUtils.isEmpty(subTitleView.getText().toString())) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSizeWithSubTitle);
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // The parent lays out every child by its RelativeLayout rules first; only the title
        // container is then moved.
        super.onLayout(changed, left, top, right, bottom);
        if(titleContainer != null){

            // These are the container's width and height, added to titleLeft and titleTop below to
            // get the right and bottom edges.
            int titleRight = titleContainer.getMeasuredWidth();
            int titleBottom = titleContainer.getMeasuredHeight();

            // Centres the container vertically; example: a bar 48 high with a container 40 high
            // gives a top of 4.
            int titleTop = (bottom - top - titleContainer.getMeasuredHeight()) / 2;
            int titleLeft = getPaddingLeft();

            // centred titles sit in the middle of the bar, others follow the visible left views
            if((titleGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                // Centred in the full bar width, ignoring padding; example: a bar 360 wide with a
                // container 200 wide gives a left of 80.
                titleLeft = (right - left - titleContainer.getMeasuredWidth()) / 2;
            }
            else {
                // Starts from paddingLeft and adds the width of each visible left view; margins
                // are not counted.
                for(int i=0; i<leftViews.size(); i++){
                    View view = leftViews.get(i);
                    if(view.getVisibility() != GONE){
                        titleLeft += view.getMeasuredWidth();
                    }
                }
                // The theme inset is added only when no left view was ever added, not when the
                // existing left views are all GONE.
                if(leftViews.isEmpty()){
                    titleLeft += ThemeDimens.resolveDimensionAttr(getContext(), StyleIds.tertiary);
                }
            }
            titleContainer.layout(titleLeft, titleTop, titleRight + titleLeft, titleBottom + titleTop);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures every child, including the container; the container is then measured
        // again below with an exact width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(titleContainer != null) {

            int leftViewsWidth = 0;
            int rightViewsWidth = 0;

            for (int i = 0; i < leftViews.size(); i++) {
                View view = leftViews.get(i);
                if (view.getVisibility() != GONE) {
                    leftViewsWidth += view.getMeasuredWidth();
                }
            }

            for (int i = 0; i < rightViews.size(); i++) {
                View view = rightViews.get(i);
                if (view.getVisibility() != GONE) {
                    rightViewsWidth += view.getMeasuredWidth();
                }
            }

            int titleSpecWidth;
            if ((titleGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                // Centred case: emptySideWidth is used only when both sides are empty. Otherwise
                // the wider side decides, so the title keeps equal room on both sides.
                if(leftViewsWidth == 0 && rightViewsWidth == 0) {
                    leftViewsWidth += emptySideWidth;
                    rightViewsWidth += emptySideWidth;
                }
                
                int maxViewWidth = Math.max(leftViewsWidth, rightViewsWidth);
                // Example: a width of 360, left views 48, right views 96 and padding 16 each side
                // give 360 - 2*96 - 32 = 136.
                titleSpecWidth = MeasureSpec.getSize(widthMeasureSpec) - maxViewWidth * 2 - getPaddingLeft() - getPaddingRight();
            } else {
                // Non-centred case: each empty side is charged emptySideWidth on its own.
                if (leftViewsWidth == 0) {
                    leftViewsWidth += emptySideWidth;
                }
                if (rightViewsWidth == 0) {
                    rightViewsWidth += emptySideWidth;
                }
                // Example: a width of 360, left views 48, no right views with emptySideWidth 24,
                // and padding 16 each side give 360 - 48 - 24 - 32 = 256.
                titleSpecWidth = MeasureSpec.getSize(widthMeasureSpec) - leftViewsWidth - rightViewsWidth - getPaddingLeft() - getPaddingRight();
            }

            titleSpecWidth = MeasureSpec.makeMeasureSpec(titleSpecWidth, MeasureSpec.EXACTLY);
            // The bar's height spec is passed unchanged, so the container is measured against the
            // same height limits as the bar.
            titleContainer.measure(titleSpecWidth, heightMeasureSpec);
        }
    }

    public void setBackgroundAlpha(int alpha){
        // Changes the alpha of whatever drawable is currently the background, in place.
        getBackground().setAlpha(alpha);
    }

    /**
     * With the divider on, the cached DividerDrawable is set as the background; with it off, only
     * the plain backgroundColor is set.
     */
    public void setBackgroundDividerEnabled(boolean visible){
        if (visible) {
            if (backgroundDrawable == null) {
                backgroundDrawable = DividerDrawable.createDivider(gradientStartColor, backgroundColor, dividerSize, false);
            }

            SpmPage.setBackground(this, backgroundDrawable);
        }
        else {
            SpmPage.setBackgroundColor(this, backgroundColor);
        }
    }

    /**
     * Passing the current centre view again does nothing; otherwise the old view is removed first.
     */
    public void setCenterView(View view) {
        if(centerView == view)
            return;

        if(centerView != null)
            removeView(centerView);

        centerView = view;

        LayoutParams params = (LayoutParams) view.getLayoutParams();
        if(params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        // Spans between the anchors as they stand at this call, so side views added later are not
        // taken into account.
        if(leftAnchorId == ANCHOR_ID_NONE){
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        else {
            params.addRule(RelativeLayout.RIGHT_OF, this.leftAnchorId);
        }

        if(rightAnchorId == ANCHOR_ID_NONE){
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        else {
            params.addRule(RelativeLayout.LEFT_OF, this.rightAnchorId);
        }

        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(view, params);
    }

    /**
     * Updates the params of any title and subtitle views that already exist, and requestLayout
     * makes onMeasure and onLayout read the new gravity. Only exactly CENTER or CENTER_HORIZONTAL
     * adds padding, using the bar's left padding on both sides.
     */
    public void setTitleGravity(int gravity) {
        titleGravity = gravity;
        if(titleView != null){
            LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            titleLayoutParams.gravity = titleGravity;
            if(gravity == Gravity.CENTER || gravity == Gravity.CENTER_HORIZONTAL){
                titleView.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingLeft(), getPaddingBottom());
            }
        }
        if(subTitleView != null){
            LinearLayout.LayoutParams subTitleLayoutParams = (LinearLayout.LayoutParams) subTitleView.getLayoutParams();
            subTitleLayoutParams.gravity = titleGravity;
        }
        requestLayout();
    }

    /** Styles the title after the attributes are read; subclasses add their own look. */
    public void applyStyle() {
        updateTitleTextSize();
    }

    public TextView setTitleText(CharSequence text) {
        // Converts to String, so any styling spans in the text are dropped.
        return setTitle(text == null ? null : text.toString());
    }

    public TextView setSubtitleText(CharSequence text) {
        return setSubTitle(text == null ? null : text.toString());
    }
}
