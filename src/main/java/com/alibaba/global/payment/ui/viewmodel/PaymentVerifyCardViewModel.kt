/*
 * Runs a card re-verification step as a payment floor: it parses the component's fields into
 * verification settings, collects the card number, CVV, expiry and CPF from an attached view
 * holder, and exchanges them for a temporary token. setViewHolder should be called before
 * handleConfirm, since all user input is read from that holder. Results leave through two
 * observables: verifyResult carries this view model after a cancel or a successful exchange, and
 * toastMessage carries an error text after a failed one. Both actions call record() on the
 * component before writing its "action" field, and a failed exchange calls rollBack().
 */
package com.alibaba.global.payment.ui.viewmodel

import android.text.TextUtils
import app.livedata.Event
import floor.parse.UltronFloorViewModel
import app.state.AppContextHolder
import app.state.PaymentHelper
import app.payment.floor.model.FloorAmountLive
import app.payment.floor.model.FloorNoticeLive
import app.payment.floor.model.base.FloorViewModel
import app.common.res.ResIds
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.pojo.CreditCardUserInputData
import com.alibaba.global.payment.ui.pojo.VerifyCardFieldData
import com.alibaba.global.payment.ui.viewholder.PaymentVerifyCardViewHolder
import com.taobao.android.ultron.common.model.IDMComponent
import support.lifecycle.ObservableValue

