/*
 * Formats epoch-millisecond timestamps as abbreviated date-time text in a configured time zone,
 * using patterns and zone data from DateTimeFormatLoader. A single shared instance is reached
 * through Holder. format runs init lazily, builds the pattern with the language-specific zone-name
 * replacement, then formats in that zone.
 */
package app.time.format;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.format.datetime.DateTimeFormatLoader;
import app.geo.LocaleManager;

import com.alibaba.global.format.model.FormatDTO;
import com.alibaba.global.format.model.TimeZoneDTO;
import com.alibaba.global.format.model.ZoneNameReplacement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class TimeFormatter {
    public TimeZoneDTO timeZoneDto;
    /**
     * Static, and set only when all three loader sources report ready, so until then every format
     * call repeats init.
     */
    public static boolean initialized;

    public static TimeFormatter getInstance() {
        return Holder.getInstance();
    }

    public String format(Context context, long time) {
        if (!initialized) {
            init(context);
        }
        FormatDTO format = DateTimeFormatLoader.getFormat(context);
        if (timeZoneDto == null) {
            timeZoneDto = DateTimeFormatLoader.getTimeZone(context);
        }

        String zoneId = timeZoneDto.zoneId;
        SimpleDateFormat sdf = new SimpleDateFormat(replaceZoneName(context, format.ABBREVIATED, timeZoneDto.ZoneNameReplacement));
        sdf.setTimeZone(TimeZone.getTimeZone(zoneId));
        String formatedDateTime = sdf.format(new Date(time));
        Log.e("tz_debug", "formatedDate = " + formatedDateTime + ",data from orange is " + DateTimeFormatLoader.zoneMapFromOrange);
        return formatedDateTime;
    }

    public void init(Context context) {
        DateTimeFormatLoader.getPatternIndex(context);
        DateTimeFormatLoader.loadFormat(context);
        DateTimeFormatLoader.loadZoneMap(context);
        timeZoneDto = DateTimeFormatLoader.getTimeZone(context);
        if (DateTimeFormatLoader.zoneMapFromOrange
                && DateTimeFormatLoader.formatFromOrange
                && DateTimeFormatLoader.patternIndexFromOrange) {
            initialized = true;
        }
    }

    /**
     * Looks up the replacement by current language, falls back to the en entry, and returns the
     * pattern unchanged if both are empty. For example, with no match for the language and en
     * mapped to zzzz, HH:mm z becomes HH:mm zzzz. String.replace swaps every literal z in the
     * pattern.
     */
    public final String replaceZoneName(Context context, String pattern, ZoneNameReplacement zoneNameReplacement) {
        HashMap<String, String> replacements = zoneNameReplacement.z;
        String replaceStr = replacements.get(LocaleManager.getInstance().getLanguage(context));
        if (TextUtils.isEmpty(replaceStr)) {
            replaceStr = replacements.get("en");
        }
        if (TextUtils.isEmpty(replaceStr)) {
            return pattern;
        }
        return pattern.replace("z", replaceStr);
    }

    public static class Holder {
        public static final TimeFormatter instance = new TimeFormatter();

        public static TimeFormatter getInstance() {
            return instance;
        }
    }
}
