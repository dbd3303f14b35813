/*
 * Serializes any object to a JSON string with fastjson.
 */
package app.sns.util;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    public static String toJson(Object data) {
        return JSON.toJSONString(data);
    }
}
