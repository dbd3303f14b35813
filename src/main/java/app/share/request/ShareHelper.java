/*
 * Static entry points that build the share requests, send them asynchronously and handle the
 * results. loadShareChannels fetches the channel list for the current country and language, merges
 * it into the channel order saved in ShareCacheService, and stores it in ShareChannelCache.
 * shareContent and updateShareTargetType fill a request and hand the caller's callback to it.
 * fetchShareIcon reports the icon type to its callback and tracks timing events.
 */
package app.share.request;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bralelix.common.apibase.util.LanguageUtil;
import com.bralelix.module.share.service.IShareIconCallback;
import com.bralelix.module.share.service.ShareCacheService;
import com.bralelix.module.share.service.pojo.ShareChannelListResult;
import com.bralelix.module.share.service.pojo.ShareIconResult;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.service.task.task.BusinessResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.region.CountryManager;
import app.share.channel.ShareChannelCache;
import app.share.channel.ShareClickModel;
import app.task2.BusinessCallback;
import app.track.util.TrackUtil;
import app.prefs.PreferenceManager2;
import h.d.j.share.ShareUnitRegistry;

public class ShareHelper {
    public static void loadShareChannels() {
        // The country code is saved before the request is sent, so it is recorded even if the
        // request fails.
        ShareCacheService.getInstance().put("savedCountryCode", CountryManager.getInstance().getCountryCode());
        ShareChannelListRequest channelRequest = new ShareChannelListRequest();
        String country = CountryManager.getInstance().getCountryCode();
        channelRequest.setCountry(country);
        channelRequest.setLang(LanguageUtil.getAppLanguage());
        channelRequest.asyncRequest(new BusinessCallback() {
            @Override
            public void onBusinessResult(BusinessResult businessResult) {
                // A failed call, a null result or data of another type ends here with no effect,
                // leaving the saved order and the cache untouched.
                if (businessResult != null && businessResult.isSuccessful() && businessResult.getData() instanceof ShareChannelListResult) {
                    ShareChannelListResult listResult = (ShareChannelListResult) businessResult.getData();
                    // An empty channel list is treated like a failure: nothing is cached and the
                    // loaded flag is not set.
                    if (listResult.result != null && !listResult.result.isEmpty()) {
                        // Saved labels are removed from this set, so what remains are the returned
                        // channels not yet in the saved order.
                        Set<String> shareUnitSet = new HashSet<>(listResult.result);
                        String savedChannel = ShareCacheService.getInstance().get("share_channel_cache_key");
                        // Any exception while reading or rewriting the saved order is swallowed,
                        // including one from an unparsable saved value; the channel cache and the
                        // loaded flag below are still updated.
                        try {
                            // Keep the saved channel order, then append newly returned channels
                            List<ShareClickModel> historyShareUnitList = JSON.parseArray(savedChannel, ShareClickModel.class);
                            if (!historyShareUnitList.isEmpty()) {
                                List<String> finalSetList = new ArrayList<>();
                                // Saved labels keep their order and stay even if the server no
                                // longer returns them. For example, saved [A, B] and returned {B,
                                // C} give [A, B, C].
                                for (ShareClickModel model : historyShareUnitList) {
                                    finalSetList.add(model.label);
                                    if (shareUnitSet.contains(model.label)) {
                                        shareUnitSet.remove(model.label);
                                    }
                                }
                                if (!shareUnitSet.isEmpty()) {
                                    // New channels are appended in HashSet iteration order, not in
                                    // the order the server sent them.
                                    List<String> result = new ArrayList<>(shareUnitSet);
                                    finalSetList.addAll(result);
                                }

                                List<ShareClickModel> refreshedShareModelList = new ArrayList<>();
                                for (int i = 0; i < finalSetList.size(); i++) {
                                    // Each label is looked up in ShareUnitRegistry.snsPackages,
                                    // and that value becomes the model's first constructor
                                    // argument.
                                    String key = ShareUnitRegistry.snsPackages.get(finalSetList.get(i));
                                    ShareClickModel model = new ShareClickModel(key, finalSetList.get(i));
                                    refreshedShareModelList.add(model);
                                }

                                // Writes the merged list back under the same key, so the next load
                                // merges against it.
                                ShareCacheService.getInstance().put("share_channel_cache_key", JSON.toJSONString(refreshedShareModelList));
                            }
                        } catch (Exception ignored) {
                        }

                        // Runs whether or not the reorder succeeded, as long as the server
                        // returned a non-empty list.
                        ShareChannelCache.instance.cacheChannels(listResult);

                        PreferenceManager2.getInstance().putBoolean("isLoadCountryShareChannel", true);
                    }
                }
            }
        });
    }

