/*
 * Shared runnable that asks the service locator for the address service and has it load the app's
 * address info, doing nothing when none is registered.
 */
package app.launch.init;

import com.welteria.module.address.service.IAddressService;

import app.service.ServiceLocator;

public final class AddressInitRunnable implements Runnable {
    public static final AddressInitRunnable INSTANCE;

    @Override
    public final void run() {
        IAddressService iAddressService = ServiceLocator.getServiceInstance(IAddressService.class);
        if (iAddressService != null) {
            iAddressService.initAppAddressInfo();
        }
    }

    static {
        INSTANCE = new AddressInitRunnable();
    }

}
