/*
 * Builds a token-requiring request for the share icon type, used by ShareHelper.fetchShareIcon.
 * Biz, seller id and spread type are sent as given, with no check for empty values.
 */
package app.share.request;

import com.bralelix.module.share.service.pojo.ShareIconResult;

import app.api.netscene.BaseNetScene;

public class ShareIconRequest extends BaseNetScene<ShareIconResult> {
    public ShareIconRequest() {
        super(ShareApis.shareIcon);
    }

    public void setBiz(String biz) {
        putRequest("biz", biz);
    }

    public void setSellerId(String sellerId) {
        putRequest("sellerId", sellerId);
    }

    public void setSpreadType(String spreadType) {
        putRequest("spreadType", spreadType);
    }

    @Override
    public boolean needToken() {
        return true;
    }
}
