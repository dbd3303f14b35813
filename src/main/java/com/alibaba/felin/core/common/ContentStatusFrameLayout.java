/*
 * Wraps screen content in a frame that switches between four states (content, empty, error and
 * loading), each held in its own container from a shared skeleton layout. Construction reads XML
 * overrides for the status layouts and their image, text and colour resources, then inflates the
 * skeleton and fills each container. Children added after that go into the content container, so
 * the XML body of this layout becomes the content state. setMode shows one container and fades out
 * the rest.
 */
package com.alibaba.felin.core.common;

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

import app.theme.ids.DrawableIds;
import app.theme.ids.Ids;
import app.theme.ids.Layouts;
import app.theme.ids.StringIds2;
import app.theme.ids.StyleableIds;

public class ContentStatusFrameLayout extends FrameLayout {

  /**
   * Sentinel meaning no text colour was set; the text colour methods leave the layout's own colour
   * alone while the field still equals it.
   */
  public static int defaultColor = 0x808080;
  public FrameLayout contentLayout;
  public FrameLayout emptyContainer;
  public FrameLayout errorContainer;
  public FrameLayout progressContainer;

  public ImageView emptyImage;
  public TextView emptyText;
  public ImageView errorImage;
  public TextView errorText;
  public Button tryAgainButton;

  /**
   * Defaults point at the library's own status layouts and resources; the inflate and apply
   * methods compare against these to decide whether to look up child views and whether an override
   * exists.
   */
  public int errorLayoutId = Layouts.contentStatusError;
  public int errorImageId = DrawableIds.defaultErrorImage;
  public int errorTextId = StringIds2.defaultErrorText;
  public int errorTextColor = defaultColor;
  public int emptyLayoutId = Layouts.contentStatusEmpty;
  public int emptyImageId = DrawableIds.defaultEmptyImage;
  public int emptyTextId = StringIds2.defaultEmptyText;
  public int emptyTextColor = defaultColor;
  public int progressLayoutId = Layouts.contentStatusProgress;
  public Context context;

