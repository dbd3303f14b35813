package app.theme.ids;

import com.welteria.welteria.R;

/** Strings of the felin widgets and time formats. */
public final class StringIds2 {
    /**
     * These are plain string ids. daySingular and daysPlural are separate entries rather than one
     * plurals resource.
     */
    public static final int daySingular = R.string.felin_day;
    public static final int dayUnit = R.string.felin_day_unit;
    public static final int daysPlural = R.string.felin_days;
    public static final int defaultEmptyText = R.string.felin_empty_text;
    public static final int defaultErrorText = R.string.felin_error_text;
    public static final int unitDay = R.string.felin_unit_day;
    public static final int unitHour = R.string.felin_unit_hour;
}
