/*
 * Sorts a JSON push payload into one of four labels: onlyTitle, system, im or invalid.
 */
package app.push.notify;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.util.Logger;

public class MessageTypeUtil {
    public static String getMessageType(String payload) {
        try {
            JSONObject parseObject = JSON.parseObject(payload);
            // Example: {"title":"x"} gives onlyTitle; {"title":"x","exts":{"msgBoxType":"1"}}
            // gives system; an exts object without msgBoxType "1" gives im; a payload with no exts
            // object gives invalid.
            if (parseObject == null || parseObject.size() != 1 || !parseObject.containsKey("title")) {
                if (parseObject != null && parseObject.containsKey("exts")) {
                    JSONObject extsObject = parseObject.getJSONObject("exts");
                    if (extsObject != null) {
                        if (!extsObject.containsKey("msgBoxType") || !"1".equals(extsObject.getString("msgBoxType"))) {
                            return "im";
                        }
                        return "system";
                    }
                }
                return "invalid";
            }
            return "onlyTitle";
        } catch (Throwable th) {
            Logger.error("module-push.MiscUtil", th);
            return "invalid";
        }
    }
}
