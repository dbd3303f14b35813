/*
 * Converts dp and sp lengths to pixels using the density factors of a Context's display metrics,
 * and exposes those factors and the metrics object, which ThemeDimens uses.
 */
package ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtils {
	/**
	 * system display density
	 */
	private static final float sDensity = Resources.getSystem().getDisplayMetrics().density;
	/**
	 * dp to px length
	 */
	public static int dp2px(Context context, int dp) {
		float density = getDensity(context);
		// Adding 0.5 before the int cast rounds to nearest. For example, 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5 px.
		return (int) (dp * density + 0.5);
	}
	
	/**
	 * sp to px length
	 */
	public static int sp2px(Context context, int sp) {
		// scaledDensity also includes the user's font size setting, so sp results grow with it.
		float density = getScaledDensity(context);
		return (int) (sp * density + 0.5);
	}

	/**
	 * get density
	 */
	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
	/**
	 * get scaled density
	 */
	public static float getScaledDensity(Context context) {
		return context.getResources().getDisplayMetrics().scaledDensity;
	}
	
	public static DisplayMetrics getDisplayMetrics2(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
