/*
 * Turns the NetworkStats of image loads into analytics events, and keeps a DNS cache fresh after
 * failures. As a LoadCallback, onSuccess and onFailure both report render timing first, then call
 * trackImageLoad. trackImageLoad replaces stats.method with the remote host and sends the
 * load-time and cache-hit events. onFailure also classifies the error from the HTTP status or the
 * throwable, refreshes the DNS cache, and clears it at most once per interval measured from
 * lastResetTime. It then writes the error details back into stats as request headers. Cache and
 * CDN details come from the first X-Cache response header.
 */
package app.image.base;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.aliexpress.painter.util.ImageRateUtil;
import com.alibaba.aliexpress.painter.util.NetWorkUtil;

import image.glide.engine.GlideImageLoaderEngine;
import app.image.request.ImageRequestHandler;
import app.image.callback.LoadCallback;
import app.image.callback.NetworkStats;
import app.image.decode.AndroidUtils;
import app.image.decode.DebugLog;
import app.image.dns.DnsCacheManager;
import app.util.Logger;

import androidx.core.util.Pair;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class TrackImageInfo implements LoadCallback {

    /**
     * 上次触发DNS清理的时间
     */
    public volatile long lastResetTime = System.currentTimeMillis();
    /**
     * Receives trackEvent calls and supplies the network state and the image loader;
     * trackCacheHit, trackLoadTime and the decode-time event use ImageManager.requireInstance()
     * instead.
     */
    public ImageManager painter;

    /**
     * painter is stored as given and is dereferenced later in onFailure and trackRenderTime; the
     * application context obtained here is held only in the local parameter.
     */
    public TrackImageInfo(Context context,ImageManager painter) {
        Objects.requireNonNull(context, "Context can't be null!");
        Objects.requireNonNull(context, "Painter can't be null!");
        context = context.getApplicationContext();
        this.painter = painter;
    }


    @Override
    public void onSuccess(NetworkStats stats, Object obj) {
        // Render time must be tracked before trackImageLoad, because trackImageLoad overwrites
        // stats.method with the remote host, which changes the tag both events report.
        trackRenderTime(stats, true);
        trackImageLoad(stats, true, obj);
    }

    @Override
    public void onFailure(NetworkStats stats, Throwable e, Object obj) {
        // A failed host lookup while the device has no network is dropped entirely: no event, no
        // headers written back to stats, no load tracking.
        if(e != null && e instanceof UnknownHostException && !painter.isNetworkAvailable()) {
            return;
        }
        // Render time is reported only when a throwable exists; a failure with a null e, which is
        // sent below as a compression error, skips it.
        if (null != e) {
            trackRenderTime(stats,false);
        }
        // properties becomes the JSON text stored under info, while analysisProperties is the
        // event payload itself.
        Map<String, String> analysisProperties = new HashMap<>();
        String finalStackInfo = NetError2.getStackTraceString(e);
        Map<String, String> properties = new HashMap<>();
        properties.put("protocol", (stats.protocol == null ? "http" : stats.protocol));
        properties.put("time", String.valueOf(System.currentTimeMillis()));
        properties.put("network", NetWorkUtil.getNetworkTypeName());
        properties.put("SDK", Build.VERSION.RELEASE);
        if (!TextUtils.isEmpty(stats.ip)) {
            properties.put("area", stats.ip);
            analysisProperties.put("area", stats.ip);
        }
        if (!TextUtils.isEmpty(stats.method)) {
            properties.put("tag", stats.method);
            analysisProperties.put("tag", stats.method);
        } else {
            // The target's toString is recorded only when no method tag is available.
            if (obj != null) {
                analysisProperties.put("target", obj.toString());
            }
        }
        int cacheType = getCacheType(stats);
        int cdnType = getCdnType(stats);
        // cacheType 0 (header present but no known marker) and -1 (no header) are left out;
        // cdnType 0 is kept because it is a real CDN classification.
        if (cacheType > 0) {
            analysisProperties.put("type", String.valueOf(cacheType));
        }
        if (cdnType >= 0) {
            analysisProperties.put("cdn", String.valueOf(cdnType));
        }

        // Extra headers with an empty key or value are skipped; the rest go into both maps and can
        // replace keys set above, such as tag or area.
        if (stats.getExtraHeaders() != null) {
            for (Pair<String, String> pair : stats.getExtraHeaders()) {
                if (pair != null) {
                    if (!TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second)) {
                        analysisProperties.put(pair.first, pair.second);
                        properties.put(pair.first, pair.second);
                    }
                }
            }
        }

        String requestRawInfo = "";
        NetError2 netError2 = null;
        // Example: status 404 gives 404 / 100 = 4, so the error comes from the status; 204 or 0
        // fall through to the throwable.
        if (stats.statusCode > 0 && stats.statusCode / 100 != 2) {
            netError2 = NetError2.fromHttpStatus(stats.statusCode);
        } else {
            netError2 = NetError2.fromThrowable(e);
        }
        // The DNS cache is refreshed on every failure that reaches this point.
        DnsCacheManager.getInstance().refreshAsync();
        if (netError2 != null) {
            int errorCode = netError2.errorCode;
            // For the two error codes checked here the cache is also cleared, but only if more
            // than 30 * 60 * 60 = 108000 ms have passed since lastResetTime; the timestamp is
            // updated before clearing.
            if (errorCode == 1004 || errorCode == 3001) {
                if (System.currentTimeMillis() - lastResetTime > 30 * 60 * 60) {
                    lastResetTime = System.currentTimeMillis();
                    DnsCacheManager.getInstance().clearCache();
                    DnsCacheManager.getInstance().refreshAsync();
                }
            }
        }
        properties.put("errorCode", netError2.toString());
        // properties always holds entries by now, so the JSON is always built; every comma,
        // including any inside a value, becomes a line separator, so {"a":"1","b":"2"} turns into
        // two lines.
        if (properties.size() > 0) {
            String filter = System.getProperty("line.separator");
            requestRawInfo = new JSONObject(properties).toString().replaceAll(",", filter);
        }
        analysisProperties.put("skip", String.valueOf(stats.fromCache));
        analysisProperties.put("info", requestRawInfo);
        analysisProperties.put("url", stats.url);
        analysisProperties.put("stack", finalStackInfo);
        // Replaces any cache type stored under type earlier with the error description.
        analysisProperties.put("type", netError2.toString());
        if (AndroidUtils.isDebuggable()) {
            Logger.debug("Painter.OnTrackImageInfoImpl", analysisProperties.toString());
        }
        // A throwable marks a download error; a null throwable is reported as a compression error.
        if (e != null) {
            painter.trackEvent("IMAGE_DOWNLOAD_ERR",analysisProperties);
        } else {
            painter.trackEvent("IMAGE_COMPRESS_ERR",analysisProperties);
        }
        // trackLoadTime falls back to defaults for analysisErrorCode and isDownloadError only when
        // those keys are absent from the extra headers.
        stats.addRequestHeader("analysisErrorCode", String.valueOf(netError2.errorCode));
        stats.addRequestHeader("isDownloadError",String.valueOf(e != null));
        trackImageLoad(stats, false, obj);
        ImageRequestHandler imageRequestHandler = painter.getImageLoader();
       // retryOnFailure mirrors the paused state of the Glide engine; any other loader gives
       // false.
       if(imageRequestHandler instanceof GlideImageLoaderEngine) {
           stats.addRequestHeader("retryOnFailure",String.valueOf(((GlideImageLoaderEngine) imageRequestHandler).isPaused()));
        } else {
           stats.addRequestHeader("retryOnFailure","false");
       }
    }

    /**
     * Classifies the first X-Cache value after lowercasing it, and the first match wins. Example:
     * "HIT TCP_MEM_HIT dirn:-2:-2" gives 1, "TCP_MISS from x" gives 3, a value with none of the
     * markers gives 0, and a missing or empty header gives -1.
     */
    public final int getCacheType(NetworkStats stats) {
        if (stats != null && stats.responseHeaders != null) {
            List<String> xcacheList = getXCacheHeaders(stats);
            if (xcacheList != null && xcacheList.size() > 0) {
                String xcache = xcacheList.get(0).toLowerCase();
                if (!TextUtils.isEmpty(xcache)) {
                    if (xcache.contains("tcp_mem_hit")) {
                        return 1;
                    }
                    if (xcache.contains("tcp_hit")) {
                        return 2;
                    }
                    if (xcache.contains("tcp_miss")) {
                        return 3;
                    }
                    return 0;
                }
            }
        }
        return -1;
    }

    /**
     * Returns 0 when the first X-Cache value names the CDN checked below, 1 for any other
     * non-empty value, and -1 when there is no usable header.
     */
    public final int getCdnType(NetworkStats stats) {
        if (stats != null && stats.responseHeaders != null) {
            List<String> xcacheList = getXCacheHeaders(stats);
            if (xcacheList != null && xcacheList.size() > 0) {
                String xcache = xcacheList.get(0).toLowerCase();
                if (!TextUtils.isEmpty(xcache)) {
                    if (xcache.contains("akamai")) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * For the CDN checked below the server is the first space-separated token (at least two tokens
     * needed); otherwise it is the second (at least three needed). Example: "hit tcp_mem_hit
     * dirn:-2" gives "tcp_mem_hit".
     */
    public final String getCacheServer(NetworkStats stats) {
        if (stats == null || stats.responseHeaders == null) {
            return "unKnow";
        }
        List<String> xcacheList = getXCacheHeaders(stats);
        if (xcacheList == null || xcacheList.size() <= 0) {
            return "unKnow";
        }
        String xcache = xcacheList.get(0).toLowerCase();
        if (TextUtils.isEmpty(xcache)) {
            return "unKnow";
        }
        // Splits on single spaces, so repeated spaces produce empty tokens that shift the
        // positions read below.
        String[] cacheInfo = xcache.split(" ");

        if (xcache.contains("akamai")) {
            if (cacheInfo != null && cacheInfo.length > 1) {
                return cacheInfo[0];
            }
        } else {
            if (cacheInfo != null && cacheInfo.length > 2) {
                return cacheInfo[1];
            }
        }
        return "unKnow";

    }

    /**
     * Tries the lowercase key, then the capitalized one. Callers must ensure stats and
     * responseHeaders are non-null; the result may be null.
     */
    public final List<String> getXCacheHeaders(NetworkStats stats) {
        List<String> xcacheList = stats.responseHeaders.get("x-cache");
        if (xcacheList == null) {
            xcacheList = stats.responseHeaders.get("X-Cache");
        }
        return xcacheList;
    }

    /**
     * Sends image_load_hit with a count of 1, only for a successful load with a non-null target
     * and stats.
     */
    public final void trackCacheHit(NetworkStats stats, boolean success, Object object) {
        if (success && object != null) {
            Map<String, String> dimensions = null;
            Map<String, String> property = null;
            if (stats != null) {
                dimensions = new HashMap<>();
                dimensions.put("cnt", String.valueOf(1));
                property = new HashMap<>();
                property.put("host", (Uri.parse(stats.url).getHost()));
                property.put("tag", stats.method == null ? "default" : stats.method);
                property.put("webp", String.valueOf((stats.url).endsWith(".webp")));
                property.put("hit",String.valueOf(stats.retryCount));
                // preloadEnable reports the singleton's isIgnoreCache flag.
                property.put("preloadEnable", String.valueOf(ImageManager.requireInstance().isIgnoreCache()));
                if (object != null && object instanceof ImageView) {
                    property.put("target", "ImageView");
                } else {
                    property.put("target", "others");
                }
                // Unlike the other trackers, pairs are copied here without checking for empty keys
                // or values.
                if (stats != null && stats.getExtraHeaders() != null) {
                    for (Pair<String, String> pair : stats.getExtraHeaders()) {
                        if (pair != null) {
                            property.put(pair.first, pair.second);
                        }
                    }
                }
                ImageManager.requireInstance().trackEventDetailed("painter", "image_load_hit", property, dimensions);
            }
        }
    }

    /**
     * A non-empty remoteHost replaces stats.method, so the tag in both following events, and
     * anything that reads stats afterwards, is the remote host.
     */
    public final void trackImageLoad(NetworkStats stats, boolean success, Object o) {
        if (!TextUtils.isEmpty(stats.remoteHost)) {
            stats.method = stats.remoteHost;
        }

        trackLoadTime(stats, success);
        trackCacheHit(stats, success, o);
    }

    /**
     * Sends IMAGE_LOAD_RT, and for downloaded images also IMAGE_DECODE_TIME. Stats that are
     * missing or have no start timestamp are ignored.
     */
    public final void trackRenderTime(NetworkStats stats, boolean downloaded) {
        try {
            if (stats == null) {
                return;
            }
            if (stats.startTimeStamp <= 0) {
                return;
            }
            // Only a sampled fraction of calls, decided by the IMAGE_RECODE rate, reports
            // anything.
            if (ImageRateUtil.hitRate(ImageRateUtil.Rate.IMAGE_RECODE)) {
                long size = stats.sentTimeStamp;
                // Example: start 1000, connect 1350, first byte 1200 gives time 350 and ttfb 200;
                // a negative difference is reported as "0".
                long totaltime = stats.connectTimeStamp - stats.startTimeStamp;
                long ttfb = stats.firstByteTimeStamp - stats.startTimeStamp;
                long decodetime = stats.finishTimeStamp - stats.connectTimeStamp;
                Map<String, String> analysisProperties = new HashMap<>();
                analysisProperties.put("url", stats.url);
                analysisProperties.put("time", totaltime > 0 ? String.valueOf(totaltime) : "0");
                analysisProperties.put("ttfb", ttfb > 0 ? String.valueOf(ttfb) : "0");
                analysisProperties.put("size", String.valueOf(size));
                analysisProperties.put("downloaded", Boolean.toString(downloaded));
                analysisProperties.put("protocol", TextUtils.isEmpty(stats.protocol) ? "http" : stats.protocol);
                analysisProperties.put("downgrade", "false");
                analysisProperties.put("skip", String.valueOf(stats.fromCache));
                if (!TextUtils.isEmpty(stats.method)) {
                    analysisProperties.put("tag", stats.method);
                }
                if (!TextUtils.isEmpty(stats.ip)) {
                    analysisProperties.put("area", stats.ip);
                }
                int cacheType = getCacheType(stats);
                int cdnType = getCdnType(stats);
                if (cacheType > 0) {
                    analysisProperties.put("type", String.valueOf(cacheType));
                }
                if (cdnType >= 0) {
                    analysisProperties.put("cdn", String.valueOf(cdnType));
                }
                if (stats.getExtraHeaders() != null) {
                    for (Pair<String, String> pair : stats.getExtraHeaders()) {
                        if (pair != null) {
                            if (!TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second)) {
                                analysisProperties.put(pair.first, pair.second);
                            }
                        }
                    }
                }
                painter.trackEvent("IMAGE_LOAD_RT",analysisProperties);
                if (AndroidUtils.isDebuggable()) {
                    Logger.info("Painter.OnTrackImageInfoImpl", analysisProperties.toString());
                }
                // The decode-time event sends the raw difference between finish and connect,
                // without the clamping to "0" used above.
                if (downloaded) {
                    if (Log.isLoggable("Painter", Log.DEBUG)) {
                        String messageDebug = "url:" + stats.url + " take time:" + totaltime;
                        String messageDebug2 = "url:" + stats.url + " ttfb take time:" + ttfb;
                        String messageDebug3 = "url:" + stats.url + " decode take time:" + decodetime;
                    }
                    Map<String, String> decodeImageProperties = new HashMap<>();
                    decodeImageProperties.put("url", stats.url);
                    decodeImageProperties.put("webp", String.valueOf((stats.url).endsWith(".webp")));
                    decodeImageProperties.put("time", (stats.finishTimeStamp - stats.connectTimeStamp) + "");
                    decodeImageProperties.put("WebpDecodeBySys", "true");
                    ImageManager.requireInstance().trackEvent("IMAGE_DECODE_TIME",decodeImageProperties);
                }
            }
        } catch (Exception e) {
            // Exceptions while building or sending the events are logged and not rethrown to the
            // load callback.
            DebugLog.logError("Painter.OnTrackImageInfoImpl", e);
        }
    }


    /**
     * Sends image_load_rt, with the timings as dimensions and the request details as properties.
     * As in trackRenderTime, each negative duration or size becomes "0".
     */
    public final void trackLoadTime(NetworkStats stats, boolean success) {
        try {
            if (stats == null) {
                return;
            }
            if (stats.startTimeStamp <= 0) {
                return;
            }
            long size = stats.sentTimeStamp;
            long totaltime = stats.connectTimeStamp - stats.startTimeStamp;
            long ttfb = stats.firstByteTimeStamp - stats.startTimeStamp;
            long decodetime = stats.finishTimeStamp - stats.connectTimeStamp;
            Map<String, String> dimensions = new HashMap<>();
            dimensions.put("time", totaltime > 0 ? String.valueOf(totaltime) : "0");
            dimensions.put("ttfb", ttfb > 0 ? String.valueOf(ttfb) : "0");
            dimensions.put("decodeTime", decodetime > 0 ? String.valueOf(decodetime) : "0");
            dimensions.put("size", size > 0 ? String.valueOf(size) : "0");
            Map<String, String> property = new HashMap<>();
            property.put("host", Uri.parse(stats.url).getHost());
            property.put("downloaded", Boolean.toString(success));
            property.put("protocol", TextUtils.isEmpty(stats.protocol) ? "http" : stats.protocol);
            property.put("tag", stats.method);
            property.put("webp", String.valueOf((stats.url).endsWith(".webp")));
            property.put("skip", String.valueOf(stats.fromCache));
            property.put("url", stats.url);

            if (stats.getExtraHeaders() != null) {
                for (Pair<String, String> pair : stats.getExtraHeaders()) {
                    if (pair != null) {
                        if (!TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second)) {
                            // The lookUpfrom extra header is reported under the key from.
                            if ("lookUpfrom".equals(pair.first)) {
                                property.put("from", pair.second);
                            } else {
                                property.put(pair.first, pair.second);
                            }
                        }
                    }
                }
            }
            // When no extra header supplied a source, from defaults to lookup.
            if (!property.containsKey("from")) {
                property.put("from", "lookup");
            }
            // CDN type and cache server are derived from the headers only on success; failures
            // report unKnow for both.
            if (success) {
                int cdnType = getCdnType(stats);
                if (cdnType == 0) {
                    property.put("cdn_type", "akamai");
                } else if (cdnType == 1) {
                    property.put("cdn_type", "alicdn");
                } else {
                    property.put("cdn_type", "unKnow");
                }
                property.put("x-cache", getCacheServer(stats));

            } else {
                property.put("cdn_type", "unKnow");
                property.put("x-cache", "unKnow");
            }

            // When earlier code did not supply an error code through the extra headers, success
            // gives 0 and failure gives 1; isDownloadError and retryOnFailure default to "-".
            if (!property.containsKey("analysisErrorCode")) {
                if(success) {
                    property.put("analysisErrorCode", "0");
                } else {
                    property.put("analysisErrorCode", String.valueOf(1));
                }
            }
            if (!property.containsKey("isDownloadError")) {
                property.put("isDownloadError","-");
            }
            if (!property.containsKey("retryOnFailure")) {
                property.put("retryOnFailure","-");
            }
            ImageManager.requireInstance().trackEventDetailed("painter", "image_load_rt", property, dimensions);


        } catch (Exception e) {
            DebugLog.logError("Painter.OnTrackImageInfoImpl", e);
        }
    }
}
