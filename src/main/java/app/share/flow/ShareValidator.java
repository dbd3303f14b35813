/*
 * Holds the shared guard checks run at the start of each share flow. Each method returns true when
 * its input is rejected, and it has already sent onShareFailed with "-1" to a non-null callback. A
 * caller can therefore return at once on true without reporting again.
 */
package app.share.flow;

import android.app.Activity;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.pojo.ShareParamsExternal;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;

import app.common.sdk.base.core.util.CollectionUtils;

import java.util.List;

/**
 * 分享消息合法性检查
 */
public class ShareValidator {
    public static boolean checkParams(Activity activity, ShareMessage message, IShareCallback shareCallback) {
        // isParamsValid is called only after message is known to be non-null, so the short-circuit
        // order matters.
        if (null == activity || null == message || !message.isParamsValid()) {
            if (null != shareCallback) {
                shareCallback.onShareFailed(null, message, "-1", null);
            }
            return true;
        }
        return false;
    }

    public static boolean checkParamsWithUnits(Activity activity, ShareMessage message, List<IShareUnit> units, IShareCallback shareCallback) {
        // Like checkParams, but a null or empty unit list is also rejected.
        if (null == activity || CollectionUtils.isEmpty(units) || null == message || !message.isParamsValid()) {
            if (null != shareCallback) {
                shareCallback.onShareFailed(null, message, "-1", null);
            }
            return true;
        }
        return false;
    }

    public static boolean checkExternalParams(Activity activity, ShareParamsExternal paramsExternal, IShareCallback shareCallback) {
        if (null == activity || null == paramsExternal) {
            if (null != shareCallback) {
                // No ShareMessage exists in the external-parameter case, so the failure passes
                // null for it.
                shareCallback.onShareFailed(null, null, "-1", null);
            }
            return true;
        }
        return false;
    }
}
