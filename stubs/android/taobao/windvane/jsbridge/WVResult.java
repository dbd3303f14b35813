// Stand-in for WindVane's android.taobao.windvane.jsbridge.WVResult: the JSON a bridge call answers.
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class WVResult {
    private JSONObject data = new JSONObject();

    public void setData(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException ignored) {
            // keys are never null here
        }
    }

    public String toJsonString() {
        return data.toString();
    }
}
