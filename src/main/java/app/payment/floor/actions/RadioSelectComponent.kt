/*
 * Holds a single-choice selection for one field of a component. selectItem writes the chosen id
 * into that field, mirrors it onto selectList_ and posts an event on observeAmount. collectData
 * reports the field's current value as collectParams, with showEdit true. fieldName and component
 * are lateinit, so both must be assigned before either method runs.
 */
package app.payment.floor.actions

import com.alibaba.global.payment.ui.pojo.RadioSelectList
import com.taobao.android.ultron.common.model.IDMComponent
import app.livedata.Event
import app.payment.floor.model.FloorAmountLive
import app.payment.floor.model.base.BaseFloorComponent
import androidx.lifecycle.MutableLiveData
import floor.parse.UltronFloorViewModel

class RadioSelectComponent(dmComponent: IDMComponent, floorName: String) : BaseFloorComponent(dmComponent, floorName),FloorAmountLive{

    /**
     * Created with the component so observeAmount always has a live source.
     */
    private var selectEvents: MutableLiveData<Event<UltronFloorViewModel>> = MutableLiveData()

    lateinit var fieldName:String

    lateinit var component:IDMComponent

    var selectList_: RadioSelectList? = null

    override fun observeAmount(): MutableLiveData<Event<UltronFloorViewModel>> {
        return selectEvents
    }

    override fun collectData(resultAction: (Boolean, Map<String, Any?>?) -> Unit) {
        component.record()
        // Always reports success, using the same showEdit and collectParams keys that
        // RadioItemComponent reads from its input cache.
        resultAction(true, mapOf(
            "showEdit" to true,
            "collectParams" to mapOf(fieldName to component.fields[fieldName])
        ))
    }

    override fun validate(resultAction: (Boolean, Any?) -> Unit) {
        super.validate(resultAction)
    }

    fun selectItem(selectId:String){
        component.record()
        component.writeFields(fieldName,selectId)
        // Stays null-safe, so selecting without a list still writes the field and posts the event.
        selectList_?.selectedId = selectId

        observeAmount().postValue(Event(this))
    }



}
