/*
 * Receives stat events as a name with string properties, and custom stats grouped by category with
 * separate property and metric maps.
 */
package app.image.callback;

import androidx.annotation.NonNull;

import java.util.Map;

public interface StatsListener {
    void onStatEvent(String name, Map<String, String> properties);

    void reportCustomStat(@NonNull String category, @NonNull String name, @NonNull Map<String, String> properties, @NonNull Map<String, String> metrics);
}
