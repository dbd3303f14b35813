/*
 * Backs the add-card floor of a payment page. It parses the component's fields into AddCardData,
 * keeps the user's typed form in fieldValues, validates each field, and exchanges the card for a
 * temporary token. Data starts in loadAddCardData and reaches addCardData; CardDataObserver then
 * pairs it with a cached form snapshot in cardDataPair for the UI. A valid card number triggers
 * queryCardBin, which writes BIN results into both the component fields and collectParams, posts
 * cardType and cardCountry, and snapshots the form. collectData runs queryCardBin again, then
 * cacheCard, and returns collectParams to the caller; several methods do nothing until addCardData
 * holds a value.
 */
package com.alibaba.global.payment.ui.viewmodel

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.pojo.AlipayCardBinQueryResult
import com.alibaba.global.payment.sdk.pojo.CardBrandItem
import com.alibaba.global.payment.sdk.pojo.CreditCardUserInputData
import com.alibaba.global.payment.sdk.util.CardFieldValidationErrorTypeEnum
import com.alibaba.global.payment.sdk.util.CardTypeEnum
import com.alibaba.global.payment.sdk.util.CreditCardValidationUtil
import com.alibaba.global.payment.ui.pojo.AddCardData
import com.alibaba.global.payment.ui.pojo.CardExpiryDateValidationData
import com.alibaba.global.payment.ui.pojo.CreditCardLocalCachedData
import com.alibaba.global.payment.ui.utils.UltronCardFieldValidationErrorTypeEnum
import com.alibaba.global.payment.ui.utils.UltronCreditCardValidationUtil
import com.taobao.android.ultron.common.model.IDMComponent
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.livedata.Event
import floor.parse.UltronFloorViewModel
import app.state.AppContextHolder
import app.state.PaymentHelper
import ultron.data.CachedLiveData
import app.payment.floor.model.FloorAmountLive
import app.payment.floor.model.FloorLabelLive
import app.payment.floor.model.FloorNoticeLive
import app.payment.floor.model.FloorTitleLive
import app.payment.floor.model.FloorVisibleLive
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.floor.model.base.FloorFlagLive
import app.payment.floor.model.base.FloorLegacyHandler
import payment.events.PaymentEvents
import app.payment.request.CardDataCache
import app.payment.request.getCardBrandIcon
import app.payment.request.maskCardNumber
import app.payment.request.TrackingHelper
import app.payment.request.ValidationHelper
import shared.base.global.payment.ui.PaymentStrings
import app.ui.util.CardInputValidator

/**
 * A view model class that represents add card module.
 */
