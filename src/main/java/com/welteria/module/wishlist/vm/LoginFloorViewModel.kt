/*
 * Backs the wishlist login floor. handleError forwards a message's text to errorMessage observers,
 * but only for one error code. login is a click trigger that carries no payload.
 */
package com.welteria.module.wishlist.vm

import androidx.lifecycle.LiveData
import app.livedata.ClickTrigger
import app.feature.floor.AbstractFloor
import com.welteria.module.wishlist.vo.Message
import androidx.lifecycle.MutableLiveData

class LoginFloorViewModel : AbstractFloor() {
    override val floorName: String = "wish_login"
    override val floorType: String = "native"

    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?>
        get() = _errorMessage
    /**
     * The trigger's block supplies a Unit payload, so observers only learn that a click happened.
     */
    val login = ClickTrigger<Unit> { }

    // Only the "list not logged in" error is shown on this floor
    fun handleError(message: Message?) {
        if (message?.errorCode == "LIST_UNLOGGED_MSG"){
            // postValue lets this run off the main thread; a matching message whose errorMessage
            // is null posts null.
            _errorMessage.postValue(message.errorMessage)
        }
    }


    override fun toString(): String {
        return "Login[0x${hashCode().toString(16)}]"
    }
}
