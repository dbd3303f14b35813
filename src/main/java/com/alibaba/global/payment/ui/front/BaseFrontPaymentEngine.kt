package com.alibaba.global.payment.ui.front

/**
 * The pre-payment channel engine's shared names; the engine itself (AEFrontPaymentEngine) waits in
 * parked/.
 */
abstract class BaseFrontPaymentEngine {
    companion object {
        /** The channel code of cash on delivery. */
        const val codChannelType = "COD"
    }
}
