/*
 * Holds the name the address bridge plugin is registered under, plus a shared instance whose
 * registerPlugin hands AddressPlugin's class to the located service.
 */
package app.address.plugin;

import com.welteria.module.address.impl.jsbridges.AddressPlugin;
import com.welteria.module.zenlarex.service.IZenlaRexService;

import app.service.ServiceLocator;

import org.jetbrains.annotations.NotNull;

/**
 * Registers the address JS bridge plugin with the ZenlaRex service, when that service is available.
 */

public final class AddressPluginRegistrar {

    @NotNull
    public static final String pluginName = "AddressCommonPlugin";

    @NotNull
    public static final AddressPluginRegistrar INSTANCE = new AddressPluginRegistrar();

    public final void registerPlugin() {
        IZenlaRexService iZenlaRexService = ServiceLocator.getServiceInstance(IZenlaRexService.class);
        // If no service is located, the call returns without registering anything or reporting it.
        if (iZenlaRexService != null) {
            iZenlaRexService.registerPlugin(pluginName, AddressPlugin.class);
        }
    }
}
