/*
 * Caches the display's density and pixel size in one shared instance built from the first non-null
 * Context, and returns that instance on later calls.
 */
package app.device.screen;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenMetrics {

    public static ScreenMetrics instance;
    public float density;
    public int width;
    public int height;

    public static ScreenMetrics getInstance(Context context){
        if(context == null){
            // Returns null for a null context even when an instance already exists.
            return null;
        }else if(instance != null){
            return instance;
        }

        DisplayMetrics mtrx = context.getResources().getDisplayMetrics();

        instance = new ScreenMetrics();
        instance.density = mtrx.density;
        instance.height = mtrx.heightPixels;
        instance.width = mtrx.widthPixels;
        return instance;
    }
}
