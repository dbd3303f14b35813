/*
 * Runs a test payment flow in one fragment. The user edits amount and address fields, and a
 * prepared JSON template is rendered into a payment intention. The cashier component from that
 * response is mounted through AEFrontPaymentEngine, and batch checkout then produces checkout
 * order numbers that can be copied or paid. prepareTemplate has to run before the view is created,
 * because onViewCreated reads promotionEnabled and the refresh button reads templateJson.
 * buildRenderIntentionRequest stores checkoutRequests, and both batch checkout methods later send
 * that stored array, so a render must come before a useful checkout. The engine's callbacks loop
 * back into this code: a failure re-renders with the front data, an error reveals the pay button,
 * and a success starts batch checkout.
 */
package com.welteria.module.payment.test

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.payment.sdk.request.RequestHelper
import com.welteria.module.payment.front.AEFrontPaymentEngine

import androidx.lifecycle.MutableLiveData

import app.region.CountryManager
import app.region.GlobalCityHolder
import app.region.GlobalProvinceHolder
import app.currency.CurrencyManager
import app.base.AppGlobals
import app.util.AndroidUtil
import app.util.Logger
import app.data.resource.NetworkState
import app.data.resource.Resource
import payment.request.ApiResult
import app.data.service.global.common.user.UserBridge
import app.service.ServiceLocator
import com.oblalio.module.user.service.IUserService
import app.module.payment.demo.R
import app.module.payment.demo.callback.TrackPage
import h.j.b.e.paymenttest.PaymentSceneFragment.PayRule
import h.j.b.e.paymenttest.ViewBuilderFragment

import mtopsdk.mtop.domain.MtopResponse

