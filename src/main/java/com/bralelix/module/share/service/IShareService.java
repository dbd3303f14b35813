package com.bralelix.module.share.service;

import android.app.Activity;
import android.net.Uri;

import com.bralelix.module.share.service.pojo.GetShortUrlResult;
import com.bralelix.module.share.service.pojo.ShareParamsExternal;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;

import java.util.List;

import app.service.ServiceLocator;

/**
 * The share entry: shares a message through a panel of channels, parses the app's share links,
 * and keeps the short links it asks the server for.
 */
public abstract class IShareService extends ServiceLocator {

    public abstract void checkAeCode();

    public abstract void copyText(String label, String uri);

    /**
     * This and cacheShortUrl are keyed by the target url, so a lookup must pass the same string
     * that was cached.
     */
    public abstract String getCachedShortUrl(String targetUrl);

    public abstract void cacheShortUrl(String targetUrl, String shortUrl);

    /**
     * The result comes back as a return value, so the caller waits for it. Call it from a worker
     * thread rather than the main thread.
     */
    public abstract GetShortUrlResult syncRequestShortUrl(String targetUrl, String snsName, String businessType);

    public abstract IShareUnitFactory getShareUnitFactory();

    public abstract void getShareChannelList();

    /**
     * The icon type arrives through shareIconCallback, not as a return value.
     */
    public abstract void getShareIcon(IShareIconCallback shareIconCallback, String iconPackageName, String imgHash, String imgType);

    /** Opens the share panel with the given channels. */
    public abstract void share(Activity activity, List<IShareUnit> shareChannelList, ShareMessage shareMessage,
                               ShareContext shareContext, IShareCallback callback);

    /** Shares with the channels of the user's country. */
    public abstract void share(Activity activity, ShareParamsExternal externalParams, IShareCallback callback, boolean isBizShare);

    /** Shares what an app share link (…/app/share?title=…&url=…) describes. */
    public abstract void share(Activity activity, Uri uri, String url);
}
