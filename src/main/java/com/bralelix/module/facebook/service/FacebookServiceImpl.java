package com.bralelix.module.facebook.service;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bralelix.module.facebook.activity.AEFacebookActivity;
import com.bralelix.module.facebook.model.LinkInfo;
import com.bralelix.module.facebook.service.dispatcher.IShareDispatcher;

import h.d.share.facebook.FacebookShareDispatcher;

/** Shares a link through the Facebook share screen, which reads it from its link_info extra. */
public class FacebookServiceImpl extends IFacebookService {
    /**
     * Nothing is set up here; all the work happens when the share screen starts.
     */
    @Override
    public void init(Application application) {
    }

    @Override
    public void shareLink(Activity activity, String title, String content, String imageUrl, String url) {
        LinkInfo linkInfo = new LinkInfo();
        linkInfo.title = title;
        linkInfo.content = content;
        linkInfo.imageUrl = imageUrl;
        linkInfo.url = url;
        // Started from the caller's activity, so no new-task flag is needed. The extra key must
        // match the one AEFacebookActivity reads. Null arguments go into LinkInfo unchanged.
        activity.startActivity(new Intent(activity, AEFacebookActivity.class)
                .putExtra("com.bralelix.module.facebook.link_info", linkInfo));
    }

    @Override
    public IShareDispatcher newFacebookShareDispatcher() {
        return new FacebookShareDispatcher();
    }
}