class AEFrontPaymentTestFragment : ViewBuilderFragment() {
    /**
     * Owned by this fragment for its whole life; the same engine receives activity results, mounts
     * the channel view, validates before submit and submits payment.
     */
    private val paymentEngine = AEFrontPaymentEngine()
    /**
     * Filled by buildRenderIntentionRequest from the rendered params and read by
     * buildBatchCheckoutParams, so it stays null until a render intention request has been built.
     */
    private var checkoutRequests: JSONArray? = null
    /**
     * Nullable and compared with == true, so null (prepareTemplate not yet called) behaves like
     * promotion off.
     */
    private var promotionEnabled: Boolean? = null
    /**
     * Receives the error message posted from the engine's onError callback.
     */
    private val failureData = MutableLiveData<String>()
    /**
     * Set by prepareTemplate; only the single-order template branch writes these values into the
     * JSON.
     */
    private var orderNo: String? = null
    private var subOrderNo: String? = null
    /**
     * Each rule becomes a button that writes its value into the Address 1 field.
     */
    private var rules: List<PayRule>? = null
    /**
     * Template after the user, region and order placeholders are filled; {currency}, {address1},
     * the amount and the promotion placeholders are filled later on each render.
     */
    private var templateJson: String? = null
    private var currency: String? = null
    /**
     * Insertion order is kept; keys are orderAmount, payAmount, the optional promotionAmount and
     * address1. The text is read when a request is sent, so edits made after the view is built
     * take effect.
     */
    private val inputFields: MutableMap<String, EditText> = LinkedHashMap()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding lets flows launched by the engine's payment channels receive their results.
        paymentEngine.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.payment_front_test_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the inflated layout lacks this container, so the layout and this code
        // must stay in step.
        val container: LinearLayout = getView()?.findViewById<LinearLayout>(R.id.data_field_container)!!
        container.addView(createTextView("Order Amount (Cent)"))
        val orderAmountEdt = createEditText("13500")
        inputFields["orderAmount"] = orderAmountEdt
        container.addView(orderAmountEdt)
        container.addView(createTextView("Pay Amount (Cent)"))
        val payAmountEdt = createEditText("13500")
        inputFields["payAmount"] = payAmountEdt
        container.addView(payAmountEdt)
        // The promotion field exists only when prepareTemplate enabled it before view creation;
        // without it, inputFields has no promotionAmount key and the request builder falls back to
        // "0".
        if (promotionEnabled == true) {
            // The same container is looked up again, so the field lands between Pay Amount and
            // Address 1.
            val promotionContainer: LinearLayout =
                getView()?.findViewById<LinearLayout>(R.id.data_field_container)!!
            promotionContainer.addView(createTextView("Order Promotion Amount (Cent)"))
            val promotionAmountEdt = createEditText("100")
            inputFields["promotionAmount"] = promotionAmountEdt
            promotionContainer.addView(promotionAmountEdt)
        }
        container.addView(createTextView("Address 1"))
        val address1Edt = createEditText("Test address 1")
        inputFields["address1"] = address1Edt
        container.addView(address1Edt)
        val dataFields = rules
        if (dataFields != null) {
            for (d in dataFields) {
                // A rule with a null name still gets a button labelled "NULL"; a click overwrites
                // Address 1 with value.toString().
                val button = createButton(d.name ?: "NULL")
                button.setOnClickListener {
                    address1Edt.setText(
                        d.value.toString()
                    )
                }
                container.addView(button)
            }
        }
        getView()?.findViewById<Button>(R.id.refresh)!!.setOnClickListener {
            // Passing null skips the pay-currency lookup, so the first render always uses the app
            // currency.
            renderIntentionWithAsyncParams(
                null
            )
        }
        getView()?.findViewById<Button>(R.id.payBtn)!!.setOnClickListener { v: View -> this.onPayClick(v) }
        // This button copies the first checkout order number instead of opening the PAY dialog.
        getView()?.findViewById<Button>(R.id.checkout_new)!!.setOnClickListener { v: View ->
            batchCheckoutCopy()
        }
    }

    /**
     * Lets the engine choose which pay button to show inside the place-order container; if it
     * returns none, the default payBtn is used.
     */
    private fun showPayButton() {
        var selected: View? = paymentEngine.selectPayButton(
            getView()?.findViewById<ViewGroup>(R.id.view_place_order_container)!!,
            getView()?.findViewById<View>(R.id.payBtn)
        )
        if (selected == null) {
            selected = getView()?.findViewById<View>(R.id.payBtn)!!
        }
        selected.visibility = View.VISIBLE
        // Replaces the listener set in onViewCreated; both paths validate and then run
        // batchCheckout.
        selected.setOnClickListener { v: View -> this.onPayWithEngine(v) }
    }

    private fun onPayWithEngine(v: View) {
        // Checkout starts only when the engine accepts the current input.
        if (paymentEngine.checkSubmitValidation()) {
            batchCheckout()
        }
    }

    private fun onPayClick(v: View) {
        if (paymentEngine.checkSubmitValidation()) {
            batchCheckout()
        }
    }

    /**
     * Sends the same batch checkout request as batchCheckout, but copies the first order number to
     * the clipboard instead of offering a PAY dialog.
     */
    private fun batchCheckoutCopy() {
        val amountMap: MutableMap<String, String> = LinkedHashMap(
            inputFields.size
        )
        for ((key, value) in inputFields) {
            amountMap[key] = value.text.toString()
        }
        val request =
            RequestHelper.create("mtop.global.payment.ae.test.batchCheckout")
        request.version("1.0")
        request.addParams(mapOf("orgParams" to buildBatchCheckoutParams(amountMap)))
        request.addExtraParams(mapOf("paymentAsyncParamZip" to "true"))
        val dataFromNetwork = request.request()
        // Observing with the fragment as lifecycle owner stops updates once the fragment's
        // lifecycle ends.
        dataFromNetwork.observe(
            this
        ) { apiResult ->
            val resource = apiResult?.resource
            // A resource counts as a result only in the success state. Error states are reported
            // separately below, so one update can reach at most one branch.
            val success: Resource<MtopResponse>? =
                resource?.takeIf { it.state == NetworkState.success }
            if (success != null) {
                val response = success.data
                if (response != null) {
                    // A missing result, a wrong cast or an empty array throws here and ends in the
                    // failure toast.
                    val checkoutOrderNo = runCatching {
                        val checkoutOrderId = JSON.parseObject(
                            response.dataJsonObject[RESULT].toString()
                        )[CHECKOUT_RESPONSES] as JSONArray
                        // Only the first checkout response is copied. If the array is empty or the
                        // result is malformed, a failure toast is shown instead.
                        val checkoutOrderObj: Any = checkoutOrderId.first()
                        (checkoutOrderObj as JSONObject).getString(CHECKOUT_ORDER_NO)
                    }.getOrElse {
                        Toast.makeText(getContext(), "get checkout orderId fail", Toast.LENGTH_LONG)
                            .show()
                        return@observe
                    }
                    Logger.info("Payment", "checkoutOrderId $checkoutOrderNo")
                    // If the fragment is detached by the time the response arrives, nothing is
                    // copied.
                    val context = getContext() ?: return@observe
                    val manager: ClipboardManager =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // For order number 123 the clip text is WALLET_TOKEN_PREFIX followed by 123.
                    val clipData =
                        ClipData.newPlainText("Label", "$WALLET_TOKEN_PREFIX$checkoutOrderNo")
                    manager.setPrimaryClip(clipData)
                    Toast.makeText(context, "$WALLET_TOKEN_PREFIX${checkoutOrderNo}已复制到剪贴板", Toast.LENGTH_LONG)
                        .show()
                }
            }
            // Error states show the server's message, independent of the success branch.
            if (resource != null && resource.state.isError) {
                Toast.makeText(
                    getContext(),
                    resource.state.msg,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Runs batch checkout with the stored checkoutRequests and shows every returned order number
     * in a dialog that can pay or copy them.
     */
    private fun batchCheckout() {
        val amountMap: MutableMap<String, String> = LinkedHashMap(
            inputFields.size
        )
        for ((key, value) in inputFields) {
            amountMap[key] = value.text.toString()
        }
        val request =
            RequestHelper.create("mtop.global.payment.ae.test.batchCheckout")
        request.version("1.0")
        request.addParams(mapOf("orgParams" to buildBatchCheckoutParams(amountMap)))
        request.addExtraParams(mapOf("paymentAsyncParamZip" to "true"))
        val dataFromNetwork = request.request()
        val fragment = this
        dataFromNetwork.observe(
            this
        ) { apiResult ->
            val resource = apiResult?.resource
            val success: Resource<MtopResponse>? =
                resource?.takeIf { it.state == NetworkState.success }
            if (success != null) {
                val response = success.data
                if (response != null) {
                    // Every response is read; for orders A and B the joined text is A%3BB. Any
                    // element that is not an object makes the whole parse fail.
                    runCatching {
                        val checkoutOrderId = JSON.parseObject(
                            response.dataJsonObject[RESULT].toString()
                        )[CHECKOUT_RESPONSES] as JSONArray
                        // 多个订单号以 "%3B" 连接
                        checkoutOrderId.map { (it as JSONObject).getString(CHECKOUT_ORDER_NO) }
                            .joinToString("%3B")
                    }.onSuccess { checkoutOrderNo ->
                        Logger.info("Payment", "checkoutOrderId $checkoutOrderNo")
                        // A detached fragment shows no dialog.
                        val context = getContext() ?: return@observe
                        val builder = AlertDialog.Builder(context)
                        builder.setTitle(CHECKOUT_ORDER_NO)
                        builder.setMessage(checkoutOrderNo)
                        builder.setNegativeButton("CLOSE", null)
                        // PAY submits the joined string, so all orders shown are paid with one
                        // cashier token.
                        builder.setPositiveButton("PAY") { dialog1: DialogInterface?, which: Int ->
                            fragment.payCheckoutOrder(
                                checkoutOrderNo,
                                dialog1,
                                which
                            )
                        }
                        // show() returns the dialog, so the message view can be found only after
                        // it is displayed.
                        val value: View? =
                            builder.show().findViewById(android.R.id.message)
                        if (value != null) {
                            value.setOnLongClickListener { v1: View ->
                                fragment.copyCheckoutOrderId(
                                    context,
                                    checkoutOrderNo,
                                    v1
                                )
                            }
                        }
                    }.onFailure {
                        Toast.makeText(getContext(), "get checkout orderId fail", Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }
            if (resource != null && resource.state.isError) {
                Toast.makeText(
                    getContext(),
                    resource.state.msg,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Copies the prefixed order number; returning false leaves the long click unconsumed.
     */
    private fun copyCheckoutOrderId(context: Context, checkoutOrderNo: String, v: View): Boolean {
        val manager: ClipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData =
            ClipData.newPlainText("ID", "$WALLET_TOKEN_PREFIX$checkoutOrderNo")
        manager.setPrimaryClip(clipData)
        Toast.makeText(context, "$WALLET_TOKEN_PREFIX${checkoutOrderNo}已复制到剪贴板", Toast.LENGTH_LONG)
            .show()
        return false
    }

    private fun payCheckoutOrder(checkoutOrderNo: String, dialog: DialogInterface?, which: Int) {
        // The engine receives the JSON object {"cashierToken": prefix + order number(s)} and an
        // empty map.
        val checkoutToken = "$WALLET_TOKEN_PREFIX$checkoutOrderNo"
        val genericData = mapOf("cashierToken" to checkoutToken)
        val frontComponentDataJsonStr = JSON.toJSONString(genericData)
        paymentEngine.submitPayment(frontComponentDataJsonStr, LinkedHashMap())
    }

    /**
     * The request body names the source, platform, the current user id as routeId, and the
     * checkoutRequests array from the last render.
     */
    private fun buildBatchCheckoutParams(amountMap: MutableMap<String, String>): String {
        val map: MutableMap<String, Any?> = LinkedHashMap()
        map["source"] = "global-trade-center-s"
        map["platform"] = "AE"
        map["routeId"] = UserBridge.session?.userId
        map[CHECKOUT_REQUESTS] = checkoutRequests
        return JSON.toJSONString(map)
    }

    /**
     * Fills the template placeholders once per call, generating fresh order ids each time, and
     * records the rules, promotion flag and default currency.
     */
    fun prepareTemplate(testingData: String, promotion: Boolean, rules: List<PayRule>) {
        this.rules = rules
        orderNo = generateOrderId()
        subOrderNo = generateOrderId()
        // replace substitutes every occurrence, so a placeholder used several times gets the same
        // value everywhere.
        var json = testingData.replace("{memberSeq}", UserBridge.session?.userId ?: "")
        json = json.replace(
            "{country}",
            CountryManager.getInstance().countryCode ?: "US"
        )
        json = json.replace(
            "{state}",
            GlobalProvinceHolder.getInstance().province?.code ?: "Testing State"
        )
        json = json.replace(
            "{city}",
            GlobalCityHolder.getInstance().city?.code ?: "Testing City"
        )
        // Uses the extension below; a country missing from the preset map falls back to "+1".
        json = json.replace(
            "{phoneCountryCode}",
            CountryManager.getInstance().getPhoneCountryCode() ?: "+1"
        )
        // The {email} placeholder is filled with the signed-in user's email. The fixed test
        // address is used only when there is none.
        json = json.replace(
            "{email}",
            ServiceLocator.getServiceInstance(IUserService::class.java)?.getCurUserInfo()?.baseInfo?.email ?: "test@test.com"
        )
        json = json.replace(
            "{version}",
            AndroidUtil.getVersionName(AppGlobals.getAppContext()) ?: "Testing State"
        )
        // Multi-order templates: the first order and its first sub-order are always filled; a
        // second sub-order and a second order are optional. Each placeholder gets its own new id.
        if (json.contains("{orderNo0}")) {
            json = json.replace("{orderNo0}", generateOrderId())
                .replace("{subOrderNo00}", generateOrderId())
            if (json.contains("{subOrderNo01}")) {
                json =
                    json.replace("{subOrderNo01}", generateOrderId())
            }
            if (json.contains("{orderNo1}")) {
                json = json.replace("{orderNo1}", generateOrderId())
                    .replace("{subOrderNo10}", generateOrderId())
                // The check omits the braces, but contains still matches the braced placeholder
                // because it is a substring.
                if (json.contains("subOrderNo11")) {
                    json =
                        json.replace("{subOrderNo11}", generateOrderId())
                }
            }
        } else {
            // Single-order templates: the ids created above are replaced by new ones, which are
            // both stored and written into the JSON.
            orderNo = generateOrderId()
            subOrderNo = generateOrderId()
            json = json.replace("{orderNo}", orderNo.toString())
                .replace("{subOrderNo}", subOrderNo.toString())
        }
        templateJson = json
        promotionEnabled = promotion
        // Only an empty currency is defaulted, so a value that is already set survives later
        // calls.
        if (TextUtils.isEmpty(currency)) {
            currency = "USD"
        }
    }

    /**
     * frontComponentDataJsonStr 不为空时，先通过 calculatePayCurrency 获取支付币种，再替换 {currency} 调用 renderIntention；
     * 为空时直接用 App 币种替换后调用 renderIntention
     */
    private fun renderIntentionWithAsyncParams(frontComponentDataJsonStr: String?) {
        if (!TextUtils.isEmpty(frontComponentDataJsonStr)) {
            calculatePayCurrency(
                frontComponentDataJsonStr
            ) { payCurrency: String? ->
                val intentionJson = templateJson?.replace(
                    "{currency}", payCurrency ?: CurrencyManager.getInstance().appCurrencyCode ?: "USD"
                )
                renderIntention(intentionJson, frontComponentDataJsonStr)
            }
            // Returning here keeps the synchronous render below from also running; the render
            // happens only in the callback.
            return
        }
        renderIntention(
            templateJson?.replace(
                "{currency}",
                CurrencyManager.getInstance().appCurrencyCode ?: "USD"
            ), frontComponentDataJsonStr
        )
    }

    /**
     * The first parameter is the template with the currency filled; the second is the engine's
     * front data, which is passed through.
     */
    private fun renderIntention(
        frontComponentDataJsonStr: String?,
        frontDataDataJsonStr: String?
    ) {
        val amountMap: MutableMap<String, String> = LinkedHashMap(
            inputFields.size
        )
        for ((key, value) in inputFields) {
            amountMap[key] = value.text.toString()
        }
        val request = buildRenderIntentionRequest(
            frontComponentDataJsonStr,
            amountMap,
            frontDataDataJsonStr
        )
        val fragment = this
        // On success the path is result string, then cashierResult, then cashierComponent; if any
        // level is missing, nothing is mounted and no message is shown.
        request.observe(
            this
        ) { apiResult ->
            val resource = apiResult?.resource
            val success: Resource<MtopResponse>? =
                resource?.takeIf { it.state == NetworkState.success }
            if (success != null) {
                val response = success.data
                if (response != null) {
                    val resultString =
                        response.dataJsonObject[RESULT]
                    if (resultString != null) {
                        val result = JSON.parseObject(resultString as String)
                        val cashierResult = result?.getJSONObject(CASHIER_RESULT)
                        if (cashierResult != null) {
                            val cashierComponent =
                                cashierResult.getJSONObject(CASHIER_COMPONENT)
                            if (cashierComponent != null) {
                                fragment.startCashier(cashierComponent)
                            }
                        }
                    }
                }
            }
            // Server error states are shown as a toast; they are not passed to the engine.
            if (resource != null && resource.state.isError) {
                Toast.makeText(
                    getContext(),
                    resource.state.msg,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * The request body starts from CURRENCY_REQUEST with the app currency as the intention
     * currency, and the front data goes under attributes. completeBlock runs only when a response
     * arrives. On a parse failure it receives null, which the caller then replaces with
     * the app currency.
     */
    private fun calculatePayCurrency(
        frontDataStr: String?,
        completeBlock: (String?) -> Unit
    ) {
        // Starts from the fixed request template and fills the intention currency with the app
        // currency, or USD.
        var currencyRequestParams = CURRENCY_REQUEST
        currencyRequestParams = currencyRequestParams.replace(
            "{currency}",
            CurrencyManager.getInstance().appCurrencyCode ?: "USD"
        )
        val requestParams =
            JSON.parseObject(currencyRequestParams)
        // The template always has an attributes object, so this cast matches the constant below.
        val attributes: JSONObject =
            requestParams[ATTRIBUTES] as JSONObject
        attributes.put(FRONT_COMPONENT_DATA_JSON_STR, frontDataStr)
        val request =
            RequestHelper.create("mtop.global.payment.ae.test.calculatePayCurrency")
        request.version("1.0")
        request.addParams(mapOf("orgParams" to JSON.toJSONString(requestParams)))
        request.addExtraParams(mapOf("paymentAsyncParamZip" to "true"))
        val dataFromNetwork = request.request()
        val fragment = this
        dataFromNetwork.observe(
            this
        ) { apiResult ->
            val resource = apiResult?.resource
            val success: Resource<MtopResponse>? =
                resource?.takeIf { it.state == NetworkState.success }
            if (success != null) {
                val response = success.data
                if (response != null) {
                    // Reads module.calculatePayCurrencyResults[0].payCcy; any missing level or an
                    // empty array becomes a failure.
                    val result = runCatching {
                        return@runCatching response.dataJsonObject
                            .getJSONObject(MODULE)
                            .getJSONArray(CALCULATE_PAY_CURRENCY_RESULTS)
                            .getJSONObject(0)
                            .getString(PAY_CCY)
                    }
                    result.onSuccess { payCurrency ->
                        completeBlock.invoke(
                            payCurrency
                        )
                        Toast.makeText(
                            fragment.context,
                            "calculatePayCurrency $payCurrency",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    result.onFailure { error ->
                        completeBlock.invoke(null)
                        Toast.makeText(
                            fragment.context,
                            "calculatePayCurrency empty",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
            if (resource != null && resource.state.isError) {
                Toast.makeText(
                    getContext(),
                    resource.state.msg,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Substitutes the address, amount and promotion placeholders, saves checkoutRequests for later
     * checkout, and returns the renderIntention request.
     */
    private fun buildRenderIntentionRequest(
        frontComponentDataJsonStr: String?,
        amountMap: MutableMap<String, String>,
        frontDataDataJsonStr: String?
    ): LiveData<ApiResult<MtopResponse>> {
        var params = frontComponentDataJsonStr?.replace(
            "{address1}",
            amountMap["address1"] ?: "TEST ADDRESS1"
        ) ?: ""
        // Two-order split that keeps the total: with order amount 13500, the first order gets
        // 13498 and the second gets 2. Non-numeric input makes toInt throw.
        if (params.contains("{orderAmount0}") && params.contains("{orderAmount1}")) {
            params = params.replace(
                "{orderAmount0}",
                ((amountMap["orderAmount"] ?: "1000").toInt() - 2).toString()
            )
                .replace("{orderAmount1}", "2")
        } else {
            // Single-order templates get the raw text, or 1000 when the field is absent.
            params = params.replace("{orderAmount}", amountMap["orderAmount"] ?: "1000")
        }
        if (params.contains("{payAmount0}") && params.contains("{payAmount1}")) {
            params = params.replace(
                "{payAmount0}",
                ((amountMap["payAmount"] ?: "1000").toInt() - 2).toString()
            )
                .replace("{payAmount1}", "2")
        } else {
            params = params.replace("{payAmount}", amountMap["payAmount"] ?: "1000")
        }
        if (promotionEnabled == true) {
            if (params.contains("{promotionAmount0}") && params.contains(
                    "{promotionAmount1}"
                )
            ) {
                // Splits the promotion so the parts add up: 100 gives 99 and 1, 1 gives 1 and 0,
                // and 0 gives 0 and 0. Each part serves as both the promotion id and the promotion
                // amount.
                var id1 = (amountMap["promotionAmount"] ?: "0").toInt()
                val id2 = if (id1 > 1) {
                    id1--
                    1
                } else {
                    0
                }
                params = params.replace("{promotionId0}", id1.toString())
                    .replace("{promotionAmount0}", id1.toString())
                    .replace("{promotionId1}", id2.toString())
                    .replace("{promotionAmount1}", id2.toString())
            } else {
                params = params.replace("{promotionId}", amountMap["promotionAmount"] ?: "0")
                    .replace("{promotionAmount}", amountMap["promotionAmount"] ?: "0")
            }
        } else {
            // With promotion off, only {promotionAmount} is replaced; {promotionId} is left as it
            // is.
            params = params.replace("{promotionAmount}", "0")
        }
        val requestParams =
            JSON.parseObject(params)
        // This is the only place the checkout requests are captured, so batch checkout sends what
        // the latest render sent.
        checkoutRequests = requestParams.getJSONArray(CHECKOUT_REQUESTS)
        // The front data is added at the top level as a string, and as an empty string when null.
        requestParams.put(FRONT_COMPONENT_DATA_JSON_STR, frontDataDataJsonStr ?: "")
        val request =
            RequestHelper.create("mtop.global.payment.ae.test.renderIntention")
        request.version("1.0")
        request.addParams(mapOf("orgParams" to JSON.toJSONString(requestParams)))
        request.addExtraParams(mapOf("paymentAsyncParamZip" to "true"))
        return request.request()
    }

    private fun startCashier(cashierComponent: JSONObject) {
        // Clears any earlier channel view so that re-renders do not stack cashiers.
        getView()?.findViewById<FrameLayout>(R.id.payment_front_container)!!.removeAllViews()
        paymentEngine.initWithData(
            activity as FragmentActivity,
            JSON.toJSONString(cashierComponent),
            object : TrackPage {
                override fun onError(msg: String?) {
                    // An engine error records the message and reveals a pay button so the user can
                    // still check out.
                    failureData.postValue(msg)
                    showPayButton()
                }

                override fun onFailure(
                    frontComponentDataJsonStr: String?,
                    errorCode: String?
                ) {
                    // A failure with front data re-renders, which first recalculates the pay
                    // currency.
                    renderIntentionWithAsyncParams(frontComponentDataJsonStr)
                }

                override fun onCancel(s: String?) {
                    //do nothing
                }

                override fun onSuccess(response: String?) {
                    // A successful payment step leads straight into batch checkout and its PAY
                    // dialog.
                    batchCheckout()
                }
            })
        // The channel view exists only after initWithData; a null result leaves the container
        // empty.
        val view = paymentEngine.attachChannelView()
        if (view != null) {
            getView()?.findViewById<FrameLayout>(R.id.payment_front_container)!!.addView(view)
        }
    }

    /**
     * Looks up the phone country code for the current country code, or US when there is none;
     * returns null when the preset map has no entry.
     */
    fun CountryManager.getPhoneCountryCode(): String? {
        val map =
            loadPreCountries(AppGlobals.getAppContext())
        val nowCode = countryCode ?: "US"
        return map[nowCode]
    }

    /**
     * Builds "3" plus 10 random digits plus the last four characters of the user id; for user id
     * 12345678 that is 15 characters ending in 5678. Ids shorter than four characters give an
     * 11-character result.
     */
    private fun generateOrderId(): String {
        val builder = StringBuilder("3")
        for (i in 0 until 10) {
            builder.append((0..9).random())
        }
        var userId = UserBridge.session?.userId ?: ""
        if (userId.length < 4) {
            return builder.toString()
        }
        userId = userId.substring(userId.length - 4, userId.length)
        builder.append(userId)
        return builder.toString()
    }

    companion object {
        private const val RESULT = "result"
        private const val CHECKOUT_ORDER_NO = "checkoutOrderNo"
        /**
         * Prepended to checkout order numbers both in clipboard text and in the cashier token.
         */
        private const val WALLET_TOKEN_PREFIX = "3%40"
        /**
         * The {currency} placeholder and the empty attributes object are filled per call by
         * calculatePayCurrency.
         */
        private const val CURRENCY_REQUEST =
            "{\"attributes\":{},\"calculatePayCurrencyItems\":[{\"orderCcy\":\"USD\",\"outId\":\"81005988547588\"}],\"intentionCurrency\":\"{currency}\"}"
        private const val CASHIER_RESULT = "cashierResult"
        private const val CASHIER_COMPONENT = "cashierComponent"
        private const val CHECKOUT_REQUESTS = "checkoutRequests"
        private const val ATTRIBUTES = "attributes"
        private const val FRONT_COMPONENT_DATA_JSON_STR = "frontComponentDataJsonStr"
        private const val MODULE = "module"
        private const val CALCULATE_PAY_CURRENCY_RESULTS = "calculatePayCurrencyResults"
        private const val PAY_CCY = "payCcy"
        private const val CHECKOUT_RESPONSES = "checkoutResponses"
    }
}
