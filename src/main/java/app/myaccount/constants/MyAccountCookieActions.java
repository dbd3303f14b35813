/*
 * Holds two action strings, for changes of the cookie user type and the cookie GDPR value. They
 * are exposed as static constants and through getters on the single INSTANCE.
 */
package app.myaccount.constants;

import org.jetbrains.annotations.NotNull;

public final class MyAccountCookieActions {
    @NotNull
    public static final String cookieUserTypeChangedAction = "myaccount_cookie_user_type_changed";
    @NotNull
    public static final String cookieGdprChangedAction = "myaccount_cookie_gdpr_value_changed";
    @NotNull
    public final String getUserTypeChangedAction() {
        return cookieUserTypeChangedAction;
    }

    @NotNull
    public final String getGdprChangedAction() {
        return cookieGdprChangedAction;
    }
    /**
     * Shared instance, since the getters are not static.
     */
    @NotNull
    public static final MyAccountCookieActions INSTANCE =  new MyAccountCookieActions();
}
