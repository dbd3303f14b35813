/*
 * Lets a caller obtain the current account's numeric id and token, either of which may be null.
 */
package app.bridge;

import org.jetbrains.annotations.Nullable;

public interface AccountProvider {

    final class InstanceHolder {
        public static final InstanceHolder instance = new InstanceHolder();
    }

    @Nullable
    Integer getAccountId();

    @Nullable
    String getToken();

    // Loads InstanceHolder together with this interface.
    boolean started = loadInstanceHolder();

    /**
     * Always returns true; reading InstanceHolder.instance is its only effect.
     */
    static boolean loadInstanceHolder() {
        InstanceHolder holder = InstanceHolder.instance;
        return true;
    }
}
