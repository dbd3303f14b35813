/*
 * Sets a view's background drawable using View.setBackground on API 16 (Jelly Bean) and later, and
 * the deprecated setBackgroundDrawable below that.
 */
package app.refresh.indicator;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class ViewBackgroundHelper {

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable background) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            Api16Impl.setBackground(view, background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    /**
     * Keeping the API 16 call in its own class confines the newer method reference to code that
     * only runs on API 16 or higher.
     */
    @TargetApi(16)
    public static class Api16Impl {
        public static void setBackground(View view, Drawable background) {
            view.setBackground(background);
        }
    }

}
