/*
 * Rewrites image URLs before loading. applyStrategy returns null and non-http input untouched; for
 * search scenes, or any scene of non-negative level while strategyEnabled is set, it swaps the
 * size suffix according to the current networkSpeed and screen size. Every http URL then goes
 * through applyWebpSuffix, which first calls replaceCdnHost (host mapping plus normalizeUrl) and
 * then adds or strips the trailing webp marker by the loader's reported support level. The size
 * builders share ImageUrlParser's cache and the lazily computed screenMinSize, while the static
 * tables and flags are shared by all instances and rewritten by each constructor call.
 */
package app.image.decode;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import app.image.base.ImageManager;
import app.util.Logger;

import com.alibaba.aliexpress.painter.util.ImageResizeEnum;
import com.alibaba.aliexpress.painter.util.NetWorkUtil;
import com.bralelix.imagestrategy.image.NetworkSpeed;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片url决策策略。
 * 根据网络情况、图片名称规则，对生成的URL地址进行调整。
 */
public class ImageUrlStrategy {
    /**
     * Keys are scene levels (-1, 0, 1, 2) and values are pixel edges; every constructor call
     * overwrites them, so the latest instance's display decides.
     */
    public static SparseIntArray thumbSizes = new SparseIntArray(); // list data size
    /**
     * When false, only the three search scenes get size rewriting in applyStrategy.
     */
    public static boolean strategyEnabled = false;
    public static boolean forceWebp = false; // if strategy pick webp, image will always be jpg or png's webp
    /**
     * Enables appending the webp marker to png URLs on the mapped hosts when the support level is
     * 4 or more.
     */
    public static boolean pngToWebp = true;

    public Context context;
    public NetworkSpeed networkSpeed = NetworkSpeed.NORMAL;
    /**
     * Maps a source host to its replacement; some values carry a path segment after the host, so
     * replacing the host also prefixes the URL path.
     */
    public static final Map<String, String> cdnHostMap = new HashMap<>();
    /**
     * 0 means not yet computed; getScreenMinSize fills it lazily, and the constructor does not set
     * it.
     */
    public int screenMinSize;

