// Stand-in for androidx.core.content.ContextCompat under its shrunk name (e.i.f.a): a drawable of
// the context's theme.
package e.i.f;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class a_2 {
    public static Drawable e(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
