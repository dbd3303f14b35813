package app.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.taobao.orange.OrangeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.base.AppGlobals;
import app.time.format.TimeFormatter;
import app.timezone.format.DateFormatter;

/**
 * Date and time formats: from the shipped assets (format_time, pattern_index, country_zone_map)
 * until the remote config (Orange) pushes its own, for the locale the app keeps (en-US here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class DateFormatJobTest {

    // 2021-03-04 05:06:07 UTC
    private static final long TIME = 1614834367000L;

    @Test
    public void formatsFromAssetsThenFromRemoteConfig() {
        Application app = RuntimeEnvironment.getApplication();
        // The formatters read their assets through this global context.
        AppGlobals.setAppContext(app);

        // en_US -> pattern CLDR_FORMAT_TIME_US_EN; US zone America/Los_Angeles shown as 'PT'.
        assertEquals("Mar 3, 2021 09:06 PM PT", TimeFormatter.getInstance().format(app, TIME));
        // 05:06 UTC on Mar 4 is 21:06 on Mar 3 in Los Angeles (UTC-8, before daylight time), so
        // both formats show the previous day.
        assertEquals("2021/03/03 PT", DateFormatter.getInstance().format(app, TIME, null));

        OrangeConfig.getInstance().init(app, null);
        // The pushed map moves US to New York (UTC-5): 05:06 UTC becomes 00:06 on Mar 4; the
        // quoted 'ET' is printed literally in place of the zone name.
        OrangeConfig.getInstance().updateConfigs("CLDR_FORMAT_TIME_COUNTRY_ZONE_MAP", Collections.singletonMap("content",
                "{\"US\": {\"zoneId\": \"America/New_York\", \"ZoneNameReplacement\": {\"z\": {\"en\": \"'ET'\"}}}}"));
        assertEquals("Mar 4, 2021 12:06 AM ET", TimeFormatter.getInstance().format(app, TIME));
        assertEquals("2021/03/04 ET", DateFormatter.getInstance().format(app, TIME, null));
    }
}
