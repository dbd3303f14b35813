/*
 * Resolves a share URL to a short one off the main thread and hands the outcome to a subclass
 * through sendShareIntent. onDoAsync returns the original URL when genShort is non-empty,
 * otherwise a cached short URL, otherwise one requested from IShareService and then cached.
 * onUIAfter falls back to the original URL when that result is empty, and onHandleException routes
 * to generateFailed, which also sends the unshortened URL. The Context is held weakly, and every
 * step that would send first checks that it is still reachable.
 */
package com.bralelix.module.share.service;

import android.content.Context;
import android.text.TextUtils;

import com.bralelix.common.io.net.akita.exception.AkException;
import com.bralelix.module.share.service.pojo.GetShortUrlResult;

import app.util.Logger;
import app.util.StringUtils;
import app.service.ServiceLocator;

import java.lang.ref.WeakReference;

public abstract class ShareShortUrlTask extends SimpleAsyncTask<String> {
    private String originalUrl;
    private String[] contents;

    /**
     * A non-empty value makes onDoAsync return the original URL without checking the cache or the
     * network.
     */
    private final String genShort;
    /**
     * A weak reference keeps a pending task from holding the Context; once it has been collected,
     * nothing is sent.
     */
    private WeakReference<Context> ctxWeakreference;

    private String snsName;
    private String bizType;

    /**
     * Subclasses receive the final URL, either shortened or original, together with the contents
     * given at construction.
     */
    public abstract void sendShareIntent(String url, Context context, String... contents);
    /**
     * 请求短网址失败时调用该方法
     */
    public void generateFailed(String orginUrl){
        // Sends the unshortened URL with the stored contents; an exception thrown by the subclass
        // is logged and not rethrown.
        Context ctx = ctxWeakreference.get();
        if(ctx != null){
            try {
                sendShareIntent(originalUrl, ctx, contents);
            } catch (Exception e) {
                Logger.error("",e);
            }
        }
    }

    public ShareShortUrlTask(String originalUrl, String autoGetShort, String snsName, String bizType, Context context, String... contents) {
        super();
        this.ctxWeakreference = new WeakReference<Context>(context);
        this.originalUrl = originalUrl;
        this.contents = contents;
        this.genShort = autoGetShort;
        this.snsName = snsName;
        this.bizType = bizType;
    }

    /**
     *
     * @param originalUrl 原网址
     * @param autoGetShort 如果非空不再异步请求短网址，直接使用原网址
     */
    public ShareShortUrlTask(String originalUrl, String autoGetShort, Context context, String... contents) {
        super();
        this.ctxWeakreference = new WeakReference<Context>(context);
        this.originalUrl = originalUrl;
        this.contents = contents;
        this.genShort = autoGetShort;
        // This constructor fixes the traffic type to "sns_none" and the business type to "default"
        // for the short-URL request.
        this.snsName = "sns_none";
        this.bizType = "default";
    }


    @Override
    public void onHandleException(Exception e) {
        super.onHandleException(e);
        // After the base handling, any exception from the task still results in the original URL
        // being sent.
        generateFailed(originalUrl);
    }

    @Override
    public void onUIBefore() throws Exception {
    }

    /**
     * 请求短网址，优先使用缓存
     */
    @Override
    public String onDoAsync() throws Exception {
        String shortUrl;
        Context ctx = ctxWeakreference.get();
        if(!TextUtils.isEmpty(genShort)){
            return originalUrl;
        }
        // Without a live Context the result is null, and onUIAfter then sends nothing either.
        if(ctx != null){
            String targetUrl = originalUrl;
            String cachedShortUrl = ServiceLocator.getServiceInstance(IShareService.class).getCachedShortUrl(targetUrl);
            if (!StringUtils.isEmpty(cachedShortUrl)) {
                Logger.debug("shareFlow", "get short url from cache = " + cachedShortUrl);
                return cachedShortUrl;
            }

            IShareService shareService = ServiceLocator.getServiceInstance(IShareService.class);
            if (shareService != null) {
                GetShortUrlResult result = shareService.syncRequestShortUrl(originalUrl, snsName, bizType);
                // A failed or missing result returns null, which onUIAfter turns into the original
                // URL.
                if (result == null || !result.success) {
                    Logger.debug("shareFlow", "request short url fail");
                    return null;
                }
                shortUrl = result.target;
                // A successful result with an empty target also ends in null and is not cached.
                if (!TextUtils.isEmpty(shortUrl)) {
                    ServiceLocator.getServiceInstance(IShareService.class).cacheShortUrl(targetUrl, shortUrl);
                    Logger.debug("shareFlow", "request short url = " + shortUrl);
                    return shortUrl;
                }
            }
        }
        return null;
    }

    @Override
    public void onUIAfter(String shortUrl) throws AkException {
        Context ctx = ctxWeakreference.get();
        if(ctx != null){
            // For example, a null result after a failed request becomes originalUrl here.
            if(StringUtils.isEmpty(shortUrl)){
                shortUrl = originalUrl;
            }
            String _url = shortUrl;
            try {
                sendShareIntent(_url, ctx, contents);
            } catch (Exception e) {
                Logger.error("ShareShortUrlTask",e);
            }
        }
    }

}
