/*
 * Shows an inflated layout as a full-width popup placed against an anchor view, and slides its
 * inner container up on show and down on dismiss. The constructor inflates the layout and finds
 * the container, and setContent() swaps what the container holds. show() builds a new PopupWindow
 * on each call. Every dismissal runs the internal listener, which starts the slide-out and then
 * notifies any caller listener.
 */
package app.payment.ui.dialogs;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import app.res.ids2.DialogStyles;
import app.res.ids2.LayoutRes2;
import app.res.ids2.ViewIds;

public class PopupHelper {

    public PopupWindow.OnDismissListener dismissListener;

    @NonNull
    public Context context;

    @NonNull
    public View anchorView;

    public View contentView;
    public FrameLayout container;

    public PopupWindow popupWindow;

    /**
     * Holds the running slide animation, if any; each new slide cancels the previous one first.
     */
    public ObjectAnimator animator;

    public PopupHelper(@NonNull Context context, @NonNull View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        this.contentView = LayoutInflater.from(context).inflate(LayoutRes2.popupLayout, null);
        // Tapping anywhere on the inflated content view dismisses the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        container = contentView.findViewById(ViewIds.popupContainer);
    }

    public final void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Does nothing when no window exists. It clears the field, so isShowing() reports false
     * afterwards.
     */
    public void dismiss() {
        if (null != this.popupWindow) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
    }

    public boolean isShowing() {
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    /**
     * Replaces the container's children, and null just empties it. New content matches the
     * container's width and wraps its height.
     */
    public void setContent(View contentView) {
        container.removeAllViews();
        if (contentView != null) {
            container.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * The leading dismiss() clears popupWindow, so a fresh PopupWindow is built on every call.
     */
    public void show() {
        dismiss();
        if (this.popupWindow == null) {
            this.popupWindow = new PopupWindow(contentView);
        }

        int[] position = new int[2];
        anchorView.getLocationOnScreen(position);
        int anchorTop = position[1];

        slideIn();

        this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is the anchor's screen top minus the anchor's own height, so a top of 1200
        // and a height of 100 give 1100.
        this.popupWindow.setHeight(anchorTop - anchorView.getHeight());
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setAnimationStyle(DialogStyles.popupAnimation);
        this.popupWindow.setAnimationStyle(0);
        this.popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                return false;
            }
        });
        // Routes every dismissal through internalDismissListener, so the slide-out starts before
        // the caller's listener is notified.
        this.popupWindow.setOnDismissListener(internalDismissListener);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        this.popupWindow.showAsDropDown(anchorView, 0, -anchorTop);
    }

    /**
     * Reverse of slideIn: animates from 0 down by the measured height.
     */
    public final void slideOut() {
        cancelAnimation();

        container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int containerHeight = container.getMeasuredHeight();
        animator = ObjectAnimator.ofFloat(container, "translationY", 0.0f, containerHeight);
        animator.setDuration(250);
        animator.start();
    }

    /**
     * Measures the container unconstrained to get its natural height, then animates translationY
     * from that height to 0 over 250 ms. A 400 px container starts 400 px below its place.
     */
    public final void slideIn() {
        cancelAnimation();

        container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int containerHeight = container.getMeasuredHeight();
        animator = ObjectAnimator.ofFloat(container, "translationY", containerHeight, 0.0f);
        animator.setDuration(250);
        animator.start();
    }

    public PopupWindow.OnDismissListener internalDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            slideOut();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    };
}
