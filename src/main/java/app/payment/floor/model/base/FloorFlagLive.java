package app.payment.floor.model.base;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

/**
 * Exposes a Boolean flag through the MutableLiveData type.
 */
public interface FloorFlagLive {

    @NotNull
    MutableLiveData<Boolean> observeFlag();

}
