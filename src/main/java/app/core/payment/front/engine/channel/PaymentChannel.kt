package app.core.payment.front.engine.channel

import app.payment.floor.model.FloorModel
import com.taobao.android.ultron.common.model.IDMComponent

/**
 * A floor of the pre-payment page that stands for the chosen payment channel: its component, the
 * key its input is cached under, the input it collected and its channel code.
 */
interface PaymentChannel : FloorModel {
    /**
     * All four properties are nullable, so callers must handle a floor without a component, key,
     * data or channel code.
     */
    val component: IDMComponent?
    val collectKey: String?
    val collectData: Map<String, Any?>?
    val channelCode: String?

    /** Puts input cached earlier for this channel back into the floor. */
    fun restoreCollectData(data: Map<String, Any>?)
}
