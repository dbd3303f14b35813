package app.payment.floor.model.base;

import e.q.x;

import org.jetbrains.annotations.NotNull;

/**
 * Exposes a Boolean flag through the x type.
 */
public interface FloorFlagLive {

    @NotNull
    x<Boolean> observeFlag();

}
