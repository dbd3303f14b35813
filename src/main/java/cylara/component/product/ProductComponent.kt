/*
 * Wraps a cart item parsed into a Product and handles its quantity, checked state and single-item
 * operations. Quantity changes, move-to-wish and removal each call record(), write request fields,
 * then dispatch a NamedEvent. rollBack restores originQuantity. Check changes travel as
 * MultiSelectEvents, and handleEvent clears the isChecked flag on every call.
 */
package cylara.component.product

import android.content.Context
import com.alibaba.fastjson.JSON
import com.bralelix.service.nav.Nav
import com.welteria.module.cylara.components.product.data.Product
import com.welteria.module.cylara.engine.const_.ReqTrigger
import com.welteria.module.cylara.engine.data.MultiSelectData
import com.taobao.android.ultron.common.model.IDMComponent
import app.feature.floor.Floor
import app.livedata.once.OnceLiveData
import app.route.event.Event
import app.track.util.TrackUtil
import page.result.NamedEvent
import page.result.MultiSelectEvent
import page.ultron.parser.CheckableComponent

class ProductComponent(private val component: IDMComponent) : CheckableComponent(component) {
    
    companion object {
        private const val KEY_OPERATION_TYPE = "operationType"
        private const val KEY_QUANTITY = "quantity"
        private const val KEY_TAG = "trigger"
    }

    private var tag: String? = null

    var product: Product? = kotlin.runCatching {
        JSON.parseObject(component.fields?.toJSONString(), Product::class.java)
    }.getOrNull()

    /*******************Quantity Picker Related********************/
    val quantityObservable = OnceLiveData<Int>()
    var amount = 1
    var limit = 1
    /**
     * rollBack writes this value back into both the product and the observable.
     */
    var originQuantity = 1
    var maxLimitTip: String? = null

    // Set while this item's own select event is dispatched, so its handleEvent skips it
    private var isChecked = false

    override fun updateChecked(isChecked: Boolean) {
        super.updateChecked(isChecked)
        // The dispatched selection is never select-all, and its selectedState copies the new
        // checked value.
        val data = MultiSelectData().apply {
            selectAllOpt = false
            selectedState = isChecked
        }
        // marks the select event as coming from this item so that handleEvent skips it
        this.isChecked = true
        dispatch(MultiSelectEvent("footer.itemSelect", data))
    }

    fun updateQuantity(triggerAction: String, changedQuantity: Int) {
        product?.quantity?.current = changedQuantity
        quantityObservable.value = changedQuantity
        record()
        // Fields are written only when current differs from origin. For example, origin 2 changed
        // to 3 writes UPDATE_QUANTITY and the quantity, but changing back to 2 writes nothing. A
        // null product compares equal and writes nothing.
        if(product?.quantity?.current != product?.quantity?.origin) {
            data.writeFields(KEY_OPERATION_TYPE, "UPDATE_QUANTITY")
            data.writeFields(KEY_QUANTITY, JSON.toJSON(product?.quantity))
        }
        dispatch(NamedEvent(triggerAction, this))
        // A tracking failure is swallowed after the event has already been dispatched.
        kotlin.runCatching {
            val params = HashMap<String, String>()
            params[KEY_TAG] = triggerAction
            TrackUtil.trackEventWithSpm("ChangeProductQuantity",
                null, "Cart")
        }
    }


    /*******************Quantity Picker Related********************/

    var isSelected: Boolean = true


    /*******************State********************/
    fun getTag(): String? {
        return tag
    }

    fun setTag(tag: String?) {
        this.tag = tag
    }


    /*******************Method Forward of Single Item********************/
    fun openItemDetail(context: Context) {
        product?.itemUrl?.let {
            Nav.from(context).toUri(it)
        }
    }

    fun moveToWish(operationType: String?) {
        record()
        data.writeFields(KEY_OPERATION_TYPE, operationType)
        dispatch(NamedEvent(ReqTrigger.SINGLE_ITEM_MOVE_WISH_REFRESH.name, this))
    }

    fun removeItem(operationType: String?) {
        record()
        data.writeFields(KEY_OPERATION_TYPE, operationType)
        dispatch(NamedEvent(ReqTrigger.SINGLE_ITEM_REMOVE_REFRESH.name, this))
    }

    /**
     * With no assignment, originQuantity is 1, so a rollback would show 1.
     */
    override fun rollBack() {
        super.rollBack()
        product?.quantity?.current = originQuantity
        quantityObservable.value = originQuantity
    }

    /*******************Method Forward of Single Item********************/
    override fun sameContent(other: Floor): Boolean = false

    /**
     * Items match by cartId alone, so two products lacking a cartId, or both unparsed, also match.
     */
    override fun sameItem(other: Floor): Boolean {
        return if (other is ProductComponent) {
            product?.cartId == other.product?.cartId
        } else {
            false
        }
    }

    override fun handleEvent(event: Event<*>): Boolean {
        // Only select-all events change this item, applying their selectedState through
        // setCheckedStatus.
        if (event is MultiSelectEvent && !this.isChecked) {
            (event.payload as? MultiSelectData)?.takeIf { it.selectAllOpt }?.let { data ->
                if (data.selectedState) {
                    setCheckedStatus(true, false)
                } else {
                    setCheckedStatus(false, false)
                }
            }
        }
        // Because the flag resets on every event, only the first event after updateChecked is
        // skipped. The method always returns false.
        isChecked = false
        return false
    }
}
