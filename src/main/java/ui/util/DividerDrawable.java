/*
 * Builds a two-layer drawable of solid fills. Layer 0 fills the whole bounds with one color. Layer
 * 1, in the second color, is inset on one edge, so the first color shows only as a strip of
 * insetPx along the top or the bottom.
 */
package ui.util;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;

import androidx.annotation.ColorInt;

public class DividerDrawable {
    /**
     * 创建一个分割线Drawable，可以设置是否有顶部分割线
     *
     * @param color     内容背景色
     * @param dividerColor     分割线颜色
     * @param insetPx   分割线内边距
     * @param topDivider 是否有顶部分割
     */
    public static LayerDrawable createDivider(@ColorInt int color, @ColorInt int dividerColor,
                                                     int insetPx, boolean topDivider) {
        ShapeDrawable backShap = new ShapeDrawable();
        backShap.getPaint().setStyle(Paint.Style.FILL);
        backShap.getPaint().setColor(color);
        ShapeDrawable foreShape = new ShapeDrawable();
        foreShape.getPaint().setStyle(Paint.Style.FILL);
        foreShape.getPaint().setColor(dividerColor);
        // Layer 0 is drawn first and layer 1 on top of it, so layer 1 hides layer 0 wherever it is
        // not inset.
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{backShap, foreShape});
        // right, bottom是指LayerDrawable的右、底位置
        // 调整的是layer[index]对于LayerDrawable左/上的右/底偏移量
        // 内容在顶部与分割线之间: 0 dp 外边距  dpInset 内边距
        drawable.setLayerInset(1,
                0,               // left
                topDivider ? insetPx : 0,       // top
                0,              // right
                topDivider ? 0 : insetPx);      // bottom
        return drawable;
    }
}
