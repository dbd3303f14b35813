/*
 * Routes a URI through the Nav service after stripping the configured HTTP and HTTPS domain
 * prefixes. Passing finish as true also disables the transition. Any exception is logged and
 * reported as false.
 */
package app.common.nav;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.bralelix.service.nav.Nav;

import app.common.constants.AppConstants;
import app.router.NavRequest;
import app.util.Logger;

public class NavHelper {
  public static boolean navigateToUrl(NavRequest request,
                                      String uri,
                                      Fragment fragment,
                                      Activity activity,
                                      boolean finish) {
    try {
      String url = uri.replace(AppConstants.httpDomain, "").replace(AppConstants.httpsDomain, "");
      if (finish) {
        // Both branches build Nav from the activity. The fragment argument is not used.
        Nav nav = Nav.from(activity);
        nav.disableTransition();
        nav.withRequest(request);
        nav.toUri(url);
      } else {
        Nav nav = Nav.from(activity);
        nav.withRequest(request);
        nav.toUri(url);
      }

      return true;
    } catch (Exception ex) {
      Logger.error("", ex);
    }

    return false;
  }
}
