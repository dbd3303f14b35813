/*
 * Builds a payment result page locally, for use as an AEPaymentResultRepository, instead of taking
 * it from a server response. loadResult picks a feedback component by channel code: success for
 * the cash-on-delivery channel and failure for every other. It pairs that component with an
 * operation component holding two navigation buttons. Each component is a JSON description wrapped
 * in a DMComponent, built lazily once per repository and then reused, and its strings come from
 * the context at first access.
 */
package com.welteria.module.payment.result

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.common.res.LoadingStringIds
import ultron.api.ApiProvider
import ultron.data.UltronData
import app.data.resource.NetworkState
import app.data.resource.Resource
import app.config.OrangeConfigHelper
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.payment.ui.front.BaseFrontPaymentEngine
import com.alibaba.global.payment.ui.viewholder.PaymentResultContentOperationViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentResultFeedbackViewHolder
import com.taobao.android.ultron.datamodel.imp.DMComponent
import com.welteria.welteria.R
import java.text.MessageFormat

/**
 * desc   : 支付结果页Repository层实现
 */
class AEPaymentLocalResultRepository(
    private val context: Context?,
    private val apiConfig: ApiProvider,
    val channelCode: String?
) :
    AEPaymentResultRepository(context, apiConfig) {

    /**
     * Success feedback: the title is the two COD strings joined by a line break, and the content
     * comes from buildFeedbackContent.
     */
    private val codFeedbackComponent: DMComponent by lazy {
        JSONObject().run {
            put("id", "86405")
            put("tag", "feedback")
            put("type", "feedback")
            val fields = mapOf(
                "state" to "SUCCESS",
                "title" to "${context?.getString(LoadingStringIds.cod_success_title)}\n" +
                        "${context?.getString(LoadingStringIds.cod_success_subtitle)}",
                "content" to buildFeedbackContent())
            put("fields", JSONObject(fields))
            DMComponent(this, "native", null, null)
        }
    }

    /**
     * Fills the order confirmation tip with the number of days and the phone to confirm by, both
     * read from the remote config group ae_payment_config. An empty or absent value falls back to
     * the matching default string. For example, days "3" and no phone give the arguments "3" and
     * the default phone text, which fill placeholders {0} and {1} in that order.
     */
    private fun buildFeedbackContent(): String {
        val config = OrangeConfigHelper.getConfigs2("ae_payment_config")
        val howManyDaysToConfirmOrder = config?.get("codHowManyDaysToConfirmOrder")
        val whichPhoneCallToConfirmOrder = config?.get("codWhichPhoneCallToConfirmOrder")
        return MessageFormat.format(
            context?.getString(LoadingStringIds.cod_confirm_order_tip),
            if (howManyDaysToConfirmOrder.isNullOrEmpty()) context?.getString(LoadingStringIds.cod_default_confirm_days) else howManyDaysToConfirmOrder,
            if (whichPhoneCallToConfirmOrder.isNullOrEmpty()) context?.getString(LoadingStringIds.cod_default_confirm_phone) else whichPhoneCallToConfirmOrder
        )
    }

    /**
     * Failure feedback, used for every channel other than COD; it shares id, tag and type with the
     * COD component and differs only in its fields.
     */
    private val failFeedbackComponent: DMComponent by lazy {
        JSONObject().run {
            put("id", "86405")
            put("tag", "feedback")
            put("type", "feedback")
            val fields = mapOf(
                "state" to "FAIL",
                "title" to context?.getString(LoadingStringIds.payment_fail_title),
                "content" to context?.getString(LoadingStringIds.payment_fail_content)
            )
            put("fields", JSONObject(fields))
            DMComponent(this, "native", null, null)
        }
    }

    /**
     * Two buttons, a primary one to the order list and a secondary one to the home page, shown in
     * the order listed.
     */
    private val operationComponent: DMComponent by lazy {
        JSONObject().run {
            put("id", "86409")
            put("tag", "operation")
            put("type", "operation")
            val fields = mapOf(
                "buttons" to arrayOf(
                    JSONObject(
                        mapOf(
                            "redirectUrl" to "https://www.storefront.example/order/list.html",
                            "style" to "primary",
                            "text" to context?.getString(R.string.aepay_result_goto_my_order)
                        )
                    ),
                    JSONObject(
                        mapOf(
                            "redirectUrl" to "https://www.shop.example/home.htm",
                            "style" to "secondary",
                            "text" to context?.getString(R.string.aepay_result_goto_ae_home)
                        )
                    )
                )
            )
            put("fields", JSONObject(fields))
            DMComponent(this, "native", null, null)
        }
    }

    /**
     * The query map is not read; the result depends only on channelCode. The value is set at once,
     * so observers get a success resource as soon as they subscribe, with no loading state.
     */
    override fun loadResult(query: Map<String, String>): LiveData<Resource<UltronData>> {
        return MediatorLiveData<Resource<UltronData>>().apply {
            //对于cod，展示成功页
            val feedback = when (channelCode == BaseFrontPaymentEngine.codChannelType) {
                true -> {
                    PaymentResultFeedbackViewHolder.FeedbackViewModel(
                        getCodFeedbackComponent(),
                        "native\$feedback"
                    )
                }
                else -> PaymentResultFeedbackViewHolder.FeedbackViewModel(
                    getFailFeedbackComponent(),
                    "native\$feedback"
                )
            }

            val operation = PaymentResultContentOperationViewHolder.OperationViewModel(
                getOperationComponent(),
                "native\$operation"
            )
            // Only the second list of UltronData is filled, holding feedback then operation, which
            // sets their display order; every other list is empty and the last argument is null.
            value = Resource(NetworkState.success, 
                UltronData(
                    emptyList(),
                    arrayListOf(feedback, operation), emptyList(), emptyList(),
                    emptyList(), emptyList(), emptyList(), emptyList(), emptyList(),
                    emptyList(), null
                )
            )
        }
    }

    /**
     * Exposed to Java as localCodFeedbackComponent; each call returns the same lazily built
     * instance.
     */
    @JvmName("localCodFeedbackComponent")
    fun getCodFeedbackComponent(): DMComponent {
        return codFeedbackComponent
    }

    @JvmName("localFailFeedbackComponent")
    fun getFailFeedbackComponent(): DMComponent {
        return failFeedbackComponent
    }

    @JvmName("localOperationComponent")
    private fun getOperationComponent(): DMComponent {
        return operationComponent
    }
}
