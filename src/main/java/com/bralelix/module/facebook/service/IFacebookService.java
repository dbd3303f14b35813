package com.bralelix.module.facebook.service;

import android.app.Activity;

import app.service.ServiceLocator;

/** The Facebook module: shares a link through the Facebook app. */
public abstract class IFacebookService extends ServiceLocator {
    /**
     * The strings are passed on as given. The implementation here packs all four into one LinkInfo
     * extra.
     */
    public abstract void shareLink(Activity activity, String title, String content, String imageUrl, String url);

    public abstract com.bralelix.module.facebook.service.dispatcher.IShareDispatcher newFacebookShareDispatcher();
}
