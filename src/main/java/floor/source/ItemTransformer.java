/*
 * Contract for mapping one UltronData to another, both non-null.
 */
package floor.source;

import floor.parse.UltronData;

import org.jetbrains.annotations.NotNull;

public interface ItemTransformer {
    @NotNull
    UltronData transform(@NotNull UltronData ultronData);
}
