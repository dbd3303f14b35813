/*
 * Runs the common share flow for one share target. share first calls isSupported, which stores the
 * caller's message in the message field. resolveShareMessage then picks the variant of that
 * message keyed by this unit's package id. Depending on the flow handler, requiresAeCodeFetch, the
 * "more" package, the new-strategy flag and whether a short URL is missing, the flow ends in the
 * subclass's doShare. That call happens either at once or from an asynchronous callback. The
 * notify helpers report start, success and failure using the stored message.
 */
package share.unit.base;

import android.app.Activity;
import android.text.TextUtils;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.ShortUrlHelper;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;
import com.bralelix.module.share.service.unit.UnitInfo;

import app.share.channel.ShareDialogListener;
import app.share.channel.ShareStrategyLauncher;
import app.util.Logger;

public abstract class BaseShareUnit implements IShareUnit {

    /**
     * Set by the constructor. isSupported rejects any share when this is null or its package id is
     * empty.
     */
    public UnitInfo unitInfo;

    /**
     * The caller's message from the most recent isSupported call. It is reset to null at the start
     * of each check, so after a failed check the notify helpers pass null.
     */
    public ShareMessage message;
    /**
     * Optional. When null, share skips the aeCode, "more", new-strategy and short-URL steps and
     * rebuilds the content directly.
     */
    public ShareDialogListener shareFlowHandler;

    public BaseShareUnit(UnitInfo unitInfo) {
        this.unitInfo = unitInfo;
    }

    public ShareMessage getMessage() {
        return this.message;
    }

    /**
     * Goes straight to doShare, with no validation, message resolution or content building.
     */
    public void dispatchShare(Activity activity, ShareMessage message, ShareContext shareContext, IShareCallback shareCallback) {
        this.doShare(activity, message, shareContext, shareCallback);
    }

    public void notifyShareFailed(IShareCallback shareCallback, String errorCode, String errorMessage) {
        if (shareCallback != null) {
            shareCallback.onShareFailed(this, this.message, errorCode, errorMessage);
        }
    }

    /**
     * @return the package id of this unit's channel.
     */
    @Override
    public String getShareKey() {
        return this.getUnitInfo().getPkgId();
    }

    /**
     * share flow.
     */
    @Override
    public void share(final Activity activity, final ShareMessage message, final ShareContext shareContext, final IShareCallback shareCallback) {
        Logger.debug("shareFlow", "share start BaseShareUnit...");
        // Must run before resolveShareMessage, because it sets this.message. A failed check
        // reports error code "-1" with a null error message.
        if (!this.isSupported(activity, message)) {
            Logger.debug("shareFlow", "request param invalid, fail");
            this.notifyShareFailed(shareCallback, "-1", null);
            return;
        }

        // Can be a different object from the message argument when the caller's message holds a
        // variant keyed by this unit's package id.
        final ShareMessage realMessage = resolveShareMessage();
        String pkgId = this.getUnitInfo() != null ? this.getUnitInfo().getPkgId() : null;

        if (shareFlowHandler == null) {
            // With no handler, the text is rebuilt around the existing short URL. When that is
            // empty, buildShareText falls back to the content URL.
            realMessage.setContent(ShareContentUtils.buildShareText(realMessage.getShortUrl(), realMessage));
            this.doShare(activity, realMessage, shareContext, shareCallback);
            return;
        }

        // Subclasses turn this path on by overriding requiresAeCodeFetch. The share then finishes
        // only when the handler calls onCodeReady, and the content text is not rebuilt.
        if (this.requiresAeCodeFetch()) {
            shareFlowHandler.requestAeCode(activity, realMessage.getOriginContentUrl(), realMessage.getBizType(), pkgId, new ShareCodeCallback() {
                @Override
                public void onCodeReady(String aeCode) {
                    setShareLinkWithAeCode(realMessage, activity, shareContext, shareCallback, aeCode);
                }
            });
        } else {
            // The "more" unit shares the resolved message as it is, without rebuilding its
            // content.
            if ("com.bralelix.module.share.service.more".equals(pkgId)) {
                this.doShare(activity, realMessage, shareContext, shareCallback);
                return;
            }

            // The new strategy hands the rest of the flow to ShareStrategyLauncher; doShare is not
            // called here.
            if (realMessage.isUseNewStrategy()) {
                ShareStrategyLauncher.startShare(activity, this, this.getUnitInfo(), shareContext, shareCallback, realMessage);
                return;
            }

            // A link is shortened first (a genShort value keeps the original url). The content is
            // overwritten with title, content and url merged, so it is not rebuilt from its
            // original value.
            if (TextUtils.isEmpty(realMessage.getShortUrl()) && !TextUtils.isEmpty(realMessage.getContentUrl())) {
                ShortUrlHelper.getShortUrl(realMessage.getContentUrl(), realMessage.getGenShort(), pkgId, realMessage.getBizType(), activity, new ShareUrlCallback() {
                    @Override
                    public void onUrlReady(String url) {
                        realMessage.setShortUrl(url);
                        realMessage.setContent(ShareContentUtils.buildShareText(url, realMessage));
                        doShare(activity, realMessage, shareContext, shareCallback);
                    }
                }, true);
                return;
            }
            // Reached when a short URL already exists or there is no content URL to shorten.
            realMessage.setContent(ShareContentUtils.buildShareText(realMessage.getShortUrl(), realMessage));
            this.doShare(activity, realMessage, shareContext, shareCallback);
        }
    }

