package app.nav.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.view.ViewCompat;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;
import app.nav.ids.NavDimenIds;

@SuppressLint({"RestrictedApi"})
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BottomNavMenuView extends NavigationBarMenuView {

    public final int inactiveItemMaxWidth;
    public final int inactiveItemMinWidth;
    public final int activeItemMaxWidth;
    public final int activeItemMinWidth;
    // Widths are indexed by child position and rewritten on each onMeasure, with 0 for GONE
    // children.
    public int[] tempChildWidths;
    // The shifting split is used only when this flag is true and isShifting also returns true.
    public boolean itemHorizontalTranslationEnabled;

    // Places bottom navigation items in one row whose width is the sum of the item widths.
    // onMeasure picks a width for each child, then measures every visible child exactly at that
    // width. In shifting mode with horizontal translation enabled, the selected item gets a wider
    // share; otherwise the width is split evenly, capped at activeItemMaxWidth. onLayout then puts
    // the children end to end using those measured widths. The four width limits are read in
    // pixels once, in the constructor.
    public BottomNavMenuView(@NonNull Context context) {
        super(context);
        // Wrap-content width with centered gravity lets the row, which is sized to its items, sit
        // in the middle of a wider FrameLayout parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        Resources res = getResources();
        inactiveItemMaxWidth = res.getDimensionPixelSize(NavDimenIds.inactiveItemMaxWidth);
        inactiveItemMinWidth = res.getDimensionPixelSize(NavDimenIds.inactiveItemMinWidth);
        activeItemMaxWidth = res.getDimensionPixelSize(NavDimenIds.activeItemMaxWidth);
        activeItemMinWidth = res.getDimensionPixelSize(NavDimenIds.activeItemMinWidth);
        // This is used as a cache for onMeasure(), but we declare it here to prevent allocating
        // in a hot spot.
        tempChildWidths = new int[5];
    }

    public boolean isItemHorizontalTranslationEnabled() {
        return itemHorizontalTranslationEnabled;
    }

    public void setItemHorizontalTranslationEnabled(boolean itemHorizontalTranslationEnabled) {
        this.itemHorizontalTranslationEnabled = itemHorizontalTranslationEnabled;
    }

    @NonNull
    @Override
    public NavigationBarItemView createNavigationBarItemView(@NonNull Context context) {
        return new BottomNavItemView(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MenuBuilder menu = getMenu();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int visibleCount = menu.getVisibleItems().size();
        int totalVisibleItems = getChildCount();
        // Children always get an exact height equal to the incoming height size, whatever its
        // mode.
        int heightSpec =
                MeasureSpec.makeMeasureSpec(
                        MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        if (isShifting(getLabelVisibilityMode(), visibleCount)
                && isItemHorizontalTranslationEnabled()) {

            // The selected child is measured first, up to activeItemMaxWidth, so its natural width
            // can widen its share. It never gets less than activeItemMinWidth.
            View activeChild = getChildAt(getSelectedItemPosition());
            int activeItemWidth = activeItemMinWidth;
            if (activeChild.getVisibility() != View.GONE) {
                activeChild.measure(
                        MeasureSpec.makeMeasureSpec(activeItemMaxWidth, MeasureSpec.AT_MOST),
                        heightSpec);
                activeItemWidth = Math.max(activeItemWidth, activeChild.getMeasuredWidth());
            }
            int visibleItems = visibleCount - (activeChild.getVisibility() != View.GONE ? 1 : 0);
            // The active width is capped so that each inactive item can still get
            // inactiveItemMinWidth. Example: width 721, 4 visible, active measures 150, active max
            // 168, inactive min 56, inactive max 200 gives min(553, 150) = 150. That leaves
            // remaining 571, an inactive width of min(190, 200) = 190, and extra = 1.
            int activeAdjustedWidth =
                    Math.min(
                            width - (inactiveItemMinWidth * visibleItems),
                            Math.min(activeItemWidth, activeItemMaxWidth));
            int remainingWidth = width - activeAdjustedWidth;
            int inactiveAdjustedWidth =
                    Math.min(remainingWidth / (visibleItems == 0 ? 1 : visibleItems),
                            inactiveItemMaxWidth);
            int extra = remainingWidth - (inactiveAdjustedWidth * visibleItems);
            // Leftover pixels go one each to the first visible children in index order, whether or
            // not the child is the active one. In the example above, the first visible child gets
            // one more pixel.
            for (int i = 0; i < totalVisibleItems; i++) {
                if (getChildAt(i).getVisibility() != View.GONE) {
                    tempChildWidths[i] =
                            (i == getSelectedItemPosition())
                                    ? activeAdjustedWidth
                                    : inactiveAdjustedWidth;
                    if (extra > 0) {
                        tempChildWidths[i]++;
                        extra--;
                    }
                } else {
                    tempChildWidths[i] = 0;
                }
            }
        } else {

            // Example: width 1000, 3 visible, cap 400 gives min(333, 400) = 333 each and extra =
            // 1, so the first visible child gets 334. If the cap binds, each child still gains at
            // most one pixel.
            int maxWidth = Math.min(width / (visibleCount == 0 ? 1 : visibleCount),
                    activeItemMaxWidth);
            int extra = width - (maxWidth * visibleCount);
            for (int i = 0; i < totalVisibleItems; i++) {
                if (getChildAt(i).getVisibility() != View.GONE) {
                    tempChildWidths[i] = maxWidth;
                    if (extra > 0) {
                        tempChildWidths[i]++;
                        extra--;
                    }
                } else {
                    tempChildWidths[i] = 0;
                }
            }
        }

        int totalWidth = 0;
        for (int i = 0; i < totalVisibleItems; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.measure(
                        MeasureSpec.makeMeasureSpec(tempChildWidths[i], MeasureSpec.EXACTLY),
                        heightSpec);
                child.getLayoutParams().width = child.getMeasuredWidth();
                totalWidth += child.getMeasuredWidth();
            }
        }
        // This view's width is the sum of the child widths, not the incoming width.
        setMeasuredDimension(
                View.resolveSizeAndState(
                        totalWidth,
                        MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY),
                        0),
                View.resolveSizeAndState(MeasureSpec.getSize(heightMeasureSpec), heightMeasureSpec, 0));
    }

    // Visible children are placed end to end in child order at full height, and GONE children take
    // no space. In right-to-left layout, positions are mirrored from the right edge, so child 0
    // ends up rightmost.
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int width = r - l;
        int height = b - t;
        int used = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) {
                child.layout(width - used - child.getMeasuredWidth(), 0, width - used, height);
            } else {
                child.layout(used, 0, child.getMeasuredWidth() + used, height);
            }
            used += child.getMeasuredWidth();
        }
    }
}
