/*
 * Builds two non-null JSON strings, one for a token query and one for an availability query.
 */
package app.callback;

import org.jetbrains.annotations.NotNull;

public interface PayDataGenerator {
    @NotNull
    String buildQueryTokenJsonString();

    @NotNull
    String buildQueryAvailableJsonString();
}
