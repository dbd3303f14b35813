/*
 * Rewrites image URLs that point at known CDN hosts so the app requests a size, quality,
 * sharpening level and format suited to the screen and the current network. decideUrl and
 * decideCutUrl follow one path: cleanUrl trims the URL, isCdnUrl filters it, and rewriteDomain may
 * swap the host. The query or fragment is then split off, ImageUrlParser parses the rest, and
 * appendSize, appendQuality, appendSharpen, appendExtension and appendWebpSuffix build the new
 * name before the tail is put back. Sizes come from ascending tables, through a binary search or a
 * nearest-entry walk, and are scaled by network speed and screen density. The tables, hosts and
 * area rules are public fields on one shared instance, filled by configure and read on every call;
 * until initDensity runs, density stays 1.0.
 */
package com.bralelix.imagestrategy.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bralelix.imagestrategy.image.NetworkSpeed;

import app.image.strategy.ImageInitBusiness;
import app.image.strategy.ImageLogger;
import app.image.strategy.StrategyConfigs;
import h.d.image.url.ImageUrlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({"NewApi"})
public class AEImageUrlStrategy {
    // Binary search in findSizeIndex assumes every size table is sorted ascending; this one backs
    // commonSizes when no usable table is configured.
    public static final int[] DEFAULT_SIZES = {50, 80, 120, 140, 200, 210, 220, 250, 350, 640, 960};
    public static final int[] EMPTY_INTS = new int[0];
    // Fallback for widthSizes, used by chooseWidth when pickSize fixes the width of an image whose
    // height is 10000.
    public static final int[] THUMB_SIZES = {220, 640, 960};
    // Fallback for cropSizes; chooseCropSize reads it when the cut type is not non and no image
    // dimensions are known.
    public static final int[] MAIN_SIZES = {50, 80, 120, 140, 200, 210, 220, 250, 350, 640, 960};
    // Default detailSizes, read by chooseCommonSize for large requests and by buildQualityVariants
    // as the list of candidate widths.
    public static final int[] DETAIL_SIZES = {120, 220, 350, 480, 640, 720, 960};
    // Default largeSizes; while it is empty, chooseCropSize uses cropSizes even for large
    // requests.
    public static final int[] NO_SIZES = new int[0];
    public static final String[] NO_STRINGS = new String[0];
    // Hosts that isSelfHost matches by exact host equality, which makes isCdnUrl reject their URLs
    // so they are never rewritten.
    public static final String[] ILCE_HOSTS = {"img-proxy.shop.example"};
    // Matched as substrings anywhere in the URL; rewriteDomain replaces the first match in array
    // order, together with any host text between the preceding slash and the match, with
    // defaultHost.
    public static final String[] CDN_DOMAINS = {".i.pictures.example", ".a.cdn-one.example", ".s.cdn-one.example", "img01.cdn-one.example", "img02.cdn-one.example", "img03.cdn-one.example", "img04.cdn-one.example", "img.market.example"};
    // Secondary matches, tried only after no cdnDomains entry hits; rewriteDomain swaps them for
    // fallbackHost instead of defaultHost.
    public static final String[] ALT_CDN_DOMAINS = {"img.cdn-one.example", "gtms01.cdn-one.example", "gtms02.cdn-one.example", "gtms03.cdn-one.example", "gtms04.cdn-one.example", "atms01.cdn-one.example", "atms02.cdn-one.example", "gw.cdn-one.example"};
    // Ordered from lowest to highest; buildQualityVariants relies on this order to emit only the
    // qualities after the one already in the URL.
    public static final String[] QUALITY_SUFFIXES = {"q50", "q75", "q90"};
    // Starts empty, so chooseHeight has no entry to return until setHeightSizes or configure
    // supplies a table.
    public int[] heightSizes = EMPTY_INTS;
    public int[] widthSizes = THUMB_SIZES;
    public int[] commonSizes = DEFAULT_SIZES;
    public int[] cropSizes = MAIN_SIZES;
    public int[] detailSizes = DETAIL_SIZES;
    public int[] largeSizes = NO_SIZES;
    public String[] cdnDomains = CDN_DOMAINS;
    public String[] altDomains = ALT_CDN_DOMAINS;
    public String[] selfHosts = ILCE_HOSTS;
    // Host written in place of a cdnDomains match; while it is empty, rewriteDomain returns URLs
    // unchanged.
    public String defaultHost = "img01.cdn-one.example";
    // Replacement for altDomains matches; it carries a path segment, so the rewritten URL gains
    // that segment right after the host.
    public String fallbackHost = "img01.cdn-one.example/tfs";
    // URLs containing any of these substrings are returned by rewriteDomain untouched; this list
    // is checked before cdnDomains and altDomains.
    public String[] keepDomains = NO_STRINGS;
    // Gates the area lookups in decideUrl and decideCutUrl; configure replaces tables and hosts
    // only when its own value for this flag is true.
    public boolean areaRulesEnabled = true;
    // Keyed by area text; a missing key falls back to the entry stored under "default", and a
    // missing default leaves no area settings.
    public HashMap<String, AreaConfig> areaStrategies;
    // Kept in the range 0 to 1 by setCropRatio, which resets out-of-range values to 0.15.
    public float cropRatio = 0.15f;
    // Screen density from initDensity; requested sizes are multiplied by it before a table lookup,
    // so a size of 100 at density 2.0 searches for 200.
    public float density = 1.0f;
    public boolean enabled = true;
    // Default for domain rewriting; decideUrl uses it only when configs gives no high-net flag,
    // while decideCutUrl always uses it.
    public boolean rewriteEnabled = true;
    // Global webp switch; appendWebpSuffix adds nothing while it is false, whatever the per-call
    // flags say.
    public boolean webpEnabled = true;
    // Cached result of getNetworkSpeed, kept between refreshes and whenever the support object
    // reports null.
    public NetworkSpeed networkSpeed = NetworkSpeed.GOOD;
    // System.nanoTime() value of the last refresh in getNetworkSpeed.
    public long lastSpeedCheck = 0;
    // Set by initDensity when density exceeds 2.0; it lowers the built-in quality defaults from
    // q75/q90 to q50/q75.
    public boolean highDensity = false;

