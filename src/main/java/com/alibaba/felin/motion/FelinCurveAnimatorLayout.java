/*
 * Floats randomly picked drawables from the bottom centre of the view toward the top along random
 * cubic Bezier curves, shrinking and fading them as they rise. addItem takes a DrawableItem and a
 * ValueAnimator from their pools, or makes new ones, and startAnimation gives the animator a
 * BezierEvaluator with two random control points. ItemUpdateListener writes each animated point,
 * scale and alpha into the item and invalidates, and onDraw paints every item in drawItems. When
 * an animation ends, ItemAnimatorListener takes the item out of drawItems, resets it and returns
 * both objects to their pools. With rePeat set, AnimHandler calls addItem again every 500 ms for
 * as long as running stays true.
 */
package com.alibaba.felin.motion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import common.util.pool.ObjectPool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class FelinCurveAnimatorLayout extends View {

    /**
     * Gets a weak reference to this view, so delayed messages waiting in the queue don't keep the
     * view alive.
     */
    public AnimHandler handler = new AnimHandler(this);
    public Drawable[] drawables;
    /**
     * Holds the items currently in flight, in drawing order; items are added in addItem and
     * removed in ItemAnimatorListener.onAnimationEnd.
     */
    public ArrayList<DrawableItem> drawItems;
    public ObjectPool<DrawableItem> drawablePool;
    public ObjectPool<ValueAnimator> animatorPool;
    public Random random;
    /**
     * 是否正在播放
     */
    public boolean running;
    /**
     * 布局的宽
     */
    public int width;
    /**
     * 布局的高
     */
    public int height;



    public FelinCurveAnimatorLayout(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }


    public FelinCurveAnimatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both pools are created with capacity 5, and the list starts with room for 5 items.
        drawablePool = new ObjectPool<>(5);
        random = new Random();
        drawItems = new ArrayList<>(5);
        animatorPool = new ObjectPool<>(5);
    }

    /**
     * 设置动画的图标
     *
     * @param res 图标资源
     */
    public void setAnimatorDrawableIds(int[] res) {
        // A null or empty array is ignored, so the drawables set earlier stay in place.
        if (res != null && res.length > 0) {
            Drawable[] drawables = new Drawable[res.length];
            for (int i = 0; i < res.length; i++) {
                drawables[i] = getResources().getDrawable(res[i]);
            }
            setAnimatorDrawables(drawables);
        }
    }

    public void setAnimatorDrawables(Drawable[] drawables) {
        this.drawables = drawables;
    }

    /**
     * 添加动画图标
     *
     * @param rePeat 是否循环播放
     */
    public void addItem(boolean rePeat) {
        // Items are only added once onMeasure has cached a non-zero size, because the start point
        // and control points are derived from width and height.
        if (drawables != null && drawables.length > 0 && width > 0 && height > 0) {
            DrawableItem item = drawablePool.acquire();
            if (item == null) {
                item = new DrawableItem(drawables[random.nextInt(drawables.length)]);
            } else {
                item.setDrawable(drawables[random.nextInt(drawables.length)]);
            }
            drawItems.add(item);

            //起始的位置偏移量
            item.setX((random.nextBoolean() ? 1 : -1) * random.nextInt(50));
            // The item starts up to 49 px left or right of the horizontal centre; startAnimation
            // reads this x once, and the first update then overwrites it.
            startAnimation(item);
        }
        // The next call is scheduled even when no item could be added, for example before layout,
        // so the loop keeps running until running becomes false.
        if (rePeat && running) {
            Message message = Message.obtain();
            message.what = 1;
            handler.sendMessageDelayed(message, 500);
        }
    }

    public final void startAnimation(DrawableItem item) {

        PointF[] ctrlPoint = getCtrlPointF();

        BezierEvaluator evaluator = new BezierEvaluator(ctrlPoint[0], ctrlPoint[1]);
        ValueAnimator anim = animatorPool.acquire();
        // A pooled animator has its values replaced before the evaluator is set, because setting
        // object values on a ValueAnimator replaces its value holder and drops any evaluator set
        // earlier.
        if (anim != null) {
            // The start point is (horizontal centre minus half the item width, plus the offset;
            // bottom minus the item height), using integer division. For example, width 1080, item
            // 80 and offset 10 give x = 500 + 10 = 510.
            anim.setObjectValues(new PointF((width - item.getWidth2()) / 2 + item.getX(), height - item.getHeight()),
                                 new PointF(random.nextInt(getWidth() / 2), 0));
            anim.setEvaluator(evaluator);
        } else {
            anim = ValueAnimator.ofObject(evaluator,
                                          new PointF((width - item.getWidth2()) / 2 + item.getX(), height - item.getHeight()),
                                          new PointF(random.nextInt(getWidth() / 2), 0));
        }

        // New listeners are added on every start; onAnimationEnd strips all of them before
        // pooling, so a reused animator never drives an earlier item.
        anim.addUpdateListener(new ItemUpdateListener(item));
        anim.setDuration(2500);
        anim.addListener(new ItemAnimatorListener(item));
        item.setAnimator(anim);
        item.startAnimator();
    }

    /**
     * Returns the two inner control points of the curve. The first lies anywhere across the width,
     * with y in [0, height/2 − height/5); for height 1000 that is [0, 300).
     */
    private PointF[] getCtrlPointF() {
        PointF pointF1 = new PointF();
        pointF1.x = random.nextInt(width);
        pointF1.y = random.nextInt(height / 2 - height / 5);

        PointF pointF2 = new PointF();
        // The second x is shifted into the other half: with width 1000, x1 = 700 gives x2 = 300,
        // and x1 = 200 gives x2 = 700.
        if (pointF1.x > width / 2) {
            pointF2.x = width - pointF1.x;
        } else {
            pointF2.x = pointF1.x + width / 2;
        }
        // pointF2.y is still 0 here, so the second control point sits at height/2.
        pointF2.y = height / 2 + pointF2.y;
        return new PointF[]{pointF1, pointF2};
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Iterator<DrawableItem> iterator = drawItems.iterator();
        while (iterator.hasNext()) {
            DrawableItem item = iterator.next();
            item.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Caches the measured size, which addItem and getCtrlPointF read.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    /**
     * Holds the per-flight drawing state (position, scale, alpha) for one drawable; instances are
     * reused through drawablePool.
     */
    public class DrawableItem {
        public Drawable drawable;
        public int height;
        public int alpha;
        public float scale;
        public ValueAnimator animator;
        public int y;
        public int x;
        public int width;

        public DrawableItem(Drawable drawable) {
            this.drawable = drawable;
            this.width = drawable.getIntrinsicWidth();
            this.height = drawable.getIntrinsicHeight();
        }

        public void draw(Canvas canvas) {
            if (drawable != null) {
                canvas.save();
                canvas.translate(x, y);
                // Scaling after translating shrinks the drawable toward its top-left corner at (x,
                // y), not toward its centre.
                canvas.scale(scale, scale);
                drawable.setBounds(0, 0, width, height);
                drawable.setAlpha(alpha);
                drawable.draw(canvas);
                canvas.restore();
            }
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            this.width = drawable.getIntrinsicWidth();
            this.height = drawable.getIntrinsicHeight();

        }

        public int getHeight() {
            return height;
        }

        public int getX() {
            return x;
        }

        public int getWidth2() {
            return width;
        }


        /**
         * Restores full scale and opacity and drops the animator reference before the item is
         * pooled; the drawable is replaced in addItem.
         */
        public void reset() {
            this.x = 0;
            this.y = 0;
            this.scale = 1;
            this.alpha = 255;
            this.animator = null;
        }

        /**
         * Converts a 0–1 fraction to the 0–255 alpha range, truncating: 0.5 gives 127.
         */
        public void setAlpha(float alpha) {
            this.alpha = (int) (alpha * 255.0);
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public void setAnimator(ValueAnimator animator) {
            this.animator = animator;
        }

        public void startAnimator() {
            if (animator != null) {
                animator.start();
            }
        }
    }

    /**
     * 贝塞尔曲线赋值器
     */
    public static class BezierEvaluator implements TypeEvaluator<PointF> {

        public PointF startPoint;
        public PointF endPoint;

        /**
         * Despite their names, these are the inner control points of the cubic curve; the end
         * points come from the animator's start and end values.
         */
        public BezierEvaluator(PointF point1, PointF point2) {
            this.startPoint = point1;
            this.endPoint = point2;

        }

        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            //获取x,y 的变化趋势 1->0
            float mFraction = 1 - fraction;

            PointF anchor = new PointF();

            // This is the cubic Bezier formula (1−t)³P0 + 3(1−t)²tP1 + 3(1−t)t²P2 + t³P3. At t =
            // 0.5 the weights are 0.125, 0.375, 0.375 and 0.125, and at t = 0 and t = 1 it returns
            // exactly the start and end values.
            anchor.x = mFraction * mFraction * mFraction * startValue.x + 3 * mFraction * mFraction * fraction *
                    startPoint.x + 3 * mFraction * fraction * fraction * endPoint.x + fraction * fraction * fraction *
                    endValue.x;

            anchor.y = mFraction * mFraction * mFraction * startValue.y + 3 * mFraction * mFraction * fraction *
                    startPoint.y + 3 * mFraction * fraction * fraction * endPoint.y + fraction * fraction * fraction *
                    endValue.y;
            return anchor;
        }
    }

    public static class AnimHandler extends Handler {

        public WeakReference<FelinCurveAnimatorLayout> layoutRef;

        public AnimHandler(FelinCurveAnimatorLayout layout) {
            layoutRef = new WeakReference<FelinCurveAnimatorLayout>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            FelinCurveAnimatorLayout layout = layoutRef.get();
            if (layout == null) {
                return;
            }

            // Message 1 re-enters addItem with rePeat true, which posts the next message, forming
            // the repeat loop.
            if (msg.what == 1) {
                layout.addItem(true);
            }
        }
    }

    /**
     * Applies each animation frame to its item. Over the 2500 ms, scale falls from 1 to 0.7 and
     * alpha falls from 255 to 0.
     */
    public class ItemUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public DrawableItem item;

        public ItemUpdateListener(DrawableItem item) {
            this.item = item;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            item.setX((int) pointF.x);
            item.setY((int) pointF.y);

            float animatedFraction = animation.getAnimatedFraction();
            float scale = 1 - 0.3f * animatedFraction;

            item.setScale(scale);
            item.setAlpha(1 - animatedFraction);
            invalidate();
        }
    }

    /**
     * Returns the item and the animator to their pools once the item's flight ends.
     */
    public class ItemAnimatorListener extends AnimatorListenerAdapter {
        public DrawableItem item;

        public ItemAnimatorListener(DrawableItem item) {
            this.item = item;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // The item is removed before it is reset, so onDraw never paints it with its reset
            // values.
            drawItems.remove(item);
            item.reset();
            drawablePool.release(item);
            // Clearing both kinds of listener keeps the callbacks of this item from running when
            // the animator is reused.
            if (animation instanceof ValueAnimator) {
                animation.removeAllListeners();
                ((ValueAnimator) animation).removeAllUpdateListeners();
                animatorPool.release((ValueAnimator) animation);
            }
        }
    }
}
