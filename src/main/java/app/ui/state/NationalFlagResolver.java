/*
 * Maps a country code to a drawable named national_<code>, looked up by name in AppVersion's
 * package, with national_unknow as the fallback id.
 */
package app.ui.state;

import android.content.Context;

import app.info.AppVersion;

import java.util.Locale;

public class NationalFlagResolver {

    public static int getNationalFlagRes(Context context, String nationLowercase) {
        int defaultId = context.getResources().getIdentifier("national_unknow", "drawable", AppVersion.getPackageName());
        try {
            // "do" is a Java keyword and cannot be a resource name, so that code uses
            // national_dodiv. A null code throws here, and the catch returns the fallback id.
            if ("do".equals(nationLowercase.toLowerCase())) {
                defaultId = context.getResources().getIdentifier("national_dodiv", "drawable", AppVersion.getPackageName());
            } else {
                int temp = context.getResources().getIdentifier("national_" + nationLowercase.toLowerCase(Locale.ENGLISH), "drawable", AppVersion.getPackageName());
                // getIdentifier returns 0 when no drawable exists. For example, "ZZ" looks up
                // national_zz, finds none, and the unknown flag is returned.
                if (temp == 0) {
                    return defaultId;
                }
                defaultId = temp;
            }
        } catch (Exception e) {
            //ignore
        }
        return defaultId;
    }
}
