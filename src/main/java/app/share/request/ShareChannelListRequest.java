/*
 * Builds the request for a country's share channel list. Country and language are added only when
 * non-empty, so a null or "" value leaves the parameter out instead of sending it blank.
 */
package app.share.request;

import android.text.TextUtils;

import com.bralelix.module.share.service.pojo.ShareChannelListResult;

import app.api.netscene.BaseNetScene;

public class ShareChannelListRequest extends BaseNetScene<ShareChannelListResult> {
    public ShareChannelListRequest() {
        super(ShareApis.shareChannelList);
    }

    public void setCountry(String country) {
        if (!TextUtils.isEmpty(country)) {
            putRequest("country", country);
        }
    }

    public void setLang(String lang) {
        if (!TextUtils.isEmpty(lang)) {
            putRequest("lang", lang);
        }
    }
}