open class PaymentVerifyCardViewModel(val idmComponent: IDMComponent, floorName: String) :
    FloorViewModel(idmComponent, floorName), FloorAmountLive, FloorNoticeLive {
    /**
     * Posted with this view model both after cancel and after a successful exchange; before each
     * post the component's action field is written as CANCEL or PAY respectively.
     */
    private val verifyResult = ObservableValue<Event<UltronFloorViewModel>>()
    private var viewHolder: PaymentVerifyCardViewHolder? = null
    private val toastMessage = ObservableValue<Event<String>>()
    /**
     * Null when the component fields fail to parse; handleConfirm then returns before recording or
     * writing anything.
     */
    val fieldData = kotlin.runCatching {
        JSON.parseObject(idmComponent.fields.toString(), VerifyCardFieldData::class.java)
    }.getOrNull()

    /**
     * Back is always consumed and handled the same as a cancel.
     */
    override fun onBackPressed(): Boolean {
        cancel()
        return true
    }

    /**
     * Only non-null inputs are added, so absent fields are omitted from the map rather than sent
     * as null; the CPF goes as the JSON string {"cardTIN": cpf} under paymentMethodDetailMetadata.
     */
    open fun buildRequestParams(creditCardUserInputData: CreditCardUserInputData): Map<String, Any> {
        val requestBody: MutableMap<String, Any> = mutableMapOf()
        creditCardUserInputData.cardNo?.let {
            requestBody["cardNo"] = it
        }
        creditCardUserInputData.persistentCardToken?.let {
            requestBody["cardToken"] = it
        }
        creditCardUserInputData.expiryMonth?.let {
            requestBody["expiryMonth"] = it
        }
        creditCardUserInputData.expiryYear?.let {
            requestBody["expiryYear"] = it
        }
        creditCardUserInputData.cvv2?.let {
            requestBody["securityCode"] = it
        }
        creditCardUserInputData.cpf?.let {
            requestBody["paymentMethodDetailMetadata"] = JSON.toJSONString(mapOf("cardTIN" to it))
        }
        return requestBody
    }

    override fun observeAmount(): ObservableValue<Event<UltronFloorViewModel>> {
        return verifyResult;
    }

    override fun observeNotice(): ObservableValue<Event<String>> {
        return toastMessage
    }

    fun cancel() {
        idmComponent.record()
        idmComponent.writeFields("action", "CANCEL")
        observeAmount().postValue(Event(this))
    }

    fun handleConfirm() {
        // With no view holder attached the comparison yields null rather than false, so validation
        // is skipped and confirm continues with no card number, CVV or CPF.
        if (viewHolder?.isInputValid() == false)
            return
        val inputCardSrcData = this.fieldData ?: return
        idmComponent.record()
        val creditCardUserInputData = CreditCardUserInputData()
        if (inputCardSrcData.needVerifyCardNo) {
            val cardNumber =
                viewHolder?.numberLayout?.cardNumber?.trim()?.toString()?.replace(" ", "")
            if (cardNumber != null) {
                creditCardUserInputData.cardNo = cardNumber
            }
        }
        if (inputCardSrcData.needVerifyCvv) {
            val cvvString = viewHolder?.cvvLayout?.cvvString
            if (cvvString != null) {
                creditCardUserInputData.cvv2 = cvvString
            }
        }

        if (inputCardSrcData.needVerifyExpiredDate) {
            // Defaults are empty strings, so a missing date still sets both fields to non-null ""
            // and buildRequestParams will include them; "12/27" gives month "12" and year "27",
            // while "12" alone gives month "12" and year "".
            var expiryMonth = ""
            var expiryYear = ""
            val dateString = viewHolder?.dateLayout?.dateString
            if (!dateString.isNullOrEmpty()) {
                val split = dateString.split("/")
                if (split.isNotEmpty()) {
                    expiryMonth = split[0]
                }
                if (split.size >= 2) {
                    expiryYear = split[1]
                }
            }
            creditCardUserInputData.expiryYear = expiryYear
            creditCardUserInputData.expiryMonth = expiryMonth
        }

        if (inputCardSrcData.needVerifyCpf) {
            // Assigned even when null, which leaves cpf unset and keeps
            // paymentMethodDetailMetadata out of the request.
            val inputTextString = viewHolder?.cpfLayout?.inputTextString
            creditCardUserInputData.cpf = inputTextString
        }

        // The stored permToken travels as persistentCardToken and is sent under the cardToken key
        // for AGH cards.
        creditCardUserInputData.persistentCardToken = inputCardSrcData.permToken
        idmComponent.writeFields("action", "PAY")
        val clientId = inputCardSrcData.clientId
        val tokenServerUrl = inputCardSrcData.tokenServerUrl
        val rsaPublicKey = inputCardSrcData.rsaPublicKey
        val customerId = inputCardSrcData.customerId
        // An AGH card without token settings returns after record() and writing action=PAY, so
        // nothing is posted and the component is not rolled back; other cards go on to the
        // exchange, which reports missing settings as a failure.
        if (inputCardSrcData.isAgh && (TextUtils.isEmpty(tokenServerUrl) || TextUtils.isEmpty(rsaPublicKey))) return

        // Stores the temporary token on success, otherwise restores the component and shows an error
        val callback = { result: Boolean, tokenInfo: String? ->
            if (result) {
                // The token is written into the component fields before observers are notified, so
                // they can read it on receipt.
                idmComponent.writeFields("tempToken", tokenInfo)
                observeAmount().postValue(Event(this))
            } else {
                idmComponent.rollBack()
                // Falls back to an empty message when no app context is available.
                observeNotice().postValue(Event(AppContextHolder.context?.getString(ResIds.verify_card_error) ?: ""))
            }
        }

        if (inputCardSrcData.isAgh) {
            val requestBody = buildRequestParams(creditCardUserInputData)
            PaymentHelper.handleAghExchangeToken(
                tokenServerUrl,
                clientId,
                rsaPublicKey,
                customerId,
                requestBody,
                callback
            )
        } else {
            // Without an app context the non-AGH exchange never starts, so the callback never runs
            // and neither observable is posted.
            AppContextHolder.context?.let {
                PaymentHelper.exchangeCreditCardToken(
                    it,
                    creditCardUserInputData,
                    idmComponent.fields,
                    callback
                )
            }
        }
    }

    fun setViewHolder(aePaymentVerifyCardViewHolder: PaymentVerifyCardViewHolder) {
        this.viewHolder = aePaymentVerifyCardViewHolder
    }
}
