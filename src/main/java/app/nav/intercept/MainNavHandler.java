/*
 * Main navigation handler. resolveUrl gives the interceptor chain the first chance at a URL, then
 * the navigation service, and returns null when either one consumes it or the original uri when
 * neither does. processIntent adds flags to intents that target MainActivity so they clear the
 * activities above it and start in a new task.
 */
package app.nav.intercept;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralelix.service.nav.Nav;
import com.bralelix.shell.MainActivity;
import com.welteria.module.navigation.DuplicateNavHandlerException;
import com.welteria.module.navigation.service.INavigationService;

import org.jetbrains.annotations.Nullable;

import app.service.ServiceLocator;
import app.router.NavRequest;

public class MainNavHandler extends Nav.NavHandler{
    @Override
    public void processIntent(@Nullable Intent intent) {
        applyMainActivityFlags(intent);
    }

    @Override
    @Nullable
    public String resolveUrl(@Nullable Context context, @Nullable NavRequest navRequest, @Nullable String uri, @Nullable Nav.ExtraParams navCallback) throws PackageManager.NameNotFoundException, DuplicateNavHandlerException, IllegalAccessException, InstantiationException {
        // The chain returns false without running when the context or uri is null, so such calls
        // fall through to the service.
        if (NavInterceptorChain.INSTANCE.runInterceptors(context,navRequest,uri,navCallback)) return  null;

        //调用 Navigation Module 逻辑
        INavigationService service = ServiceLocator.getServiceInstance(INavigationService.class);
        // When no navigation service is found, the uri is returned unchanged.
        if(service != null){
            boolean intercepted = service.dispatch(context, navRequest, uri, navCallback);
            if(intercepted) return null;
        }

        return uri;
    }

    //flags 处理
    public final void applyMainActivityFlags(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName component = intent.getComponent();
        // Intents without an explicit component get no flags.
        String componentName = component != null ? component.getClassName() : null;
        if (MainActivity.class.getName().equals(componentName)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

}
