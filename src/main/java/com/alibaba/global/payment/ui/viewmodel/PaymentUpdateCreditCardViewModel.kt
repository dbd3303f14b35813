/*
 * Floor model for updating a saved credit card. At construction, the component's fields are parsed
 * into VerifyCardFieldData. A view registers an UpdateCardDataProvider: validate asks it whether
 * the input is valid, and collectData reads its card input. collectData then exchanges the input
 * for a temporary token through one of two PaymentHelper paths. On success the token is written
 * into the component and the caller is told true. On failure the component is rolled back and an
 * error message is posted to errorLiveData, which observeNotice exposes, and the caller is not
 * called back.
 */
package com.alibaba.global.payment.ui.viewmodel

import app.livedata.Event
import com.alibaba.fastjson.JSON
import app.state.AppContextHolder
import app.state.PaymentHelper
import app.payment.floor.model.FloorNoticeLive
import app.payment.floor.model.base.BaseFloorComponent
import com.alibaba.global.payment.sdk.pojo.CreditCardUserInputData
import app.payment.request.CardDataCache
import com.alibaba.global.payment.ui.R
import com.alibaba.global.payment.ui.pojo.VerifyCardFieldData
import com.taobao.android.ultron.common.model.IDMComponent
import androidx.lifecycle.MutableLiveData

class PaymentUpdateCreditCardViewModel(iDMComponent: IDMComponent, floorName: String) :
    BaseFloorComponent(iDMComponent, floorName), FloorNoticeLive {

    /**
     * Holds the constructor's component. collectData writes cpf through this field, while
     * cacheCard and cacheForRetry write through data.
     */
    private var component = iDMComponent

    private var updateCardDataProvider: UpdateCardDataProvider? = null

    var cardFieldData: VerifyCardFieldData? = null
        private set

    init {
        // Any parse failure leaves cardFieldData null. That sends cacheCard down the non-AGH
        // branch and sets a null persistent token.
        cardFieldData = try {
            JSON.parseObject(iDMComponent.fields.toString(), VerifyCardFieldData::class.java)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Uses postValue, so the exchange callback may post the error from any thread.
     */
    val errorLiveData = MutableLiveData<Event<String>>()

    private fun cacheCard(
        creditCardUserInputData: CreditCardUserInputData,
        nextStep: Runnable,
    ) {

        val idmComponent = data
        // Pairs with rollBack in the failure branch of the callback below.
        idmComponent.record()
        // Only non-null inputs become entries. cvv2 is stored as securityCode, and a cpf of "123"
        // becomes paymentMethodDetailMetadata = {"cardTIN":"123"}.
        val cardInfoMap = mutableMapOf<String, String>().apply {
            creditCardUserInputData.cardNo?.let {
                put("cardNo", it)
            }
            creditCardUserInputData.persistentCardToken?.let {
                put("cardToken", it)
            }
            creditCardUserInputData.expiryMonth?.let {
                put("expiryMonth", it)
            }
            creditCardUserInputData.expiryYear?.let {
                put("expiryYear", it)
            }
            creditCardUserInputData.cvv2?.let {
                put("securityCode", it)
            }
            creditCardUserInputData.cpf?.let {
                val res = mapOf("cardTIN" to it)
                put("paymentMethodDetailMetadata", JSON.toJSONString(res))
            }
        }
        // On success the retry cache is filled first, then tempToken is written (even if null),
        // and only then does nextStep report success to collectData's caller.
        val callback: (Boolean, String?) -> Unit = { success, tempToken ->
            if (success) {
                cacheForRetry(cardInfoMap)
                // record card token and fields
                idmComponent.writeFields("tempToken", tempToken)
                nextStep.run()
            } else {
                idmComponent.rollBack()
                errorLiveData.postValue(
                    Event(AppContextHolder.context?.getString(R.string.card_cache_failed) ?: "")
                )
            }
        }
        // The AGH path gets the flattened cardInfoMap plus the server settings parsed from the
        // fields. The other path gets the raw input and the component's fields instead.
        if (cardFieldData?.isAgh == true) {
            val tokenServerUrl = cardFieldData?.tokenServerUrl
            val clientId = cardFieldData?.clientId
            val rsaPublicKey = cardFieldData?.rsaPublicKey
            val customerId = cardFieldData?.customerId
            PaymentHelper.handleAghExchangeToken(
                cardExchangeServerUrl = tokenServerUrl,
                clientId = clientId,
                rsaPublicKey = rsaPublicKey,
                merchantId = customerId,
                cardData = cardInfoMap,
                callback = callback
            )
        } else {
            // When no application context is available, no exchange runs and the callback never
            // fires.
            AppContextHolder.context?.let { context ->
                PaymentHelper.exchangeCreditCardToken(
                    context,
                    creditCardUserInputData,
                    idmComponent.fields,
                    callback
                )
            }
        }
    }

    override fun observeNotice()= errorLiveData


    /**
     * With no provider, or a provider that returns null, the result is false right away and no
     * token exchange happens.
     */
    override fun collectData(resultAction: (Boolean, Map<String, Any?>?) -> Unit) {
        val cardData = updateCardDataProvider?.getCardInput()
        if (cardData?.cpf?.isNotEmpty() == true) {
            component.writeFields("cpf", cardData.cpf)
        }
        if (cardData != null) {
            // Overwrites any token from the input with the parsed permToken. When that is null,
            // cacheCard adds no cardToken entry.
            cardData.persistentCardToken = cardFieldData?.permToken
        }

        if (cardData != null) {
            cacheCard(
                cardData, Runnable {
                    resultAction(true, null)
                }
            )
        } else {
            resultAction(false, null)
        }
    }

    private fun cacheForRetry(cardInfoMap: Map<String, Any>) {
        // The flag matches only the string "true", in any letter case: "TRUE" enables the cache,
        // while "yes" or a missing value does not.
        if (data?.fields?.getString("canIntelligentRepay")?.toBoolean() == true) {
            // The current time in milliseconds is the cache key, so two caches made in the same
            // millisecond share a key.
            val aknKey = System.currentTimeMillis().toString()
            data.writeFields("intelligentRetryCacheKey", aknKey)
            CardDataCache.putCardData(aknKey, cardInfoMap)
        }
    }

    fun setUpdateCardDataProvider(updateCardDataProvider: UpdateCardDataProvider) {
        this.updateCardDataProvider = updateCardDataProvider
    }

    override fun validate(resultAction: (Boolean, Any?) -> Unit) {
        // With no provider registered, the floor counts as valid.
        return resultAction(updateCardDataProvider?.isValid() ?: true, null)
    }

    /**
     * Implemented by the card input view, which supplies the entered card data and its own
     * validity check.
     */
    interface UpdateCardDataProvider {
        fun getCardInput(): CreditCardUserInputData?
        fun isValid(): Boolean
    }

}
