/*
 * Moves to the screen named by route from a context, with an optional request code and an optional
 * argument bundle.
 */
package app.bridge;

import android.content.Context;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Navigator {
    void navigate(
            @NotNull Context context,
            @NotNull String route,
            @Nullable Integer requestCode,
            @Nullable Bundle args);
}