    public ImageUrlStrategy(Context appContext) {
        context = appContext;
        // Speed is sampled once here; later changes need setNetworkSpeed.
        setNetworkSpeed(NetWorkUtil.getNetworkSpeed());

        // Fallback used when the context or its display metrics are missing.
        int min = 1080;
        int max = 1080;
        if (context != null && context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            min = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            max = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        // Example: a 1080x1920 display gives level 0 → 360, level 1 → 540, level 2 → min(1920,
        // 1000) = 1000; level -1 always maps to 0.
        thumbSizes.put(0, min / 3);
        thumbSizes.put(1, min / 2);
        thumbSizes.put(-1, 0);
        // large images are capped at 1000px
        thumbSizes.put(2, Math.min(max, 1000));

        // Every constructor call puts the same pairs again, which leaves the map's contents
        // unchanged.
        cdnHostMap.put("i00.i.aliimg.com", "ae01.alicdn.com");
        cdnHostMap.put("i01.i.aliimg.com", "ae01.alicdn.com");
        cdnHostMap.put("i02.i.aliimg.com", "ae01.alicdn.com");
        cdnHostMap.put("i03.i.aliimg.com", "ae01.alicdn.com");
        cdnHostMap.put("i04.i.aliimg.com", "ae01.alicdn.com");
        cdnHostMap.put("i05.i.aliimg.com", "ae01.alicdn.com");

        cdnHostMap.put("g01.a.alicdn.com", "ae01.alicdn.com");
        cdnHostMap.put("g02.a.alicdn.com", "ae01.alicdn.com");
        cdnHostMap.put("g03.a.alicdn.com", "ae01.alicdn.com");
        cdnHostMap.put("g04.a.alicdn.com", "ae01.alicdn.com");
        cdnHostMap.put("g04.a.alicdn.com", "ae01.alicdn.com");

        cdnHostMap.put("g01.s.alicdn.com", "ae01.alicdn.com");
        cdnHostMap.put("g02.s.alicdn.com", "ae01.alicdn.com");
        cdnHostMap.put("g03.s.alicdn.com", "ae01.alicdn.com");
        cdnHostMap.put("g04.s.alicdn.com", "ae01.alicdn.com");

        cdnHostMap.put("ae02.alicdn.com", "ae01.alicdn.com");
        cdnHostMap.put("ae03.alicdn.com", "ae01.alicdn.com");
        cdnHostMap.put("ae04.alicdn.com", "ae01.alicdn.com");

        cdnHostMap.put("kfdown.s.aliimg.com", "ae01.alicdn.com");
        cdnHostMap.put("kfdown.a.aliimg.com", "ae01.alicdn.com");
        cdnHostMap.put("img.alibaba.com", "ae01.alicdn.com");

        cdnHostMap.put("img.alicdn.com", "ae01.alicdn.com/aetfs");

        cdnHostMap.put("gtms01.alicdn.com", "ae01.alicdn.com/aetfs");
        cdnHostMap.put("gtms02.alicdn.com", "ae01.alicdn.com/aetfs");
        cdnHostMap.put("gtms03.alicdn.com", "ae01.alicdn.com/aetfs");
        cdnHostMap.put("gtms04.alicdn.com", "ae01.alicdn.com/aetfs");
        cdnHostMap.put("atms01.alicdn.com", "ae01.alicdn.com/aetfs");
        cdnHostMap.put("atms02.alicdn.com", "ae01.alicdn.com/aetfs");

        cdnHostMap.put("gw.alicdn.com", "ae01.alicdn.com/aetfs");
    }

    @NonNull
    public final String normalizeUrl(String url) {
        // .jpg图片追加'_.webp'后缀，并统一使用https
        if (url.endsWith(".jpg")) {
            url += "_.webp";
        }
        if (!url.startsWith("https://")) {
            url = url.replace("http://", "https://");
        }
        return url;
    }

    public final String replaceCdnHost(String url) {
        // With domain sharing off, the URL is returned untouched, so no host mapping and no https
        // or webp normalization happen here.
        if (!ImageManager.requireInstance().isDomainSharing()) {
            return url;
        }
        // image domain sharing
        if (!url.contains("ae01.alicdn.com")) {
            // Only http and https URLs whose host is a map key are rewritten; other hosts come
            // back without normalizeUrl, and unparseable URLs are logged and returned as given.
            URL u = null;
            try {
                u = new URL(url);
                if (u.getProtocol() != null && ("http".equals(u.getProtocol()) || "https".equals(u.getProtocol()))) {
                    String host = u.getHost();
                    if (cdnHostMap.containsKey(host)) {
                        String cdnHost = cdnHostMap.get(host);
                        url = url.replaceFirst(host, cdnHost);
                        // Normalization runs only after a host swap, so mapped URLs also become
                        // https and get the jpg webp marker.
                        url = normalizeUrl(url);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            // 已是目标域名，只做规范化
            url = normalizeUrl(url);
        }
        return url;
    }

    /**
     * imageScene must be non-null unless it is one of the search scenes, because its level is read
     * otherwise. Example: GOOD speed, SEARCH_BIG and a resized URL on a 1440-pixel screen give the
     * _960_960 size before applyWebpSuffix runs.
     */
    public String applyStrategy(String finalUrl, ImageScene imageScene) {
        if (null == finalUrl) {
            return null;
        }

        // Anything not starting with "http" (relative paths, other schemes) is returned without
        // host or webp handling.
        if (!finalUrl.startsWith("http") && !finalUrl.startsWith("https")) {
            return finalUrl;
        }

        // 列表和缩略图，进行图片质量参数的 处理
        if (imageScene == ImageScene.SEARCH_SMALL || imageScene == ImageScene.SEARCH_GRID
                || imageScene == ImageScene.SEARCH_BIG
                || (imageScene.level >= 0 && strategyEnabled)) {
            // A null speed skips size rewriting, but the webp step below still runs.
            if (networkSpeed != null) {
                switch (networkSpeed) {
                    case LOW:
                        finalUrl = buildLowModeUrl(finalUrl, imageScene.level);
                        break;
                    case NORMAL:
                        finalUrl = buildNormalModeUrl(finalUrl, imageScene.level);
                        break;
                    case GOOD:
                        finalUrl = buildGoodModeUrl(finalUrl, imageScene.level);
                        break;
                    default:
                        // 结果未使用，保持原URL
                        applyWebpSuffix(buildNormalModeUrl(finalUrl, imageScene.level));
                        break;
                }
            }
            // 根据网络环境调整webp或者降低图片质量
            finalUrl = applyWebpSuffix(finalUrl);
        } else {
            // Scenes outside the strategy, such as DEFAULT, still get host mapping and webp
            // adjustment.
            finalUrl = applyWebpSuffix(finalUrl);
        }
        return finalUrl;
    }

    public String applyWebpSuffix(String finalUrl) {
        // Support levels: below 2 removes the marker, 2–3 removes it only from png URLs, and 4 and
        // above may add it to png URLs.
        int webPSupportType = ImageManager.requireInstance().getWebpSupportType();
        finalUrl = replaceCdnHost(finalUrl);
        if (webPSupportType < 2 && finalUrl.endsWith("_.webp")) {
            // 6 is the length of "_.webp".
            finalUrl = finalUrl.substring(0, finalUrl.length() - 6);
        } else if (webPSupportType >= 2 && webPSupportType < 4 && finalUrl.endsWith("_.webp")
                && finalUrl.contains(".png")) {
            // 支持级别为2~3时，png图片去掉webp后缀
            finalUrl = finalUrl.substring(0, finalUrl.length() - 6);
        } else if (pngToWebp && webPSupportType >= 4) {
            // android 4.4以上采用webp
            if (finalUrl.endsWith(".png") &&
                    (finalUrl.contains("ae01.alicdn.com") || finalUrl.contains("i00.i.aliimg.com"))
                    && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
                // png图片进行webp优化
                finalUrl += "_.webp";
            }
        }
        return finalUrl;
    }

    public final int getScreenMinSize() {
        // Requires a non-null context with resources, unlike the constructor, which tolerates a
        // null context.
        if (screenMinSize == 0) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            screenMinSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        return screenMinSize;
    }

    /**
     * Screens up to 1080 map levels 0/1/2 to _220_220/_350_350/_640_640; larger screens use
     * _960_960 for level 2.
     */
    public final String buildGoodModeUrl(String finalUrl, int imageSceneLevel) {
        Logger.verbose("ImageLoader.ImageUrlStrategy", "handleGoodMode");
        String newUrl = null;
        ImageUrlParser.ParsedUrl parsedUrl = ImageUrlParser.getParsedUrl(finalUrl);
        if (!parsedUrl.resized) { // 没有尺寸后缀的图，不动
            return finalUrl;
        }

        int screenMinSize = getScreenMinSize();
        if (screenMinSize <= 1080) { // low resolution screen. load small picture
            switch (imageSceneLevel) {
                case 0:
                    newUrl = parsedUrl.path + ImageResizeEnum._220_220.getValue() + "." + parsedUrl.extension;
                    break;
                case 1:
                    newUrl = parsedUrl.path + ImageResizeEnum._350_350.getValue() + "." + parsedUrl.extension;
                    break;
                case 2:
                    newUrl = parsedUrl.path + ImageResizeEnum._640_640.getValue() + "." + parsedUrl.extension;
                    break;
            }
        } else { // high resolution show big picture
            switch (imageSceneLevel) {
                case 0:
                    newUrl = parsedUrl.path + ImageResizeEnum._220_220.getValue() + "." + parsedUrl.extension;
                    break;
                case 1:
                    newUrl = parsedUrl.path + ImageResizeEnum._350_350.getValue() + "." + parsedUrl.extension;
                    break;
                case 2:
                    newUrl = parsedUrl.path + ImageResizeEnum._960_960.getValue() + "." + parsedUrl.extension;
                    break;
            }
        }
        // 原URL为webp或强制webp时追加'_.webp'后缀
        if (parsedUrl.webp || forceWebp) {
            // parsedUrl.extension comes from the URL with the marker removed, so appending the
            // marker again restores the webp form.
            newUrl += "_.webp";
        }
        return newUrl;
    }

    /**
     * Picks the smallest sizes of the three builders: screens up to 480 use _120_120 for levels 0
     * and 1 and _220_220 for level 2; larger screens use _120_120/_220_220/_350_350.
     */
    public final String buildLowModeUrl(String finalUrl, int imageSceneLevel) {
        Logger.verbose("ImageLoader.ImageUrlStrategy", "handleLowMode");
        String newUrl = null;
        ImageUrlParser.ParsedUrl parsedUrl = ImageUrlParser.getParsedUrl(finalUrl);
        if (!parsedUrl.resized) { // 没有尺寸后缀的图，不动
            return finalUrl;
        }

        int screenMinSize = getScreenMinSize();
        if (screenMinSize <= 480) { // low resolution screen. load small picture
            switch (imageSceneLevel) {
                case 0:
                case 1:
                    newUrl = parsedUrl.path + ImageResizeEnum._120_120.getValue() + "." + parsedUrl.extension;
                    break;
                case 2:
                    newUrl = parsedUrl.path + ImageResizeEnum._220_220.getValue() + "." + parsedUrl.extension;
                    break;
            }
        } else if (screenMinSize <= 1080){ // higher resolution. needs to load more pixels
            switch (imageSceneLevel) {
                case 0:
                    newUrl = parsedUrl.path + ImageResizeEnum._120_120.getValue() + "." + parsedUrl.extension;
                    break;
                case 1:
                    newUrl = parsedUrl.path + ImageResizeEnum._220_220.getValue() + "." + parsedUrl.extension;
                    break;
                case 2:
                    newUrl = parsedUrl.path + ImageResizeEnum._350_350.getValue() + "." + parsedUrl.extension;
                    break;
            }
        } else {// high resolution
            switch (imageSceneLevel) {
                case 0:
                    newUrl = parsedUrl.path + ImageResizeEnum._120_120.getValue() + "." + parsedUrl.extension;
                    break;
                case 1:
                    newUrl = parsedUrl.path + ImageResizeEnum._220_220.getValue() + "." + parsedUrl.extension;
                    break;
                case 2:
                    newUrl = parsedUrl.path + ImageResizeEnum._350_350.getValue() + "." + parsedUrl.extension;
                    break;
            }
        }
        // 原URL为webp或强制webp时追加'_.webp'后缀
        if (parsedUrl.webp || forceWebp) {
            newUrl += "_.webp";
        }
        return newUrl;
    }

    /**
     * Gates on a jpg or png extension rather than on the resized flag, so a URL without a
     * registered size suffix is also rebuilt from its path plus the chosen size and extension.
     */
    public final String buildNormalModeUrl(String finalUrl, int imageSceneLevel) {
        String newUrl;
        Logger.verbose("ImageLoader.ImageUrlStrategy", "handleNormalMode");

        ImageUrlParser.ParsedUrl parsedUrl = ImageUrlParser.getParsedUrl(finalUrl);
        if (!parsedUrl.isJpegOrPng()) {
            // 仅处理jpg、png
            return finalUrl;
        }
        newUrl = null;

        int screenMinSize = getScreenMinSize();
        // With a minimum of 480 or less, the ≤1080 test below also passes and overwrites these
        // values.
        if (screenMinSize <= 480) { // low resolution. load smaller size
            switch (imageSceneLevel) {
                case 0:
                    newUrl = parsedUrl.path + ImageResizeEnum._120_120.getValue() + "." + parsedUrl.extension;
                    break;
                case 1:
                    newUrl = parsedUrl.path + ImageResizeEnum._220_220.getValue() + "." + parsedUrl.extension;
                    break;
                case 2:
                    newUrl = parsedUrl.path + ImageResizeEnum._350_350.getValue() + "." + parsedUrl.extension;
                    break;
            }
        }

        // Example: a 720-pixel screen at level 1 gives the _220_220 value, and at level 2 the
        // _640_640 value.
        if (screenMinSize <= 1080) {
            switch (imageSceneLevel) {
                case 0:
                    newUrl = parsedUrl.path + ImageResizeEnum._220_220.getValue() + "." + parsedUrl.extension;
                    break;
                case 1:
                    newUrl = parsedUrl.path + ImageResizeEnum._220_220.getValue() + "." + parsedUrl.extension;
                    break;
                case 2:
                    newUrl = parsedUrl.path + ImageResizeEnum._640_640.getValue() + "." + parsedUrl.extension;
                    break;
            }
        } else {
            // Screens over 1080 differ from the branch above only at level 1, using _350_350.
            switch (imageSceneLevel) {
                case 0:
                    newUrl = parsedUrl.path + ImageResizeEnum._220_220.getValue() + "." + parsedUrl.extension;
                    break;
                case 1:
                    newUrl = parsedUrl.path + ImageResizeEnum._350_350.getValue() + "." + parsedUrl.extension;
                    break;
                case 2:
                    newUrl = parsedUrl.path + ImageResizeEnum._640_640.getValue() + "." + parsedUrl.extension;
                    break;
            }
        }
        // 原URL为webp或强制webp时追加'_.webp'后缀
        if (parsedUrl.webp || forceWebp) {
            newUrl += "_.webp";
        }
        return newUrl;
    }

    /**
     * Only affects later applyStrategy calls; null makes them skip size rewriting.
     */
    public void setNetworkSpeed(NetworkSpeed speed) {
        networkSpeed = speed;
    }

    /**
     * Named scene with a level: 0, 1 and 2 pick the size tier in the builders, while -1 keeps
     * DEFAULT out of size rewriting even when strategyEnabled is set.
     */
    public static class ImageScene {

        public static final ImageScene SEARCH_SMALL = new ImageScene("searchSmall", 0);
        public static final ImageScene SEARCH_GRID = new ImageScene("searchGrid", 1);
        public static final ImageScene SEARCH_BIG = new ImageScene("searchBig", 2);
        /**
         * Shares level 0 with SEARCH_SMALL but, not being a search scene, is resized only while
         * strategyEnabled is true.
         */
        public static final ImageScene SKU = new ImageScene("sku", 0);
        public static final ImageScene DEFAULT = new ImageScene("default", -1);

        public String name = "";
        public int level = -1;

        public ImageScene(String nam, int level) {
            this.name = nam;
            this.level = level;
        }

        public String getName() {
            return name;
        }
    }

}
