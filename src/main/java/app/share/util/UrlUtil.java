/*
 * String helpers for URLs and lists. setQueryParam adds key=value to a URL's query, adding '?'
 * when there is none. When the key already exists as a whole parameter name, it leaves the URL as
 * it is or, with replace, swaps that single key=value segment. appendQueryParam is the form that
 * never replaces. Neither method encodes the key or the value.
 */
package app.share.util;

import java.util.List;

public class UrlUtil {

    public static String appendQueryParam(String url, String key, String value) {
        return setQueryParam(url, key, value, false);
    }

    /**
     * 用于向URL尾部追加queryparam元素的辅助函数。实例如下：
     * <p>
     * setQueryParam(http://www.example.org, key, value, false) -> http://www.example.org?key=value
     * setQueryParam(http://www.example.org?one=01, key, value, false) -> http://www.example.org?one=01&key=value
     * setQueryParam(http://www.example.org?one=01&key=a, key, value, false) -> http://www.example.org?one=01&key=a
     * setQueryParam(http://www.example.org?one=01&key=a, key, value, true) -> http://www.example.org?one=01&key=value
     *
     * @param key     不能为空
     * @param replace 当url中已存在给定key时，是否替换原有的值
     */
    public static String setQueryParam(String url, String key, String value, boolean replace) {

        StringBuffer urlBuf = new StringBuffer(url);
        if (urlBuf.toString().indexOf("?") == -1) {
            urlBuf.append("?");
        }

        // This matches key only as a whole parameter name after '?' or '&', e.g. key "id" is not found in
        // "uid=1".
        int keyIdx = findParamKey(urlBuf.toString(), key);
        int questionMarkIdx = urlBuf.toString().indexOf("?");

        // url中不存在给定key
        if (keyIdx == -1 || keyIdx < questionMarkIdx) {
            // A URL ending in '?' or '&' needs no extra separator; "h?one=01" becomes
            // "h?one=01&key=value".
            if (!urlBuf.toString().endsWith("?") && !urlBuf.toString().endsWith("&")) {
                urlBuf.append("&");
            }
            urlBuf.append(key);
            urlBuf.append("=");
            urlBuf.append(value);
        } else {
            if (replace) {
                StringBuffer kvStr = new StringBuffer();
                kvStr.append(key).append("=").append(value);

                // Example: for "h?one=01&key=a&x=1", tmpStr is "key=a&x=1" and idx is 5, so the 5
                // characters "key=a" are replaced, giving "h?one=01&key=value&x=1".
                String tmpStr = urlBuf.substring(keyIdx);

                // 找到从key开始，直到&结束的一段字符串
                int idx = tmpStr.indexOf("&");
                int keyValLen;
                // With no '&' after the key, the segment runs to the end of the URL.
                if (idx == -1) {
                    keyValLen = tmpStr.length();
                } else {
                    keyValLen = tmpStr.substring(0, idx).length();
                }

                // 替换新的
                urlBuf.replace(keyIdx, keyIdx + keyValLen, kvStr.toString());
            }
        }
        return urlBuf.toString();
    }

    /**
     * Checks the position after the first '?' and after each later '&', and returns the first one
     * where key starts and is followed by '=', '&' or the end. For "h?key&b=2", this returns 2.
     */
    private static int findParamKey(String url, String key) {
        int sep = url.indexOf("?");
        while (sep != -1) {
            int start = sep + 1;
            int end = start + key.length();
            if (url.startsWith(key, start)
                    && (end == url.length() || url.charAt(end) == '=' || url.charAt(end) == '&')) {
                return start;
            }
            sep = url.indexOf("&", start);
        }
        return -1;
    }

    /**
     * 用于进行通用字符串拼接的辅助函数
     *
     * @param stringList 字符串列表
     * @param delimiter  分隔符
     */
    public static String joinWithSeparator(List<String> stringList, String delimiter) {
        // The delimiter goes only between elements, so ["a","b","c"] with "," gives "a,b,c"; a
        // null or empty list gives "".
        StringBuffer queryBuf = new StringBuffer();
        if ((stringList != null) && (stringList.size() > 0)) {
            for (int j = 0; j < stringList.size(); j++) {
                String url = stringList.get(j);
                if (j == stringList.size() - 1) {
                    queryBuf.append(url);
                } else {
                    queryBuf.append(url).append(delimiter);
                }
            }
        }
        return queryBuf.toString();
    }
}
