/*
 * Hosts the payment result screen: a toolbar with a title and a back button, plus one
 * AEPaymentResultFragment placed in the fragment container. The fragment is built from the query
 * parameters of the launch intent's data URI and two intent extras, and activity results are
 * passed on to it by its tag.
 */
package com.welteria.module.payment.result

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.common.res.LayoutIds
import app.common.res.LoadingStringIds
import app.common.res.ResIds
import app.diagnostics.UrlUtils
import com.bralelix.framework.AlgBaseActivity
import com.welteria.common.uikit.impl.ALKToolBar

/**
 * 支付结果Activity
 */
class AEGlobalPaymentResultActivity : AlgBaseActivity() {

    /**
     * The fragment is looked up by the tag it was added with, so results reach it only after
     * showResultFragment has added it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        val fragment =
            supportFragmentManager?.findFragmentByTag("AEPaymentResultFragment") as? AEPaymentResultFragment
        fragment?.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_payment_result)
        setupToolbar()
        showResultFragment()
    }

    private fun setupToolbar() {
        val toolBar = findViewById<ALKToolBar>(ResIds.tool_bar)
        toolBar?.setTitle(getString(LoadingStringIds.payment_result_title))
        // The toolbar's back button behaves like system back.
        toolBar?.addBackButton { onNavigationClick(it) }
    }

    private fun onNavigationClick(view: View) {
        onBackPressed()
    }

    //显示结果页面
    private fun showResultFragment() {
        val transaction = supportFragmentManager
        // Without a data URI no fragment is added, and the screen shows only the toolbar.
        val uri = intent?.data ?: return
        val params = UrlUtils.parseQueryParams(uri.toString())
        val bundle = Bundle().apply {
            putSerializable("payResultParams", params)
            putString("AEPaymentResultType", intent.getStringExtra("AEPaymentResultType"))
            putSerializable("pay_track_params", intent.getSerializableExtra("pay_track_params"))
        }
        var fragment = transaction.findFragmentByTag("AEPaymentResultFragment")
        // An existing fragment, as after recreation, is shown as it is; the freshly built bundle
        // is not applied to it.
        if (null == fragment) {
            fragment = AEPaymentResultFragment().apply {
                arguments = bundle
            }
            transaction.beginTransaction().run {
                add(ResIds.fragment_container, fragment, "AEPaymentResultFragment")
                commit()
            }
        } else {
            transaction.beginTransaction().run {
                show(fragment)
                commit()
            }
        }
    }

    override fun getPage(): String {
        return "PaymentResult"
    }
}
