/*
 * Supplies fixed launcher parameters through the shared INSTANCE. Any business name, null
 * included, gets an empty map. A key lookup ignores the key and returns the given default, or
 * "unknown" when that default is null.
 */
package app.launch.runtime;

import com.taobao.android.launcher.common.api.params.ILauncherParamFactory;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public final class DefaultLauncherParamFactory implements ILauncherParamFactory {

    public static final DefaultLauncherParamFactory INSTANCE = new DefaultLauncherParamFactory();

    @Override
    public @NotNull HashMap<String, Object> getParams(@Nullable String bizName) {
        return new HashMap<String, Object>();
    }

    @Override
    public @NotNull Object getParamOrDefault(@Nullable String key, @Nullable Object defaultValue) {
        return (defaultValue == null) ? (Object)"unknown" : defaultValue;
    }
}
