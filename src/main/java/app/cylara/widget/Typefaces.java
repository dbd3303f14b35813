package app.cylara.widget;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

public class Typefaces {

    /**
     * Each loader fetches a font resource synchronously through ResourcesCompat.getFont, which
     * throws Resources.NotFoundException when the id does not resolve.
     */
    public static Typeface loadPrimaryFont(Context context){
        return ResourcesCompat.getFont(context, FontIds.primaryFont);
    }

    public static Typeface loadSecondaryFont(Context context){
        return ResourcesCompat.getFont(context, FontIds.secondaryFont);
    }

    public static Typeface loadTertiaryFont(Context context){
        return ResourcesCompat.getFont(context, FontIds.tertiaryFont);
    }
}
