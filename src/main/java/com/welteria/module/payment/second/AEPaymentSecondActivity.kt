package com.welteria.module.payment.second

import android.content.Intent
import android.os.Bundle
import com.bralelix.framework.AlgBaseActivity
import com.welteria.welteria.R
import payment.bridge.PaymentBridgeInitializer

/**
 * Hosts the cashier (second payment) page that the payment link opens
 * (https://www.shop.example/trade/secondpayment.htm?cashierRequestToken=...): the link's query
 * becomes the page's request params and the caller's extras (fromPlaceOrder, showStepMode) its
 * arguments.
 */
class AEPaymentSecondActivity : AlgBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The payment SDK's slots (request sender, tracker, navigator, image loader, session) and
        // floor parsers are filled once, before the page asks for anything.
        PaymentBridgeInitializer.registerPlaceholder()
        setContentView(R.layout.ae_payment_second_activity)
        // This only runs on first creation; after recreation the fragment manager restores the
        // fragment and its arguments.
        if (savedInstanceState == null) {
            val params = HashMap<String, String>()
            intent.data?.let { uri ->
                uri.queryParameterNames.forEach { name -> params[name] = uri.getQueryParameter(name) ?: "" }
            }
            val fragment = AEPaymentSecondFragment.newInstance(params, null, null)
            // Extras are added only when newInstance gave the fragment an arguments bundle.
            intent.extras?.let { fragment.arguments?.putAll(it) }
            // This tag must match the one onActivityResult looks up.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, "AEPaymentSecondFragment")
                .commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // What the page starts through the activity (the Google Pay sheet) answers here; the
        // result goes on to the page, as the result page's activity hands its results on.
        supportFragmentManager.findFragmentByTag("AEPaymentSecondFragment")?.onActivityResult(requestCode, resultCode, data)
    }
}