    // Holder class: the JVM creates INSTANCE when getInstance first touches this class, so
    // construction is lazy and happens once per class loader.
    public static class SingletonHolder {
        public static final AEImageUrlStrategy INSTANCE = new AEImageUrlStrategy();
    }

    public static AEImageUrlStrategy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // Stores the array as given, null included; rewriteDomain and isCdnUrl skip a null table and
    // null entries.
    public AEImageUrlStrategy setAltDomains(String[] domains) {
        this.altDomains = domains;
        return this;
    }

    public AEImageUrlStrategy setCdnDomains(String[] domains) {
        this.cdnDomains = domains;
        return this;
    }

    // Null or empty input restores THUMB_SIZES so chooseWidth always finds an entry; order is not
    // checked, yet findSizeIndex needs ascending values.
    public AEImageUrlStrategy setWidthSizes(int[] sizes) {
        if (sizes != null && sizes.length > 0) {
            this.widthSizes = sizes;
        } else {
            this.widthSizes = THUMB_SIZES;
        }
        return this;
    }

    // Null or empty input resets to the empty table rather than to a default that has entries.
    public AEImageUrlStrategy setHeightSizes(int[] sizes) {
        if (sizes != null && sizes.length > 0) {
            this.heightSizes = sizes;
        } else {
            this.heightSizes = EMPTY_INTS;
        }
        return this;
    }

    // Null or empty input restores DEFAULT_SIZES; unlike setDetailSizes, ascending order is not
    // checked.
    public AEImageUrlStrategy setCommonSizes(int[] sizes) {
        if (sizes != null && sizes.length > 0) {
            this.commonSizes = sizes;
        } else {
            this.commonSizes = DEFAULT_SIZES;
        }
        return this;
    }

