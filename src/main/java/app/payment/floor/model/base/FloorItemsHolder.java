/*
 * setItems takes a list of child floor view models, and hasItems reports whether any are held.
 */
package app.payment.floor.model.base;

import java.util.List;

import floor.parse.UltronFloorViewModel;

import org.jetbrains.annotations.NotNull;

public interface FloorItemsHolder {

    void setItems(@NotNull List<? extends UltronFloorViewModel> models);

    boolean hasItems();

}
