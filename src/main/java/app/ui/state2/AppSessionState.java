/*
 * Keeps a session token and user name in static fields, both null until set. INSTANCE's getters
 * and setters read and write those same statics, so every caller sees one shared value.
 */
package app.ui.state2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppSessionState {
    public static String _session_token;
    public static String _session_user;
    @NotNull
    public static final AppSessionState INSTANCE = new AppSessionState();

    @Nullable
    public final String getSessionToken() {
        return _session_token;
    }

    @Nullable
    public final String getSessionUser() {
        return _session_user;
    }

    public final void setSessionToken(@Nullable String token) {
        _session_token = token;
    }

    public final void setSessionUser(@Nullable String user) {
        _session_user = user;
    }
}
