/*
 * Shows a countdown as a list of text segments (displayTexts) that a Renderer fills from the
 * remaining time, measures and draws. The constructor reads styled attributes into fields and two
 * paints, then builds the renderer with RendererBuilder and puts placeholder segments into
 * displayTexts. startCountDown records an absolute endTime and starts a ViewCountDownTimer. The
 * timer holds the view weakly and passes every other 500 ms tick, plus the finish, to refreshTime
 * and then to each TickListener. Attaching to a window resumes from endTime if that instant has
 * not passed, and detaching cancels the timer. Setters change the shared paints, or the renderer
 * directly when it is a BaseRenderer or CompactTextRenderer.
 */
package com.alibaba.felin.core.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import felin.support.core.common.SpmUtil;
import app.theme.ids.StringIds2;
import app.theme.ids.StyleableIds;
import app.timeline.render.BaseRenderer;
import app.timeline.render.CompactTextRenderer;
import app.timeline.render.Renderer;
import app.timeline.render.RendererBuilder;
import h.c.g.a.util.FelinLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RichFloorCountDownView extends View {
    /**
     * Rewrites displayTexts from the remaining milliseconds, then measures and draws them.
     * setCountDownViewBehaviorType rebuilds it from the fields below, so setters store their value
     * in the field first and the value carries into any rebuild.
     */
    public Renderer countDownBehavior;
    public Paint backgroundPaint;
    /**
     * Chooses the builder mode and the placeholder layout in updateTexts; it comes from an
     * attribute and defaults to 0.
     */
    public int behaviorType;
    /**
     * Stays null until startCountDown or setCountDownTimer assigns it, which is why each use
     * checks for null.
     */
    public ViewCountDownTimer countDownTimer;
    /**
     * Wall-clock instant in milliseconds at which the countdown ends. It stays 0 until a countdown
     * starts, so onAttachedToWindow's check fails before then and nothing resumes.
     */
    public long endTime;
    public Paint textPaint;

    /**
     * 倒计时显示的文本列表
     */
    public List<String> displayTexts = new ArrayList<>();

    /**
     * Pixel size of the time digits, taken from the attribute or else from the
     * SpmUtil.defaultTextSize dimension.
     */
    public int textSize;
    /**
     * Pixel size of the unit text; it defaults to the resolved textSize, so an unset unit size
     * follows a custom digit size.
     */
    public int unitTextSize;
    public int textColor;
    public int textBackgroundColor;
    public boolean showTextBackground;
    public int unitColor;
    public int unitBackgroundColor;
    public int splitTextColor;

    /**
     * 圆角大小
     */
    public int itemRadius;

    /**
     * item之间的间距大小
     */
    public int gap = 0;


    /**
     * Only context and attrs are passed on, to the two-argument constructor, which does all the
     * setup.
     */
    public RichFloorCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);

    }

    public RichFloorCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.richFloorCountDownView);
        // Each colour has its own fallback when the attribute is absent: white digits, black units
        // and separators, and 0 for the unit background.
        textBackgroundColor = typedArray.getColor(StyleableIds.richFloorTextBackgroundColor, Color.parseColor("#e62e04"));
        showTextBackground = typedArray.getBoolean(StyleableIds.richFloorShowTextBackground, false);
        unitBackgroundColor = typedArray.getColor(StyleableIds.richFloorUnitBackgroundColor, 0);
        unitColor = typedArray.getColor(StyleableIds.richFloorUnitColor, Color.BLACK);
        splitTextColor = typedArray.getColor(StyleableIds.richFloorSplitTextColor, Color.BLACK);


        boolean isTimeBold = typedArray.getBoolean(StyleableIds.richFloorTimeBold, false);
        textColor = typedArray.getColor(StyleableIds.richFloorTextColor, Color.WHITE);
        String familyName = typedArray.getString(StyleableIds.richFloorFontFamily);
        int defaultTextSize = getResources().getDimensionPixelOffset(SpmUtil.defaultTextSize);
        textSize = typedArray.getDimensionPixelSize(StyleableIds.richFloorTextSize, defaultTextSize);
        unitTextSize = typedArray.getDimensionPixelSize(StyleableIds.richFloorUnitTextSize, textSize);
        // The corner radius comes only from the SpmUtil dimension, not from an attribute; use
        // setItemRadius to change it.
        itemRadius = getResources().getDimensionPixelOffset(SpmUtil.defaultItemRadius);
        behaviorType = typedArray.getInt(StyleableIds.richFloorBehaviorType, 0);

        // The 2 dp fallback is converted and truncated to whole pixels, so at density 3.0 it
        // becomes 6 px.
        gap = typedArray.getDimensionPixelSize(StyleableIds.richFloorGap, (int) dpToPx(context, 2));

        // All attribute reads must come before this recycle.
        typedArray.recycle();

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(textBackgroundColor);
        backgroundPaint.setTextSize(textSize);
        backgroundPaint.setStyle(Paint.Style.FILL);

        // Both paints are handed to the renderer, so later changes to their colour, size or
        // typeface show up without rebuilding it.
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        if (isTimeBold) {
            textPaint.setFakeBoldText(true);
        }

        if (familyName != null) {
            textPaint.setTypeface(Typeface.create(familyName, Typeface.NORMAL));
        }

        // The field-to-builder mapping (unitBackgroundColor to line colour, unitColor to bg
        // colour, unitTextSize to text size, splitTextColor to accent) is repeated in
        // setCountDownViewBehaviorType and matched by the unit setters, so keep all three in step.
        RendererBuilder builder = RendererBuilder.create(textPaint, backgroundPaint);
        builder.setMode(behaviorType);
        builder.setPadding(gap);
        builder.setCornerRadius(itemRadius);
        builder.setShowBackground(this.showTextBackground);
        builder.setLineColor(unitBackgroundColor);
        builder.setBgColor(unitColor);
        builder.setTextSize(unitTextSize);
        builder.setAccentColor(splitTextColor);
        countDownBehavior = builder.build();
        // Placeholders are filled here so that onMeasure has segments to size before any tick
        // arrives.
        updateTexts();
    }

    /**
     * Converts with the display density, for example 2 dp at density 2.0 gives 4.0 px.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Clears the list first so repeated calls do not pile up. Types 1 and 4 give five entries,
     * "0", the hour or day unit string and three "00". Any other type, 2 included, gives three
     * "00".
     */
    public final void updateTexts() {
        this.displayTexts.clear();
        if (behaviorType == 1) {
            displayTexts.add("0");
            displayTexts.add(getContext().getString(StringIds2.unitHour));
            // 针对小时制，默认显示位数为0
            for (int i = 0; i < 3; i++) {
                displayTexts.add("00");
            }
        } else if (behaviorType == 4) {
            displayTexts.add("0");
            displayTexts.add(getContext().getString(StringIds2.unitDay));
            for (int i = 0; i < 3; i++) {
                displayTexts.add("00");
            }
        } else if (behaviorType == 2) {
            // 针对其他形式，默认显示位数为0
            for (int i = 0; i < 3; i++) {
                displayTexts.add("00");
            }
        } else {
            // 针对其他形式，默认显示位数为0
            for (int i = 0; i < 3; i++) {
                displayTexts.add("00");
            }
        }
    }

    /**
     * The renderer rewrites displayTexts in place; invalidate then schedules a draw with the new
     * text. Called from ViewCountDownTimer.notifyTick.
     */
    public void refreshTime(long millisUntilFinished) {
        countDownBehavior.refresh(getContext(), millisUntilFinished, displayTexts);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // The renderer draws after the default View drawing, so the segments sit on top of the
        // view background.
        super.draw(canvas);
        countDownBehavior.draw(this, canvas, displayTexts);
    }

    @Override
    public void finalize() throws Throwable {
        // Cancels a still-running timer when the view is finalized; exceptions are logged instead
        // of thrown.
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            super.finalize();
        } catch (Exception e) {
            FelinLog.error("", e);
        }
    }

    /**
     * 恢复timer
     */
    public void resume() {
        // Remaining time is taken from the stored end instant. If the end has passed, the value is
        // negative and startCountDown ignores it.
        long millisInFuture = endTime - System.currentTimeMillis();
        startCountDown(millisInFuture);
    }

    /**
     * 启动倒计时
     *
     * @param millisInFuture 启动的时间
     */
    public void startCountDown(long millisInFuture) {
        // A negative duration returns early and leaves any running timer untouched. Zero still
        // creates a timer whose onFinish shows 0.
        if (millisInFuture < 0) {
            return;
        }

        // The old timer is cancelled first so that two timers do not both write to displayTexts.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Storing the absolute end lets resume, after a detach, continue toward the same instant
        // instead of restarting the full duration.
        endTime = System.currentTimeMillis() + millisInFuture;
        // Ticks every 500 ms. The constructor already fills displayTexts with the full duration
        // through setUpViewWidth.
        countDownTimer = new ViewCountDownTimer(millisInFuture, 500, this);
        countDownTimer.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a countdown that has not ended restarts; resume builds a new timer for the time
        // still left.
        if(endTime >= System.currentTimeMillis()){
            resume();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching cancels the timer but keeps endTime, so a later attach can resume.
        cancelTimer();
    }

    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width starts as the renderer's content width. Under EXACTLY or UNSPECIFIED it is raised
        // to at least the spec size; under AT_MOST the content width is used even when larger. For
        // example, content 120 with AT_MOST 100 gives 120, and content 120 with EXACTLY 200 gives
        // 200.
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);

        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        int measuredWidth = countDownBehavior.measureWidth(displayTexts);

        if (wMode != MeasureSpec.AT_MOST) {
            measuredWidth = Math.max(measuredWidth, wSize);
        }

        // Unless the parent fixes the height, it is forced to the renderer's height for the
        // current segments.
        if (hMode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(countDownBehavior.measureHeight(displayTexts),
                MeasureSpec.EXACTLY);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    /**
     * Only stores the reference; it neither starts nor cancels a timer and leaves endTime
     * unchanged.
     */
    public void setCountDownTimer(ViewCountDownTimer countDownTimer) {
        this.countDownTimer = countDownTimer;
    }

    /**
     * The segments are reset for the current behaviorType and layout is requested, since a
     * different renderer may measure differently.
     */
    public void setCountDownViewBehavior(Renderer countDownViewBehavior) {
        this.countDownBehavior = countDownViewBehavior;
        updateTexts();
        requestLayout();
    }

    public void setCountDownViewBehaviorType(int countDownViewBehaviorType) {
        // An unchanged type returns here, so a renderer set through setCountDownViewBehavior
        // survives. Otherwise the renderer is rebuilt from the current field values.
        if (behaviorType == countDownViewBehaviorType) {
            return;
        }

        this.behaviorType = countDownViewBehaviorType;

        RendererBuilder builder = RendererBuilder.create(textPaint, backgroundPaint);
        builder.setMode(countDownViewBehaviorType);
        builder.setPadding(gap);
        builder.setCornerRadius(itemRadius);
        builder.setShowBackground(showTextBackground);
        builder.setLineColor(unitBackgroundColor);
        builder.setBgColor(unitColor);
        builder.setTextSize(unitTextSize);
        builder.setAccentColor(splitTextColor);
        countDownBehavior = builder.build();

        updateTexts();
        requestLayout();
    }

    public void setFontFamily(Typeface typeface) {
        // Changes only the shared text paint and triggers no redraw or relayout.
        textPaint.setTypeface(typeface);
    }

    public void setGap(int gap) {
        // Negative or unchanged values are ignored. The renderer is updated and a redraw posted
        // only for a BaseRenderer, but the field always feeds later rebuilds.
        if (gap < 0 || this.gap == gap) {
            return;
        }

        this.gap = gap;
        if (countDownBehavior instanceof BaseRenderer) {
            ((BaseRenderer) countDownBehavior).setPadding(gap);
            postInvalidate();
        }
    }

    public void setItemRadius(int itemRadius) {
        if (itemRadius < 0 || this.itemRadius == itemRadius) {
            return;
        }

        this.itemRadius = itemRadius;
        if (countDownBehavior instanceof BaseRenderer) {
            ((BaseRenderer) countDownBehavior).setCornerRadius(itemRadius);
            postInvalidate();
        }
    }

    public void setShowTextBackground(boolean showTextBackground) {
        // Triggers no redraw; the change shows on the next draw.
        this.showTextBackground = showTextBackground;

        if (countDownBehavior instanceof BaseRenderer) {
            ((BaseRenderer) countDownBehavior).setShowBackground(showTextBackground);
        }
    }

    public void setSplitTextColor(int splitTextColor) {
        this.splitTextColor = splitTextColor;

        // Only a CompactTextRenderer receives the separator colour straight away; other renderers
        // get it at the next type rebuild.
        if (countDownBehavior instanceof CompactTextRenderer) {
            ((CompactTextRenderer) countDownBehavior).setAccentColor(splitTextColor);
            postInvalidate();
        }
    }

    public void setTextBackgroundColor(@ColorInt int textBackgroundColor) {
        // 背景颜色改变必须显示背景
        showTextBackground = true;

        // The flag above is set even when the colour is unchanged, but the renderer's background
        // switch is only changed past this check.
        if (this.textBackgroundColor == textBackgroundColor) {
            return;
        }

        this.textBackgroundColor = textBackgroundColor;
        if (countDownBehavior instanceof BaseRenderer) {
            ((BaseRenderer) countDownBehavior).setShowBackground(true);
        }
        // The renderer draws the segment backgrounds with backgroundPaint, so recolouring it is
        // enough for the change to show.
        backgroundPaint.setColor(this.textBackgroundColor);
        postInvalidate();
    }

    public void setTextColor(@ColorInt int textColor) {
        if (this.textColor == textColor) {
            return;
        }
        this.textColor = textColor;
        textPaint.setColor(textColor);
        postInvalidate();
    }

    /**
     * 设置textSize，单位dp
     */
    public void setTextSize(float textSize) {

        if (textSize < 0) {
            return;
        }

        float displayMetrics = getResources().getDisplayMetrics().density;
        // A density that is not positive, such as 0 or NaN, is replaced by the constant below.
        if (!(displayMetrics > 0.0f)) {
            displayMetrics = 160.0f;
        }

        // Rounds to the nearest pixel, for example 14 dp at density 3.0 gives (int)(42 + 0.5) =
        // 42, and 14.5 dp at 1.5 gives (int)(22.25) = 22.
        int tempTextSize = (int)(textSize * displayMetrics + 0.5f);
        // 相同大小的size不再重新绘制
        if (tempTextSize == this.textSize) {
            return;
        }

        this.textSize = tempTextSize;
        textPaint.setTextSize(this.textSize);
        // backgroundPaint's text size follows only while backgrounds are shown.
        if (showTextBackground) {
            backgroundPaint.setTextSize(this.textSize);
        }
        // Relayout is requested because the renderer measures with textPaint, whose size just
        // changed.
        requestLayout();
        postInvalidate();
    }

    /**
     * 单位 px
     */
    public void setTextSizeByPx(int textSize) {

        // Same as setTextSize, but the value is already in pixels, so there is no density
        // conversion.
        if (textSize < 0) {
            return;
        }

        // 相同大小的size不重新绘制
        if (textSize == this.textSize) {
            return;
        }

        this.textSize = textSize;
        textPaint.setTextSize(this.textSize);
        if (showTextBackground) {
            backgroundPaint.setTextSize(this.textSize);
        }
        requestLayout();
        postInvalidate();
    }

    public void setTimeBold(boolean timeBold) {
        // Exits early when textPaint is null.
        if (textPaint == null) {
            return;
        }
        textPaint.setFakeBoldText(timeBold);
        postInvalidate();
    }

    public void setUnitBackgroundColor(@ColorInt int unitBackgroundColor) {
        // 单位背景颜色改变，必须显示背景
        showTextBackground = true;

        if (this.unitBackgroundColor == unitBackgroundColor) {
            return;
        }

        this.unitBackgroundColor = unitBackgroundColor;
        // The unit background colour is passed to the renderer as its line colour, the same
        // mapping the builder uses.
        if (countDownBehavior instanceof BaseRenderer) {
            ((BaseRenderer) countDownBehavior).setShowBackground(true);
            ((BaseRenderer) countDownBehavior).setLineColor(this.unitBackgroundColor);
        }

        postInvalidate();
    }

    public void setUnitColor(@ColorInt int unitColor) {
        if (this.unitColor == unitColor) {
            return;
        }
        this.unitColor = unitColor;
        // The unit colour is passed to the renderer as its bg colour.
        if (countDownBehavior instanceof BaseRenderer) {
            ((BaseRenderer) countDownBehavior).setBgColor(unitColor);
        }

        postInvalidate();
    }

    /**
     * 设置单位字体的大小
     *
     * @param unitTextSize 大小，单位专为DP
     */
    public void setUnitTextSize(float unitTextSize) {
        if (unitTextSize < 0) {
            return;
        }

        float displayMetrics = getResources().getDisplayMetrics().density;

        if (!(displayMetrics > 0.0f)) {
            displayMetrics = 160.0f;
        }

        // Same rounding as setTextSize, for example 10 dp at density 2.75 gives (int)(28.0) = 28.
        // Only a redraw is posted here, with no relayout.
        int tempTextSize = (int)(unitTextSize * displayMetrics + 0.5f);
        // 相同大小的字体不再重新绘制
        if (this.unitTextSize == tempTextSize) {
            return;
        }

        this.unitTextSize = tempTextSize;
        if (countDownBehavior instanceof BaseRenderer) {
            ((BaseRenderer) countDownBehavior).setTextSize(tempTextSize);
        }

        postInvalidate();
    }

    public void setUnitTextSizeByPx(int unitTextSize) {
        if (unitTextSize < 0) {
            return;
        }

        // 相同大小的字体不再重新绘制
        if (this.unitTextSize == unitTextSize) {
            return;
        }

        this.unitTextSize = unitTextSize;
        // Pixel variant; the value goes to the renderer unchanged.
        if (countDownBehavior instanceof BaseRenderer) {
            ((BaseRenderer) countDownBehavior).setTextSize(unitTextSize);
        }

        postInvalidate();
    }

    /**
     * Called in index order after each forwarded tick and after finish, each time with the same
     * millisecond value the view received.
     */
    public List<TickListener> tickListeners = new ArrayList<>();

    /**
     * let view to calculate its size
     */
    public void setUpViewWidth(long millisUntilFinished) {
        // Fills displayTexts without invalidating, so the next measure sees real segment widths.
        countDownBehavior.refresh(getContext(), millisUntilFinished, displayTexts);
    }

    /**
     * 倒计时计数器
     */
    public static class ViewCountDownTimer extends CountDownTimer {
        public WeakReference<RichFloorCountDownView> viewRef;

        /**
         * 每两次回调通知一次
         */
        public int skipTicks = 2;

        public ViewCountDownTimer(long millisInFuture, long countDownInterval, @NonNull RichFloorCountDownView view) {
            super(millisInFuture, countDownInterval);
            viewRef = new WeakReference<>(view);
            view.setUpViewWidth(millisInFuture);
        }

        @Override
        public void onFinish() {
            // Always reports 0 at the end, whatever the skip counter holds.
            notifyTick(0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (skipTicks == 2) {
                notifyTick(millisUntilFinished);
                skipTicks--;
            } else {
                skipTicks++;
            }
        }

        public final void notifyTick(long millisUntilFinished) {

            RichFloorCountDownView view = viewRef.get();

            if (view != null) {
                view.refreshTime(millisUntilFinished);

                // Each listener is called after the view has refreshed its own text.
                if (view.tickListeners != null) {
                    for (int i = 0; i < view.tickListeners.size(); i++) {
                        view.tickListeners.get(i).onTick2(millisUntilFinished);
                    }

                }
            } else {
                cancel();
            }
        }

    }

    /**
     * 内部计时监听器
     */
    public interface TickListener {
        void onTick2(long millisUntilFinished);
    }
}
