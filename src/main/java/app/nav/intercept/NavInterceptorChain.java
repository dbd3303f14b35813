/*
 * Process-wide, ordered list of URL interceptors consulted before navigation. runInterceptors
 * stops at the first interceptor that reports interception. The static list starts with the
 * login-status interceptor, and entries added later run after it in insertion order.
 */
package app.nav.intercept;

import android.content.Context;
import android.net.Uri;

import com.bralelix.service.nav.Nav;
import com.bralelix.shell.nav.LoginStatusUrlNavInterceptor;
import com.welteria.module.navigation.service.NavExpandInterceptor;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.nav.intercept2.UrlInterceptor;
import app.router.NavRequest;

public final class NavInterceptorChain {
    @NotNull
    public static final NavInterceptorChain INSTANCE=new NavInterceptorChain();
    public static final ArrayList<UrlInterceptor> interceptors = new ArrayList<>();
    static {

        interceptors.add(new LoginStatusUrlNavInterceptor());
    }

    // Return true if intercepted, false if not
    public boolean runInterceptors(@Nullable Context fromContext, @Nullable NavRequest navRequest,
                                   @Nullable String originalUrl, @Nullable Nav.ExtraParams navResultListener) {

        // With no context or no URL, no interceptor runs and navigation is not intercepted.
        if (fromContext==null || originalUrl==null){
            return false;
        }
        // The URL is parsed once, and every interceptor gets both the raw string and the parsed
        // Uri.
        final Uri originUrl = Uri.parse(originalUrl);
        for (UrlInterceptor interceptor: interceptors){
            // Only NavExpandInterceptor instances receive the result listener; plain interceptors
            // get the shorter call.
            if (interceptor instanceof NavExpandInterceptor){
                boolean intercepted=((NavExpandInterceptor) interceptor).intercept(fromContext, navRequest, originalUrl, originUrl, navResultListener);
                if (intercepted) return true;

            } else {
                boolean intercepted = interceptor.intercept(fromContext, navRequest, originalUrl, originUrl);
                if (intercepted) return true;
            }
        }

        return false;

    }
}
