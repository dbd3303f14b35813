/*
 * Supplies a floor's name as a string that is never null.
 */
package app.payment.floor.model;

import org.jetbrains.annotations.NotNull;

public interface FloorNameProvider {
    /**
     * 该楼层的名字
     */
    @NotNull
    String getName();
}
