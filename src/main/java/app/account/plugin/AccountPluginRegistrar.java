package app.account.plugin;

import com.welteria.module.myaccount.jsbridges.AccountPlugin;
import com.welteria.module.zenlarex.service.IZenlaRexService;

import app.service.ServiceLocator;

public class AccountPluginRegistrar {
  /**
   * Registers the bridge under the name "AccountPlugin"; does nothing when no ZenlaRex service is
   * available.
   */
  public static void registerAccountPlugin() {
    IZenlaRexService zenlaRexService = ServiceLocator.getServiceInstance(IZenlaRexService.class);

    if (zenlaRexService != null) {
      zenlaRexService.registerPlugin("AccountPlugin", AccountPlugin.class);
    }
  }
}
