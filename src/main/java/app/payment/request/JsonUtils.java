/*
 * Thin fastjson wrappers. fromJson binds a JSON string to the given class and throws JSONException
 * on malformed input; toJson serialises any object to a JSON string.
 */
package app.payment.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

/**
 * json 相关工具类
 */
public class JsonUtils {

    /**
     * json转pojo
     *
     * @throws com.alibaba.fastjson.JSONException
     */
    public static <T> T fromJson(String json, Class<T> classOfT) throws
            JSONException {
        return JSON.parseObject(json, classOfT);
    }


    /**
     * pojo转json string
     */
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
