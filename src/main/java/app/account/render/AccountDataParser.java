/*
 * Resolves a DinamicX expression call to a display value picked by its first argument: the country
 * name, the lowercased country code, the app version name, the app currency code or the logged-in
 * user's name. Each key reads from a singleton manager, provider or located service at call time.
 * Empty arguments, an empty key, an unknown key or a logged-out user all yield null.
 */
package app.account.render;

import android.text.TextUtils;

import com.oblalio.module.user.service.IUserService;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import app.currency.CurrencyManager;
import app.env.ProviderRegistry;
import app.env.VersionProvider;
import app.region.CountryManager;
import app.service.ServiceLocator;

public class AccountDataParser extends DXAbsDinamicDataParser {
  @Override
  public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
    // Only args[0] is read. Any further arguments are ignored.
    if (args == null || args.length == 0) return null;
    String identifier = args[0].toString();
    if (TextUtils.isEmpty(identifier)) return null;
    switch (identifier) {
      case "getCountryName":
        return CountryManager.getInstance().getCountryName();
      case "getCountryIconName":
        // The country code is lowercased before it is returned, so callers get the same casing
        // whatever the manager stores.
        return CountryManager.getInstance().getCountryCode().toLowerCase();
      case "getAppVersion":
        VersionProvider provider = ProviderRegistry.getProvider(VersionProvider.class);
        return provider.getVersionName();
      case "getCoinType":
        return CurrencyManager.getInstance().getAppCurrencyCode();
      case "getUserName":
        IUserService userService = ServiceLocator.getServiceInstance(IUserService.class);
        // The login state is checked before the user info is read. When no user service is
        // registered, or no user is logged in, the result is null rather than a name.
        if (userService != null && userService.isLogined()) {
          return userService.getCurUserInfo().getBaseInfo().getUserName();
        }
        return null;
    }
    return null;
  }
}
