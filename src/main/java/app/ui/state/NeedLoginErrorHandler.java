package app.ui.state;

import android.app.Activity;

import com.bralelix.common.apibase.exception.AeNeedLoginException;
import com.bralelix.common.apibase.exception.AeResultException;
import com.oblalio.module.user.service.IUserService;

import app.service.ServiceLocator;

/**
 * The app's error hook (set at start by the GdmRefreshToken task): a call refused because nobody is
 * signed in opens the login page; every other error is left to the caller's own message.
 */
public class NeedLoginErrorHandler implements ApiErrorHandler {

    /**
     * Business failures carry their own message, which the caller shows.
     */
    @Override
    public boolean handleApiError(AeResultException exception, Activity activity, String serviceName, String apiName) {
        return false;
    }

    @Override
    public boolean handleError(Exception exception, Activity activity) {
        if (!(exception instanceof AeNeedLoginException) || activity == null || activity.isFinishing()) {
            return false;
        }
        IUserService userService = ServiceLocator.getServiceInstance(IUserService.class);
        if (userService == null || userService.isLogined()) {
            return false;
        }
        userService.showLoginPage(activity, null);
        return true;
    }
}
