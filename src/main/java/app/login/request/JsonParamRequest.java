/*
 * Builds a network request whose parameters come from an AsyncRequestInfo. addRequestInfo copies
 * the info's params as strings, then its config params, into the request with putRequest, and
 * returns this so calls can be chained.
 */
package app.login.request;

import com.alibaba.fastjson.JSONObject;
import com.oblalio.module.user.impl.nativeimpl.biz.pojo.AsyncRequestInfo;

import app.api.netscene.BaseNetScene;

import java.util.Map;
import java.util.Set;

public class JsonParamRequest extends BaseNetScene<JSONObject> {
    public JsonParamRequest(String host, String fullApiName, String method, String protocalVersion) {
        super(host, fullApiName, method, protocalVersion);
    }
    public JsonParamRequest addRequestInfo(AsyncRequestInfo info) {
        if (info != null) {
            if (info.params != null) {
                for (String key : info.params.keySet()) {
                    // String.valueOf turns a null value into the text "null" instead of skipping
                    // the key.
                    putRequest(key, String.valueOf(info.params.get(key)));
                }
            }
            // Config params are put after params, so a key present in both is put a second time
            // with the config value; a null or empty config map adds nothing.
            if(info.getConfigParams() != null && info.getConfigParams().size() != 0){
                Set<Map.Entry<String, String>> entrySet = info.getConfigParams().entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    putRequest(entry.getKey(),entry.getValue());
                }
            }
        }
        return this;
    }
}