    /**
     * Stores the fetched code on the message and shares without rebuilding the content text.
     */
    private void setShareLinkWithAeCode(final ShareMessage message, Activity activity, ShareContext shareContext, IShareCallback shareCallback, String aeCode) {
        message.setAeCode(aeCode);
        this.doShare(activity, message, shareContext, shareCallback);
    }

    public void notifyShareStarted(IShareCallback shareCallback) {
        if (shareCallback != null) {
            shareCallback.onStartShare(this, this.message);
        }
    }

    public void notifyShareSucceeded(IShareCallback shareCallback) {
        if (shareCallback != null) {
            shareCallback.onShareSucceed(this, this.message);
        }
    }

    /**
     * Default false; subclasses return true to route share through the handler's requestAeCode.
     */
    public boolean requiresAeCodeFetch() {
        return false;
    }

    /**
     * check if the message is supported.
     */
    @Override
    public final boolean isSupported(Activity activity, ShareMessage message) {
        // Cleared first, so a rejected message never stays behind for the notify helpers or
        // resolveShareMessage.
        this.message = null;

        // check common params first.
        if (message == null || unitInfo == null || TextUtils.isEmpty(this.unitInfo.getPkgId())) {
            return false;
        }
        this.message = message;

        UnitInfo unitInfo = this.getUnitInfo();

        // check sns installed
        if (unitInfo.isCheckInstalled() && activity.getPackageManager().getLaunchIntentForPackage(unitInfo.getPkgId()) == null) {
            return false;
        }

        // check the message structure.
        if (!isMessageSupported(activity, this.resolveShareMessage())) {
            return false;
        }
        return true;
    }

    /**
     * check the message structure.
     */
    public boolean isMessageSupported(Activity activity, ShareMessage message) {
        // Default structural check; subclasses can override it with stricter rules.
        return message.isParamsValid();
    }

    /**
     * Returns the variant stored under this unit's package id, or the caller's message if there is
     * none, and null if no message is stored. A variant receives the parent's origin content URL,
     * so tracked links built from it point at the original target.
     */
    public final ShareMessage resolveShareMessage() {
        ShareMessage callerMessage = null;

        if (this.message != null) {
            callerMessage = this.message.getShareMessageByKey(this.getUnitInfo().getPkgId());
        }

        if (callerMessage == null) {
            callerMessage = this.message;
        }

        if (this.message != null) {
            // When no variant exists, callerMessage is this.message itself and this copy changes
            // nothing.
            callerMessage.setOriginContentUrl(this.message.getOriginContentUrl());
        }

        return callerMessage;
    }

    @Override
    public final UnitInfo getUnitInfo() {
        return unitInfo;
    }

    public abstract void doShare(Activity activity, ShareMessage message, ShareContext shareContext, IShareCallback shareCallback);

    public void setShareFlowHandler(ShareDialogListener shareFlowHandler) {
        this.shareFlowHandler = shareFlowHandler;
    }
}
