package h.c.g.a.wish;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import app.theme.ids.DrawableIds;
import h.c.g.a.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class DrawableUtils {
    /**
     * 限制数值范围
     *
     * @param value 源值
     * @param min   最小值
     * @param max   最大值
     * @return double 结果值
     */
    public static double clamp(double value, double min, double max) {
        // Assumes min <= max. If min > max, max wins.
        return Math.min(Math.max(value, min), max);
    }

    /**
     * dp 转 px
     *
     * @param px 源值（dp）
     * @return float 结果值
     */
    public static float dpToPx(Context context, float px) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, context.getResources().getDisplayMetrics());
    }

    /**
     * Builds two tabs in order, with the indices 0 and 1 matching their list positions.
     */
    public static List<TabItem> buildTabItems() {
        List<TabItem> tabItems = new ArrayList<>();

        tabItems.add(new TabItem(DrawableIds.firstTabIcon,
                DrawableIds.firstTabIconSecondary, 0
        ));
        tabItems.add(new TabItem(DrawableIds.secondTabIcon,
                DrawableIds.secondTabIconSecondary, 1
        ));

        return tabItems;
    }

    public static Drawable scaleDrawable(Context context, Drawable originalDrawable, int destWidth, int destHeight) {
        // Only bitmap drawables can be scaled. Any other kind is returned unscaled, ignoring the
        // target size.
        if (originalDrawable instanceof BitmapDrawable) {
            Bitmap originalBitmap = ((BitmapDrawable) originalDrawable).getBitmap();
            return new BitmapDrawable(context.getResources(), BitmapUtils.scaleBitmap(context, originalBitmap, destWidth, destHeight, true));
        }

        return originalDrawable;

    }

    /**
     * Map a value within a given range to another range.
     *
     * @param value  the value to map
     * @param fromLow the low end of the range the value is within
     * @param fromHigh the high end of the range the value is within
     * @param toValue the new low end of the range
     * @param toDest the new high end of the range
     * @return double mapped value
     */
    public static double mapRange(double value, double fromLow, double fromHigh, double toValue, double toDest) {
        // Linear interpolation. For example, 5 in [0,10] maps to 50 in [0,100]. If fromLow equals
        // fromHigh, the division by zero gives NaN or infinity.
        return toValue + ((value - fromLow) / (fromHigh - fromLow) * (toDest - toValue));
    }

}
