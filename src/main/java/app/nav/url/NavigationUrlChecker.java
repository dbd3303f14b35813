/*
 * Decides whether a URL may be navigated to. Only app-scheme or shop-site URLs whose need_stay
 * query parameter equals N are refused.
 */
package app.nav.url;

import android.net.Uri;
import android.text.TextUtils;

public class NavigationUrlChecker {
  public static boolean isNavigable(String url) {
    // A null or empty URL counts as navigable.
    if (TextUtils.isEmpty(url)) return true;

    if (url.startsWith("shopapp://") ||
        url.startsWith("http://www.shop.example") ||
        url.startsWith("https://www.shop.example")) {
      String needStay = null;
      try {
        Uri uri = Uri.parse(url);
        needStay = uri.getQueryParameter("need_stay");
      } catch (Exception ex) {
        // malformed url: treat as navigable
      }

      // The match is exact and case-sensitive, so need_stay=n still navigates.
      if ("N".equals(needStay)) {
        return false;
      }
    }

    return true;
  }
}
