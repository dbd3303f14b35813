/*
 * Process-wide static state: a nullable Context and app key set from outside, plus an
 * insertion-ordered extras map that getExtras also exposes through the singleton instance.
 */
package app.state;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppContextHolder {

    public static final AppContextHolder instance = new AppContextHolder();

    @JvmField
    public static @Nullable Context context;

    @JvmField
    public static @Nullable String appKey;

    public static final @NotNull Map<String, Object> extras = new LinkedHashMap<>();

    public @NotNull Map<String, Object> getExtras() {
        return extras;
    }
}
