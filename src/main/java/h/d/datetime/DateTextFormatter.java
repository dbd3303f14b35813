/*
 * Turns a millisecond timestamp into display text after pushing the app language and the system
 * country into the locale manager. It also reports server time, falling back to the local clock.
 */
package h.d.datetime;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.global.locale.language.model.Language;
import com.alibaba.global.locale.region.model.Region;
import com.bralelix.common.apibase.util.LanguageUtil;

import app.geo.LocaleManager;
import app.locale.SystemLocaleDefaults;
import app.time.format.TimeFormatter;
import app.server.util.RequestTracker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTextFormatter {

    public static String formatRelativeTime(Context context, long createTimeInMs) {
        String appLanguage = LanguageUtil.getAppLanguage(context);
        String languageTemp = "en";
        if (!TextUtils.isEmpty(appLanguage)) {
            // Only the part before the first underscore is kept, e.g. "pt_BR" becomes "pt"; an
            // empty app language leaves "en".
            languageTemp = appLanguage.split("_")[0];
        }
        LocaleManager.getInstance().setLanguage(context, new Language(languageTemp));
        LocaleManager.getInstance().setRegion(context, new Region(SystemLocaleDefaults.getCountry()));

        String result = TimeFormatter.getInstance().format(context, createTimeInMs);
        // Null or empty formatter output falls back to SimpleDateFormat's default pattern for the
        // same instant.
        if (TextUtils.isEmpty(result)) {
            result = new SimpleDateFormat().format(new Date(createTimeInMs));
        }
        return result;
    }

    public static long getServerTime() {
        long serverTime = RequestTracker.getCurrentServerTime();
        // A server time of zero or less counts as unknown.
        return serverTime > 0 ? serverTime : System.currentTimeMillis();
    }

}
