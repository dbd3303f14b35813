/*
 * Callback interface whose one method receives a non-null CookieUserType.
 */
package app.myaccount.listener;

import com.welvador.module.myaccount.service.utils.CookieUserType;

import org.jetbrains.annotations.NotNull;

public interface CookieUserTypeListener {
    void onCookieUserTypeChanged(@NotNull CookieUserType userType);
}
