/*
 * Abstract parser that turns an Ultron IDMComponent into a CartComponentBase or null, and lists
 * its keys through getComponentKeys.
 */
package page.ultron.parser;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ComponentParser {
    abstract @Nullable
    public CartComponentBase parseComponent(@NotNull IDMComponent component);
    abstract @NotNull public List<String> getComponentKeys();
}
