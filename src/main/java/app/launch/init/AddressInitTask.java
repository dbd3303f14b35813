/*
 * Launcher task, registered under the id "InitAddressTask", that initializes the address service
 * with the application as its Context.
 */
package app.launch.init;

import android.app.Application;
import android.content.Context;

import com.bralelix.module.launcher.task.AeTaggedTask;
import com.welteria.module.address.service.IAddressService;

import app.service.ServiceLocator;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class AddressInitTask extends AeTaggedTask {
    public AddressInitTask() {
        super("InitAddressTask");
        this.shouldRunImmediately(true);
    }

    @Override
    public void execute2(@Nullable Application context, @Nullable HashMap<String, Object> params) {
        // A null application and an unregistered address service both make the task a silent no-op
        // rather than an error.
        if (context != null) {
            IAddressService iAddressService = ServiceLocator.getServiceInstance(IAddressService.class);
            if (iAddressService != null) {
                iAddressService.init((Context) context);
            }
        }
    }
}
