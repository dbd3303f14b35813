/*
 * Builds a token-requiring request for the mobile share panel. Biz type, seller id and spread type
 * are sent only when non-empty. Pairs passed to addExtInfo build up in one JSON object that is
 * sent as the extInfo parameter.
 */
package app.share.request;

import android.text.TextUtils;

import com.bralelix.module.share.service.pojo.SharePanelResp;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.netscene.BaseNetScene;

public class SharePanelRequest extends BaseNetScene<SharePanelResp> {
    /**
     * Created on the first accepted addExtInfo call and kept, so each later call resends every
     * pair added so far.
     */
    public JSONObject extInfo = null;

    public SharePanelRequest() {
        super(ShareApis.sharePanel);
    }

    /**
     * A pair with an empty key or value is skipped, and a repeated key replaces its earlier value.
     */
    public void addExtInfo(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            try {
                if (extInfo == null) {
                    extInfo = new JSONObject();
                }

                extInfo.put(key, value);

                putRequest("extInfo", extInfo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setBizType(String bizType) {
        if (!TextUtils.isEmpty(bizType)) {
            putRequest("bizType", bizType);
        }
    }

    public void setSellerId(String sellerId) {
        if (!TextUtils.isEmpty(sellerId)) {
            putRequest("sellerId", sellerId);
        }
    }

    public void setSpreadType(String spreadType) {
        if (!TextUtils.isEmpty(spreadType)) {
            putRequest("spreadType", spreadType);
        }
    }

    @Override
    public boolean needToken() {
        return true;
    }
}
