package app.res.ids3;

import com.welteria.welteria.R;

/**
 * String arrays read by the region part.
 */
public final class ArrayIds {

    /**
     * Entries "label:language", read by LanguageManager.
     */
    public static final int languages = R.array.address_languages;
}