    // A null or empty host restores the built-in default, so rewriteDomain keeps rewriting instead
    // of passing URLs through.
    public AEImageUrlStrategy setDefaultHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            this.defaultHost = host;
        } else {
            this.defaultHost = "img01.cdn-one.example";
        }
        return this;
    }

    // Null is accepted; isSelfHost treats a null table as having no hosts.
    public AEImageUrlStrategy setSelfHosts(String[] hosts) {
        this.selfHosts = hosts;
        return this;
    }

    // Null or empty input is ignored, so once set, the keep list cannot be cleared through this
    // method.
    public AEImageUrlStrategy setKeepDomains(String[] domains) {
        if (domains != null && domains.length > 0) {
            this.keepDomains = domains;
        }
        return this;
    }

    // Only a table that isValidSizes accepts, meaning positive and strictly ascending, replaces
    // the current one; anything else keeps the previous table.
    public AEImageUrlStrategy setDetailSizes(int[] sizes) {
        if (isValidSizes(sizes)) {
            this.detailSizes = sizes;
        }
        return this;
    }

    // Same rule as setDetailSizes: a rejected table leaves largeSizes as it was, which is empty by
    // default.
    public AEImageUrlStrategy setLargeSizes(int[] sizes) {
        if (isValidSizes(sizes)) {
            this.largeSizes = sizes;
        }
        return this;
    }

    // A value that fails to parse, null included, keeps the previous ratio because the exception
    // is swallowed; a parsed value outside 0 to 1, such as "1.5", becomes 0.15.
    public AEImageUrlStrategy setCropRatio(String ratio) {
        try {
            this.cropRatio = Float.parseFloat(ratio);
        } catch (Exception e) {
        }
        if (this.cropRatio < 0.0f || this.cropRatio > 1.0f) {
            this.cropRatio = 0.15f;
        }
        return this;
    }

    // Stores the map itself, not a copy; while it is null, area lookups are skipped.
    public AEImageUrlStrategy setAreaStrategies(HashMap<String, AreaConfig> strategies) {
        this.areaStrategies = strategies;
        return this;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // Null or empty input restores MAIN_SIZES.
    public AEImageUrlStrategy setCropSizes(int[] sizes) {
        if (sizes != null && sizes.length > 0) {
            this.cropSizes = sizes;
        } else {
            this.cropSizes = MAIN_SIZES;
        }
        return this;
    }

    // Picks a crop edge in pixels: the nearest largeSizes entry when a large size is asked for and
    // configured, otherwise a cropSizes entry found by findSizeIndex.
    public int chooseCropSize(int minSize, boolean exact, boolean largeSize) {
        // largeSizes defaults to an empty array, and nearestSize needs at least one entry, so a
        // large crop uses the crop table until largeSizes is configured.
        if (largeSize && this.largeSizes.length > 0) {
            // The walk starts at the middle entry; with largeSizes {300, 600, 900} and minSize 700
            // it starts at 600 and steps to 900, then steps back because 700 is not above the
            // midpoint 750, returning 600.
            return nearestSize(this.largeSizes, this.largeSizes.length / 2, minSize);
        }
        return this.cropSizes[findSizeIndex(this.cropSizes, minSize, exact)];
    }

    // With THUMB_SIZES {220, 640, 960}, a minWidth of 300 gives 640 when exact and 220 when not;
    // anything above 960 gives 960 either way.
    public int chooseWidth(int minWidth, boolean exact) {
        int index = findSizeIndex(this.widthSizes, minWidth, exact);
        return this.widthSizes[index];
    }

    // Indexes heightSizes directly, so it needs a non-empty table; the default is empty.
    public int chooseHeight(int minHeight, boolean exact) {
        int index = findSizeIndex(this.heightSizes, minHeight, exact);
        return this.heightSizes[index];
    }

    // Large requests take the detailSizes entry nearest to minSize, which may be smaller than it;
    // other requests go through findSizeIndex on commonSizes.
    public int chooseCommonSize(int minSize, boolean exact, boolean largeSize) {
        if (largeSize) {
            return nearestSize(this.detailSizes, this.detailSizes.length / 2, minSize);
        }
        return this.commonSizes[findSizeIndex(this.commonSizes, minSize, exact)];
    }

    // Binary search over an ascending table. An exact hit returns its index; otherwise high ends
    // on the largest entry below the target, and exact moves one step up unless that is already
    // the last entry. A target below every entry, or an empty table, yields 0. With DEFAULT_SIZES
    // and a target of 300, high stops on 250 at index 7, and exact returns index 8, which holds
    // 350.
    public final int findSizeIndex(int[] sizes, int target, boolean exact) {
        int low = 0;
        int high = sizes.length - 1;
        int result = -1;
        while (true) {
            if (low > high) {
                break;
            }
            int mid = (low + high) / 2;
            if (target == sizes[mid]) {
                result = mid;
                break;
            } else if (target < sizes[mid]) {
                high = mid - 1;
            } else {
                low = mid + 1;
            }
        }
        if (result < 0) {
            if (high < 0) {
                result = 0;
            } else {
                result = high;
                if (exact && result + 1 <= sizes.length - 1) {
                    result++;
                }
            }
        }
        return result;
    }

    // Cuts the URL at the first '|' when it is not the first character, then removes every space;
    // "a.jpg|x" becomes "a.jpg", while "|a b" becomes "|ab".
    public final String cleanUrl(String rawUrl) {
        if (rawUrl == null) {
            return null;
        }
        int idx = rawUrl.indexOf('|');
        if (idx > 0) {
            rawUrl = rawUrl.substring(0, idx);
        }
        return rawUrl.replace(" ", "");
    }

    // Returns true when ImageInitBusiness has no instance; otherwise it reports the support
    // object's isWebpEnabled value.
    public boolean isConfigEnabled() {
        return ImageInitBusiness.getInstance() != null ? ImageInitBusiness.getInstance().getSupport().isWebpEnabled() : true;
    }

    public String rewriteDomain(String rawUrl) {
        String replaceToDomain = "";
        if (TextUtils.isEmpty(this.defaultHost) || rawUrl == null) {
            return rawUrl;
        }
        String cleanUrl = rawUrl;
        int keepDomainSize = this.keepDomains != null ? this.keepDomains.length : 0;
        int cdnDomainSize = this.cdnDomains != null ? this.cdnDomains.length : 0;
        int altDomainSize = this.altDomains != null ? this.altDomains.length : 0;
        for (int i = 0; i < keepDomainSize; i++) {
            if (this.keepDomains != null && this.keepDomains[i] != null && cleanUrl.indexOf(this.keepDomains[i]) >= 0) {
                return cleanUrl;
            }
        }
        // A URL already on defaultHost matches its own cdnDomains entry and is rewritten to
        // itself.
        for (int i = 0; i < cdnDomainSize; i++) {
            if (this.cdnDomains != null && this.cdnDomains[i] != null) {
                int index = cleanUrl.indexOf(this.cdnDomains[i]);
                if (index >= 0) {
                    int ilceIndex = cleanUrl.lastIndexOf("/", index);
                    StringBuilder sb = new StringBuilder(cleanUrl.length() + 10);
                    // Without a slash before the match, the prefix stays empty, so any text before
                    // the match is dropped.
                    if (ilceIndex >= 0) {
                        replaceToDomain = cleanUrl.substring(0, ilceIndex + 1);
                    }
                    sb.append(replaceToDomain).append(this.defaultHost).append(cleanUrl.substring(index + this.cdnDomains[i].length()));
                    return sb.toString();
                }
            }
        }
        for (int i2 = 0; i2 < altDomainSize; i2++) {
            if (this.altDomains != null && this.altDomains[i2] != null) {
                int index = cleanUrl.indexOf(this.altDomains[i2]);
                if (index >= 0) {
                    int ilceIndex2 = cleanUrl.lastIndexOf("/", index);
                    StringBuilder sb2 = new StringBuilder(cleanUrl.length() + 10);
                    if (ilceIndex2 >= 0) {
                        replaceToDomain = cleanUrl.substring(0, ilceIndex2 + 1);
                    }
                    sb2.append(replaceToDomain).append(this.fallbackHost).append(cleanUrl.substring(index + this.altDomains[i2].length()));
                    return sb2.toString();
                }
            }
        }
        return cleanUrl;
    }

    // Builds the sized URL for a UI size in dp, using per-call StrategyConfigs. A true
    // configs.getEnabled() returns rawUrl as it is, before cleaning or the null check; non-CDN
    // URLs come back cleaned but otherwise unchanged.
    public String decideUrl(String rawUrl, int size, StrategyConfigs configs) {
        ImageUrlParser.ImageUrlInfo info;
        if (configs.getEnabled()) {
            return rawUrl;
        }
        if (rawUrl == null) {
            ImageLogger.info("STRATEGY.ALL", "origin url is null");
            return null;
        }
        String currUrl = cleanUrl(rawUrl);
        if (!isCdnUrl(currUrl)) {
            ImageLogger.info("STRATEGY.ALL", "origin not cdn url:%s", currUrl);
            return currUrl;
        }
        // A null high-net flag defers to rewriteEnabled; a non-null flag decides on its own, so
        // true rewrites even when rewriteEnabled is false.
        if ((configs.getHighNet() == null && this.rewriteEnabled) || (configs.getHighNet() != null && configs.getHighNet().booleanValue())) {
            currUrl = rewriteDomain(currUrl);
        }
        String tail = "";
        String urlWithoutTail = currUrl;
        // '#' takes precedence over '?': in "a.jpg?x#y" the split falls at '#', so "?x" stays in
        // the name. A separator at index 0 is not treated as a split point.
        if (currUrl.indexOf("#") > 0) {
            tail = currUrl.substring(currUrl.indexOf("#"));
            urlWithoutTail = currUrl.substring(0, currUrl.indexOf("#"));
        } else if (currUrl.indexOf("?") > 0) {
            tail = currUrl.substring(currUrl.indexOf("?"));
            urlWithoutTail = currUrl.substring(0, currUrl.indexOf("?"));
        }
        ImageUrlParser.ImageUrlInfo info2 = ImageUrlParser.parse(urlWithoutTail);
        // An unparsed GIF is returned without its query or fragment and without size decorations.
        if (info2 == null && urlWithoutTail.endsWith(".gif")) {
            return urlWithoutTail;
        }
        // When parsing succeeds, the rest of the method builds on the parser's strippedUrl; info
        // holds the parse result in both branches.
        if (info2 != null) {
            info = info2;
            urlWithoutTail = info2.strippedUrl;
        } else {
            info = info2;
        }
        // The text from configs.getUrl() serves as the area key.
        String areaText = configs.getUrl();
        AreaConfig areaConfig = null;
        if (this.areaRulesEnabled && this.areaStrategies != null && !TextUtils.isEmpty(areaText)) {
            areaConfig = this.areaStrategies.get(areaText);
            if (areaConfig == null) {
                areaConfig = this.areaStrategies.get("default");
            }
        }
        int normalSize = 0;
        // Without an area entry, the network scales are 0.5, 0.7 and 1.0; AreaConfig's own
        // defaults are 1.0 for all three.
        double lowNetScale = areaConfig != null ? areaConfig.getLowNetScale() : 0.5d;
        double normalNetScale = areaConfig != null ? areaConfig.getNormalNetScale() : 0.7d;
        double highNetScale = areaConfig != null ? areaConfig.getHighNetScale() : 1.0d;
        String suffix = "";
        if (info != null && !TextUtils.isEmpty(info.format)) {
            suffix = info.format;
        }
        // Without a parsed format, the suffix runs from the last occurrence of character code 46
        // to the end; if there is none, it stays empty and appendExtension later writes .jpg.
        if (TextUtils.isEmpty(suffix) && urlWithoutTail != null) {
            int index = urlWithoutTail.lastIndexOf(46);
            if (index >= 0) {
                suffix = urlWithoutTail.substring(index);
            }
        }
        StringBuffer sb = new StringBuffer(urlWithoutTail.length() + 27);
        sb.append(urlWithoutTail);
        // Size, quality, sharpening and extension are added only when a positive UI size is given
        // or the parser found both dimensions; otherwise only a webp suffix and the tail can
        // change the URL.
        if (size > 0 || (info != null && info.height > 0 && info.width > 0)) {
            sb.append("_");
            // appendSizeFromConfig writes WxH and returns the scaled dp size that is logged below;
            // appendSize holds the arithmetic.
            normalSize = appendSizeFromConfig(sb, info, configs, lowNetScale, normalNetScale, highNetScale, size);
            // PNG and suffix-less names get no quality or sharpening token, only the extension.
            if (!TextUtils.isEmpty(suffix) && !".png".equals(suffix)) {
                // A null normal-net flag counts as true.
                if (configs.getNormalNet() == null || configs.getNormalNet()) {
                    String wokeQuality;
                    String highQuality;
                    // Quality source, in order: an explicit configs quality used for both speeds,
                    // then the area's pair, then the density defaults.
                    if (configs.getQuality() != null) {
                        wokeQuality = configs.getQuality().getImageQuality();
                        highQuality = wokeQuality;
                    } else if (areaConfig != null) {
                        wokeQuality = areaConfig.getLowNetQuality();
                        highQuality = areaConfig.getHighNetQuality();
                    } else {
                        wokeQuality = this.highDensity ? ImageQuality.q50.getImageQuality() : ImageQuality.q75.getImageQuality();
                        highQuality = this.highDensity ? ImageQuality.q75.getImageQuality() : ImageQuality.q90.getImageQuality();
                    }
                    appendQuality(sb, wokeQuality, highQuality);
                }
                // Sharpening defaults to the empty non token, so nothing is appended unless an
                // area supplies values.
                if (configs.getSharpen() == null || configs.getSharpen()) {
                    String wokeSharpen = ImageSharpen.non.getImageSharpen();
                    String highSharpen = ImageSharpen.non.getImageSharpen();
                    if (areaConfig != null) {
                        wokeSharpen = areaConfig.getLowNetSharpen();
                        highSharpen = areaConfig.getHighNetSharpen();
                    }
                    appendSharpen(sb, wokeSharpen, highSharpen);
                }
            }
            appendExtension(sb, suffix);
        }
        // A tail containing imgwebptag=0 blocks webp outright; otherwise an explicit configs webp
        // flag wins over the area's useWebp, which counts as true when no area matched.
        boolean autoWebp = true;
        if (tail.contains("imgwebptag=0")) {
            autoWebp = false;
        }
        boolean areaWebp = areaConfig != null ? areaConfig.isUseWebp() : true;
        appendWebpSuffix(sb, autoWebp && ((configs.getWebp() == null && areaWebp) || (configs.getWebp() != null && configs.getWebp())), suffix);
        sb.append(tail);
        String decodeUrl = sb.toString();
        // Logged at error level with the density, UI size, scaled size, area and both URLs.
        ImageLogger.error("STRATEGY.ALL", "Dip = %.1f UISize = %d NewSize = %d Area = %s\nOriginUrl = %s\nDecideUrl = %s", Float.valueOf(this.density), Integer.valueOf(size), Integer.valueOf(normalSize), areaText, currUrl, decodeUrl);
        return decodeUrl;
    }

    // Counterpart of decideUrl driven by explicit arguments instead of StrategyConfigs. It has no
    // enabled check and rewrites whenever rewriteEnabled is set. It also strips a _sum.jpg, _m.jpg
    // or _b.jpg ending before parsing and always asks appendSize for the large-size path.
    public String decideCutUrl(String rawUrl, int size, String areaText, CutType cutType, int width, int height, boolean cutEnabled, boolean addQuality, boolean useAreaConfig) {
        if (rawUrl == null) {
            ImageLogger.error("STRATEGY.ALL", "origin url is null");
            return null;
        }
        String currUrl = cleanUrl(rawUrl);
        if (!isCdnUrl(currUrl)) {
            ImageLogger.info("STRATEGY.ALL", "origin not cdn url:%s", currUrl);
            return currUrl;
        }
        if (this.rewriteEnabled) {
            currUrl = rewriteDomain(currUrl);
        }
        String tail = "";
        String urlWithoutTail = currUrl;
        if (currUrl.indexOf("#") > 0) {
            tail = currUrl.substring(currUrl.indexOf("#"));
            urlWithoutTail = currUrl.substring(0, currUrl.indexOf("#"));
        } else if (currUrl.indexOf("?") > 0) {
            tail = currUrl.substring(currUrl.indexOf("?"));
            urlWithoutTail = currUrl.substring(0, currUrl.indexOf("?"));
        }
        boolean autoWebp = true;
        if (tail.contains("imgwebptag=0")) {
            autoWebp = false;
        }
        // _sum.jpg is 8 characters and _m.jpg or _b.jpg are 6, so "x.jpg_m.jpg" becomes "x.jpg".
        if (urlWithoutTail.endsWith("_sum.jpg")) {
            urlWithoutTail = urlWithoutTail.substring(0, urlWithoutTail.length() - 8);
        } else if (urlWithoutTail.endsWith("_m.jpg") || urlWithoutTail.endsWith("_b.jpg")) {
            urlWithoutTail = urlWithoutTail.substring(0, urlWithoutTail.length() - 6);
        }
        ImageUrlParser.ImageUrlInfo info = ImageUrlParser.parse(urlWithoutTail);
        if (info == null && urlWithoutTail.endsWith(".gif")) {
            return urlWithoutTail;
        }
        if (info != null) {
            urlWithoutTail = info.strippedUrl;
        }
        // Density defaults, replaced only when an area entry exists and useAreaConfig is true.
        String lowNetQuality = this.highDensity ? ImageQuality.q50.getImageQuality() : ImageQuality.q75.getImageQuality();
        String highNetQuality = this.highDensity ? ImageQuality.q75.getImageQuality() : ImageQuality.q90.getImageQuality();
        String lowNetSharpen = ImageSharpen.non.getImageSharpen();
        String highNetSharpen = ImageSharpen.non.getImageSharpen();
        double lowNetScale = 0.5d;
        double normalNetScale = 0.7d;
        double highNetScale = 1.0d;
        if (this.areaRulesEnabled && this.areaStrategies != null && !TextUtils.isEmpty(areaText)) {
            AreaConfig config = this.areaStrategies.get(areaText);
            if (config == null) {
                config = this.areaStrategies.get("default");
            }
            if (config != null && useAreaConfig) {
                // The area's useWebp replaces the cutEnabled argument, which decides the webp
                // suffix at the end.
                cutEnabled = config.isUseWebp();
                lowNetQuality = config.getLowNetQuality();
                highNetQuality = config.getHighNetQuality();
                lowNetSharpen = config.getLowNetSharpen();
                highNetSharpen = config.getHighNetSharpen();
                lowNetScale = config.getLowNetScale();
                normalNetScale = config.getNormalNetScale();
                highNetScale = config.getHighNetScale();
            }
        }
        String suffix = "";
        if (info != null && !TextUtils.isEmpty(info.format)) {
            suffix = info.format;
        }
        if (TextUtils.isEmpty(suffix) && urlWithoutTail != null) {
            int index = urlWithoutTail.lastIndexOf(46);
            if (index >= 0) {
                suffix = urlWithoutTail.substring(index);
            }
        }
        int newSize = 0;
        StringBuffer sb = new StringBuffer(urlWithoutTail.length() + 27);
        sb.append(urlWithoutTail);
        if (size > 0 || (info != null && info.height > 0 && info.width > 0)) {
            sb.append("_");
            // Width and height go to appendSize as cut dimensions: when both are zero or more,
            // pickSize uses them instead of the parsed dimensions; the last argument selects the
            // large tables.
            newSize = appendSize(sb, info, width, height, lowNetScale, normalNetScale, highNetScale, size, cutType, true);
            if (!TextUtils.isEmpty(suffix) && !".png".equals(suffix)) {
                // Quality is optional here, but sharpening is appended whenever a non-PNG suffix
                // exists.
                if (addQuality) {
                    appendQuality(sb, lowNetQuality, highNetQuality);
                }
                appendSharpen(sb, lowNetSharpen, highNetSharpen);
            }
            appendExtension(sb, suffix);
        }
        appendWebpSuffix(sb, cutEnabled && autoWebp, suffix);
        sb.append(tail);
        String decodeUrl = sb.toString();
        Object[] objArr = new Object[6];
        objArr[0] = Float.valueOf(this.density);
        objArr[1] = Integer.valueOf(size);
        objArr[2] = Integer.valueOf(newSize);
        objArr[3] = areaText;
        objArr[4] = currUrl;
        objArr[5] = decodeUrl;
        ImageLogger.error("STRATEGY.ALL", "Dip = %.1f UISize = %d NewSize = %d Area = %s\nOriginUrl = %s\nDecideUrl = %s", objArr);
        return decodeUrl;
    }

    // LOW and NORMAL speeds take the first value; every other speed, GOOD included, takes the
    // second.
    public final void appendQuality(StringBuffer sb, String wokeQuality, String highQuality) {
        NetworkSpeed speed = getNetworkSpeed();
        if (speed == NetworkSpeed.LOW || speed == NetworkSpeed.NORMAL) {
            sb.append(wokeQuality);
        } else {
            sb.append(highQuality);
        }
    }

    public final void appendSharpen(StringBuffer sb, String wokeSharpen, String highSharpen) {
        NetworkSpeed speed = getNetworkSpeed();
        if (speed == NetworkSpeed.LOW || speed == NetworkSpeed.NORMAL) {
            sb.append(wokeSharpen);
        } else {
            sb.append(highSharpen);
        }
    }

    // An empty suffix becomes .jpg, so every sized URL ends with an extension.
    public final void appendExtension(StringBuffer sb, String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            suffix = ".jpg";
        }
        sb.append(suffix);
    }

    // Scales the dp size by the factor for the current speed, rounding half up, then writes WxH.
    // Cut dimensions that are both zero or more go through pickSize. Without them and without
    // parsed dimensions, a square comes from the crop or common table; otherwise pickSize uses the
    // parsed dimensions. The method returns the scaled size before density. Example: size 100 at
    // NORMAL with scale 0.7 gives 70; at density 2.0, with cut type non and no large flag,
    // chooseCommonSize(140) matches exactly and writes 140x140.
    public final int appendSize(StringBuffer sb, ImageUrlParser.ImageUrlInfo info, int cutVWidth, int cutVHeight, double wokeNetScale, double normalNetScale, double highNetScale, int size, CutType cutType, boolean bigVSize) {
        double percent;
        NetworkSpeed speed = getNetworkSpeed();
        if (speed == NetworkSpeed.LOW) {
            percent = wokeNetScale;
        } else if (speed == NetworkSpeed.NORMAL) {
            percent = normalNetScale;
        } else {
            percent = highNetScale;
        }
        // Adding 0.5 before truncation rounds half up for non-negative products, so size 95 at
        // scale 0.5 gives 48.
        int newSize = (int) ((((double) size) * percent) + 0.5d);
        if (cutVWidth >= 0 && cutVHeight >= 0) {
            Size result = pickSize(cutVWidth, cutVHeight, newSize, bigVSize);
            sb.append(result.width);
            sb.append('x');
            sb.append(result.height);
        } else if (info == null || info.width <= 0 || info.height <= 0) {
            if (cutType != CutType.non) {
                int newSize2 = chooseCropSize((int) (newSize * this.density), true, bigVSize);
                sb.append(newSize2);
                sb.append('x');
                sb.append(newSize2);
            } else {
                int newSize3 = chooseCommonSize((int) (newSize * this.density), true, bigVSize);
                sb.append(newSize3);
                sb.append('x');
                sb.append(newSize3);
            }
        } else {
            Size result2 = pickSize(info.width, info.height, newSize, bigVSize);
            sb.append(result2.width);
            sb.append('x');
            sb.append(result2.height);
        }
        return newSize;
    }

    // Unpacks StrategyConfigs for appendSize; a null or true low-net flag becomes the bigVSize
    // argument, which selects the nearest-size path in the detail and large tables.
    public final int appendSizeFromConfig(StringBuffer sb, ImageUrlParser.ImageUrlInfo info, StrategyConfigs configs, double wokeNetScale, double normalNetScale, double highNetScale, int size) {
        return appendSize(sb, info, configs.getWidth(), configs.getHeight(), wokeNetScale, normalNetScale, highNetScale, size, configs.getCutType(), configs.getLowNet() == null || configs.getLowNet().booleanValue());
    }

    // Appends _.webp only when both the call flag and webpEnabled are on. PNG needs webp level 4
    // or more and API 19 (KITKAT) or later; other formats need level 2. Without an
    // ImageInitBusiness instance the level is -1, so nothing is added.
    public final void appendWebpSuffix(StringBuffer sb, boolean enabled2, String suffix) {
        if (enabled2 && this.webpEnabled) {
            int level = getWebpLevel();
            if (".png".equals(suffix)) {
                if (level >= 4 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    sb.append("_.webp");
                }
            } else if (level >= 2) {
                sb.append("_.webp");
            }
        }
    }

    /**
     * Walks from the given index towards the target size and returns the closest entry.
     */
    public final int nearestSize(int[] sizes, int index, int targetSize) {
        int len = sizes.length;
        // 1 while moving to larger sizes, 2 while moving to smaller sizes
        int lastDiff = -1;
        // Moves up while the target is larger and down while it is smaller. It stops on an exact
        // match, on the first entry past the target after a change of direction, or when it walks
        // off either end.
        while (index >= 0 && index < len) {
            int current = sizes[index];
            if (targetSize > current) {
                if (lastDiff < 0) {
                    lastDiff = 1;
                } else if (lastDiff == 2) {
                    break;
                }
                index++;
                continue;
            }
            if (targetSize >= current) {
                break;
            }
            if (lastDiff < 0) {
                lastDiff = 2;
            } else if (lastDiff == 1) {
                break;
            }
            index--;
        }
        // Walking off either end clamps to the first or last entry. Otherwise the walk has stopped
        // one step past the target, and the neighbour it came from is taken when closer by the
        // integer midpoint. With DETAIL_SIZES starting at 480 and target 300, the walk stops at
        // 220; 300 exceeds (350 + 220) / 2 = 285, so 350 is returned, while a target of 250 would
        // return 220. An empty table has no entry to return.
        if (index < 0) {
            index = 0;
        } else if (index >= len) {
            index = len - 1;
        } else if (lastDiff == 1 && targetSize <= (sizes[index - 1] + sizes[index]) / 2) {
            index--;
        } else if (lastDiff == 2 && targetSize > (sizes[index + 1] + sizes[index]) / 2) {
            index++;
        }
        return sizes[index];
    }

    // Lists URLs for the same image at other sizes and qualities, but only for square images with
    // a positive parsed width; other images give an empty list, and an unparsable URL gives null.
    // Smaller detailSizes entries are skipped, larger ones get all three qualities, and the
    // image's own size gets only the qualities after the first one found in the URL. A 220-wide
    // URL containing q50 yields q75 and q90 at 220, plus three each at 350, 480, 640, 720 and 960:
    // 17 URLs.
    public List<String> buildQualityVariants(String originalUrl) {
        ImageUrlParser.ImageUrlInfo parsedInfo = ImageUrlParser.parse(originalUrl);
        if (parsedInfo == null) {
            return null;
        }
        int estimate = originalUrl.length() + 10;
        List<String> list = new ArrayList<>();
        if (parsedInfo.width == parsedInfo.height && parsedInfo.width > 0) {
            for (int newSize : this.detailSizes) {
                if (newSize == parsedInfo.width) {
                    boolean lastExists = false;
                    for (String qSuffix : QUALITY_SUFFIXES) {
                        if (lastExists) {
                            String variant = buildVariantUrl(estimate, parsedInfo, newSize, qSuffix);
                            if (!TextUtils.isEmpty(variant)) {
                                list.add(variant);
                            }
                        }
                        // contains is a plain substring test, so a quality token anywhere in the
                        // URL counts; if none is found, the image's own size adds nothing.
                        if (originalUrl.contains(qSuffix)) {
                            lastExists = true;
                        }
                    }
                } else if (newSize > parsedInfo.width) {
                    for (String qSuffix : QUALITY_SUFFIXES) {
                        String variant2 = buildVariantUrl(estimate, parsedInfo, newSize, qSuffix);
                        if (!TextUtils.isEmpty(variant2)) {
                            list.add(variant2);
                        }
                    }
                }
            }
        }
        return list;
    }

    // Appends _, the new width, x, then the new size again, unless the parsed height is exactly
    // 10000, in which case 10000 is kept. The quality token is added only for formats containing
    // jpg or jpeg, followed by the format and any parser suffix after another _. With newSize 350,
    // a jpg format and qSuffix q75, the name gains _350x350q75 followed by the format.
    public final String buildVariantUrl(int estimate, ImageUrlParser.ImageUrlInfo parsedInfo, int newSize, String qSuffix) {
        ImageUrlParser.ImageUrlInfo imageUrlInfo = parsedInfo;
        if (imageUrlInfo == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(estimate);
        sb.append(imageUrlInfo.strippedUrl);
        sb.append("_");
        sb.append(newSize);
        sb.append("x");
        int i = newSize;
        if (imageUrlInfo.height == 10000) {
            sb.append(10000);
        } else {
            sb.append(i);
        }
        if (imageUrlInfo.format != null && (imageUrlInfo.format.contains("jpg") || imageUrlInfo.format.contains("jpeg"))) {
            sb.append(qSuffix);
        }
        if (imageUrlInfo.format != null) {
            sb.append(imageUrlInfo.format);
        }
        if (imageUrlInfo.suffix != null) {
            sb.append("_");
            sb.append(imageUrlInfo.suffix);
        }
        return sb.toString();
    }

    // Returns -1 when ImageInitBusiness has no instance.
    public final int getWebpLevel() {
        return ImageInitBusiness.getInstance() != null ? ImageInitBusiness.getInstance().getSupport().getWebpLevel() : -1;
    }

    // Queries the support object at most once every 2,000,000,000 ns, that is 2 seconds, keeping
    // the cached speed in between and when the support returns null. Without an ImageInitBusiness
    // instance, the cached value stays but the timer still resets.
    public final NetworkSpeed getNetworkSpeed() {
        long currentTime = System.nanoTime();
        if (currentTime - this.lastSpeedCheck > 2000000000) {
            if (ImageInitBusiness.getInstance() != null) {
                this.networkSpeed = ImageInitBusiness.getInstance().getSupport().getNetworkSpeed() != null ? ImageInitBusiness.getInstance().getSupport().getNetworkSpeed() : this.networkSpeed;
            }
            this.lastSpeedCheck = currentTime;
        }
        return this.networkSpeed;
    }

    public float getDensity() {
        return this.density;
    }

    // A null context leaves density at its current value; otherwise the density comes from the
    // default display metrics of the "window" system service.
    public void initDensity(Context context) {
        if (context != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
            this.density = metrics.density;
            // The test is strictly greater than 2.0, so a density of exactly 2.0 keeps the q75/q90
            // defaults.
            this.highDensity = this.density > 2.0f;
        }
    }

    // Applies a full configuration. webpEnabled and areaRulesEnabled are always written, while the
    // size tables, hosts, area map, crop ratio and rewrite flag are applied only when the
    // area-rules flag is true, so passing false keeps the previous ones. Each setter applies its
    // own fallback; for example, an empty commonSizes restores DEFAULT_SIZES and an unsorted
    // detailSizes is ignored.
    public synchronized void configure(int[] commonSizes2, int[] heightSizes2, int[] widthSizes2, int[] cropSizes2, int[] detailSizes2, int[] largeSizes2, HashMap<String, AreaConfig> areaStrategies2, String defaultHost2, String[] keepDomains2, String[] cdnDomains2, String[] mSelfHosts, String[] altDomains2, boolean areaRulesEnabled2, boolean rewriteEnabled2, String cropRatio2, boolean webpEnable) {
        this.webpEnabled = webpEnable;
        this.areaRulesEnabled = areaRulesEnabled2;
        if (areaRulesEnabled2) {
            setCdnDomains(cdnDomains2);
            setCommonSizes(commonSizes2);
            setHeightSizes(heightSizes2);
            setWidthSizes(widthSizes2);
            setCropSizes(cropSizes2);
            setDetailSizes(detailSizes2);
            setLargeSizes(largeSizes2);
            setCropRatio(cropRatio2);
            setAreaStrategies(areaStrategies2);
            setDefaultHost(defaultHost2);
            this.rewriteEnabled = rewriteEnabled2;
            setSelfHosts(mSelfHosts);
            setKeepDomains(keepDomains2);
        }
    }

    // A URL counts as CDN when it is non-empty, not on a self host, and contains any cdnDomains or
    // altDomains entry as a substring anywhere, path or query included.
    public boolean isCdnUrl(String rawUrl) {
        if (TextUtils.isEmpty(rawUrl) || isSelfHost(rawUrl)) {
            return false;
        }
        if (this.cdnDomains != null && this.cdnDomains.length > 0) {
            for (int i = 0; i < this.cdnDomains.length; i++) {
                if (!(this.cdnDomains[i] == null || rawUrl.indexOf(this.cdnDomains[i]) < 0)) {
                    return true;
                }
            }
        }
        if (this.altDomains == null || this.altDomains.length <= 0) {
            return false;
        }
        for (int i2 = 0; i2 < this.altDomains.length; i2++) {
            if (this.altDomains[i2] != null && rawUrl.indexOf(this.altDomains[i2]) >= 0) {
                return true;
            }
        }
        return false;
    }

    // Null counts as a self host. The host parsed by Uri must equal an entry exactly, with a
    // case-sensitive String.equals.
    public boolean isSelfHost(String rawUrl) {
        if (rawUrl == null) {
            return true;
        }
        int selfHostSize = this.selfHosts != null ? this.selfHosts.length : 0;
        if (selfHostSize <= 0) {
            return false;
        }
        Uri uri = Uri.parse(rawUrl);
        for (int i = 0; i < selfHostSize; i++) {
            if (this.selfHosts[i] != null && this.selfHosts[i].equals(uri.getHost())) {
                return true;
            }
        }
        return false;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    // Requires a non-empty, strictly ascending table of positive values, because the first entry
    // is compared with 0: {0, 10} and {100, 100} are both rejected.
    public final boolean isValidSizes(int[] sizes) {
        if (sizes == null || sizes.length == 0) {
            return false;
        }
        int preSize = 0;
        for (int size : sizes) {
            if (preSize >= size) {
                return false;
            }
            preSize = size;
        }
        return true;
    }

    // Returns the pixel size to request. Both dimensions 10000, both 0, or neither 10000 with a
    // positive maxDimension give a square from chooseCommonSize, with the last argument passed as
    // its large-size flag. Otherwise a height of 10000 picks the width from widthSizes, and a
    // width of 10000 picks the height from heightSizes; other inputs come back unchanged. Example:
    // 300 by 10000, with maxDimension 100 at density 2.0, gives chooseWidth(200) = 220, so
    // 220x10000.
    public final Size pickSize(int vwidth, int vheight, int maxDimension, boolean exact) {
        int width = vwidth;
        int height = vheight;
        int i3 = maxDimension;
        if ((vwidth == 10000 && vheight == 10000) || ((vwidth == 0 && vheight == 0) || (vwidth != 10000 && vheight != 10000 && i3 > 0))) {
            int newSize = chooseCommonSize((int) (i3 * this.density), true, exact);
            return new Size(newSize, newSize);
        }
        if (height == 10000) {
            width = chooseWidth((int) (i3 * this.density), true);
        }
        if (width == 10000) {
            height = chooseHeight((int) (i3 * this.density), true);
        }
        return new Size(width, height);
    }

    // Plain width and height pair; as an inner class, each instance keeps a reference to the outer
    // strategy object.
    public class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    // Per-area overrides for quality, sharpening, scale and webp, looked up by area text. All
    // three scales default to 1.0, so an area entry without scales requests the full size at every
    // speed.
    public static class AreaConfig {
        public String areaName;
        public boolean useWebp = true;
        public String lowNetQuality = ImageQuality.q75.getImageQuality();
        public String highNetQuality = ImageQuality.q90.getImageQuality();
        public String lowNetSharpen = ImageSharpen.non.getImageSharpen();
        public String highNetSharpen = ImageSharpen.non.getImageSharpen();
        public double lowNetScale = 1.0d;
        public double normalNetScale = 1.0d;
        public double highNetScale = 1.0d;

        public String getLowNetQuality() {
            return this.lowNetQuality;
        }

        public String getHighNetQuality() {
            return this.highNetQuality;
        }

        public String getLowNetSharpen() {
            return this.lowNetSharpen;
        }

        public String getHighNetSharpen() {
            return this.highNetSharpen;
        }

        public double getLowNetScale() {
            return this.lowNetScale;
        }

        public double getNormalNetScale() {
            return this.normalNetScale;
        }

        public double getHighNetScale() {
            return this.highNetScale;
        }

        public AreaConfig() {
        }

        public boolean isUseWebp() {
            return this.useWebp;
        }

        public void setUseWebp(boolean useWebp2) {
            this.useWebp = useWebp2;
        }

        public void setAreaName(String areaName2) {
            this.areaName = areaName2;
        }

        /**
         * Null or empty input resets to q75 instead of keeping the current value.
         */
        public void setLowNetQuality(String lowNetQuality2) {
            this.lowNetQuality = (lowNetQuality2 == null || lowNetQuality2.equals("")) ? ImageQuality.q75.getImageQuality() : lowNetQuality2;
        }

        /**
         * Null or empty input resets to q90 instead of keeping the current value.
         */
        public void setHighNetQuality(String highNetQuality2) {
            this.highNetQuality = (highNetQuality2 == null || highNetQuality2.equals("")) ? ImageQuality.q90.getImageQuality() : highNetQuality2;
        }

        /**
         * Null or empty input keeps the current sharpen value; the same rule applies to the
         * high-net setter below.
         */
        public void setLowNetSharpen(String lowNetSharpen2) {
            if (TextUtils.isEmpty(lowNetSharpen2)) {
                lowNetSharpen2 = this.lowNetSharpen;
            }
            this.lowNetSharpen = lowNetSharpen2;
        }

        public void setHighNetSharpen(String highNetSharpen2) {
            if (TextUtils.isEmpty(highNetSharpen2)) {
                highNetSharpen2 = this.highNetSharpen;
            }
            this.highNetSharpen = highNetSharpen2;
        }

        /**
         * Zero, negative and NaN values all fail the greater-than-zero test and keep the current
         * scale; the other two scale setters follow the same rule.
         */
        public void setLowNetScale(double lowNetScale2) {
            if (!(lowNetScale2 > 0.0d)) {
                lowNetScale2 = this.lowNetScale;
            }
            this.lowNetScale = lowNetScale2;
        }

        public void setNormalNetScale(double normalNetScale2) {
            if (!(normalNetScale2 > 0.0d)) {
                normalNetScale2 = this.normalNetScale;
            }
            this.normalNetScale = normalNetScale2;
        }

        public void setHighNetScale(double highNetScale2) {
            if (!(highNetScale2 > 0.0d)) {
                highNetScale2 = this.highNetScale;
            }
            this.highNetScale = highNetScale2;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("mAreaName =");
            builder.append(this.areaName);
            builder.append(" mUseWebp =");
            builder.append(this.useWebp);
            builder.append(" mLowNetQ =");
            builder.append(this.lowNetQuality);
            builder.append(" mHighNetQ =");
            builder.append(this.highNetQuality);
            builder.append(" mLowNetSharpen =");
            builder.append(this.lowNetSharpen);
            builder.append(" mHighNetSharpen =");
            builder.append(this.highNetSharpen);
            builder.append("mLowNetScale =");
            builder.append(this.lowNetScale);
            builder.append("mNormalNetScale =");
            builder.append(this.normalNetScale);
            builder.append(" mHighNetScale =");
            builder.append(this.highNetScale);
            return builder.toString();
        }
    }

    // appendSize only tells non apart from every other value, and any other value takes the crop
    // table.
    public enum CutType {
        xz("xz"),
        non("");

        public String mCutType = "";

        private CutType(String cutType) {
            this.mCutType = cutType;
        }

        public String getCutType() {
            return this.mCutType;
        }
    }

    // These strings are appended directly after the size token; non appends nothing.
    public enum ImageQuality {
        q90("q90"),
        q75("q75"),
        q60("q60"),
        q50("q50"),
        q30("q30"),
        non("");

        public String mImageQuality = "";

        private ImageQuality(String quality) {
            this.mImageQuality = quality;
        }

        public String getImageQuality() {
            return this.mImageQuality;
        }
    }

    // non is the default for both speeds and appends nothing.
    public enum ImageSharpen {
        s100("s100"),
        s110("s110"),
        s120("s120"),
        s130("s130"),
        s140("s140"),
        s150("s150"),
        non("");

        public String mImageSharpen = "";

        private ImageSharpen(String sharpen) {
            this.mImageSharpen = sharpen;
        }

        public String getImageSharpen() {
            return this.mImageSharpen;
        }
    }
}
