/*
 * Switches one screen area among four stacked frames (content, empty, error and progress) that are
 * inflated from a container layout at construction. Attributes choose the layouts and the text,
 * image and colour resources. When a frame uses its default layout, only the values set to
 * something other than their defaults are applied over it. Once the frames exist, every child
 * added to this view, such as XML children, goes into the content frame. setMode shows one frame
 * and hides the others with fades, and the progress frame changes only after a delay.
 */
package com.welteria.common.uikit.algui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.cylara.widget.BindingIncludeIds;
import app.cylara.widget.DrawableRes2;
import app.cylara.widget.IdRes2;
import app.cylara.widget.StringRes2;
import app.cylara.widget.StyleAttr;

public class ContentStatusFrameLayout extends FrameLayout {

    /**
     * Marker for the text colour fields meaning no colour was configured; the apply methods skip
     * colouring while a field still equals it.
     */
    public static int DEFAULT_TEXT_COLOR = 0x808080;

    public int errorLayoutRes = BindingIncludeIds.cuz_content_status_error_layout;
    public int errorImageRes = DrawableRes2.cuz_content_status_error;
    public int errorTextRes = StringRes2.cuz_content_status_error;
    /**
     * Holds a colour resource id read from attributes, which is resolved through getColorCompat
     * when applied.
     */
    public int errorTextColor = DEFAULT_TEXT_COLOR;

    public int emptyLayoutRes = BindingIncludeIds.cuz_content_status_empty_layout;
    public int emptyImageRes = DrawableRes2.cuz_content_status_empty;
    public int emptyTextRes = StringRes2.cuz_content_status_empty;
    public int emptyTextColor = DEFAULT_TEXT_COLOR;

    public int progressLayoutRes = BindingIncludeIds.cuz_content_status_progress_layout;

    public TextView emptyText;
    public ImageView emptyImage;

    public ImageView errorImage;
    public TextView errorText;
    public Button tryAgainButton;

    /**
     * Kept for inflating the status layouts and resolving colours.
     */
    public Context context;

    public FrameLayout contentFrame;
    public FrameLayout emptyFrame;
    public FrameLayout errorFrame;
    public FrameLayout progressFrame;

