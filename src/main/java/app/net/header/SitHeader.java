/*
 * Builds the "sit" header for order-placement APIs. addSitHeader looks for each sitApis entry as a
 * substring of apiName, and for each match it calls buildDeviceInfo and adds the result.
 * buildDeviceInfo gathers thirteen device and client fields and joins them with "|" in a fixed
 * order, from umid token first to timestamp last.
 */
package app.net.header;

import android.os.Build;

import com.bralelix.service.utils.NetWorkUtil;

import app.base.AppGlobals;
import app.network.engine.ExtraHeaders.HeaderBuilder;
import app.util.AndroidUtil;
import app.util.Logger;
import app.wua.WuaManager;

import java.util.HashSet;
import java.util.Locale;

// Adds the "sit" device information header for order APIs
public class SitHeader {
    public static final String logTag = "d";
    /**
     * A HashSet, so iteration order is unspecified, and membership is tested by substring against
     * apiName rather than by equality.
     */
    public static HashSet<String> sitApis = new HashSet<String>();

    static {
        sitApis.add("order.placeOrder");
        sitApis.add("order.placeOrder_coin");
    }

    /**
     * The loop does not stop at the first match, so each entry contained in apiName triggers its
     * own build and add. "order.placeOrder_coin" contains both entries and so gets "sit" added
     * twice.
     */
    public static void addSitHeader(String apiName, HeaderBuilder headerBuilder) {
        for (String api : sitApis) {
            if (apiName.contains(api)) {
                String deviceInfo = buildDeviceInfo();
                headerBuilder.add("sit", deviceInfo);
            }
        }
    }

    public static String buildDeviceInfo() {
        // Every field starts empty, so if a lookup throws, the fields not yet filled stay empty
        // and the string keeps all thirteen slots.
        String umidToken = "";
        String mac = "";
        String deviceBrand = "";
        String deviceModel = "";
        String osVersion = "";
        String networkType = "";
        String clientVersion = "";
        String clientType = "";
        String clientTimezoneOffset = "";
        String clientLang = "";
        String deviceResolution = "";
        String wua = "";
        String timeStamp = "";
        // One try block covers every lookup. The first exception stops the rest and is logged
        // under logTag, and the values gathered before it are still used.
        try {
            umidToken = WuaManager.getUmidToken(AppGlobals.getAppContext());
            mac = AndroidUtil.getMacAddress(AppGlobals.getAppContext());
            deviceBrand = CommonHeaderUtil.escapeNonAscii(Build.BRAND);
            deviceModel = CommonHeaderUtil.escapeNonAscii(Build.MODEL);
            osVersion = Build.VERSION.RELEASE;
            networkType = NetWorkUtil.getConnectTypeName();
            clientVersion = AndroidUtil.getVersionName(AppGlobals.getAppContext());
            clientType = "mobile";
            clientTimezoneOffset = CommonHeaderUtil.escapeNonAscii(AndroidUtil.getTimeZoneName());
            clientLang = Locale.getDefault().getLanguage();
            deviceResolution = AndroidUtil.getScreenWidthString(AppGlobals.getAppContext()) + "x" + AndroidUtil.getScreenHeightString(AppGlobals.getAppContext());
            wua = WuaManager.getWua(AppGlobals.getAppContext());
            long cTime = WuaManager.now();
            timeStamp = cTime + "";
        } catch (Exception e) {
            Logger.error(logTag, e);
        }

        // The order of these appends is the order of fields in the header, with twelve "|"
        // separators between the thirteen fields.
        StringBuffer sitBuff = new StringBuffer();
        sitBuff.append(umidToken).append("|")
                .append(mac).append("|")
                .append(deviceBrand).append("|")
                .append(deviceModel).append("|")
                .append(osVersion).append("|")
                .append(networkType).append("|")
                .append(clientVersion).append("|")
                .append(clientType).append("|")
                .append(clientTimezoneOffset).append("|")
                .append(clientLang).append("|")
                .append(deviceResolution).append("|")
                .append(wua).append("|")
                .append(timeStamp);

        return sitBuff.toString();
    }

}
