/*
 * Builds a token-requiring request for share content. Each string setter skips null or empty
 * values. The two list setters skip null or empty lists and send the rest as a JSON array string,
 * such as ["a.jpg","b.jpg"]. Extra key-value pairs build up in extInfo and go out as one JSON
 * object string.
 */
package app.share.request;

import android.text.TextUtils;

import com.bralelix.module.share.service.pojo.ShareContentResp;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.netscene.BaseNetScene;

public class ShareContentRequest extends BaseNetScene<ShareContentResp> {
    /**
     * Created on the first accepted addExtInfo call and kept across calls, so each call resends
     * every pair added so far; it stays null until then.
     */
    public JSONObject extInfo = null;

    public ShareContentRequest() {
        super(ShareApis.shareContent);
    }

    public void setBizType(String bizType) {
        if (!TextUtils.isEmpty(bizType)) {
            putRequest("bizType", bizType);
        }
    }

    public void setUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            putRequest("url", url);
        }
    }

    public void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            putRequest("channel", channel);
        }
    }

    public void setSpreadType(String spreadType) {
        if (!TextUtils.isEmpty(spreadType)) {
            putRequest("spreadType", spreadType);
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            putRequest("title", title);
        }
    }

    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            putRequest("content", content);
        }
    }

    public void setImageContentList(List<String> imageContentList) {
        if (imageContentList != null && imageContentList.size() > 0) {
            putRequest("imageContentList", new JSONArray(imageContentList).toString());
        }
    }

    public void setImageList(List<String> imageList) {
        if (imageList != null && imageList.size() > 0) {
            putRequest("imageList", new JSONArray(imageList).toString());
        }
    }

    /**
     * Adds the pair to extInfo and rewrites the whole extInfo parameter, so after adding a=1 and
     * then b=2 the parameter holds both pairs. A repeated key replaces its earlier value. A pair
     * with an empty key or value is dropped.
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

    @Override
    public boolean needToken() {
        return true;
    }

    /**
     * Used for logging; it shows extInfo and the API fields, but not the parameters set by the
     * other setters.
     */
    @Override
    public String toString() {
        return "NSShareContentReq{" +
                "jsonObject=" + extInfo +
                ", apiName='" + apiName + '\'' +
                ", apiVersion='" + apiVersion + '\'' +
                ", apiMethod='" + apiMethod + '\'' +
                ", apiTag='" + apiTag + '\'' +
                ", wholeUrl='" + wholeUrl + '\'' +
                '}';
    }
}
