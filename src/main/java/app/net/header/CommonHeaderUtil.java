/*
 * Builds the common headers for a network request. addCommonHeaders writes device id, escaped
 * model, a flow flag, resolved DNS IPs, the mock and low-flow switches, the app name and a
 * security body into the caller's HeaderBuilder. It then passes the same builder to
 * SecurityHeader, FlowHeader and SitHeader so API-specific headers follow. addVersionHeader
 * separately adds a "vv" value joined from several client facts. Two static fields cache values
 * across calls without locking.
 */
package app.net.header;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.aliexpress.gundam.ocean.GdmDnsDispatcher;
import com.alibaba.aliexpress.gundam.ocean.GdmNetworkProtocol;
import com.bralelix.service.utils.NetWorkUtil;

import app.base.AppGlobals;
import app.config2.ConfigManager;
import app.network.engine.ExtraHeaders.HeaderBuilder;
import app.util.AndroidUtil;
import app.util.Logger;
import app.util.StringUtils;
import app.wua.WuaManager;

import app.device.DeviceIdProvider;

import java.util.List;

public class CommonHeaderUtil {
    /**
     * Holds "sdk|versionCode", for example "30|120". It is filled only once a positive version
     * code has been read, so a failed lookup is retried on the next call.
     */
    public static String cachedSdkInfo;
    public static String cachedScreenSize;


    public static void addVersionHeader(Context context, String apiName, GdmNetworkProtocol protocol,
                                        @NonNull HeaderBuilder headerBuilder) {
        int version = Build.VERSION.SDK_INT;
        String osAppVersion = cachedSdkInfo;
        if (osAppVersion == null) {
            int appVersion = AndroidUtil.getVersionCode(context);
            // When the cache is empty the value is still built and used for this request even if
            // the code is not positive. For example, SDK 30 with code 0 sends "30|0" but leaves
            // the cache null.
            if (appVersion > 0) {
                cachedSdkInfo = version + "|" + appVersion;
            }
            osAppVersion = version + "|" + appVersion;
        }

        headerBuilder.add("vv", buildVersionValue(apiName, protocol, osAppVersion));
    }

    public static String escapeNonAscii(String input) {
        StringBuffer unicode = new StringBuffer();
        int len = input.length();
        for (int i = 0; i < len; i++) {
            char ch = input.charAt(i);
            if (ch < ' ' || ch >= 127) {
                unicode.append(String.format("\\u%04x", (int)ch));// format to
                                                                  // unicode
            } else {
                unicode.append(ch);// output ascii code directly
            }
        }
        return unicode.toString();

    }

    /**
     * Joins osAppVersion, network type, apiName, root string and protocol flag with "|" in that
     * order; protocol must not be null because getFlag is called on it.
     */
    public static String buildVersionValue(String apiName, GdmNetworkProtocol protocol, String osAppVersion) {
        return StringUtils.join("|", osAppVersion, getNetworkType(), apiName, AndroidUtil.getRootString(), protocol.getFlag());
    }

    /**
     * Returns the builder it was given so callers can chain. A device id lookup that throws is
     * logged, and "did" is then skipped, just as it is for an empty id.
     */
    public static HeaderBuilder addCommonHeaders(Context context, String apiName, @NonNull HeaderBuilder headerBuilder) {
        String deviceId = "";
        try {
            deviceId = DeviceIdProvider.getDeviceId(context);
        } catch (Exception e) {
            Logger.error("CommonHeader", e);
        }
        if (!TextUtils.isEmpty(deviceId))
            headerBuilder.add("did", deviceId);

        String screenSize = cachedScreenSize;
        if (screenSize == null) {
            cachedScreenSize = AndroidUtil.getScreenWidthString(context) + "x" + AndroidUtil.getScreenHeightString(context);
        }

        headerBuilder.add("dm", escapeNonAscii(AndroidUtil.getDeviceModel()));
        // Adds "f" as "1" when a flow timestamp is set. FlowHeader.addFlowHeader, called below,
        // may add another "f" carrying the flow value.
        if (FlowHeader.flowTimestamp > 0) {
            headerBuilder.add("f", "1");
        }

        try {
            // The IPs are joined with "|" and no trailing separator, so [a, b, c] becomes "a|b|c".
            // A null or empty list adds nothing, and an exception from the dispatcher is only
            // logged at debug level, so header building goes on.
            List<String> ips = GdmDnsDispatcher.getInstance().getIpList();
            if (ips != null && ips.size() > 0) {
                StringBuilder ipBuilder = new StringBuilder();
                int len = ips.size();
                for (int i = 0; i < len; i++) {
                    ipBuilder.append(ips.get(i));
                    if (i != len - 1) {
                        ipBuilder.append("|");
                    }
                }
                headerBuilder.add("fip", ipBuilder.toString());
            }
        } catch (Exception e) {
            Logger.debug("GdmCommonHeaderUtil", e.toString());
        }

        if (isMockEnabled()) {
            headerBuilder.add("isMock", "true");
        }

        if (isLowFlowEnabled()) {
            headerBuilder.add("lowflow", "true");
        }

        String appName = AppGlobals.getAppName();
        if (!StringUtils.isEmpty(appName)) {
            headerBuilder.add("dia", appName);
        }

        String wua = WuaManager.getSecurityBodyEx(context);
        if (!StringUtils.isEmpty(wua)) {
            headerBuilder.add("mwua", wua);
        }

        // These run last, after the common headers, and each decides from apiName or from flow
        // state whether to add more.
        SecurityHeader.addSecurityHeaderIfNeeded(apiName, headerBuilder);
        FlowHeader.addFlowHeader(headerBuilder);
        SitHeader.addSitHeader(apiName, headerBuilder);

        return headerBuilder;
    }

    /**
     * Falls back to "unknown" only if the lookup throws; a null return from the util is passed
     * through.
     */
    public static String getNetworkType() {
        String netType = "unknown";
        try {
            netType = NetWorkUtil.getConnectTypeName();
        } catch (Exception e) {}
        return netType;
    }


    /**
     * Both switches read ConfigManager's app config on every call, so a config change takes effect
     * on the next request.
     */
    public static boolean isLowFlowEnabled() {
        ConfigManager manager = ConfigManager.getInstance();
        return manager.getAppConfig().isLowFlowEnabled();
    }

    public static boolean isMockEnabled() {
        ConfigManager manager = ConfigManager.getInstance();
        return manager.getAppConfig().isMockEnabled();
    }
}
