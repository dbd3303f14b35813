/*
 * Adds a checked state to cart components and publishes it through a LiveData that views observe
 * via checkedLiveData.
 */
package page.ultron.parser

import androidx.lifecycle.LiveData
import app.livedata.once.OnceLiveData
import com.taobao.android.ultron.common.model.IDMComponent

open class CheckableComponent(component: IDMComponent) : CartComponentBase(component) {
    var checked: Boolean = false
        internal set
    private val checkedStatus = OnceLiveData<Boolean>()
    val checkedLiveData: LiveData<Boolean> = checkedStatus

    open fun setCheckedStatus(isChecked: Boolean, isUserActiveIntention: Boolean = true) {
        checkedStatus.value = isChecked
    }

    open fun updateChecked(isChecked: Boolean) {
        // Goes through setCheckedStatus with the default intention flag, so a subclass override
        // also handles these updates.
        setCheckedStatus(isChecked)
    }

}
