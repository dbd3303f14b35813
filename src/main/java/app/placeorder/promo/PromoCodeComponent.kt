/*
 * Backs the promo code floor. The parser maps the fields into a PromoCode and posts its
 * availability, and the view stores typed text through updateInput. applyCode and remove each
 * write a field into the component data and then dispatch a named event. updateInput has to come
 * first, because applyCode does nothing while the stored input is null or empty.
 */
package app.placeorder.promo

import app.livedata.once.OnceLiveData
import app.placeorder.component.ComponentParser
import app.placeorder.component.FloorNode
import app.placeorder.component.NamedEvent
import app.track.util.TrackUtil
import com.welteria.module.placeorder.biz.components.promo_code.data.PromoCode
import com.taobao.android.ultron.common.model.IDMComponent

class PromoCodeComponent(component: IDMComponent) : FloorNode(component) {

    var promoCode: PromoCode? = null
    private var inputCode: String? = null

    val spmC: String get() = "c1625660663982"
    val spmD: String get() = "d1625660663982"

    val spmParams: Map<String, String> get() = linkedMapOf(
        ("biz_type" to "Apply_Promo_Code"),
    )

    val availability = OnceLiveData<Boolean>()

    fun applyCode() {
        if (!inputCode.isNullOrEmpty()) {
            TrackUtil.trackSpmClick(openContext.database, "Apply_Promo_Code", spmC, spmD, false, spmParams, "ALKPlaceOrder")
            // The write happens before the dispatch, so the component data already holds the code
            // when the event is sent.
            data.writeFields("promoCode", inputCode)
            dispatch(NamedEvent("promocode.input", this))
        }
    }

    fun remove() {
        dispatchRemove()
    }

    fun dispatchRemove() {
        data.writeFields("removeCode", "remove_code")
        dispatch(NamedEvent("promocode.remove", this))
    }

    fun updateInput(inputText: String?) {
        inputCode = inputText
    }

    class PromoCodeParser(name: String = "app_buy_promo") : ComponentParser(name) {

        override fun parseComponent(component: IDMComponent): FloorNode? {
            return runCatching {
                val node = PromoCodeComponent(component)
                node.promoCode = component.fields?.toJavaObject(PromoCode::class.java)
                // This posts null when promoCode or its isAvailable is null.
                node.availability.postValue(node.promoCode?.isAvailable)
                node
            }.getOrNull()
        }
    }
}
