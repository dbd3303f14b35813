/*
 * Splits an image URL into a base path, an extension and flags telling whether it ends in the webp
 * marker and whether it carries a registered resize suffix, so callers can rebuild it with another
 * size. The static table maps each registered resize value to its pixel edge, and parseUrl looks
 * the suffix up there. getParsedUrl puts results into a shared LRU cache of 100 entries, keyed by
 * the unmodified input URL.
 */
package app.image.decode;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.alibaba.aliexpress.painter.util.ImageResizeEnum;

import java.util.HashMap;
import java.util.Map;

public class ImageUrlParser {
    /**
     * Keyed by the resize value string itself; a suffix counts as a size only if it equals one of
     * these keys exactly.
     */
    public static final Map<String, SizeSpec> sizeSpecs = new HashMap<>();
    /**
     * Cached ParsedUrl objects have public mutable fields and are handed out as the same instance
     * to every caller asking for that URL.
     */
    public static LruCache<String, ParsedUrl> urlCache = new LruCache<String, ParsedUrl>(100);

    static {
        sizeSpecs.put(ImageResizeEnum._50_50.getValue(), new SizeSpec(ImageResizeEnum._50_50.getValue(), 50));
        sizeSpecs.put(ImageResizeEnum._80_80.getValue(), new SizeSpec(ImageResizeEnum._80_80.getValue(), 80));
        sizeSpecs.put(ImageResizeEnum._100_100.getValue(), new SizeSpec(ImageResizeEnum._100_100.getValue(), 100));
        sizeSpecs.put(ImageResizeEnum._120_120.getValue(), new SizeSpec(ImageResizeEnum._120_120.getValue(), 120));
        sizeSpecs.put(ImageResizeEnum._140_140.getValue(), new SizeSpec(ImageResizeEnum._140_140.getValue(), 140));
        sizeSpecs.put(ImageResizeEnum._200_200.getValue(), new SizeSpec(ImageResizeEnum._200_200.getValue(), 200));
        sizeSpecs.put(ImageResizeEnum._220_220.getValue(), new SizeSpec(ImageResizeEnum._220_220.getValue(), 220));
        sizeSpecs.put(ImageResizeEnum._250_250.getValue(), new SizeSpec(ImageResizeEnum._250_250.getValue(), 250));
        sizeSpecs.put(ImageResizeEnum._350_350.getValue(), new SizeSpec(ImageResizeEnum._350_350.getValue(), 350));
        sizeSpecs.put(ImageResizeEnum._640_640.getValue(), new SizeSpec(ImageResizeEnum._640_640.getValue(), 640));
        sizeSpecs.put(ImageResizeEnum._960_960.getValue(), new SizeSpec(ImageResizeEnum._960_960.getValue(), 960));
    }

    /**
     * srcUrl must be non-null. Example: "a/b_c.png" gives extension "png" and candidate suffix
     * "_c"; if "_c" is not a registered value, path stays the full string and resized stays false.
     */
    public static ParsedUrl parseUrl(String srcUrl) {
        ParsedUrl url = new ParsedUrl(srcUrl);
        if (srcUrl.endsWith("_.webp")) {
            url.webp = true;
        }
        if (url.webp) {
            // Removes every occurrence of the marker, not only the trailing one, before the suffix
            // search.
            srcUrl = srcUrl.replace("_.webp", "");
        }
        url.path = srcUrl;
        // An underscore at index 0, or no underscore at all (-1), means no suffix is parsed and
        // extension stays null.
        int indexOfUndeline = srcUrl.lastIndexOf('_');
        if (indexOfUndeline > 0) {
            String resized = srcUrl.substring(indexOfUndeline);
            // Extension is everything after the first dot that follows the last underscore, so
            // "x_y.tar.gz" yields "tar.gz".
            int indexOfDot = resized.indexOf(".");
            if (indexOfDot > 0) {
                url.extension = resized.substring(indexOfDot + 1);
                resized = resized.substring(0, indexOfDot);
                // 已知尺寸后缀：去掉后缀作为基础路径
                if (!TextUtils.isEmpty(resized) && sizeSpecs.containsKey(resized)) {
                    try {
                        int size = sizeSpecs.get(resized).size;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Resized URLs drop both the suffix and the extension from path; callers add
                    // them back when rebuilding.
                    url.path = srcUrl.substring(0, indexOfUndeline);
                    url.resized = true;
                }
            }
        }
        return url;
    }

    public static ParsedUrl getParsedUrl(String url) {
        ParsedUrl u = urlCache.get(url);
        if (u == null) {
            u = parseUrl(url);
            urlCache.put(url, u);
        }
        return u;
    }

    public static class ParsedUrl {
        public boolean resized;
        public boolean webp;
        public String path;
        public String extension;

        public ParsedUrl(String url) {
        }

        /**
         * Exact lowercase match only, so "JPG" or "jpeg" return false.
         */
        public boolean isJpegOrPng() {
            return !TextUtils.isEmpty(extension) && ("jpg".equals(extension) || "png".equals(extension));
        }
    }

    public static class SizeSpec {
        public int size;

        public SizeSpec(String spec, int size) {
            this.size = size;
        }
    }
}
