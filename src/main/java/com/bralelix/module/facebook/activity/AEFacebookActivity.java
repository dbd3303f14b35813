/*
 * Shows the Facebook share dialog for a link passed in the launching intent and closes once the
 * share ends. onCreate creates the callback registry, reads the serialized LinkInfo extra and
 * calls shareLink, which registers shareCallback with that registry before showing the dialog.
 * onActivityResult forwards results to the registry, which is how the dialog's outcome reaches
 * shareCallback. Success, cancel and error each finish the activity.
 */
package com.bralelix.module.facebook.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bralelix.common.util.ToastUtil;
import com.bralelix.module.facebook.model.LinkInfo;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import app.util.Logger;
import app.util.StringUtils;
import h.d.share.facebook.ShareLayoutIds;
import h.d.share.facebook.ShareStringIds;
import common.social.CallbackRegistry;
import common.social.ResultCallback;
import common.social.SocialSdk;
import common.social.dialog.ShareDialogBase;
import common.social.sharing.ShareResult;

public class AEFacebookActivity extends FragmentActivity {
    public final String tag = getClass().getSimpleName();
    public CallbackRegistry callbackManager;
    public LinkInfo linkInfo;

    /**
     * onError also shows an error toast; a null exception only skips the logging.
     */
    public ResultCallback<ShareResult> shareCallback = new ResultCallback<ShareResult>() {
        @Override
        public void onCancel() {
            Logger.debug(tag, "onCancel");
            finish();
        }

        @Override
        public void onError(FacebookException e) {
            if (e != null) {
                Logger.error(tag, e);
            }
            ToastUtil.showResource(AEFacebookActivity.this, ShareStringIds.RES_SHARE_TITLE, ToastUtil.ToastType.ERROR);
            finish();
        }

        @Override
        public void onSuccess(ShareResult result) {
            Logger.debug(tag, "success");
            finish();
        }
    };


    /**
     * Needs callbackManager and linkInfo set, as onCreate does beforehand. The image is set only
     * for a non-empty URL, and an empty link URL falls back to a fixed default address.
     */
    public final void shareLink() {
        SocialSdk.initialize(getApplicationContext());
        ShareDialogBase shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, shareCallback);
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                .setContentTitle(linkInfo.title)
                .setContentDescription(linkInfo.content);
        if (!StringUtils.isEmpty(linkInfo.imageUrl)) {
            builder.setImageUrl(Uri.parse(linkInfo.imageUrl));
        }
        if (!StringUtils.isEmpty(linkInfo.url)) {
            builder.setContentUrl(Uri.parse(linkInfo.url));
        } else {
            builder.setContentUrl(Uri.parse("http://www.shop.example"));
        }
        shareDialog.show(builder.build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackRegistry.Factory.create();

        // Without this extra the activity finishes before any layout or dialog is shown.
        linkInfo = (LinkInfo) getIntent().getSerializableExtra("com.bralelix.module.facebook.link_info");
        if (linkInfo == null) {
            finish();
            return;
        }

        setContentView(ShareLayoutIds.RES_FACEBOOK_SHARE);
        shareLink();
    }
}
