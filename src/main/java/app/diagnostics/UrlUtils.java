/*
 * Small URL helpers. Host and path are extracted through java.net.URL, and null is returned when
 * the string is not a valid URL. Query strings are parsed into a key-to-value map, with a special
 * case for product page URLs.
 */
package app.diagnostics;

import app.util.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class UrlUtils {
    public static String getUrlPath(String url) {
        try {
            URL mUrl = new URL(url);
            return mUrl.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getUrlHost(String url) {
        try {
            URL mUrl = new URL(url);
            return mUrl.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For URLs with the item prefix, productId is the text between the last "/" and the first
     * ".html"; e.g. ".../item/123.html?x=1" gives productId "123" plus x=1. If ".html" is missing,
     * substring throws, the error is logged and null is returned. Any other non-null URL goes to
     * parseQueryParams alone.
     */
    public static HashMap<String, String> parseProductUrl(String url) {
        if (url != null) {
            if (!url.startsWith("http://m.shop.example/item")) {
                return parseQueryParams(url);
            } else {
                try {
                    HashMap param = new HashMap();
                    param.put("productId", url.substring(url.lastIndexOf("/") + 1, url.indexOf(".html")));
                    param.putAll(parseQueryParams(url));
                    return param;
                } catch (Exception e) {
                    Logger.error("", e);
                }
            }
        }
        return null;
    }

    /**
     * The text after the first "?", or the whole string, is split on "&" and each part on "=".
     * Parts with fewer than two pieces are dropped, so "a=1&b&c=x=y" gives a=1 and c=x. A later
     * duplicate key overwrites an earlier one. The url must not be null.
     */
    public static HashMap<String, String> parseQueryParams(String url) {
        String[] querys = null;
        if (url.contains("?")) {
            // normal url
            url = url.substring(url.indexOf("?") + 1, url.length());
            querys = url.split("&");
            if (querys != null && querys.length > 0) {
                HashMap param = new HashMap(querys.length);
                for (String nv : querys) {
                    String[] vals = nv.split("=");
                    if (vals != null && vals.length >= 2) {
                        param.put(vals[0], vals[1]);
                    }
                }
                return param;
            }
        } else {
            // query string
            querys = url.split("&");
            if (querys != null && querys.length > 0) {
                HashMap param = new HashMap(querys.length);
                for (String nv : querys) {
                    String[] vals = nv.split("=");
                    if (vals != null && vals.length >= 2) {
                        param.put(vals[0], vals[1]);
                    }
                }
                return param;
            }
        }
        return null;
    }
}
