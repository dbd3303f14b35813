/*
 * Wraps FastJSON parsing and serialization behind static helpers.
 */
package h.c.a.f.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

public class JsonUtil {

  /**
   * 修改FastJSON默认的date转换格式
   * 
   * @see JSON#DEFFAULT_DATE_FORMAT
   */
  public static void initDateFormat() {
    // This sets FastJSON's global default date pattern, so it affects all later date formatting in
    // the process; call it before serializing.
    JSON.DEFFAULT_DATE_FORMAT = "yyyyMMddHHmmssSSSZ";
  }

  /**
   * 从json字符串转换到java对象
   * 
   * @see JSON#parseObject(String, Class)
   */
  public static <T> T parseObject(String json, Class<T> cls) throws JSONException {
    return JSON.parseObject(json, cls);
  }

  public static String toJsonString(Object object) {
    return JSON.toJSONString(object);
  }
}
