/*
 * Implements IShareService mostly by delegating each call to a helper: short URLs are cached in
 * AppConfigCache keyed by target URL, blocking short-URL requests go to ShortUrlHelper, and the
 * share entry points go to ShareServiceHelperInner or ShareLauncher. The unit factory exists only
 * after init has run. The overload taking xpsInfo parses its parameters into ShareData and chooses
 * between a screenshot share and a normal launch.
 */
package com.bralelix.module.share.service;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.bralelix.module.share.service.pojo.GetShortUrlResult;
import com.bralelix.module.share.service.pojo.ShareParamsExternal;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;

import app.cache.AppConfigCache;
import app.diagnostics.UrlUtils;
import app.share.channel.ShareApi;
import app.share.request.ShareHelper;
import app.share.flow2.ShareLauncher;
import app.share.flow2.ShareMessageFactory;
import app.share.state.ShareData;
import app.share.unit.ShareUnitFactory;
import app.util.BooleanParser;
import app.track.util.TrackUtil;
import h.d.j.share.ClipboardHelper;
import h.d.j.share.ShareDefaults;

import java.util.List;
import java.util.Map;

public class ShareServiceImpl extends IShareService {

    // 缓存缩短URL的版本号
    private static final int SHORT_URL_CACHE_VERSION = 100;

    private ShareUnitFactory mShareUnitFactory;
    @Override
    public void init(Application application) {
        // getShareUnitFactory returns null until this has run.
        mShareUnitFactory = new ShareUnitFactory();
    }

    @Override
    public void checkAeCode() {
        ShareDefaults.init();
    }

    @Override
    public void copyText(String label, String uri) {
        ClipboardHelper.copyText(label,uri);
    }

    @Override
    public String getCachedShortUrl(String targetUrl) {
        // Returns whatever is cached for the exact target URL; ShareShortUrlTask treats an empty
        // value as a miss and goes to the network.
        return AppConfigCache.getInstance().get(targetUrl, SHORT_URL_CACHE_VERSION);
    }

    @Override
    public void cacheShortUrl(String targetUrl, String shortUrl) {
        // An empty key or value is dropped, so an empty short URL is never written to the cache.
        if (!TextUtils.isEmpty(targetUrl) && !TextUtils.isEmpty(shortUrl)) {
            AppConfigCache.getInstance().put(targetUrl, shortUrl, SHORT_URL_CACHE_VERSION);
        }
    }

    @Override
    public GetShortUrlResult syncRequestShortUrl(String targetUrl, String snsName, String businessType) {
        // This is a blocking network call; ShareShortUrlTask makes it from onDoAsync.
        return ShortUrlHelper.syncRequestShortUrl(targetUrl, snsName, businessType);
    }

    @Override
    public IShareUnitFactory getShareUnitFactory() {
        return mShareUnitFactory;
    }

    @Override
    public void getShareChannelList(){
        ShareHelper.loadShareChannels();
    }

    @Override
    public void getShareIcon(IShareIconCallback shareIconCallback,String iconPackageName,String imgHash,String imgType){
        ShareApi.fetchShareIcon(shareIconCallback, iconPackageName, imgHash, imgType);
    }
    /**
     * 发起分享
     */
    @Override
    public void share(Activity activity, List<IShareUnit> shareChannelList, ShareMessage shareMessage, ShareContext mShareContext, IShareCallback mCallBack) {

        ShareServiceHelperInner.startShareIntent(activity, shareChannelList, shareMessage, mShareContext, mCallBack);

    }

    @Override
    public void share(Activity activity, ShareParamsExternal externalParams, IShareCallback callback, boolean isBizShare){

        ShareServiceHelperInner.share(activity, externalParams, callback, isBizShare);
    }

    @Override
    public void share(Activity activity, Uri mallinkeUrl, String xpsInfo) {
        // new share param by xpsInfo
        Map<String, String> paramsMap = UrlUtils.parseProductUrl(xpsInfo);
        String needScreenShot = paramsMap.get("_needScreenShot");
        String sellerId = paramsMap.get("sellerId");
        // sellerId is read out separately and passed alongside the full map; the resulting data
        // feeds both branches below.
        ShareData data = ShareMessageFactory.fromParams(paramsMap, sellerId);

        // Only a value BooleanParser accepts as true selects the screenshot; a missing or any
        // other value goes to ShareLauncher.
        if (!TextUtils.isEmpty(needScreenShot) && BooleanParser.isTrueString(needScreenShot)) {
            ShareServiceHelperInner.shareScreenShot(activity, data);
            // The event is tracked once shareScreenShot returns, which is before its parallel task
            // has finished.
            TrackUtil.trackEvent("AEShare_shareScreenShot", null);
        } else {
            ShareLauncher.share(activity, data);
        }
    }
}
