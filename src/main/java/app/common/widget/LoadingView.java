/*
 * Draws a fixed-size loading badge: a translucent rounded rectangle with a scaled icon, a centered
 * and possibly shortened label, and three dots whose highlight cycles. The constructor derives
 * every position once from dimension resources, so onDraw only translates and paints. Each onDraw
 * posts FrameTicker after 300 ms. The ticker moves the highlight and invalidates, which triggers
 * onDraw again, so the animation loops while the view is drawn. Pending ticks are removed at the
 * start of each draw and on detach, so at most one is queued.
 */
package app.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import app.common.res.ColorIds;
import app.common.res.DrawableIds;
import app.common.res.LoadingDimenIds;
import app.common.res.LoadingStringIds;

public class LoadingView extends View {
  public final RectF bounds;
  public final Bitmap iconBitmap;
  public final float iconLeft;
  public final float iconTop;
  public final int iconWidth;
  public final int iconHeight;
  public final String loadingText;
  public final float textLeft;
  public final float textBaseline;
  public final float dotSpacing;
  public final float dotRadius;
  public final float dotCenterY;
  public final float dotsLeft;
  public final int totalWidth;
  public final int totalHeight;
  public final float cornerRadius;
  public final Paint circlePaint;
  public final Paint textPaint;
  /**
   * Holds one alpha per dot: 0xFF marks the highlighted dot and 0x7F the others. FrameTicker
   * writes it and onDraw reads it.
   */
  public final int[] dotAlphas;
  public final Runnable frameTicker;
  public final Resources resources;
  /**
   * Index, from 0 to 2, of the highlighted dot.
   */
  public int currentFrame;

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setLayerType(View.LAYER_TYPE_HARDWARE, null);
    circlePaint = new Paint();
    textPaint = new Paint();
    resources = context.getResources();
    float textSize = resources.getDimension(LoadingDimenIds.g);
    // Must run after resources is assigned, because initPaints reads colors through it. The text
    // size must be set before fitText measures the label.
    initPaints(textSize);
    totalWidth = resources.getDimensionPixelOffset(LoadingDimenIds.l);
    totalHeight = resources.getDimensionPixelOffset(LoadingDimenIds.a);
    cornerRadius = resources.getDimension(LoadingDimenIds.k);
    iconWidth = resources.getDimensionPixelOffset(LoadingDimenIds.d);
    iconHeight = resources.getDimensionPixelOffset(LoadingDimenIds.b);
    iconTop = resources.getDimension(LoadingDimenIds.c);
    // The icon is centered horizontally. For example, a total width of 200 and an icon width of 60
    // give a left offset of 70.
    iconLeft = centerOffset(totalWidth, iconWidth);
    textBaseline = resources.getDimension(LoadingDimenIds.f);
    // The label is shortened to the total width minus twice the padding dimension before its
    // centered x is measured, so centering uses the shortened text.
    loadingText = fitText(resources.getString(LoadingStringIds.d),
        totalWidth,
        resources.getDimension(LoadingDimenIds.e),
        textPaint);
    textLeft = measureCenteredTextX(loadingText, totalWidth, textPaint);
    dotRadius = resources.getDimension(LoadingDimenIds.i);
    dotCenterY = resources.getDimension(LoadingDimenIds.h);
    float btn = resources.getDimension(LoadingDimenIds.j);
    // A step is one diameter plus one gap, and the dot span is three steps minus one gap. For
    // example, radius 4 and gap 6 give a step of 14 and a span of 36, which is then centered like
    // the icon.
    dotSpacing = 2 * dotRadius + btn;
    float dotSpan = 3 * dotSpacing - btn;
    dotsLeft = centerOffset(totalWidth, dotSpan);
    iconBitmap = createIconBitmap(iconWidth, iconHeight);
    frameTicker = new FrameTicker();
    currentFrame = 0;
    bounds = new RectF(0, 0, totalWidth, totalHeight);
    // The first dot starts highlighted, matching currentFrame 0.
    dotAlphas = new int[]{ 0xFF, 0x7F, 0x7F };
  }

  public final float measureCenteredTextX(String text, float totalWidth, @NonNull Paint paint) {
    float textWidth = paint.measureText(text);
    return centerOffset(totalWidth, textWidth);
  }

  public final float centerOffset(float totalWidth, float textWidth) {
    return (totalWidth - textWidth) / 2;
  }

  public final String fitText(String text,
                         float totalWidth,
                         float horizontalPadding,
                         @NonNull Paint paint) {
    // Padding is applied on both sides. The text is returned unchanged when its measured width
    // fits the remainder.
    float padding = 2 * horizontalPadding;
    float availableWidth = totalWidth - padding;
    float textWidth = paint.measureText(text);
    if (textWidth <= availableWidth) return text;
    return ellipsize(text, availableWidth, paint);
  }

  public final String ellipsize(String text, float availableWidth, @NonNull Paint paint) {
    // breakText counts the leading characters that fit. For example, with 10 fitting characters
    // the count becomes 7, the substring keeps 8 characters, and "..." is appended.
    int fitCount = paint.breakText(text, true, availableWidth, null);
    fitCount -= 3;
    return text.substring(0, fitCount + 1) + "...";
  }

  public final Bitmap createIconBitmap(int outWidth, int outHeight) {
    Bitmap needScaleBitmap = BitmapFactory
        .decodeResource(resources, DrawableIds.iconDrawableId);
    // The icon is decoded at full size and then scaled with filtering to exactly the icon
    // dimensions.
    return Bitmap.createScaledBitmap(needScaleBitmap, outWidth, outHeight, true);
  }

  public final void initPaints(float textSize) {
    // The text paint is shared by the icon, the label and the dots. Only its alpha changes per
    // element.
    textPaint.setColor(ResourcesCompat.getColor(resources, ColorIds.textColorId, null));
    textPaint.setAntiAlias(true);
    textPaint.setDither(true);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setTextSize(textSize);

    int bgColor = ResourcesCompat.getColor(resources, ColorIds.backgroundColorId, null);
    circlePaint.setColor(bgColor);
    circlePaint.setAntiAlias(true);
    circlePaint.setDither(true);
    circlePaint.setStyle(Paint.Style.FILL);
    // Alpha 0xC9 keeps the background partly translucent over whatever lies beneath.
    circlePaint.setAlpha(0xC9);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Drops the queued tick so no redraw is requested after the view leaves the window.
    removeCallbacks(frameTicker);
  }

  @Override
  public void onDraw(Canvas canvas) {
    // Clears a tick queued by an earlier draw, so redraws from other causes do not stack extra
    // ticks.
    removeCallbacks(frameTicker);

    canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, circlePaint);

    // Resets the alpha to full, because the dot loop of the previous frame left it at the last
    // dot's value.
    textPaint.setAlpha(0xFF);

    // draw loading icon
    int iconLayer = canvas.save();
    // Each element is placed by translating the canvas, and restoreToCount undoes the translation
    // before the next element.
    canvas.translate(iconLeft, iconTop);
    canvas.drawBitmap(iconBitmap, 0, 0, textPaint);
    canvas.restoreToCount(iconLayer);

    // draw loading text
    int textLayer = canvas.save();
    // The y translation is the text baseline, so drawText at 0,0 puts the baseline there.
    canvas.translate(textLeft, textBaseline);
    canvas.drawText(loadingText, 0, 0, textPaint);
    canvas.restoreToCount(textLayer);

    // draw loading dots
    int dotLayer = canvas.save();
    canvas.translate(dotsLeft, dotCenterY);

    for (int i = 0; i < 3; i++) {
      textPaint.setAlpha(dotAlphas[i]);
      canvas.drawCircle(0, 0, dotRadius, textPaint);
      // Shifting right by one step after each dot lets the next circle be drawn at the origin
      // again.
      canvas.translate(dotSpacing, 0);
    }

    canvas.restoreToCount(dotLayer);

    // Schedules the next frame. FrameTicker then invalidates, which leads to the next onDraw.
    postDelayed(frameTicker, 300);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Parent constraints are discarded, so the view always measures to its fixed resource
    // dimensions.
    widthMeasureSpec = MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY);
    heightMeasureSpec = MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY);
    setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
  }

  // highlights the next dot and schedules a redraw
  public class FrameTicker
      implements Runnable {
    @Override
    public void run() {
      currentFrame++;
      // The index cycles 0, 1, 2, 0. For example, from 2 the increment gives 3 and the modulo
      // returns 0.
      currentFrame = currentFrame % 3;

      for (int i = 0; i < 3; i++) {
        dotAlphas[i] = 0x7F;
      }

      dotAlphas[currentFrame] = 0xFF;

      // Requests onDraw, which paints the new alphas and posts this ticker again.
      postInvalidate();
    }
  }
}
