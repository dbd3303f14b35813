// Stand-in for the mtop SDK's mtopsdk.mtop.util.ReflectUtil (outside SDK): writes the request data map as JSON.
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class ReflectUtil {
    public static String convertMapToDataStr(Map<String, String> map) {
        return map == null ? "{}" : JSON.toJSONString(map);
    }

    /** The shrunk name of convertMapToDataStr, as some callers use it. */
    public static String a(Map<String, String> map) {
        return convertMapToDataStr(map);
    }
}