    public ContentStatusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // The two-argument form passes 0 as the default style. readAttributes also inflates all
        // the frames, so the view is complete when the constructor returns.
        readAttributes(attrs, 0);
    }

    public ContentStatusFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        readAttributes(attrs, defStyleAttr);
    }

    private void setContent(int visibility) {
        animateVisibility(contentFrame, visibility, true);
    }

    private void setEmpty(int visibility) {
        animateVisibility(emptyFrame, visibility, true);
    }

    private void setError(int visibility) {
        animateVisibility(errorFrame, visibility, true);
    }

   /**
    * On API 23 and above uses Context.getColor; on older versions uses Resources.getColor.
    */
   public static int getColorCompat(Context context, int res) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(res);
        }
        else {
            return context.getResources().getColor(res);
        }
    }

    // the progress frame changes visibility after a short delay

    private void setProgress(final int visibility) {
        // Each call posts its own runnable with the same 150 ms delay, so they run in the order
        // posted. Example: setMode(0) followed quickly by setMode(3) leaves progress GONE.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateVisibility(progressFrame, visibility, true);
            }
        }, 150);

    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // While initViews inflates the container layout into this view, contentFrame is still
        // null, so that layout attaches here directly; after that, every child goes into
        // contentFrame with its index and params.
        if(contentFrame == null) {
            super.addView(child, index, params);
        }
        else {
            contentFrame.addView(child, index, params);
        }
    }

    public final void inflateEmptyLayout() {
        // Clears any earlier inflation so setEmptyLayout can swap layouts. Views are looked up
        // only for the default layout, whose ids are known; with a custom layout, emptyText and
        // emptyImage keep their previous values.
        emptyFrame.removeAllViewsInLayout();
        LayoutInflater.from(context).inflate(emptyLayoutRes, emptyFrame);
        if (emptyLayoutRes == BindingIncludeIds.cuz_content_status_empty_layout) {
            emptyText = (TextView) emptyFrame.findViewById(IdRes2.content_status_empty_text);
            emptyImage = (ImageView) emptyFrame.findViewById(IdRes2.content_status_empty_image);

            applyEmptyImage();
            applyEmptyText();
            applyEmptyTextColor();
        }
    }

    public final void inflateErrorLayout() {
        // Same pattern as the empty layout; tryAgainButton is looked up only for the default error
        // layout.
        errorFrame.removeAllViewsInLayout();
        LayoutInflater.from(context).inflate(errorLayoutRes, errorFrame);
        if (errorLayoutRes == BindingIncludeIds.cuz_content_status_error_layout) {
            errorText = (TextView) errorFrame.findViewById(IdRes2.content_status_error_text);
            errorImage = (ImageView) errorFrame.findViewById(IdRes2.content_status_error_image);
            tryAgainButton = (Button) errorFrame.findViewById(IdRes2.content_status_error_tryAgain_button);

            applyErrorImage();
            applyErrorText();
            applyErrorTextColor();
        }
    }

    public final void inflateProgressLayout() {
        progressFrame.removeAllViewsInLayout();
        LayoutInflater.from(context).inflate(progressLayoutRes, progressFrame);
    }

    public final void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // Reads only from the given AttributeSet, and finally recycles the array even if a lookup
        // throws.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleAttr.ContentStatusFrameLayout);

        try {
            errorLayoutRes = attributes.getResourceId(StyleAttr.ContentStatusFrameLayout_errorLayout, errorLayoutRes);
            errorTextRes = attributes.getResourceId(StyleAttr.ContentStatusFrameLayout_errorText, errorTextRes);
            errorTextColor = attributes.getResourceId(StyleAttr.ContentStatusFrameLayout_errorTextColor, errorTextColor);
            errorImageRes = attributes.getResourceId(StyleAttr.ContentStatusFrameLayout_errorImage, errorImageRes);

            emptyLayoutRes = attributes.getResourceId(StyleAttr.ContentStatusFrameLayout_emptyLayout, emptyLayoutRes);
            emptyTextRes = attributes.getResourceId(StyleAttr.ContentStatusFrameLayout_emptyText, emptyTextRes);
            emptyTextColor = attributes.getResourceId(StyleAttr.ContentStatusFrameLayout_emptyTextColor, emptyTextColor);
            emptyImageRes = attributes.getResourceId(StyleAttr.ContentStatusFrameLayout_emptyImage, emptyImageRes);

            progressLayoutRes = attributes.getResourceId(StyleAttr.ContentStatusFrameLayout_progressLayout, progressLayoutRes);
        }
        finally {
            attributes.recycle();
        }

        // Runs after every resource id is known, so the first inflation already uses the
        // configured layouts.
        initViews();
    }

    public final void initViews() {
       // Inflating into this routes through the addView override while contentFrame is null; the
       // four frames are found afterwards by id.
       LayoutInflater.from(context).inflate(BindingIncludeIds.cuz_content_status_frame_layout, this);
        contentFrame = (FrameLayout) findViewById(IdRes2.content_status_frame);
        emptyFrame = (FrameLayout) findViewById(IdRes2.empty_status_frame);
        errorFrame = (FrameLayout) findViewById(IdRes2.error_status_frame);
        progressFrame = (FrameLayout) findViewById(IdRes2.content_status_progress);

        inflateEmptyLayout();
        inflateErrorLayout();
        inflateProgressLayout();
    }


    public void applyEmptyImage() {
        // apply image only if res is not the default and emptyLayout is default
        if (emptyImageRes != DrawableRes2.cuz_content_status_empty && emptyLayoutRes == BindingIncludeIds.cuz_content_status_empty_layout){
            emptyImage.setImageResource(emptyImageRes);
        }
    }

    public void applyEmptyText() {
        // apply text only if res is not the default and emptyLayout is default
        if (emptyTextRes != StringRes2.cuz_content_status_empty && emptyLayoutRes == BindingIncludeIds.cuz_content_status_empty_layout){
            emptyText.setText(emptyTextRes);
        }
    }

    public void applyEmptyTextColor() {
        // apply textColor only if color is not the default and emptyLayout is default
        if(emptyTextColor != DEFAULT_TEXT_COLOR && emptyLayoutRes == BindingIncludeIds.cuz_content_status_empty_layout) {
            emptyText.setTextColor(getColorCompat(context, emptyTextColor));
        }
    }

    public void applyErrorImage() {
        // apply image only if res is not the default and errorLayout is default
        if (errorImageRes != DrawableRes2.cuz_content_status_error && errorLayoutRes == BindingIncludeIds.cuz_content_status_error_layout){
            errorImage.setImageResource(errorImageRes);
        }
    }

    public void applyErrorText() {
        // apply text only if res is not the default and errorLayout is default
        if (errorTextRes != StringRes2.cuz_content_status_error && errorLayoutRes == BindingIncludeIds.cuz_content_status_error_layout){
            errorText.setText(errorTextRes);
        }
    }

    public void applyErrorTextColor() {
        // apply textColor only if color is not the default and errorLayout is default
        if(errorTextColor != DEFAULT_TEXT_COLOR && errorLayoutRes == BindingIncludeIds.cuz_content_status_error_layout){
            errorText.setTextColor(getColorCompat(context, errorTextColor));
        }
    }

    /**
     * Does nothing for a null view or one already in the requested state. Only VISIBLE and GONE
     * are handled; INVISIBLE is ignored. Each fade lasts 350 ms, and the visibility is set right
     * after the fade starts.
     */
    public void animateVisibility(View view, int visibility, boolean animate) {
        if (view != null && view.getVisibility() != visibility) {
            if (visibility == View.VISIBLE) {
                if (animate) {
                    AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                    animation.setDuration(350);
                    view.startAnimation(animation);
                }
                view.setVisibility(View.VISIBLE);
            } else if (visibility == View.GONE) {
                if (animate) {
                    AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                    animation.setDuration(350);
                    view.startAnimation(animation);
                }
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Re-inflates at once. Switching back to the default layout re-applies the configured text,
     * image and colour.
     */
    public void setEmptyLayout(int resId) {
        emptyLayoutRes = resId;
        inflateEmptyLayout();
    }

    /**
     * Has an effect only on the default layout, and only for a non-default id; setting the default
     * id again leaves the text already shown.
     */
    public void setEmptyText(int resId) {
        emptyTextRes = resId;
        applyEmptyText();
    }

    /**
     * Expects a colour resource id, not a colour value; it is resolved through getColorCompat.
     */
    public void setEmptyTextColor(int textColor) {
        emptyTextColor = textColor;
        applyEmptyTextColor();
    }

    /**
     * Shows the frame for the given mode and hides the others; progress changes after the delay
     * and the rest change at once. Values other than 0 to 3 change nothing.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 0: // progress
                setProgress(View.VISIBLE);
                setEmpty(View.GONE);
                setError(View.GONE);
                setContent(View.GONE);
                break;

            case 1: // empty
                setProgress(View.GONE);
                setEmpty(View.VISIBLE);
                setError(View.GONE);
                setContent(View.GONE);
                break;

            case 3: // content
                setProgress(View.GONE);
                setEmpty(View.GONE);
                setError(View.GONE);
                setContent(View.VISIBLE);
                break;

            case 2: // error
                setProgress(View.GONE);
                setEmpty(View.GONE);
                setError(View.VISIBLE);
                setContent(View.GONE);
                break;
        }
    }

    public void setTryAgainButtonListenerOnErrorMode(OnClickListener listener) {
        // The button exists only when the default error layout is in use; otherwise the listener
        // is not attached.
        if (tryAgainButton != null) {
            tryAgainButton.setOnClickListener(listener);
        }
    }
}
