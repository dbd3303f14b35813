/*
 * Returns a new ColorDrawable in a color picked at random from a fixed table; each call builds its
 * own Random.
 */
package app.image.decode;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Random;

public class PlaceholderDrawables {
    public static int[] PLACEHOLDER_COLORS = {-3028796, -2106409, -1842209, -1910315, -1187625, -2237218, -2765110, -3356985, -2501679, -724759, -1579806, -2107940};

    public static Drawable randomPlaceholder() {
        return new ColorDrawable(PLACEHOLDER_COLORS[new Random().nextInt(PLACEHOLDER_COLORS.length)]);
    }
}
