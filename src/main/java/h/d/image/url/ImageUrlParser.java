/*
 * Parses an image URL's trailing underscore suffix for width, height and an explicit png, jpg or
 * jpeg format, and returns these with the URL minus that suffix. The regex is compiled once into a
 * shared static field on first use.
 */
package h.d.image.url;

import android.text.TextUtils;

import app.image.strategy.ImageLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrlParser {

    public static Pattern suffixPattern;

    public static class ImageUrlInfo {
        public String suffix;
        public String format;
        public int width;
        public int height;
        public String strippedUrl;
    }

    public static ImageUrlInfo parse(String url) {
        ImageUrlInfo urlInfo = new ImageUrlInfo();
        int suffixIndex = url.lastIndexOf('.');
        if (suffixIndex < 0) {
            return null;
        }
        urlInfo.suffix = url.substring(suffixIndex);
        if (suffixPattern == null) {
            suffixPattern = Pattern.compile("_(?:(?:\\.webp)|((?:(?:(\\d+)x(\\d+)(?:xz)?)|(?:q\\d{2})|(?:s\\d{3})){1,3}(?:\\.(png|jpg|jpeg))?(?:_\\.webp)?))$");
        }
        Matcher matcher = suffixPattern.matcher(url);
        int lastPath = url.lastIndexOf('/');
        // Searching from the last slash, with the pattern anchored at $, limits the match to the
        // end of the final path segment.
        if (!matcher.find(lastPath < 0 ? 0 : lastPath)) {
            return null;
        }
        int groupCnt = matcher.groupCount();
        if (groupCnt < 3) {
            return null;
        }
        try {
            // For "a/img.jpg_200x100q90.jpg_.webp", group 2 is "200", group 3 "100" and group 4
            // "jpg", and strippedUrl becomes "a/img.jpg". A bare "_.webp" match leaves these
            // groups null, so width and height stay 0.
            String widthStr = matcher.group(2);
            String heightStr = matcher.group(3);
            if (groupCnt >= 4 && !TextUtils.isEmpty(matcher.group(4))) {
                urlInfo.format = "." + matcher.group(4);
            }
            if (!TextUtils.isEmpty(widthStr)) {
                urlInfo.width = Integer.parseInt(widthStr);
            }
            if (!TextUtils.isEmpty(heightStr)) {
                urlInfo.height = Integer.parseInt(heightStr);
            }
        } catch (NumberFormatException e) {
            // On an int overflow the error is logged and any field not yet parsed keeps 0, but
            // strippedUrl is still set.
            e.printStackTrace();
            ImageLogger.error("STRATEGY.ALL", "ImageStrategyExtra parseImageUrl convert number error:%s", e.getMessage());
        }
        urlInfo.strippedUrl = matcher.replaceFirst("");
        return urlInfo;
    }
}
