/*
 * A vertical layout that shows text clipped to maxCollapsedLines, with an image button that
 * toggles the full text. After inflation the text and button children are looked up by id. setText
 * sets needsMeasure, and the next onMeasure measures the full text, records its height and, if it
 * needs more lines than the limit, clamps it and shows the button. A click flips the state and
 * runs an animation that changes this layout's height and the text's maximum height, while touches
 * to the children are intercepted. An optional SparseBooleanArray, keyed by position, records the
 * state after each click.
 */
package com.alibaba.felin.core.text;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.theme.ids.DrawableIds;
import app.theme.ids.Ids;
import app.theme.ids.StyleableIds;

/**
 * Expandable TextView
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    /**
     * The {@code 0.7f} is default value for {@link #collapseAlpha}
     */
    private static final float DEFAULT_ALPHA = 0.7f;

    /**
     * The {@code 8} is default value for {@link #maxCollapsedLines}
     */
    private static final int DEFAULT_MAX_COLLAPSED_LINES = 8;

    /**
     * The {@code 300ms} is default value of {@link #animationDuration}
     */
    private static final int DEFAULT_ANIMATION_DURATION = 300;

    /**
     * TextView for display contents
     */
    public TextView contentView;

    /**
     * Button for toggle action
     */
    public ImageButton toggleButton;

    /**
     * ExpandState of currently TextView
     */
    public boolean expanded = true;

    /**
     * Indicating whether the view is currently playing its animation.
     */
    public boolean animating;

    /**
     * Whether to re-measure the view's content
     */
    public boolean needsMeasure;

    /**
     * Measured height of this layout, recorded in onMeasure
     */
    public int expandedHeight;

    /**
     * Alpha of contentView at the start of the toggle animation, default is {@code 0.7f}.
     */
    public float collapseAlpha;

    /**
     * Max lines that contentView can display when collapsed, valid value is an
     * integer, default is {@code 8} lines.
     */
    public int maxCollapsedLines;

    /**
     * Height of this layout not taken by contentView
     */
    public int extraHeight;

    /**
     * Duration of ExpandAnimation
     */
    public int animationDuration;

    /**
     * Drawable for ToggleButton
     */
    public Drawable expandDrawable;
    /**
     * Button image shown while expanded is false.
     */
    public Drawable collapseDrawable;

    /**
     * Height of every line of the text plus its vertical compound padding, recorded by onMeasure.
     */
    public int fullTextHeight;

    /**
     * Only written when assigned from outside; the click handler stores the state under position.
     */
    public SparseBooleanArray expandStates;
    public int position;

    public OnExpandStateChangeListener expandListener;

    /**
     * Chains to the three-argument constructor with no default style attribute.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs);
    }

    /**
     * Gives an empty string until the children have been found.
     */
    @Nullable
    public CharSequence getText() {
        if (contentView == null) {
            return "";
        }
        return contentView.getText();
    }

    public final void initViews() {
        // Both children must exist by these ids; otherwise findViewById returns null and the calls
        // below throw.
        contentView = findViewById(Ids.contentText);
        // Tapping the text toggles as well as tapping the button.
        contentView.setOnClickListener(this);

        toggleButton = findViewById(Ids.toggleButton);
        toggleButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
        toggleButton.setOnClickListener(this);
    }

    /**
     * Read styles from XML stylesheet
     */
    public final void initAttributes(AttributeSet attrs) {
        // Reads XML attributes; any that are missing take the defaults declared above.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.ExpandableTextView);
        maxCollapsedLines = typedArray.getInt(StyleableIds.ExpandableTextView_maxCollapsedLines, DEFAULT_MAX_COLLAPSED_LINES);
        animationDuration = typedArray.getInt(StyleableIds.ExpandableTextView_animationDuration, DEFAULT_ANIMATION_DURATION);
        collapseAlpha = typedArray.getFloat(StyleableIds.ExpandableTextView_collapseAlpha, DEFAULT_ALPHA);

        expandDrawable = typedArray.getDrawable(StyleableIds.ExpandableTextView_expandDrawable);
        collapseDrawable = typedArray.getDrawable(StyleableIds.ExpandableTextView_collapseDrawable);

        if (expandDrawable == null) {
            expandDrawable = getDrawableCompat(getContext(), DrawableIds.expandIcon);
        }
        if (collapseDrawable == null) {
            collapseDrawable = getDrawableCompat(getContext(), DrawableIds.collapseIcon);
        }

        typedArray.recycle();

        // Goes through the override below, which rejects horizontal orientation.
        setOrientation(VERTICAL);
        // Stays hidden until setText is given non-empty text.
        setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        // The button is hidden when the text fits in maxCollapsedLines, so such clicks do nothing.
        if (toggleButton.getVisibility() != View.VISIBLE) {
            return;
        }

        // toggle content
        expanded = !expanded;
        // rebind toggle button image
        toggleButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
        // update state array
        if (expandStates != null) {
            expandStates.put(position, expanded);
        }

        // intercept touch events while the animation runs
        animating = true;

        // True returns to the clipped height recorded in onMeasure; false grows by the hidden part
        // of the text: a height of 300 with a 200px text view and 500px of full text animates to
        // 600.
        Animation animation;
        if (expanded) {
            animation = new ExpandAnimation(this, getHeight(), expandedHeight);
        } else {
            animation = new ExpandAnimation(this, getHeight(),
                    getHeight() + fullTextHeight - contentView.getHeight());
        }

        // Keeps the final frame so the layout does not snap back when the animation ends.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Fades the text in from collapseAlpha as the height changes.
                setAlphaCompat(contentView, collapseAlpha);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing animating lets touches reach the children again.
                clearAnimation();
                animating = false;

                if (expandListener != null) {
                    // The listener receives the negated flag, which is true when the text now
                    // shows in full.
                    expandListener.onExpandStateChanged(contentView, !expanded);
                }
            }
        });

        // Drops any animation still running before the new one starts.
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children receive no touches while an animation runs.
        return animating;
    }

    /**
     * Only the first measure after setText runs the line counting below; any other measure, or a
     * hidden view, is plain.
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        needsMeasure = false;

        // remove constraints for traversal
        toggleButton.setVisibility(GONE);
        // No line limit, so the line count and height reflect the whole text.
        contentView.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Short text keeps the button hidden and shows every line.
        if (contentView.getLineCount() <= maxCollapsedLines) {
            return;
        }
        // Uses the layout built by the measure just above.
        fullTextHeight = getTextViewHeight(contentView);
        // The flag starts true, and while it is true the text is limited to maxCollapsedLines;
        // otherwise the full text stays.
        if (expanded) {
            contentView.setMaxLines(maxCollapsedLines);
        }
        toggleButton.setVisibility(VISIBLE);

        // A second pass takes in the clamped text and the now visible button.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (expanded) {
            // Real heights are only known after layout, so the height outside the text view is
            // read in a posted task; the animation subtracts it when setting the text's maximum
            // height.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    extraHeight = getHeight() - contentView.getHeight();
                }
            });
            // The clipped height is the target the animation returns to when the flag becomes true
            // again.
            expandedHeight = getMeasuredHeight();
        }
    }

    /**
     * Sets callback to receive state change event
     *
     * @param listener a {@link OnExpandStateChangeListener} instance
     */
    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        expandListener = listener;
    }

    @Override
    public void setOrientation(int orientation) {
        // Horizontal orientation is refused with an exception.
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * Set text to contentView, same as {@code TextView.setText()}
     */
    public void setText(@Nullable CharSequence text) {
        // Set before the text changes, so the next measure recounts lines.
        needsMeasure = true;
        contentView.setText(text);
        // Empty or null text hides the whole view.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * ExpandAnimation
     */
    public class ExpandAnimation extends Animation {
        /**
         * Animates this layout's height linearly from startHeight to endHeight over
         * animationDuration.
         */
        public final int startHeight;
        public final int endHeight;
        public final View target;

        public ExpandAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animationDuration);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            // At t = 0.5 going from 300 to 600 the height is 450, and the text may use 450 minus
            // extraHeight.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            contentView.setMaxHeight(newHeight - extraHeight);
            // The text opacity goes from collapseAlpha up to 1; no change when collapseAlpha is
            // already 1.
            if (Float.compare(collapseAlpha, 1.0f) != 0) {
                setAlphaCompat(contentView, collapseAlpha + (interpolatedTime * (1 - collapseAlpha)));
            }
            // Writes the layout height directly and requests a new layout on every frame.
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    public static abstract interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Drawable getDrawableCompat(@NonNull Context context, @DrawableRes int id) {
        final Resources res = context.getResources();
        if (isLollipopOrLater()) {
            return res.getDrawable(id, context.getTheme());
        }
        return res.getDrawable(id);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setAlphaCompat(View view, float alpha) {
        if (isHoneycombOrLater()) {
            view.setAlpha(alpha);
        } else {
            final AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    public static int getTextViewHeight(@NonNull TextView textView) {
        // Needs a layout built by an earlier measure; the top of the line past the last one is the
        // full text height.
        final Layout layout = textView.getLayout();
        final int textHeight = layout.getLineTop(textView.getLineCount());
        final int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textHeight + padding;
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
