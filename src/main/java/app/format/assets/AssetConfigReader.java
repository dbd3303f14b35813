/*
 * Reads three bundled asset files as UTF-8 text, one static method per asset. Each method returns
 * the empty string instead of throwing when the asset cannot be opened or read.
 */
package app.format.assets;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetConfigReader {
    public static String readCountryZoneMap(Context context) {
        InputStream inputStream = null;
        String str;
        try {
            // A missing asset makes open throw, so the catch below turns it into the empty string.
            inputStream = context.getAssets().open("country_zone_map");
            // The finally block still closes the stream after this value is computed and before it
            // is returned.
            return StreamUtils.readUtf8(inputStream);
        } catch (Exception e) {
            str = "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                }
            }
        }
        // Reached only when open or the read threw.
        return str;
    }

    public static String readFormatTime(Context context) {
        InputStream inputStream = null;
        String str;
        try {
            inputStream = context.getAssets().open("format_time");
            return StreamUtils.readUtf8(inputStream);
        } catch (Exception e) {
            str = "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                }
            }
        }
        return str;
    }

    public static String readPatternIndex(Context context) {
        String str = "";
        // Try-with-resources closes the asset stream on both success and failure, so no explicit
        // finally block is needed here.
        try (InputStream open = context.getAssets().open("pattern_index")) {
            str = StreamUtils.readUtf8(open);
        } catch (Exception e) {
            // missing or unreadable asset: keep whatever was read so far
        }
        return str;
    }
}
