/*
 * Shortens share URLs in two ways: getShortUrl runs a ShareShortUrlTask whose callback reports the
 * URL and retries once with a halved title, and syncRequestShortUrl performs the blocking request
 * and tracks it. The task's onDoAsync calls syncRequestShortUrl through IShareService, so both
 * halves meet on one request.
 */
package com.bralelix.module.share.service;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.bralelix.module.share.service.pojo.GetShortUrlResult;
import com.oblalio.module.user.service.pojo.UserBaseInfo;

import app.info.AppVersion;
import app.region.CountryManager;
import app.share.request.GetShortUrlRequest;
import share.unit.base.ShareUrlCallback;
import app.share.util.ShareTrackConstants;
import app.track.util.TrackUtil;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ShortUrlHelper {

    /**
     * 获取短网址
     */
    public static void getShortUrl(String url, String genShort, String shareChannelId, String businessType, Context context, final ShareUrlCallback shareShortUrl, boolean needRetry) {
        final String orginUrl = url;
        final Context ctx = context;
        // The channel id is mapped to an SNS name for the request's traffic type; the raw id is
        // kept so the retry can map it again.
        final String snsName = ShareConstants.getSnsNameByPkgId(shareChannelId);
        final String snsPkgId = shareChannelId;
        final String btype = businessType;
        // No contents are passed, so sendShareIntent and generateFailed receive an empty array.
        ShareShortUrlTask shareShortUrlTask = new ShareShortUrlTask(url, genShort, snsName, btype, context) {
            @Override
            public void sendShareIntent(String url, Context context, String... contents) {
                if (shareShortUrl != null) {
                    shareShortUrl.onUrlReady(url);
                }

            }

            // generateFailed is called from onHandleException; a request that merely fails returns
            // null from onDoAsync, and onUIAfter then reports the original URL without this retry.
            @Override
            public void generateFailed(String url) {
                // Retries once: the recursive call passes needRetry false, so a second failure
                // reports the retried URL through onUrlReady.
                if (needRetry) {
                    // Without a title parameter the query is left untouched, so the retry uses the
                    // same URL.
                    Uri originUri = Uri.parse(orginUrl);
                    Uri.Builder uriBuilder = originUri.buildUpon();
                    String title = originUri.getQueryParameter("title");
                    if (StringUtils.isNotEmpty(title)) {
                        // Halves the title, e.g. a 40-character title becomes 20; the retry is
                        // made with the rebuilt URI.
                        title = title.substring(0, title.length() / 2);
                        // The query is cleared and every parameter is re-appended in order,
                        // repeated names included, with only the title values replaced.
                        uriBuilder.clearQuery();
                        for (String name : originUri.getQueryParameterNames()) {
                            for (String value : originUri.getQueryParameters(name)) {
                                uriBuilder.appendQueryParameter(name, "title".equals(name) ? title : value);
                            }
                        }
                    }

                    // 重试
                    ShortUrlHelper.getShortUrl(uriBuilder.build().toString(), genShort, snsPkgId, btype, ctx, shareShortUrl, false);
                } else {
                    if (shareShortUrl != null) {
                        shareShortUrl.onUrlReady(url);
                    }
                }
            }
        };
        // The task runs in parallel; this method returns before the callback has a URL.
        shareShortUrlTask.fireOnParallel();
    }

    /**
     * Returns null when the request throws; the outcome can be read only from the returned result.
     */
    public static GetShortUrlResult syncRequestShortUrl(String url, String snsName, String bizType) {
        GetShortUrlResult result = null;
        long startTime = System.currentTimeMillis();

        GetShortUrlRequest request = new GetShortUrlRequest();
        request.setTargetUrl(url);
        request.setTrafficType(snsName);
        Map<String, String> param = new HashMap<>();
        param.put("packageName", AppVersion.getPackageName());
        param.put("clientVersion", AppVersion.getVersionName());
        param.put("businessType", bizType);

        // packageName, clientVersion and businessType go to the server as a single JSON string in
        // the query parameter.
        request.setQueryParameter(JSON.toJSONString(param));
        try {
            result = request.request();
            long endTime = System.currentTimeMillis();
            // The time measured covers only the request call, from just before it to just after it
            // returns.
            long totalLoadTime = endTime - startTime;
            // 跟踪
            String reqTime = totalLoadTime + "";
            Map<String, String> trackParams = new HashMap<>();
            trackParams.put("requestTime", reqTime);
            trackParams.put("snsType", ShareTrackConstants.snsType);
            trackParams.put("isWifi", ShareTrackConstants.isWifi);
            trackParams.put("isSuccess", "true");
            // businessType and spreadType are tracked from ShareTrackConstants rather than from
            // this method's arguments, and isSuccess is reported as "true" whenever the request
            // returned without throwing.
            trackParams.put("businessType", ShareTrackConstants.businessType);
            trackParams.put("spreadType", ShareTrackConstants.spreadType);
            UserBaseInfo userInfo = UserInfoUtil.getUserInfo();
            if (userInfo != null) {
                trackParams.put("user_id", userInfo.getUserId() + "");
            }
            trackParams.put("country", CountryManager.getInstance().getCountryCode());
            TrackUtil.trackEvent("share_generate_url", trackParams);
        } catch (Exception ignored) {
        }
        return result;
    }
}
