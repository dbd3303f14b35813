/*
 * Formats a timestamp as a date in the time zone supplied by DateTimeFormatLoader, through one
 * shared instance. format always uses the pattern yyyy/MM/dd z, with z swapped for the English
 * zone name text when one exists, and the zone's id. init loads the loader's data and sets the
 * static initialized flag only when all three loader flags it checks are true, so until then each
 * format call runs init again.
 */
package app.timezone.format;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.global.format.model.TimeZoneDTO;
import com.alibaba.global.format.model.ZoneNameReplacement;

import app.format.datetime.DateTimeFormatLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {

    public static boolean initialized;
    public TimeZoneDTO timeZone;

    public static DateFormatter getInstance() {
        return DateFormatter.InstanceHolder.get();
    }

    public String format(Context context, long time, String patternIndex) {
        if (!initialized) {
            init(context);
        }

        timeZone = DateTimeFormatLoader.getTimeZone(context);
        patternIndex = replaceZoneName(context, "yyyy/MM/dd z", timeZone.ZoneNameReplacement);

        // A new SimpleDateFormat per call, since that class is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(patternIndex, Locale.ENGLISH);
        // TimeZone.getTimeZone returns GMT for an unrecognized id, so an unknown zoneId formats in
        // GMT rather than failing.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZone.zoneId));
        return simpleDateFormat.format(new Date(time));
    }

    public void init(Context context) {
        DateTimeFormatLoader.getPatternIndex(context);

        DateTimeFormatLoader.loadFormat(context);
        DateTimeFormatLoader.loadZoneMap(context);
        timeZone = DateTimeFormatLoader.getTimeZone(context);

        if (DateTimeFormatLoader.zoneMapFromOrange
                && DateTimeFormatLoader.formatFromOrange && DateTimeFormatLoader.patternIndexFromOrange) {
            initialized = true;
        }
    }

    public final String replaceZoneName(Context context, String sourcePattern, ZoneNameReplacement replacement) {
        // Locale.ENGLISH's language is en, so both lookups use the key en; without a non-empty
        // entry the pattern comes back unchanged and keeps the z zone letter.
        String lang = Locale.ENGLISH.getLanguage();
        HashMap<String, String> replacements = replacement.z;
        String result = replacements.get(lang);
        if (TextUtils.isEmpty(result)) {
            result = replacements.get("en");
        }
        if (TextUtils.isEmpty(result)) {
            return sourcePattern;
        }
        return sourcePattern.replace("z", result);
    }

    public static class InstanceHolder {
        public static final DateFormatter instance = new DateFormatter();

        public static DateFormatter get() {
            return instance;
        }
    }

}
