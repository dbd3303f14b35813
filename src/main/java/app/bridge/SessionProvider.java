/*
 * Reports the login state and the nullable user id and session token.
 */
package app.bridge;

import org.jetbrains.annotations.Nullable;

public interface SessionProvider {
    boolean isLoggedIn();

    @Nullable
    String getUserId();

    @Nullable
    String getSessionToken();
}
