/*
 * Drop-down list of refine options shown under an anchor view. show builds the popup window on
 * first use with a recycler list and a close area, sizes it to the space below the anchor, then
 * slides the list down while fading the close area in. dismiss2 fades the close area out and
 * slides the list up, and closes the window only when the slide ends; dismissImmediately stops any
 * running animation and closes at once. The isShowing flag and the shared animator field keep show
 * and dismiss from overlapping, and the callback reports each open and close to the owner.
 */
package app.search.srp.refine.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.info.DeviceInfo;
import app.core.ids.LayoutIds;
import app.core.ids.RefineResDimens;
import app.core.ids.ResourceIdsE;
import app.core.ids.ViewIds;

public class SrpRefinePopup implements View.OnClickListener {
    public Context context;
    public View anchor;
    /**
     * Null until the first show builds it in initPopup; recyclerView and closeButton are set at
     * the same time.
     */
    public RefinePopupWindow popup;
    public SrpRefineOptionAdapter adapter;
    public View decorView;
    public Rect anchorRect;
    public RecyclerView recyclerView;
    public View closeButton;
    /**
     * Holds only the latest slide animator; isAnimating reads it to block show and dismiss while a
     * slide is running.
     */
    public Animator animator;
    public PopupCallback listener;

    public SrpRefinePopup(View anchor, Activity context, SrpSelectionListener srpSelectionListener) {
        this.context = context;
        this.anchor = anchor;

        adapter = new SrpRefineOptionAdapter(context, srpSelectionListener);
        // The window's decor view is kept to measure the content height when sizing the popup.
        decorView = context.getWindow().getDecorView();
        anchorRect = new Rect();
    }

    public void setItems(List<SrpRefineOption> allItems) {
        adapter.options = allItems;
        adapter.notifyDataSetChanged();
    }

    public class RefinePopupWindow extends PopupWindow {
        /**
         * When true, the next dismiss skips the animation and closes the window directly.
         */
        public boolean skipAnimation = false;

        public RefinePopupWindow(Context context) {
            super(context);
        }

        public void dismissWithoutAnimation() {
            skipAnimation = true;
            dismiss();
        }

        // Regular dismissals run the close animation, which dismisses for real once it ends.
        @Override
        public void dismiss() {
            // Every dismiss call goes through the animated close unless skipAnimation was set,
            // including calls PopupWindow makes itself.
            if (!skipAnimation) {
                dismiss2();
            } else {
                super.dismiss();
            }
            // Reset after every call, so a skip only applies to one dismissal.
            skipAnimation = false;
        }
    }

