/*
 * Adds to the string request a caller-chosen Mtee header flag and an optional combine key. A
 * non-empty key replaces the parent's combine-request key with one built from the map {"key":
 * combineKey}; a null or empty key keeps the parent's. Responses are typed as String.
 */
package h.d.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class KeyedStringRequest extends StringRequest {

    public boolean needMteeHeader = false;

    public KeyedStringRequest(String apiName, String version, String responseTree, boolean loginRequired, boolean needMteeHeader, Map<String, String> params) {
        super(apiName, version, responseTree, loginRequired, params);
        this.needMteeHeader = needMteeHeader;
    }

    public String combineKey = null;

    public void setCombineKey(String key) {
        this.combineKey = key;
    }

    @Override
    public String getCombineRequestKey() {
        if (!TextUtils.isEmpty(this.combineKey)) {
            Map<String, String> params = new HashMap<>();
            params.put("key", this.combineKey);
            return getCombineRequestKey(params);
        }
        return super.getCombineRequestKey();
    }

    @Override
    public Class<String> getEntityClass() {
        return String.class;
    }

    @Override
    public boolean isNeedAddMteeHeader() {
        return needMteeHeader;
    }
}
