package com.welteria.module.payment.test

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.module.payment.debug.R
import h.j.b.e.paymenttest.PaymentSceneFragment
import payment.bridge.PaymentBridgeInitializer

/**
 * Host of the payment debug scenes: the scene list, and the front-pay and second-payment test
 * pages that its buttons put in the same container.
 */
class AEGlobalPaymentTestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the pages it hosts render payment floors, as the cashier host does
        PaymentBridgeInitializer.registerPlaceholder()
        // The container is built in code but given R.id.fragmentContainer, so the transaction
        // below can find it.
        setContentView(FrameLayout(this).apply { id = R.id.fragmentContainer })
        // This only runs on first creation; after recreation the fragment manager restores the
        // scene list.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, PaymentSceneFragment(), "PaymentSceneFragment").commit()
        }
    }
}
