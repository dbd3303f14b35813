/*
 * Decides which requests carry security material and adds it there. On the header path,
 * addSecurityHeaderIfNeeded matches apiName against securityApis by substring and, on the first
 * hit, adds the umid token, token type, timestamp, app key and wua. On the parameter path,
 * addSecurityData puts similar values plus aliId, and an asac when one is found, into the request
 * parameters. This happens when the API is flagged in securityEnabledApis, the request asks for
 * the mtee header, or an asac exists. asac comes from the request's own params or from asacCache,
 * which cacheAsac fills per API name.
 */
package app.net.header;

import android.content.Context;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;

import app.base.AppGlobals;
import app.config2.ConfigManager;
import app.network.engine.ExtraHeaders.HeaderBuilder;
import app.util.StringUtils;
import app.wua.WuaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Adds security token headers and request parameters for protected APIs
public class SecurityHeader {

    /**
     * Entries are matched with String.contains, so "order.placeOrder" also matches
     * "order.placeOrder_coin" and any longer name that contains it.
     */
    public static List<String> securityApis = new ArrayList<String>();
    /**
     * A raw map keyed by API name; addSecurityData only checks whether the value for a name is
     * non-null.
     */
    public static HashMap securityEnabledApis = new HashMap();
    /**
     * A plain HashMap with no synchronization, holding one asac per API name; a later cacheAsac
     * for the same name overwrites the earlier value.
     */
    public static HashMap<String, String> asacCache = new HashMap<String, String>();

    static {
        securityApis.add("order.placeOrder");
        securityApis.add("order.placeOrder_coin");
        securityApis.add("payment.applyForPayment");
        securityApis.add("task.exchangeRewardCoupon");
        securityApis.add("MobileApiService.callApiWithTokenH5");
        securityApis.add("MobileApiService.callApiWithoutTokenH5");
        securityApis.add("order.orderConfirmEdit");
        securityApis.add("coupon.sendCouponByAwardCode");
        securityApis.add("wishlist.addToWishList");
        securityApis.add("wishlist.addWishItemNew");
        securityApis.add("MobileMessageSeckill.seckillSubScribe");
        securityApis.add("order.orderConfirm");
        securityApis.add("gameAPI");
        securityApis.add("member.register");
        securityApis.add("member.login");
        securityApis.add("member.loginandbind");
        securityApis.add("member.snslogin");
        securityApis.add("issue.cancelIssue");
        securityApis.add("issue.createIssue");
        securityApis.add("issue.agreeSolution");
        securityApis.add("home.getFloorDataWithMtee");
        securityApis.add("bricks.getLegacyFloorDataWithMtee");
        securityApis.add("deviceInfo");
        securityApis.add("coinGameService.doCoinTask");
        securityApis.add("marketing.exchangeShoppingCouponWithCoin");
        securityApis.add("marketing.obtainShoppingCoupon");
        securityApis.add("Ugc.UgcGameMobileApi.receiveCoupon");
        securityApis.add("Ugc.UgcLikeMobileApi.likeOrUnlikePost");
        securityApis.add("member.deviceRegister");
        securityApis.add("invite.receiveNewUserCoupon");
        securityApis.add("member.accountActive");
        securityApis.add("order.placerechargeorder");
    }

    /**
     * Uses the app-wide context from AppGlobals rather than a caller's, and stamps "t" with
     * WuaManager.now() at the moment the headers are built.
     */
    public static void addUmidHeaders(HeaderBuilder headerBuilder) {
        Context context = AppGlobals.getAppContext();

        headerBuilder.add("umidToken", WuaManager.getUmidToken(context));
        headerBuilder.add("umidTokenType", "SECURITY_TOKEN");
        headerBuilder.add("t", String.valueOf(WuaManager.now()));

        ConfigManager manager = ConfigManager.getInstance();

        headerBuilder.add("appKey", manager.getConfigInfo().getAppKey());

        String wua = WuaManager.getWua(context);
        headerBuilder.add("wua", wua);
    }

    public static void addSecurityData(GdmOceanNetScene request) {
        // Requests with no params object are left untouched, which also keeps resolveAsac from
        // dereferencing null params.
        if (request.rr.params == null) return;
        String apiName = request.getApiName();
        String asac = resolveAsac(request);

        if (securityEnabledApis.get(apiName) != null
                || request.isNeedAddMteeHeader()
                || asac != null) {
            // asac is added only when found; the other six parameters are added whenever any of
            // the three conditions holds.
            if (asac != null) {
                request.putRequest("asac", asac);
            }
            Context context = AppGlobals.getAppContext();
            request.putRequest("umidToken", WuaManager.getUmidToken(context));
            request.putRequest("umidTokenType", "SECURITY_TOKEN");
            request.putRequest("t", String.valueOf(WuaManager.now()));
            request.putRequest("wua", WuaManager.getWua(context));
            request.putRequest("aliId", GdmNetConfig.getInstance().getUserId());
            request.putRequest("appKey", GdmNetConfig.getInstance().getAppId());

            if (GdmNetConfig.getInstance().isDebuggable()) {
                String logStr = "addSecurityDataForMtop, apiName: " + apiName
                        + ", aliId: " + GdmNetConfig.getInstance().getUserId()
                        + ", asac: " + asac;
            }
        }
    }

    /**
     * Returns after the first matching entry, so the umid headers are added at most once per call;
     * a null apiName throws.
     */
    public static void addSecurityHeaderIfNeeded(String apiName, HeaderBuilder headerBuilder) {
        for (String api : securityApis) {
            if (apiName.contains(api)) {
                addUmidHeaders(headerBuilder);
                return;
            }
        }
    }

    public static String getCachedAsac(String apiName) {
        return asacCache.get(apiName);
    }

    /**
     * An asac in the request params takes priority. Otherwise the cached value for this API name
     * is returned, which may itself be null when nothing was cached.
     */
    public static String resolveAsac(GdmOceanNetScene request) {
        String asac = request.rr.params.getParam("asac");

        String cachedAsac = getCachedAsac(request.getApiName());

        return StringUtils.isEmpty(asac) ? cachedAsac : asac;
    }

    //getWua
    public static String getWua() {
        return WuaManager.getWua(AppGlobals.getAppContext());
    }

    //cache by apiName
    public static void cacheAsac(String apiName,String asac) {
        // Skips empty names and values, so an empty asac never overwrites a cached one.
        if (StringUtils.isNotEmpty(asac) && StringUtils.isNotEmpty(apiName)) {
            asacCache.put(apiName, asac);
        }
    }
}