    public void dismiss2() {
        // If the popup is already closed or closing, has no anchor, or has a slide running, the
        // call does nothing.
        if (!isShowing) {
            return;
        }

        if (anchor == null) {
            return;
        }

        if (isAnimating()) {
            return;
        }

        if (listener != null) {
            listener.onDismiss();
        }

        // Cleared before the animation starts, so a second close request during the slide returns
        // early.
        isShowing = false;
        final ObjectAnimator alphaClose = createAlphaAnimator(closeButton, false);
        alphaClose.start();

        // For a 900 px popup, the list slides from its current translation to -900, and the window
        // is only dismissed in onAnimationEnd.
        final ObjectAnimator translate = createTranslateAnimator(recyclerView, false, popup.getHeight(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                popup.dismissWithoutAnimation();
            }
        });
        translate.start();
    }

    public void dismissImmediately() {
        if (isAnimating()) {
            // A cancelled Animator still calls its end listener, so a close slide that was in
            // progress finishes by dismissing without animation.
            animator.cancel();
        }
        // onDismiss is only reported if the popup was marked as showing, so a close already
        // reported by dismiss2 is not reported again.
        if (isShowing) {
            if (listener != null) {
                listener.onDismiss();
            }
            isShowing = false;
        }
        popup.dismissWithoutAnimation();
    }

    public final ObjectAnimator createAlphaAnimator(View view, boolean forShow) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 0f);
        // The fade starts from the view's current alpha, so a reversed fade resumes from where it
        // stopped, for example 0.4 to 1 on show.
        alpha.setFloatValues(forShow ? new float[]{view.getAlpha(), 1} : new float[]{view.getAlpha(), 0});
        return alpha;
    }

    public final int getContentHeight() {
        // Uses the measured height of the window's content area, or the whole decor view if no
        // content view is found.
        View contentView = decorView.findViewById(android.R.id.content);
        if (contentView != null) {
            return contentView.getMeasuredHeight();
        } else {
            return decorView.getMeasuredHeight();
        }
    }

    public final int getAvailableHeight() {
        anchor.getGlobalVisibleRect(anchorRect);
        final int contentHeight = getContentHeight();
        // For example, a content height of 1800 and an anchor bottom of 400 leave 1400 px for the
        // popup.
        return contentHeight - anchorRect.bottom;
    }

    public final ObjectAnimator createTranslateAnimator(View view, boolean forShow, int popupHeight, AnimatorListenerAdapter listener) {
        ObjectAnimator translate = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, 0f);
        // Show ends at translation 0 and close ends at -popupHeight; both start from the view's
        // current translation.
        translate.setFloatValues(forShow ? new float[]{view.getTranslationY(), 0} : new float[]{view.getTranslationY(), -popupHeight});
        if (listener != null) {
            translate.addListener(listener);
        }
        // Stored so isAnimating and dismissImmediately can reach the slide that is running.
        animator = translate;
        return translate;
    }

    public final View createContentView() {
        View rootView = LayoutInflater.from(context).inflate(LayoutIds.refinePopup, null, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerView.addItemDecoration(new DividerDecoration(context));
        closeButton = rootView.findViewById(ViewIds.closeButton);
        closeButton.setOnClickListener(this);

        recyclerView.setAdapter(adapter);

        return rootView;
    }

    public final void initPopup() {
        if (popup == null) {
            popup = new RefinePopupWindow(context);
            // Being focusable lets the window take key input, and animation style 0 turns off the
            // window's own transition so only the slide and fade play.
            popup.setOutsideTouchable(false);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(null);
            popup.setContentView(createContentView());
            // The popup spans the full device screen width.
            popup.setWidth(DeviceInfo.getScreenWidth());
            popup.setAnimationStyle(0);
        }
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public boolean isShowing = false;

    public boolean isShowing() {
        return isShowing;
    }

    public void setListener(PopupCallback listener) {
        this.listener = listener;
    }

    public interface PopupCallback {
        void onShow();

        void onDismiss();
    }

    public void show() {
        if (isShowing) {
            return;
        }

        if (isAnimating()) {
            return;
        }

        if (listener != null) {
            listener.onShow();
        }
        isShowing = true;
        initPopup();

        // The list is sized to the adapter's total row height, while the window itself fills all
        // the space below the anchor.
        recyclerView.getLayoutParams().height = adapter.getTotalHeight();
        popup.setHeight(getAvailableHeight());

        // Placed directly under the anchor with no offset.
        popup.showAsDropDown(anchor, 0, 0, Gravity.BOTTOM);

        // Start with the list slid up out of view and the close area transparent.
        recyclerView.setTranslationY(-popup.getHeight());
        closeButton.setAlpha(0);

        final ObjectAnimator alphaShow = createAlphaAnimator(closeButton, true);
        alphaShow.start();

        // The show slide needs no end listener, because the popup is already open when it
        // finishes.
        final ObjectAnimator translate = createTranslateAnimator(recyclerView, true, popup.getHeight(), null);
        translate.start();
    }

    @Override
    public void onClick(View v) {
        // A tap on the close area runs the animated close.
        dismiss2();
    }

    public static class DividerDecoration extends RecyclerView.ItemDecoration {
        public final int dividerHeight;
        public RectF dividerRect;
        public Paint dividerPaint;

        public DividerDecoration(Context context) {
            dividerRect = new RectF();
            dividerHeight = context.getResources().getDimensionPixelSize(RefineResDimens.dividerHeight);
            // The left inset is the start margin; the right edge is set on each draw to mirror it.
            dividerRect.left = context.getResources().getDimensionPixelSize(RefineResDimens.startMargin);

            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setColor(context.getResources().getColor(ResourceIdsE.first));
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int childCount = parent.getChildCount();
            // For example, a width of 1080 and an inset of 48 give a right edge of 1032.
            dividerRect.right = parent.getMeasuredWidth() - dividerRect.left;
            // The loop stops before the last child, so 5 visible rows draw 4 dividers.
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                // Each divider is drawn over the bottom dividerHeight pixels of its row, not in a
                // gap between rows.
                dividerRect.bottom = child.getBottom();
                dividerRect.top = dividerRect.bottom - dividerHeight;
                c.drawRect(dividerRect, dividerPaint);
            }
        }
    }
}
