package app.res.ids2;

import com.welteria.welteria.R;

/** Day units of TimeFormatUtils. */
public final class Strings {
    /**
     * Singular and plural units are separate strings; the caller picks one.
     */
    public static final int day = R.string.felin_day;
    public static final int days = R.string.felin_days;
}
