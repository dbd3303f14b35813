package user.plugin;

import com.oblalio.module.user.impl.h5.biz.jsbridges.UserPlugin;
import com.welteria.module.zenlarex.service.IZenlaRexService;

import app.service.ServiceLocator;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton that registers the user JS bridge plugin with the ZenlaRex service.
 */
public final class UserPluginRegister {
    @NotNull
    public static final UserPluginRegister INSTANCE;
    @NotNull
    public static final String PLUGIN_NAME = "UserPlugin";

    static {
        UserPluginRegister register = new UserPluginRegister();
        INSTANCE = register;
    }

    /**
     * Does nothing when no ZenlaRex service is available. Registration is then skipped silently
     * rather than failing.
     */
    public final void registerPlugin() {
        IZenlaRexService zenlaRexService = ServiceLocator.getServiceInstance(IZenlaRexService.class);
        if (zenlaRexService != null) {
            zenlaRexService.registerPlugin(PLUGIN_NAME, UserPlugin.class);
        }
    }
}
