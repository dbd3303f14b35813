/*
 * Declares a lookup that maps a non-null key string to text, or to null.
 */
package sns.auth.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TextResolver {
    @Nullable
    String resolve(@NotNull String str);
}
