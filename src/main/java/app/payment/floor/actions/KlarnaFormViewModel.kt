/*
 * Backs a Klarna personal-details form: it parses the component's fields into display settings and
 * validation rules, validates the user's input and writes that input back into the component.
 * parsePayFields has to run first, because it sets regexModel and then posts payFieldData, which
 * combinedLiveData joins with the cached input for the view. The view pushes input through
 * setLocalData, and both validate and collectData read that same localData. Each validator posts
 * its own error flag as it runs. observeTitle carries collapse requests and observeExtras carries
 * terms-checkbox changes.
 */
package app.payment.floor.actions

import android.text.TextUtils
import app.livedata.Event
import app.payment.floor.model.FloorExtrasLive
import app.payment.floor.model.FloorLabelLive
import app.payment.floor.model.FloorTitleLive
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.floor.model.base.FloorLegacyHandler
import app.payment.request.ValidationHelper
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.pojo.RegexItemData
import com.alibaba.global.payment.sdk.util.CardFieldValidationErrorTypeEnum
import com.alibaba.global.payment.sdk.util.CreditCardValidationUtil
import com.alibaba.global.payment.ui.pojo.KlarnaLocalData
import com.alibaba.global.payment.ui.pojo.KlarnaPayFieldData
import com.alibaba.global.payment.ui.pojo.KlarnaRegexModel
import com.taobao.android.ultron.common.model.IDMComponent
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import ultron.data.CachedLiveData
import java.util.regex.Pattern

