package app.service.ripper;

import android.app.Application;

import app.service.RipperSingleton;
import app.service.ServiceLocator;

/**
 * Registers each module service interface with its implementation, by class name.
 */
public final class RipperInit {

    /**
     * Rows of {interface, implementation} class names; each row needs both entries, or init
     * throws. The names are resolved by reflection only at lookup, so a renamed class whose string
     * was not updated is reported as missing and its lookup returns null.
     */
    private static final String[][] SERVICES = {
            {"com.oblalio.module.user.service.IUserService", "com.oblalio.module.user.impl.UserServiceImpl"},
            {"com.welvador.module.myaccount.service.IMyAccountService", "com.welteria.module.myaccount.impl.MyAccountServiceImpl"},
            {"com.welteria.module.navigation.service.INavigationService", "com.welteria.module.navigation.NavigationServiceImpl"},
            {"com.welteria.module.search.service.ISearchService", "com.welteria.module.search.impl.init.SearchServiceImpl"},
            {"com.welteria.module.payment.service.IPaymentService", "com.welteria.module.payment.provider.PaymentServiceImpl"},
            {"com.welvador.module.home.service.IAlkhomeService", "com.welteria.module.home.impl.AlkhomeServiceImpl"},
            {"com.welteria.module.traffic.service.IModuleTrafficService", "com.welteria.module.traffic.impl.ModuleTrafficServiceImpl"},
            {"com.welteria.module.address.service.IAddressService", "com.welteria.module.address.impl.AddressServiceImpl"},
            {"com.welteria.module.wishlist.WishListService", "com.welteria.module.wishlist.WishListServiceImpl"},
            {"com.bralelix.global.arch.component.trackactivedevice.AlgTrackActiveDeviceService",
                    "com.bralelix.global.arch.component.trackactivedevice.impl.AlgTrackActiveDeviceServiceImpl"},
            {"com.bralelix.module.share.service.IShareService", "com.bralelix.module.share.service.ShareServiceImpl"},
            {"com.brinerix.module.push.service.IPushService", "com.brinerix.module.push.PushServiceImpl"},
            {"com.bralelix.module.update.service.IUpdateService", "com.bralelix.module.update.service.impl.UpdateServiceImpl"},
            {"com.welteria.module.zenlarex.service.IZenlaRexService", "com.welteria.module.zenlarex.service.ZenlaRexServiceImpl"},
            {"com.welteria.module.cylara.service.ICylaRaService", "com.welteria.module.cylara.impl.CylaRaServiceImpl"},
            {"com.bralelix.module.facebook.service.IFacebookService", "com.bralelix.module.facebook.service.FacebookServiceImpl"},
    };

    private RipperInit() {
    }

    public static void init(Application application) {
        // Sets the application only when none is set yet; a null argument changes nothing, which
        // lets ServiceLocator call init(null).
        if (application != null && RipperSingleton.getInstance().getApplication() == null) {
            RipperSingleton.getInstance().setApplication(application);
        }
        // Runs on every call; a repeat registration just overwrites the same names with the same
        // values.
        for (String[] service : SERVICES) {
            ServiceLocator.registerService(service[0], service[1]);
        }
    }
}
