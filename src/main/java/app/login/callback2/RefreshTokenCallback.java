/*
 * Reports whether a token refresh succeeded, or failed with a non-null RefreshTokenException.
 */
package app.login.callback2;

import com.oblalio.module.user.service.exceptions.RefreshTokenException;

import org.jetbrains.annotations.NotNull;

public interface RefreshTokenCallback {

    void onRefreshTokenSuccess();

    void onRefreshTokenError(@NotNull RefreshTokenException exception);
}