  public ContentStatusFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // Must come after super so getContext works; it also builds the whole view tree through
    // initViews.
    readAttributes(attrs, 0);
  }

  public ContentStatusFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {

    super(context, attrs, defStyleAttr);
    this.context = context;
    readAttributes(attrs, defStyleAttr);
  }

  public static FrameLayout getProgressContainer(ContentStatusFrameLayout contentStatusFrameLayout) {
    return contentStatusFrameLayout.progressContainer;
  }

  /**
   * color is a colour resource id; API 23 and later resolve it through the context, older versions
   * through Resources.
   */
  public static int getColorCompat(Context context, int color) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return context.getColor(color);
    } else {
      return context.getResources().getColor(color);
    }
  }

  private void setContent(int visibility) {
    animateVisibility(contentLayout, visibility, true);
  }

  private void setEmpty(int visibility) {
    animateVisibility(emptyContainer, visibility, true);
  }

  private void setError(int visibility) {
    animateVisibility(errorContainer, visibility, true);
  }

  /**
   * Unlike the other containers, the progress change is posted and runs 150 ms later, after the
   * other containers in the same setMode call have already switched.
   */
  private void setProgress(final int progress) {

    postDelayed(new Runnable() {
      @Override
      public void run() {
        animateVisibility(getProgressContainer(ContentStatusFrameLayout.this), progress, true);
      }
    }, 150);
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {

    // While contentLayout is still null, during initViews' inflation of the skeleton, views go
    // into this frame itself; afterwards every addView, including children declared inside this
    // layout in XML, lands in the content container.
    if (contentLayout == null) {
      super.addView(child, index, params);
    } else {
      contentLayout.addView(child, index, params);
    }
  }

  public final void inflateEmptyLayout() {

    // Clearing first lets setEmptyLayout swap layouts without stacking the old one underneath.
    emptyContainer.removeAllViewsInLayout();
    LayoutInflater.from(context).inflate(emptyLayoutId, emptyContainer);

    // Lookups and overrides only happen for the default layout, whose ids are known; with a custom
    // layout emptyText and emptyImage keep their previous values and the apply methods do nothing.
    if (emptyLayoutId == app.theme.ids.Layouts.contentStatusEmpty) {
      emptyText = emptyContainer.findViewById(Ids.emptyText);
      emptyImage = emptyContainer.findViewById(Ids.emptyImage);

      applyEmptyImage();
      applyEmptyText();
      applyEmptyTextColor();
    }
  }

  public final void inflateErrorLayout() {

    errorContainer.removeAllViewsInLayout();
    LayoutInflater.from(context).inflate(errorLayoutId, errorContainer);

    if (errorLayoutId == app.theme.ids.Layouts.contentStatusError) {
      errorText = errorContainer.findViewById(Ids.errorText);
      errorImage = errorContainer.findViewById(Ids.errorImage);
      tryAgainButton = errorContainer.findViewById(Ids.tryAgainButton);

      applyErrorImage();
      applyErrorText();
      applyErrorTextColor();
    }
  }

  public final void inflateProgressLayout() {

    progressContainer.removeAllViewsInLayout();
    LayoutInflater.from(context).inflate(progressLayoutId, progressContainer);
  }

  public final void readAttributes(AttributeSet attrs, int defStyleAttr) {

    // Each override falls back to the current field value, so attributes missing from XML keep the
    // defaults above.
    TypedArray attributes = getContext().obtainStyledAttributes(attrs,
        app.theme.ids.StyleableIds.contentStatusFrameLayout);
    try {
      errorLayoutId = attributes.getResourceId(app.theme.ids.StyleableIds.contentStatusErrorLayout,
          errorLayoutId);
      errorTextId = attributes.getResourceId(app.theme.ids.StyleableIds.contentStatusErrorText,
          errorTextId);
      errorTextColor = attributes.getResourceId(app.theme.ids.StyleableIds.contentStatusErrorTextColor,
          errorTextColor);
      errorImageId = attributes.getResourceId(app.theme.ids.StyleableIds.contentStatusErrorImage,
          errorImageId);

      emptyLayoutId = attributes.getResourceId(app.theme.ids.StyleableIds.contentStatusEmptyLayout,
          emptyLayoutId);
      emptyTextId = attributes.getResourceId(app.theme.ids.StyleableIds.contentStatusEmptyText,
          emptyTextId);
      emptyTextColor = attributes.getResourceId(app.theme.ids.StyleableIds.contentStatusEmptyTextColor,
          emptyTextColor);
      emptyImageId = attributes.getResourceId(app.theme.ids.StyleableIds.contentStatusEmptyImage,
          emptyImageId);

      progressLayoutId = attributes.getResourceId(app.theme.ids.StyleableIds.contentStatusProgressLayout,
          progressLayoutId);
    } finally {
      attributes.recycle();
    }

    // initViews is reached only from here, so inflation relies on the attribute fields already
    // holding their final values.
    initViews();
  }

  public final void initViews() {

    // Inflated while contentLayout is null, so addView puts the skeleton directly under this view
    // rather than into the content container.
    LayoutInflater.from(context).inflate(Layouts.contentStatus, this);

    contentLayout = findViewById(Ids.contentFrame);
    emptyContainer = findViewById(Ids.emptyFrame);
    errorContainer = findViewById(Ids.errorFrame);
    progressContainer = findViewById(Ids.progressFrame);

    inflateEmptyLayout();
    inflateErrorLayout();
    inflateProgressLayout();
  }

  public void applyEmptyImage() {

    // Applies only when an override differs from the default image and the default layout is in
    // use; a custom emptyLayoutId skips this even if emptyImageId was set.
    if (emptyImageId != DrawableIds.defaultEmptyImage && emptyLayoutId == Layouts.contentStatusEmpty) {
      emptyImage.setImageResource(emptyImageId);
    }
  }

  public void applyEmptyText() {

    if (emptyTextId != StringIds2.defaultEmptyText && emptyLayoutId == Layouts.contentStatusEmpty) {
      emptyText.setText(emptyTextId);
    }
  }

  public void applyEmptyTextColor() {

    if (emptyTextColor != defaultColor && emptyLayoutId == Layouts.contentStatusEmpty) {
      emptyText.setTextColor(getColorCompat(context, emptyTextColor));
    }
  }

  public void applyErrorImage() {

    if (errorImageId != DrawableIds.defaultErrorImage && errorLayoutId == app.theme.ids.Layouts.contentStatusError) {
      errorImage.setImageResource(errorImageId);
    }
  }

  public void applyErrorText() {
    if (errorTextId != StringIds2.defaultErrorText && errorLayoutId == Layouts.contentStatusError) {
      errorText.setText(errorTextId);
    }
  }

  public void applyErrorTextColor() {
    if (errorTextColor != defaultColor && errorLayoutId == app.theme.ids.Layouts.contentStatusError) {
      errorText.setTextColor(getColorCompat(context, errorTextColor));
    }
  }

  public void animateVisibility(View animatedView, int visibility, boolean fadeEnabled) {

    // Does nothing for a null view or one already in the requested state, so repeated setMode
    // calls do not restart a fade; INVISIBLE is not handled and also does nothing.
    if (null != animatedView && animatedView.getVisibility() != visibility) {

      if (View.VISIBLE == visibility) {

        if (fadeEnabled) {
          AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
          // The 350 ms fade runs while the visibility change below takes effect at once.
          animation.setDuration(350);
          animatedView.startAnimation(animation);
        }

        animatedView.setVisibility(View.VISIBLE);
      } else if (View.GONE == visibility) {

        if (fadeEnabled) {
          AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
          animation.setDuration(350);
          animatedView.startAnimation(animation);
        }

        animatedView.setVisibility(View.GONE);
      }
    }
  }

  public void setEmptyLayout(int layoutId) {
    emptyLayoutId = layoutId;
    inflateEmptyLayout();
  }

  /**
   * The stored id is also picked up by any later inflateEmptyLayout with the default layout.
   */
  public void setEmptyText(int resId) {
    emptyTextId = resId;
    applyEmptyText();
  }

  public void setEmptyTextColor(int color) {
    emptyTextColor = color;
    applyEmptyTextColor();
  }

  // 0: loading, 1: empty, 2: error, 3: content
  public void setMode(int mode) {

    // Each branch shows exactly one container and hides the other three; values outside 0 to 3
    // leave everything unchanged. For example mode 2 hides content, empty and, 150 ms later,
    // progress, and fades in the error container.
    switch (mode) {
      case 3:
        setProgress(View.GONE);
        setEmpty(View.GONE);
        setError(View.GONE);
        setContent(View.VISIBLE);
        break;
      case 0:
        setProgress(View.VISIBLE);
        setEmpty(View.GONE);
        setError(View.GONE);
        setContent(View.GONE);
        break;
      case 1:
        setProgress(View.GONE);
        setEmpty(View.VISIBLE);
        setError(View.GONE);
        setContent(View.GONE);
        break;
      case 2:
        setProgress(View.GONE);
        setEmpty(View.GONE);
        setError(View.VISIBLE);
        setContent(View.GONE);
        break;
      default:
        break;
    }
  }

  public void setTryAgainButtonListenerOnErrorMode(View.OnClickListener onClickListener) {
    // The button is only looked up when the default error layout is inflated; with a custom error
    // layout set from XML it stays null and the listener is dropped.
    if (tryAgainButton != null) {
      tryAgainButton.setOnClickListener(onClickListener);
    }
  }
}