    /**
     * Copies the message fields into a ShareContentRequest and sends it. The target URL goes into
     * the channel parameter and the short link into url. sellerId travels inside extInfo and is
     * dropped when empty.
     */
    public static void shareContent(ShareMessage message, String targetUrl, String shortLink, List<String> convertImageList, BusinessCallback businessCallback) {
        ShareContentRequest shareContentRequest = new ShareContentRequest();
        shareContentRequest.setBizType(message.getBizType());
        shareContentRequest.setUrl(shortLink);
        shareContentRequest.setChannel(targetUrl);
        shareContentRequest.setSpreadType(message.getSpreadType());
        shareContentRequest.setTitle(message.getTitle());
        shareContentRequest.setContent(message.getContent());
        shareContentRequest.setImageContentList(message.getImageContentList());
        shareContentRequest.setImageList(convertImageList);
        shareContentRequest.addExtInfo("sellerId", message.getSellerId());
        // Logs the toString summary at error level under the shareFlow tag.
        Log.e("shareFlow", "share content request param = " + shareContentRequest.toString());
        shareContentRequest.asyncRequest(businessCallback);
    }

    public static void fetchShareIcon(final IShareIconCallback callback, String bizType, String spreadType, String sellerId) {
        // Start time for the requestTime value tracked when the response arrives.
        final long startTime = System.currentTimeMillis();
        ShareIconRequest shareIconRequest = new ShareIconRequest();
        shareIconRequest.setBiz(bizType);
        shareIconRequest.setSpreadType(spreadType);
        shareIconRequest.setSellerId(sellerId);
        shareIconRequest.asyncRequest(new BusinessCallback() {
            @Override
            public void onBusinessResult(BusinessResult businessResult) {
                if (businessResult != null && businessResult.isSuccessful() && businessResult.getData() instanceof ShareIconResult) {
                    ShareIconResult iconResult = (ShareIconResult) businessResult.getData();
                    // The callback is called only on success; on failure it is never called.
                    callback.onGetShareIcon(iconResult.iconType);
                    // Elapsed milliseconds, so a response 350 ms after the call gives requestTime
                    // "350". That event is tracked only when iconType is 1.
                    long requestInterval = System.currentTimeMillis() - startTime;
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("requestTime", "" + requestInterval);
                    if (iconResult.iconType == 1) {
                        TrackUtil.trackCurrentPageEvent("custom_share_icon_show", map);
                    }
                } else {
                    // A failed call, a null result or data of another type tracks the same event
                    // with requestTime "error".
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("requestTime", "error");
                    TrackUtil.trackCurrentPageEvent("custom_share_icon_show", map);
                }
            }
        });
    }

    /**
     * The request also carries a default traffic type, set in its constructor from ShareDefaults.
     */
    public static void updateShareTargetType(String url, String trafficType, BusinessCallback callback) {
        UpdateShareTargetTypeRequest updateShareTargetTypeRequest = new UpdateShareTargetTypeRequest();
        updateShareTargetTypeRequest.setSclickUrl(url);
        updateShareTargetTypeRequest.setTrafficType(trafficType);
        updateShareTargetTypeRequest.asyncRequest(callback);
    }
}