class PaymentAddCardViewModel(data: IDMComponent, floorName: String) : BaseFloorComponent(data, floorName),
        FloorAmountLive, FloorTitleLive, FloorNoticeLive, FloorVisibleLive, FloorLabelLive, FloorLegacyHandler, FloorFlagLive {

    /**
     * LiveData that notifies UI about current card type entered by user.
     */
    val cardType: MutableLiveData<CardTypeEnum> = MutableLiveData()

    /**
     * LiveData that notifies UI about current card country.
     */
    val cardCountry: MutableLiveData<String> = MutableLiveData()

    /**
     * LiveData that holds the original data from the addCard component.
     */
    val addCardData = MutableLiveData<AddCardData>()

    /**
     * LiveData that holds the local cached data.
     */
    val localCachedData: CachedLiveData<CreditCardLocalCachedData> = CachedLiveData("creditCardLocalCachedData", this)

    /**
     * LiveData that holds the local cached data written after queryCardBin.
     */
    val queryCardBinCachedData: CachedLiveData<CreditCardLocalCachedData> = CachedLiveData("creditCardLocalCachedData-QueryCardBin", this)

    /**
     * The callback that transform the input of [addCardData] and [localCachedData] into [cardDataPair].
     */
    inner class CardDataObserver(
            private val mediator: MediatorLiveData<Pair<AddCardData, CreditCardLocalCachedData?>>,
            private val model: PaymentAddCardViewModel
    ) : Observer<AddCardData> {
        // Runs each time addCardData changes. It picks the snapshot to restore and emits it
        // together with the new AddCardData.
        override fun onChanged(data: AddCardData?) {
            // Data cached by queryCardBin comes first, then the previous local cache.
            val cachedData = model.queryCardBinCachedData.getCachedValue() ?: model.localCachedData.getCachedValue()

            // Reset queryCardBinCachedData after values fetched
            model.queryCardBinCachedData.postValue(null)

            // A null AddCardData emits nothing to the mediator, but the cached country below is
            // still posted.
            if (data != null) {
                mediator.setValue(data to cachedData)
            }
            // Restores the country from the snapshot so validators that read cardCountry, such as
            // validateHolderName, see it before a new BIN query runs.
            if (cachedData != null) {
                model.cardCountry.postValue(cachedData.cardCountry)
            }
        }
    }

    /**
     * Only addCardData is registered as a source, so cardDataPair re-emits only when addCardData
     * changes; writes to either cache alone do not trigger it.
     */
    val cardDataPair = MediatorLiveData<Pair<AddCardData, CreditCardLocalCachedData?>>().apply {
        addSource(addCardData, CardDataObserver(this, this@PaymentAddCardViewModel))
    }

    /**
     * Whether the card number input is invalid.
     */
    val numberValid: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Whether the card holder name input is invalid.
     */
    val holderNameValid: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Whether the expire date input is invalid.
     */
    val expireDateValid: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Whether the cvv input is invalid.
     */
    val cvvValid: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Whether the cpf input is invalid.
     */
    val cpfValid: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Raw form text keyed by "number", "holderName", "expireDate", "cvv", "cpf", "saveChecked" and
     * "focusKey". updateFormFields and onFocusChanged write it; the validators, buildCardData and
     * createLocalCachedData read it. Values keep the user's formatting, so readers strip spaces
     * themselves.
     */
    val fieldValues = mutableMapOf<String, String>()

    /**
     * Exposed to the UI through observeFlag.
     */
    val formValid: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Values handed back to the caller under "collectParams" in collectData. They mirror what is
     * written into the component with data.writeFields. When the token exchange fails, the whole
     * map is cleared, including prefixIndex and the BIN values.
     */
    private val collectParams = mutableMapOf<String, Any>()

    /**
     * LiveData that notifies UI about floor event.
     */
    private val floorEvent = MutableLiveData<Event<UltronFloorViewModel>>()

    /**
     * LiveData that notifies UI to collapse the form.
     */
    private val collapseEvent = MutableLiveData<Event<String>>()

    /**
     * LiveData that notifies UI about the loading state.
     */
    private val loadingState = MutableLiveData<Event<Boolean>>()

    /**
     * Carries the save-card error text to the UI through observeLabel when cacheCard fails.
     */
    private val dialogEvent = MutableLiveData<Event<String>>()

    /**
     * Exposed to the UI through observeNotice.
     */
    private val errorMessage = MutableLiveData<Event<String>>()

    /**
     * Ignores input until loadAddCardData has posted its data. Only a number that passes
     * validation starts a BIN query. Once the query callback has run, this view model is posted as
     * a floor event so the UI can refresh. For example, "4111 1111 1111 1111" is sent as
     * "4111111111111111".
     */
    fun onCardNumberInput(cardNumberText: String) {
        if (addCardData.value == null) return

        val number = validateAndStripCardNumber(cardNumberText)
        number?.let {
            queryCardBin(it) {
                floorEvent.postValue(Event(this))
            }
        }
    }

    /**
     * @return true if all required inputs are filled
     */
    fun isFormFilled(): Boolean {
        // Blank or whitespace-only values count as missing. CPF is required only when needCpf is
        // true.
        return !(fieldValues["number"].isNullOrBlank() ||
                fieldValues["holderName"].isNullOrBlank() ||
                fieldValues["expireDate"].isNullOrBlank() ||
                fieldValues["cvv"].isNullOrBlank() ||
                (addCardData.value?.needCpf == true && fieldValues["cpf"].isNullOrBlank()))
    }

    /**
     * A parse failure is swallowed and addCardData keeps its previous value. Because postValue is
     * used, addCardData.value may still be null right after this call returns.
     */
    fun loadAddCardData() {
        runCatching {
            JSON.toJavaObject(this.data.fields, AddCardData::class.java)
        }.onSuccess {
            addCardData.postValue(it)
        }
    }

    /**
     * Returns null for null or empty input or for any validation error. Spaces are removed only
     * after validation succeeds. The allowed brands come from cardBrandItemList, or null when no
     * data has loaded yet.
     */
    fun validateAndStripCardNumber(cardNumberWithFormat: String?): String? {
        if (cardNumberWithFormat.isNullOrEmpty()) return null

        val validationResult = UltronCreditCardValidationUtil.validateCardNumber(cardNumberWithFormat, CardBrandItem.convertToBrandStringList(addCardData.value?.cardBrandItemList))
        return if (validationResult == UltronCardFieldValidationErrorTypeEnum.SUCCESS) {
            cardNumberWithFormat.replace(" ", "")
        } else {
            null
        }
    }

    /**
     * Prepare cache if intelligentRetry is true.
     */
    fun saveIntelligentRetryCache(cardData: Map<String, Any>) {
        // Runs only when the "canIntelligentRepay" field parses as true (String.toBoolean ignores
        // case). The current time in milliseconds becomes a key. That key is written to the
        // component and to collectParams, and the card data is stored under the same key in
        // CardDataCache.
        data.fields?.getString("canIntelligentRepay")?.let {
            if (it.toBoolean()) {
                val key = System.currentTimeMillis().toString()
                data.writeFields("intelligentRetryCacheKey", key)
                collectParams["intelligentRetryCacheKey"] = key
                CardDataCache.putCardData(key, cardData)
            }
        }
    }

    /**
     * Returns before showing loading when addCardData is missing or the number is empty.
     * Exceptions thrown while the request is being set up are printed and swallowed, and in that
     * case nextStep never runs.
     */
    fun queryCardBin(cardNumber: String, nextStep: Runnable) {
        try {
            val addCardData = addCardData.value ?: return
            if (TextUtils.isEmpty(cardNumber)) return
            loadingState.postValue(Event(true))

            // Sends only the first prefixIndexLength digits when the length is positive and the
            // number is longer than it. For example, a length of 6 and "4111111111111111" give
            // "411111". Otherwise the full number is used.
            var prefixIndex = cardNumber
            if (addCardData.prefixIndexLength > 0 && cardNumber.length > addCardData.prefixIndexLength) {
                prefixIndex = cardNumber.substring(0, addCardData.prefixIndexLength)
            }
            data.writeFields("prefixIndex", prefixIndex)
            collectParams["prefixIndex"] = prefixIndex

            // The lookup is asynchronous. Everything after it, including nextStep, runs inside the
            // result callback.
            PaymentHelper.queryCardBinInfo(
                    AppContextHolder.context,
                    addCardData.queryCardBinType,
                    addCardData.queryCardBinUrl,
                    addCardData.queryCardBinRsaPublicKey,
                    addCardData.clientId,
                    addCardData.queryCardBinTimeout,
                    cardNumber
            ) { success: Boolean, bodyPart: AlipayCardBinQueryResult.BodyPart? ->
                val cardBrandPair: Pair<String, String>
                // Without a usable BIN response the brand is derived locally from the number, the
                // country becomes empty, and any stale BIN values are removed.
                if (success && bodyPart != null) {
                    // BIN results go both into the component fields and into collectParams so the
                    // two stay in step for the caller.
                    data.writeFields("cardBrand", bodyPart.cardBrand)
                    data.writeFields("cardBinCountry", bodyPart.country)
                    data.writeFields("cardBinCountryCode", bodyPart.countryCode)
                    data.writeFields("cardClass", bodyPart.cardClass)
                    collectParams["cardBrand"] = bodyPart.cardBrand
                    collectParams["cardBinCountry"] = bodyPart.country
                    collectParams["cardBinCountryCode"] = bodyPart.countryCode
                    collectParams["cardClass"] = bodyPart.cardClass
                    cardBrandPair = bodyPart.cardBrand to bodyPart.country
                } else {
                    data.fields?.remove("cardBrand")
                    data.fields?.remove("cardBinCountry")
                    data.fields?.remove("cardBinCountryCode")
                    data.fields?.remove("cardClass")
                    collectParams.remove("cardBrand")
                    collectParams.remove("cardBinCountry")
                    collectParams.remove("cardBinCountryCode")
                    collectParams.remove("cardClass")
                    // The local fallback gives a brand value for the detected card type and an
                    // empty country.
                    cardBrandPair = UltronCreditCardValidationUtil.detectCardType(cardNumber).value to ""
                }
                // Converts the brand string into the CardTypeEnum observed by the UI and later
                // read by buildCardData and collectData.
                cardType.postValue(CardTypeEnum.parseFromCardBrand(cardBrandPair.first))
                cardCountry.postValue(cardBrandPair.second)
                // Snapshots the form so a rebuilt addCardData can restore it through
                // CardDataObserver.
                saveQueryCardBinCache()
                // Runs only after a response or fallback, so the steps that follow always see the
                // updated BIN fields.
                nextStep.run()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * cacheCard passes the exchange callback's second argument as errorMsg on failure. pageName
     * falls back to an empty string when appKey is null.
     */
    fun trackSaveCardResult(success: Boolean, errorMsg: String?) {
        val map = mutableMapOf<String, String>().apply {
            put("result", if (success) "success" else "failure")
            errorMsg?.let {
                put("errorMsg", it)
            }
            putAll(mapOf("pageName" to AppContextHolder.appKey.orEmpty()))
        }
        if (success) {
            TrackingHelper.trackEvent(PaymentEvents.INSTANCE.getCacheCardSuccess().orEmpty(), map)
        } else {
            TrackingHelper.trackEvent(PaymentEvents.INSTANCE.getCacheCardError().orEmpty(), map)
        }
    }

    /**
     * Records only the success or failure outcome of collectData.
     */
    fun trackCollectResult(success: Boolean) {
        val map = mutableMapOf<String, String>().apply {
            put("result", if (success) "success" else "failure")
        }
        TrackingHelper.trackEvent(PaymentEvents.INSTANCE.getSubmitCollectDataResult().orEmpty(), map)
    }

    /**
     * Serializes the class's errorFields and errorCodes lists to JSON. If serialization fails, the
     * value is null and its key is left out of the event. isFormComplete reports isFormFilled at
     * the time of tracking.
     */
    fun trackValidationResult(eventName: String, valid: Boolean) {
        val errorFields = runCatching { JSON.toJSONString(errorFields) }.getOrNull()
        val errorCodes = runCatching { JSON.toJSONString(errorCodes) }.getOrNull()

        val map = mutableMapOf<String, String>().apply {
            errorFields?.let {
                put("errorName", it)
            }
            errorCodes?.let {
                put("errorCode", it)
            }
            put("result", if (valid) "success" else "failure")
            put("isFormComplete", isFormFilled().toString())
        }
        TrackingHelper.trackEvent(eventName, map)
    }

    /**
     * The validate* methods add to these lists on each failure. Fields are named like
     * "CARD_NUMBER" and codes are enum names. validate clears both lists before each run.
     */
    private val errorCodes = mutableListOf<String>()
    private val errorFields = mutableListOf<String>()

    /**
     * Returns true if any of the five text fields holds at least one character. Unlike
     * isFormFilled, whitespace counts as input here.
     */
    fun hasUserInput(): Boolean {
        return !(fieldValues["number"].isNullOrEmpty() && fieldValues["holderName"].isNullOrEmpty() &&
                fieldValues["expireDate"].isNullOrEmpty() && fieldValues["cvv"].isNullOrEmpty() &&
                fieldValues["cpf"].isNullOrEmpty())
    }

    /**
     * NONE is still recorded in fieldValues but does not take a snapshot.
     */
    fun onFocusChanged(focusKey: CreditCardLocalCachedData.CardFocusKey) {
        fieldValues["focusKey"] = focusKey.name
        if (focusKey != CreditCardLocalCachedData.CardFocusKey.NONE) saveQueryCardBinCache()
    }

    /**
     * A null cpf is stored as "", so later reads of "cpf" return an empty string rather than null.
     * Every update refreshes the BIN-query snapshot.
     */
    fun updateFormFields(number: String, holderName: String, expireDate: String, cvv: String, cpf: String?, saveChecked: Boolean) {
        fieldValues["number"] = number
        fieldValues["holderName"] = holderName
        fieldValues["expireDate"] = expireDate
        fieldValues["cvv"] = cvv
        fieldValues["cpf"] = cpf.orEmpty()
        fieldValues["saveChecked"] = saveChecked.toString()
        saveQueryCardBinCache()
    }

    /**
     * If the stored number fails validation, neither resultAction nor any tracking is called. On
     * success the fold title is the masked number and the fold icon is looked up from the current
     * card type. Both fall back to "".
     */
    override fun collectData(resultAction: (Boolean, Map<String, Any?>?) -> Unit) {
        val cardNumberWithFormat = fieldValues["number"].orEmpty()
        val cardNumber = validateAndStripCardNumber(cardNumberWithFormat)

        cardNumber?.let {
            queryCardBin(it) {
                cacheCard(
                        {
                            val cardData = HashMap<String, Any>()
                            cardData["showEdit"] = true
                            cardData["foldTitle"] = maskCardNumber(it)
                            cardData["foldIcon"] = getCardBrandIcon(cardType.value?.value
                                    ?: "", addCardData.value?.cardBrandItemList) ?: ""
                            cardData["collectParams"] = collectParams
                            resultAction(true, cardData)
                            trackCollectResult(true)
                            saveLocalCache()
                        }, {
                    loadingState.postValue(Event(false))
                    dialogEvent.postValue(Event(AppContextHolder.context?.getString(PaymentStrings.saveCardError) ?: ""))
                    resultAction(false, null)
                }
                )
            }
        }
    }

    /**
     * Clears only the BIN-query snapshot; fieldValues and collectParams are left as they are.
     */
    override fun reset() {
        queryCardBinCachedData.postValue(null)
    }

    /**
     * Exchange the card data filled by user in the form for a temporary token.
     */
    fun cacheCard(nextStep: Runnable, errorStep: Runnable) {
        // buildCardData always fills both keys, so these casts match its return shape.
        val pair = buildCardData()
        val cardData = pair["cardData"] as Map<String, Any>
        val cardUserData = pair["creditCardUserInputData"] as CreditCardUserInputData
        // Pairs with data.rollBack() in the failure branch, which undoes the field writes made
        // after this point.
        data.record()
        // The component receives the raw string, or null if the checkbox was never reported.
        // collectParams defaults to "false" in that case.
        data.writeFields("saveCard", fieldValues["saveChecked"])
        collectParams["saveCard"] = fieldValues.getOrElse("saveChecked") { "false" }

        // With no AddCardData loaded, neither nextStep nor errorStep runs.
        addCardData.value?.let {
            // On failure the second argument is forwarded as the tracked error message rather than
            // used as a token.
            val callback = { success: Boolean, token: String? ->
                if (success) {
                    saveIntelligentRetryCache(cardData)

                    data.writeFields("tempToken", token)
                    token?.let { collectParams["tempToken"] = it }
                    // Because updateFormFields stores "" for a missing CPF, this usually writes a
                    // value even when it is empty.
                    fieldValues["cpf"]?.trim()?.let {
                        data.writeFields("cpf", it)
                        collectParams["cpf"] = it
                    }
                    nextStep.run()
                    trackSaveCardResult(true, null)
                } else {
                    data.rollBack()
                    // Clears everything, including prefixIndex and the BIN values, so a later
                    // collect has to run queryCardBin again.
                    collectParams.clear()
                    errorStep.run()
                    trackSaveCardResult(false, token)
                }
            }

            // Choose the token path by isAgh. The non-AGH path needs an application context;
            // without one, no callback runs.
            if (!it.isAgh) {
                AppContextHolder.context?.let { ctx ->
                    PaymentHelper.exchangeCreditCardToken(
                            ctx,
                            cardUserData,
                            data.fields,
                            callback
                    )
                }
            } else {
                PaymentHelper.handleAghExchangeToken(it.tokenServerUrl, it.clientId, it.rsaPublicKey, it.customerId, cardData, callback)
            }
        }
    }

    /**
     * Create cached data by current user input in the form.
     */
    fun saveLocalCache() {
        // Written only after a successful collect. getLegacyAction reads it back when the form is
        // empty.
        localCachedData.postCachedValue(createLocalCachedData())
    }

    /**
     * Refreshed after every BIN query, focus change and form update. CardDataObserver reads it
     * before localCachedData.
     */
    fun saveQueryCardBinCache() {
        queryCardBinCachedData.postCachedValue(createLocalCachedData())
    }

    override fun refresh() {
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * @return Cpf validation result.
     */
    fun validateCpf(): Boolean {
        // Stays true when addCardData is not loaded or needCpf is false. cpfValid is posted
        // inverted, so true means the CPF is invalid. Spaces are removed before validation.
        var cpfValidationResult = true
        addCardData.value?.let {
            if (it.needCpf) {
                val cpfInput = fieldValues["cpf"]?.replace(" ", "")
                        ?: ""
                val validationResult = CreditCardValidationUtil.validateCpfNumber(cpfInput)
                cpfValidationResult = CardFieldValidationErrorTypeEnum.SUCCESS == validationResult
                cpfValid.postValue(!cpfValidationResult)
                if (!cpfValidationResult) {
                    errorFields.add("CARD_CPF")
                    errorCodes.add(validationResult.name)
                }
            }
        }
        return cpfValidationResult
    }

    /**
     * @return Cvv validation result.
     */
    fun validateCvv(): Boolean {
        // The card type is detected locally from the number, not from the BIN query result, to
        // pick the expected CVV length.
        val cardNumber = fieldValues["number"]?.replace(" ", "")
                ?: ""
        val cardType = UltronCreditCardValidationUtil.detectCardType(cardNumber)
        val cvvInput = fieldValues["cvv"]?.trim()
        val validationResult = UltronCreditCardValidationUtil.validateSecurityCode(cvvInput, cardType)
        val cvvValidationResult = validationResult == UltronCardFieldValidationErrorTypeEnum.SUCCESS
        if (!cvvValidationResult) {
            errorFields.add("CARD_CVV")
            errorCodes.add(validationResult.name)
        }
        cvvValid.postValue(!cvvValidationResult)
        return cvvValidationResult
    }

    /**
     * @return HolderName validation result.
     */
    fun validateHolderName(): Boolean {
        // Validate holder name.
        val holderNameInput = fieldValues["holderName"]
        // The rule comes from addCardData and the current cardCountry. Failures are recorded
        // through the callback, and the code is added only when it is non-null.
        val holderNameValidationResult: Boolean = CardInputValidator.validate(
                holderNameInput, cardCountry.value, addCardData.value?.cardHolderNameRule, object : CardInputValidator.ValidationCallback {
            override fun onCheckResult(valid: Boolean, code: String?, resId: Int?) {
                if (!valid) {
                    code?.let { errorCodes.add(it) }
                    errorFields.add("CARD_HOLDER_NAME")
                }
            }
        }
        )
        holderNameValid.postValue(!holderNameValidationResult)
        return holderNameValidationResult
    }

    /**
     * @return CardNumber validation result.
     */
    fun validateCardNumber(): Boolean {
        // Validate card number.
        val cardNumberUserInput = fieldValues["number"]?.replace(" ", "") ?: ""
        // Uses the same brand list as validateAndStripCardNumber. numberValid is posted inverted.
        val validateResult =
                UltronCreditCardValidationUtil.validateCardNumber(cardNumberUserInput, CardBrandItem.convertToBrandStringList(addCardData.value?.cardBrandItemList))
        val cardNumberValidationResult =
                validateResult == UltronCardFieldValidationErrorTypeEnum.SUCCESS
        numberValid.postValue(!cardNumberValidationResult)
        if (!cardNumberValidationResult) {
            validateResult?.name?.let { errorCodes.add(it) }
            errorFields.add("CARD_NUMBER")
        }
        return cardNumberValidationResult
    }

    /**
     * @return Expire date validation result.
     */
    fun validateExpireDate(): Boolean {
        // Splits on "/". For example, "12/27" gives month "12" and year "27", while "12" leaves
        // the year empty.
        val expireDate = fieldValues["expireDate"]?.split("/".toRegex())?.toTypedArray()
        var expireMonth = ""
        var expiredYear = ""
        if (expireDate != null) {
            expireMonth = if (expireDate.size >= 1) expireDate[0] else ""
            expiredYear = if (expireDate.size >= 2) expireDate[1] else ""
        }

        val addCardData = addCardData.value
        val expireDateValidationResult: Boolean

        // Full validation needs a month, a year and loaded AddCardData. The current month, current
        // year and limit year come from the server data.
        if (expireMonth.isNotBlank() && expiredYear.isNotBlank() && addCardData != null) {
            val cardExpiryDateValidationData = CardExpiryDateValidationData()
            cardExpiryDateValidationData.currentMonth = addCardData.currentMonth
            cardExpiryDateValidationData.currentYear = addCardData.currentYear
            cardExpiryDateValidationData.limitYear = addCardData.limitYear
            val expireDateValidateResult = UltronCreditCardValidationUtil.validateExpiryDate(expireMonth, expiredYear, cardExpiryDateValidationData)
            expireDateValidationResult = expireDateValidateResult == UltronCardFieldValidationErrorTypeEnum.SUCCESS
            if (!expireDateValidationResult) {
                errorCodes.add(expireDateValidateResult.name)
                errorFields.add("CARD_DATE")
            }
        } else {
            // Reached when a part is blank or addCardData is null. With both parts present but no
            // data, CARD_DATE is recorded without any code.
            expireDateValidationResult = false
            if (expireMonth.isBlank()) {
                errorCodes.add(UltronCardFieldValidationErrorTypeEnum.CARD_EXPIRY_MONTH_IS_EMPTY.name)
            }
            if (expiredYear.isBlank()) {
                errorCodes.add(UltronCardFieldValidationErrorTypeEnum.CARD_EXPIRY_YEAR_IS_EMPTY.name)
            }
            errorFields.add("CARD_DATE")
        }
        expireDateValid.postValue(!expireDateValidationResult)
        return expireDateValidationResult
    }

    /**
     * Posts the collapse event only when every field is valid. The result is tracked under the
     * form-action-done event, not the submit event.
     */
    fun finishValidation() {
        val isAllValid = validateAll()
        if (isAllValid) collapseEvent.postValue(Event("collapse"))
        val eventName = PaymentEvents.INSTANCE.getFormActionDone()
        trackValidationResult(eventName.orEmpty(), isAllValid)
    }

    /**
     * Create cached data from current user input data:
     * cardNo, cardHolderName, cardCountry, expireDate, cvv2, cpf,
     * isSaveCardChecked and cardFocusKey.
     *
     * @return CreditCardLocalCachedData
     */
    fun createLocalCachedData(): CreditCardLocalCachedData {
        // Snapshot of the form. cardNo has its spaces removed, and isSaveCardChecked defaults to
        // true when no checkbox value is stored. focusKey is converted with valueOf;
        // onFocusChanged only stores enum names.
        val cachedData = CreditCardLocalCachedData()
        val cardNumberWithFormat = fieldValues["number"]
        cachedData.cardNo = cardNumberWithFormat?.replace(" ", "")
        cachedData.cardHolderName = fieldValues["holderName"]
        cachedData.cardCountry = cardCountry.value
        cachedData.expireDate = fieldValues["expireDate"]
        cachedData.cvv2 = fieldValues["cvv"]
        cachedData.cpf = fieldValues["cpf"]
        cachedData.isSaveCardChecked = fieldValues["saveChecked"]?.let { it.toBoolean() } ?: true
        fieldValues["focusKey"]?.let {
            cachedData.cardFocusKey = CreditCardLocalCachedData.CardFocusKey.valueOf(it)
        }
        return cachedData
    }

    /** Pay method builder */
    override fun getParams(): Map<String, Any>? {
        // Reads the floor's cached input under methodCode from the page arguments plus the
        // component key. It returns null when there is no floorContext.
        val methodCode = floorContext?.pageArgs?.get("methodCode") ?: ""
        return floorContext?.inputCacheManager?.floorData(methodCode + data.key)
    }

    /**
     * Collect user input data about card.
     *
     * @return Card Data map.
     */
    fun buildCardData(): Map<String, Any> {
        // LinkedHashMap keeps the insertion order of the keys sent in cardData.
        val bizData: MutableMap<String, Any> = LinkedHashMap()
        val creditCardUserInputData = CreditCardUserInputData()
        fieldValues["number"]?.trim()?.let {
            val cardNumber = it.replace(" ", "")
            bizData["cardNo"] = cardNumber
            creditCardUserInputData.cardNo = cardNumber
        }
        addCardData.value?.assetType?.let {
            creditCardUserInputData.cardType = it
        }
        cardType.value?.let {
            if (it.value != null) {
                bizData["brand"] = it.value
                creditCardUserInputData.cardBrand = it.value
            }
        }

        var firstName = ""
        var lastName = ""
        // Splits on single spaces. "John Smith" gives John and Smith. "Mary Ann Lee" drops Lee.
        // "John  Smith" gives an empty second part, so the lastName falls back to John below.
        fieldValues["holderName"]?.trim()?.let { cardHoldersName ->
            val cardHoldsSplit = cardHoldersName.split(" ".toRegex(), 0).toTypedArray()

            cardHoldsSplit.let {
                if (it.size >= 1) firstName = cardHoldsSplit[0]
                if (it.size >= 2) lastName = cardHoldsSplit[1]
            }
        }
        // A single-word name such as "Cher" is sent as both firstName and lastName.
        if (TextUtils.isEmpty(lastName)) lastName = firstName
        bizData["instUserName"] = mapOf("firstName" to firstName, "lastName" to lastName)
        creditCardUserInputData.firstName = firstName
        creditCardUserInputData.lastName = lastName

        val cardExpireData = fieldValues["expireDate"]?.split("/".toRegex())?.toTypedArray()
        var month = ""
        var year = ""

        if (cardExpireData != null) {
            month = if (cardExpireData.size >= 1) cardExpireData[0] else ""
            year = if (cardExpireData.size >= 2) cardExpireData[1] else ""
        }

        bizData["expiryMonth"] = month
        bizData["expiryYear"] = year
        creditCardUserInputData.expiryMonth = month
        creditCardUserInputData.expiryYear = year

        fieldValues["cvv"]?.trim()?.let {
            bizData["securityCode"] = it
            creditCardUserInputData.cvv2 = it
        }

        // A non-empty CPF is sent as a JSON string of the form {"cardTIN": value}.
        fieldValues["cpf"]?.trim()?.takeIf { it.isNotEmpty() }?.let {
            val paymentMethodDetailMetadata = JSON.toJSONString(mapOf("cardTIN" to it))
            bizData["paymentMethodDetailMetadata"] = paymentMethodDetailMetadata
        }
        // Returns the request map and the typed input object together; cacheCard reads them back
        // by these two keys.
        return mutableMapOf<String, Any>("cardData" to bizData, "creditCardUserInputData" to creditCardUserInputData)
    }

    fun validateAll(): Boolean {
        // The non-short-circuit "and" makes every validator run, so each one posts its own state
        // and records its errors even after an earlier one fails.
        return validateCardNumber() and validateHolderName() and validateExpireDate() and validateCvv() and
                validateCpf()
    }

    override fun validate(resultAction: (Boolean, Any?) -> Unit) {
        // Starts each submit with empty error lists so the tracked errors belong to this run only.
        errorCodes.clear()
        errorFields.clear()
        val isAllValid = validateAll()
        resultAction(isAllValid, null)
        val eventName = PaymentEvents.INSTANCE.getSubmitValidateResult()
        trackValidationResult(eventName.orEmpty(), isAllValid)
    }

    /**
     * The Floor*Live interfaces serve as channels here. Each observe method returns a LiveData
     * whose meaning is set by this class, not by the interface name.
     */
    override fun observeFlag(): MutableLiveData<Boolean> {
        return formValid
    }

    /**
     * Returns floorEvent, posted by onCardNumberInput after a BIN query.
     */
    override fun observeAmount(): MutableLiveData<Event<UltronFloorViewModel>> {
        return floorEvent
    }

    /**
     * Returns collapseEvent, posted by finishValidation when the form is valid.
     */
    override fun observeTitle(): MutableLiveData<Event<String>> {
        return collapseEvent
    }

    /**
     * Returns loadingState, set to true by queryCardBin and to false by the cacheCard failure
     * path.
     */
    override fun observeVisible(): MutableLiveData<Event<Boolean>> {
        return loadingState
    }

    override fun observeLabel(): MutableLiveData<Event<String>> {
        return dialogEvent
    }

    override fun observeNotice(): MutableLiveData<Event<String>> {
        return errorMessage
    }

    class PaymentAddCardParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            // Creates this view model only for components tagged native$addCard; every other
            // component returns null.
            return if (ValidationHelper.isComponentTag("native\$addCard", component)) PaymentAddCardViewModel(component, "native\$addCard") else null
        }
    }

    /**
     * Keeps the last four characters and masks the rest. For example, "4111111111111111" becomes
     * 12 asterisks followed by "1111". Input of four characters or fewer returns "".
     */
    fun maskCardNumber(cardNumber: String?): String {
        if (cardNumber.isNullOrBlank()) return ""

        val cardNumberLength = cardNumber.length
        return if (cardNumber.length > 4) {
            val digits = cardNumber.substring(cardNumberLength - 4, cardNumberLength)
            val starts = buildString {
                for (i in 0 until cardNumberLength - 4) {
                    append("*")
                }
            }
            "${starts}${digits}"
        } else ""
    }

    override fun getLegacyAction(): String {
        // Before any form input, falls back to the card number saved by the last successful
        // collect.
        val number = if (fieldValues.isEmpty()) {
            localCachedData.getCachedValue()?.cardNo
        } else {
            fieldValues["number"]
        }

        return maskCardNumber(number)
    }
}