class KlarnaFormViewModel(private val component: IDMComponent, floorName: String) :
    BaseFloorComponent(component, floorName), FloorTitleLive, FloorLabelLive, FloorExtrasLive, FloorLegacyHandler {

    /**
     * These are returned by observeTitle, observeLabel and observeExtras respectively;
     * requestCollapse posts into the first and postUserTermsChecked into the third.
     */
    private val collapseEvents = MutableLiveData<Event<String>>()
    private val messageEvents = MutableLiveData<Event<String>>()
    private val collectResultEvents = MutableLiveData<Event<MutableMap<String, Any>?>>()

    /**
     * Holds the latest form input pushed by setLocalData; while it is null, every validator and
     * collectData see null or empty values.
     */
    private var localData: KlarnaLocalData? = null
    private val payFieldData = MutableLiveData<KlarnaPayFieldData?>()
    /**
     * Input survives here: onCleared stores localData in this cache, and combinedLiveData reads it
     * back whenever new field data arrives.
     */
    private val cachedLocalData = CachedLiveData<KlarnaLocalData>("cacheKlarnaLiveData", this)

    /**
     * Each flag is posted as the negation of its validator's result, so true means the field
     * failed.
     */
    private val firstNameValid = MutableLiveData<Boolean?>()
    private val lastNameValid = MutableLiveData<Boolean?>()
    private val birthdayValid = MutableLiveData<Boolean?>()
    private val genderValid = MutableLiveData<Boolean?>()
    private val phoneNumValid = MutableLiveData<Boolean?>()
    private val ssNumValid = MutableLiveData<Boolean?>()
    private val emailValid = MutableLiveData<Boolean?>()
    /**
     * Mode 1 needs no phone prefix; any other value passed to setPrefixMode makes validatePhoneNum
     * demand a selectPrefixId.
     */
    private val prefixModeDefault = 1
    private var prefixMode = prefixModeDefault

    override fun reset() {
    }

    override fun refresh() {
    }

    override fun onCleared() {
        super.onCleared()
        // Saves the in-progress input so that a later instance can restore it through
        // combinedLiveData.
        localData?.let { cachedLocalData.postCachedValue(it) }
    }

    override fun getLegacyAction(): String {
        // Returns firstName when it is non-null, and only otherwise falls back to a space followed
        // by lastName.
        return localData?.firstName ?: " ${localData?.lastName}"
    }

    fun hasAnyInput(): Boolean {
        if (!localData?.firstName.isNullOrBlank()) return true
        if (!localData?.lastName.isNullOrBlank()) return true
        if (!localData?.birthday.isNullOrBlank()) return true
        if (!localData?.gender.isNullOrBlank()) return true
        if (!localData?.phoneNumber.isNullOrBlank()) return true
        // The social security number counts only while its field is shown, so a hidden value left
        // in localData does not report input.
        if (payFieldData.value?.ssNumVisible == true) {
            if (!localData?.socialSecurityNumber.isNullOrBlank()) return true
        }
        if (!localData?.email.isNullOrBlank()) return true
        return false
    }

    fun parsePayFields() {
        // Only the parse is guarded: on bad JSON, neither regexModel nor payFieldData changes.
        runCatching {
            JSON.parseObject(component.fields.toString(), KlarnaPayFieldData::class.java)
        }.onSuccess {
            // regexModel must be set before payFieldData is posted, because combinedLiveData
            // ignores a field update while regexModel is null. Only the phone rules are converted
            // to RegexItemData, whose regex and validateMethod validatePhoneNum reads itself.
            regexModel = KlarnaRegexModel(
                ValidationHelper.buildValidationRules(component, "firstName"),
                ValidationHelper.buildValidationRules(component, "lastName"),
                ValidationHelper.buildValidationRules(component, "birthDay"),
                ValidationHelper.buildValidationRules(component, "gender"),
                RegexItemData.convertTo(ValidationHelper.buildValidationRules(component, "phoneNum")),
                ValidationHelper.buildValidationRules(component, "ssNum"),
                ValidationHelper.buildValidationRules(component, "email")
            )
            payFieldData.postValue(it)
        }
    }

    override fun validate(resultAction: (valid: Boolean, errorCode: Any?) -> Unit) {
        // Uses the non-short-circuit and, so every validator runs and posts its error flag even
        // after an earlier one fails; the error code passed is always null.
        resultAction(
            validateFirstName() and validateLastName() and validateBirthday() and validateGender() and validatePhoneNum()
                    and validateSsNum() and validateEmail(), null
        )
    }

    override fun collectData(resultAction: (success: Boolean, extras: Map<String, Any?>?) -> Unit) {
        component.record()

        // agreeTerm is written only when the checkbox is shown; otherwise the field keeps whatever
        // it held, and that value is still returned in collectParams.
        if (payFieldData.value?.agreeVisible == true) {
            if (localData?.isUserTermsChecked == true) {
                component.writeFields("agreeTerm", "true")
            } else {
                component.writeFields("agreeTerm", "false")
            }
        }
        // Missing values are written as empty strings, so a null localData clears these fields.
        component.writeFields("firstName", localData?.firstName ?: "")
        component.writeFields("lastName", localData?.lastName ?: "")
        component.writeFields("birthDay", localData?.birthday ?: "")
        component.writeFields("gender", localData?.gender ?: "")
        component.writeFields("phoneNum", localData?.phoneNumber ?: "")
        component.writeFields("selectPrefixId", localData?.selectPrefixId ?: "")
        component.writeFields("phoneCountryCode", localData?.phoneCountryCode ?: "")
        component.writeFields("email", localData?.email ?: "")
        // ssNum is written only while visible, so a hidden field keeps its earlier value, which
        // collectParams below still reads back.
        if (payFieldData.value?.ssNumVisible == true) {
            component.writeFields("ssNum", localData?.socialSecurityNumber ?: "")
        }
        // The result is read back from component.fields, so it reflects the writes above and
        // always reports success; with firstName Ana and lastName Li, foldTitle is "Ana Li".
        resultAction(
            true, mapOf(
                "showEdit" to true,
                "foldTitle" to "${component.fields["firstName"]}" +
                        " ${component.fields["lastName"]}",
                "collectParams" to mapOf(
                    "agreeTerm" to component.fields["agreeTerm"],
                    "firstName" to component.fields["firstName"],
                    "lastName" to component.fields["lastName"],
                    "birthDay" to component.fields["birthDay"],
                    "gender" to component.fields["gender"],
                    "phoneNum" to component.fields["phoneNum"],
                    "selectPrefixId" to component.fields["selectPrefixId"],
                    "phoneCountryCode" to component.fields["phoneCountryCode"],
                    "email" to component.fields["email"],
                    "ssNum" to component.fields["ssNum"]
                )
            )
        )
    }

    override fun getParams(): Map<String, Any?>? {
        val extrasMap = floorContext?.pageArgs
        // The cache key is methodCode followed by data.key; for example, "abc" and "f1" give
        // "abcf1", and without a methodCode the key is data.key alone.
        val methodCode = extrasMap?.get("methodCode") ?: ""
        return floorContext?.inputCacheManager?.floorData("$methodCode${data.key}")
    }

    fun postUserTermsChecked(isChecked: Boolean) {
        // Sent over the extras stream, not the label or title stream.
        observeExtras().postValue(Event(mutableMapOf("isKlarnaUserTermsChecked" to isChecked)))
    }

    private var regexModel: KlarnaRegexModel? = null

    /**
     * Emits only once both payFieldData and regexModel are non-null; the cached local value in the
     * triple may still be null.
     */
    private val combinedLiveData =
        MediatorLiveData<Triple<KlarnaPayFieldData, KlarnaLocalData?, KlarnaRegexModel>>().apply {
            addSource(payFieldData) { payFieldData ->
                if (payFieldData != null && regexModel != null) {
                    this@apply.setValue(Triple(payFieldData, cachedLocalData.getCachedValue(), regexModel!!))
                }
            }
        }

    fun setPrefixMode(mode: Int) {
        prefixMode = mode
    }

    fun setLocalData(localData: KlarnaLocalData) {
        this.localData = localData
    }

    fun requestCollapse() {
        observeTitle().postValue(Event("collapse"))
    }

    override fun observeExtras(): MutableLiveData<Event<MutableMap<String, Any>?>> {
        return collectResultEvents
    }

    override fun observeLabel(): MutableLiveData<Event<String>> {
        return messageEvents
    }

    override fun observeTitle(): MutableLiveData<Event<String>> {
        return collapseEvents
    }

    fun getCombinedLiveData(): MediatorLiveData<Triple<KlarnaPayFieldData, KlarnaLocalData?, KlarnaRegexModel>> {
        return combinedLiveData
    }

    fun getCachedLocalData(): CachedLiveData<KlarnaLocalData> {
        return cachedLocalData
    }

    fun getFirstNameValid(): MutableLiveData<Boolean?> {
        return firstNameValid
    }

    fun getLastNameValid(): MutableLiveData<Boolean?> {
        return lastNameValid
    }

    fun getBirthdayValid(): MutableLiveData<Boolean?> {
        return birthdayValid
    }

    fun getGenderValid(): MutableLiveData<Boolean?> {
        return genderValid
    }

    fun getPhoneNumValid(): MutableLiveData<Boolean?> {
        return phoneNumValid
    }

    fun getSsNumValid(): MutableLiveData<Boolean?> {
        return ssNumValid
    }

    fun getEmailValid(): MutableLiveData<Boolean?> {
        return emailValid
    }

    fun validateFirstName(): Boolean {
        // A null return from findInvalidRegexItem means no rule failed.
        val result = ValidationHelper.findInvalidRegexItem(
            localData?.firstName,
            regexModel?.regexItemListForFirstName
        ) == null
        firstNameValid.postValue(!result)
        return result
    }

    fun validateLastName(): Boolean {
        val result =
            ValidationHelper.findInvalidRegexItem(
                localData?.lastName,
                regexModel?.regexItemListForLastName
            ) == null
        lastNameValid.postValue(!result)
        return result
    }

    fun validateBirthday(): Boolean {
        val result =
            ValidationHelper.findInvalidRegexItem(
                localData?.birthday,
                regexModel?.regexItemListForBirtyDay
            ) == null
        birthdayValid.postValue(!result)
        return result
    }

    fun validateGender(): Boolean {
        val result = ValidationHelper.findInvalidRegexItem(
            localData?.gender,
            regexModel?.regexItemListForGender
        ) == null
        genderValid.postValue(!result)
        return result
    }

    fun validatePhoneNum(): Boolean {
        var isPrefixValid = true
        // outside the default prefix mode a prefix must have been selected
        val isPrexfixRegex = ((prefixMode != prefixModeDefault))
        if (isPrexfixRegex) {
            isPrefixValid = !TextUtils.isEmpty(localData?.selectPrefixId)
        }
        var isRegexValid = true
        // Every rule must pass; a later rule cannot undo an earlier failure.
        regexModel?.regexItemListForPhoneNum?.forEach { validationRule ->
            if (!TextUtils.isEmpty(validationRule.regex)) {
                try {
                    // matches() requires the whole number to fit the pattern, so a rule like \d{9}
                    // rejects ten digits. A pattern that fails to compile is logged and skipped,
                    // which leaves that rule counted as passed.
                    val pattern = Pattern.compile(validationRule.regex)
                    if (!pattern.matcher(localData?.phoneNumber ?: "").matches()) {
                        isRegexValid = false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // A rule without a regex counts only when its validateMethod is cpfValidate; any
                // other method is ignored.
                if (!TextUtils.isEmpty(validationRule.validateMethod) &&
                    "cpfValidate" == validationRule.validateMethod
                ) {
                    val errorTypeEnum =
                        CreditCardValidationUtil.validateCpfNumber(localData?.phoneNumber ?: "")
                    if (CardFieldValidationErrorTypeEnum.SUCCESS != errorTypeEnum) {
                        isRegexValid = false
                    }
                }
            }
        }
        // Example: in a non-default prefix mode with no selectPrefixId, a number that matches
        // every rule still fails.
        val result = isPrefixValid and isRegexValid
        phoneNumValid.postValue(!result)
        return result
    }

    fun validateSsNum(): Boolean {
        var result = true
        // A hidden field always passes and clears its error flag.
        if (payFieldData.value?.ssNumVisible == true) {
            result = ValidationHelper.findInvalidRegexItem(
                localData?.socialSecurityNumber,
                regexModel?.regexItemListForSecurityNum
            ) == null
        }
        ssNumValid.postValue(!result)
        return result
    }

    fun validateEmail(): Boolean {
        val result = ValidationHelper.findInvalidRegexItem(
            localData?.email,
            regexModel?.regexItemListForEmail
        ) == null
        emailValid.postValue(!result)
        return result
    }
}
