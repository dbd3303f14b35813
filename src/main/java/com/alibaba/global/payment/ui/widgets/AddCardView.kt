/*
 * AddCardView inflates a card-entry form with card number, holder name, expiry date, CVV, an
 * optional CPF field and a save-card switch. bind() fills it from AddCardData via applyData,
 * overlays cached values via restoreCachedData, then wires every field. After that, each edit
 * funnels into notifyDataChanged and each focus move into notifyFocusKey, and both report to one
 * TrackPage listener. The view keeps the bound data, that listener, a keyboard registration and a
 * lazily built confirm dialog. The switch's change listener is attached only after its checked
 * state has been set in code, so those settings neither fire tracking nor open the dialog.
 */
package com.alibaba.global.payment.ui.widgets

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.payment.request.AppLogger
import app.payment.request.TrackingHelper
import app.payment.ui.R
import app.payment.ui.dialogs.AddCardDialog
import app.ui.util.SoftKeyboardDetector
import com.alibaba.global.payment.sdk.util.CardTypeEnum
import com.alibaba.global.payment.ui.pojo.AddCardData
import com.alibaba.global.payment.ui.pojo.CardExpiryDateValidationData
import com.alibaba.global.payment.ui.pojo.CreditCardLocalCachedData
import com.alibaba.global.payment.ui.pojo.CreditCardLocalCachedData.CardFocusKey
import com.alibaba.global.payment.ui.utils.UltronCreditCardValidationUtil

/**
 * Composite view that owns the child field layouts. It only relays their values and focus state;
 * it holds no card values of its own.
 */
class AddCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val cardNumberLayout: CardNumberLayout
    private val cardHolderNameLayout: CardHolderNameLayout
    private val cardDateLayout: CardDateLayout
    private val cardCvvLayout: CardCvvLayout
    private val prefixInputLayout: TextInputWithPrefixSelectLayout
    private val bindCardContainer: View
    private val saveCardSwitch: SwitchCompat
    private val bindCardDescription: TextView
    private val titleView: TextView

    /**
     * Stays null until bind, so isSaveCardVisible and the uncheck dialog path behave as if there
     * were no save-card option before then.
     */
    private var data: AddCardData? = null

    /**
     * Optional receiver of all form reports; every call site checks it for null, so events before
     * it is set are simply dropped.
     */
    private var listener: TrackPage? = null
    /**
     * Set only when the context is an Activity, and used again in onDetachedFromWindow.
     */
    private var keyboardRegistration: SoftKeyboardDetector.Registration? = null
    /**
     * Built on the first uncheck that has save-card info and an Activity context, then reused for
     * later unchecks.
     */
    private var addCardDialog: AddCardDialog? = null

    /**
     * Callbacks fed by this view. isInputBlocked gates the card-number validation done on blur,
     * and onDone comes from the CVV field's done action.
     */
    interface TrackPage {
        fun onFormChanged(cardNumber: String, name: String, expireDate: String, cvv: String, cpf: String?, isSaveCard: Boolean)
        fun onFocusKeyChanged(cardFocusKey: CardFocusKey)
        fun onDone()
        fun isInputBlocked(): Boolean
        fun onCardNumberValidated(cardNumber: String, checkFormat: Boolean)
    }

    init {
        val root = LayoutInflater.from(context).inflate(
            R.layout.view_add_card,
            this, true
        )
        cardNumberLayout = root.findViewById(R.id.cnl_cardnumber)
        cardHolderNameLayout = root.findViewById(R.id.chnl_cardname)
        cardDateLayout = root.findViewById(R.id.chnl_carddate)
        cardCvvLayout = root.findViewById(R.id.ccl_cardcvv)
        prefixInputLayout = root.findViewById(R.id.textinput_cpf)
        bindCardContainer = root.findViewById(R.id.view_need_bind_card_container)
        saveCardSwitch = root.findViewById(R.id.switch_need_bind_card_to_ae)
        bindCardDescription = root.findViewById(R.id.tv_bind_card_description)
        titleView = root.findViewById(R.id.text_title)
        prefixInputLayout.setInputLayoutBackground(R.color.input_layout_background)
        // With a non-Activity context no keyboard listener is registered and keyboardRegistration
        // stays null.
        if (context is Activity) {
            keyboardRegistration = SoftKeyboardDetector.register(context, object : SoftKeyboardDetector.KeyboardListener {
                override fun onKeyboardEvent(isShow: Boolean) {
                    if (isShow) {
                        AppLogger.log("AddCardView", "SoftKeyboardDetector Keyboard shown")
                    } else {
                        // Once the keyboard is hidden, move focus on from the card number field
                        if (cardNumberLayout.isInputFocused) {
                            // focusSearch can find no next view, hence the safe call.
                            cardNumberLayout.focusSearch(FOCUS_DOWN)?.requestFocus()
                        }
                        AppLogger.log("AddCardView", "SoftKeyboardDetector Keyboard hide")
                    }
                }
            })
        }
    }

    /**
     * Order matters: data must be stored before applyData, because applyData reads the save-card
     * flag from this.data, not from its argument. Cached values are restored before the switch
     * listener is attached, so restoring the switch state does not track or open the dialog.
     */
    fun bind(data: AddCardData, cachedData: CreditCardLocalCachedData?) {
        this.data = data
        applyData(data)
        if (cachedData != null) {
            restoreCachedData(cachedData)
        }
        // When the switch is hidden it keeps no listener, because applyData removed it.
        if (data.saveCardVisible) {
            saveCardSwitch.setOnCheckedChangeListener(saveCardCheckedListener)
        }
        // Text changes on every field report the whole form, and focus changes report the focused
        // field; card number text also refreshes the CVV guide.
        cardNumberLayout.setOnCardNumberChangedListener(cardNumberChangedListener)
        cardNumberLayout.setOnCardNumberFocusChangedListener(cardNumberFocusChangedListener)
        cardHolderNameLayout.setOnCardHolderNameChangedListener { fullName -> notifyDataChanged() }
        cardHolderNameLayout.setOnCardHolderNameFocusChangeListener { notifyFocusKey() }
        cardDateLayout.setOnCardExpiredDataChangedListener { date -> notifyDataChanged() }
        cardDateLayout.setOnCardExpiredDataFocusChangedListener { notifyFocusKey() }
        cardCvvLayout.setOnCardCVVChangedListener { cvv -> notifyDataChanged() }
        cardCvvLayout.setOnCardCVVFocusChangedListener { notifyFocusKey() }
        prefixInputLayout.setOnTextInputWithPrefixListener(object : TextInputWithPrefixSelectLayout.PrefixListener {
            override fun onInputChanged(prefixCode: String) {
                notifyDataChanged()
            }

            // Prefix id and layout type changes are not reported to the listener.
            override fun onPrefixIdChanged(prefixId: String) {

            }

            override fun onLayoutTypeChanged(index: Int) {

            }
        })
        prefixInputLayout.setOnTextInputWithPrefixFocusChangeListener { notifyFocusKey() }
        cardCvvLayout.setOnDoneClickListener { v ->
            if (listener != null) {
                listener!!.onDone()
            }
        }
        // Reports the filled-in form once, so the listener starts with the bound and restored
        // values.
        notifyDataChanged()
    }

    fun validateCpf() {
        prefixInputLayout.isValid
    }

    fun validateCvv() {
        cardCvvLayout.validate()
    }

    fun validateName() {
        cardHolderNameLayout.validateAndReport()
    }

    fun validateCardNumber() {
        cardNumberLayout.validateStrict()
    }

    fun validateDate() {
        cardDateLayout.isDateValid
    }

    /**
     * False before bind and whenever the bound data hides the save-card option.
     */
    val isSaveCardVisible: Boolean
        get() = if (data != null) data!!.saveCardVisible else false

    private val cardNumberChangedListener =
        CardNumberLayout.OnCardNumberChangedListener { newNumber -> updateCvvGuide(newNumber) }

    /**
     * Validation on blur. While the listener reports blocked input, validation and
     * onCardNumberValidated are skipped, but the focus key is still sent.
     */
    private val cardNumberFocusChangedListener =
        CardNumberLayout.OnCardNumberFocusChangedListener { isFocused ->
            if (listener == null || (!listener!!.isInputBlocked())) {
                if (!isFocused) {
                    // The card number is checked with false, and the form is reported only when
                    // that check passes.
                    if (cardNumberLayout.validateCardNumber(false)) {
                        val cardNumber = cardNumberLayout.cardNumber
                        notifyDataChanged()
                        if (!TextUtils.isEmpty(cardNumber) && listener != null) {
                            // Reached only when isFocused is false, so checkFormat is always false
                            // here.
                            listener!!.onCardNumberValidated(cardNumber, isFocused)
                        }
                    }
                }
            }
            notifyFocusKey()
        }

    /**
     * Public entry also used on restore. For example, when a cached number is restored, its
     * detected type sets the CVV guide and the whole form is reported.
     */
    fun updateCvvGuide(newNumber: String) {
        cardCvvLayout.setCvvGuideCardType(UltronCreditCardValidationUtil.detectCardType(newNumber))
        notifyDataChanged()
    }

    /**
     * On detach, the card number focus listener is removed so blur validation no longer reaches
     * the listener; attaching again (the form scrolled back into view) restores it. The rect is
     * not used.
     */
    fun onAttachedChanged(isAttached: Boolean, rect: Rect?) {
        cardNumberLayout.setOnCardNumberFocusChangedListener(if (isAttached) cardNumberFocusChangedListener else null)
    }

    /**
     * Runs the keyboard registration from init when the view leaves the window. The field is not
     * cleared afterwards.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (keyboardRegistration != null) {
            keyboardRegistration!!.execute()
        }
    }

    fun setAddCardViewListener(listener: TrackPage?) {
        this.listener = listener
    }

    fun setCardCountry(cardCountry: String) {
        cardHolderNameLayout.setCardCountry(cardCountry)
    }

    /**
     * Unlike updateCvvGuide, this also sets the brand logo on the number field and does not report
     * the form.
     */
    fun setCardType(cardTypeEnum: CardTypeEnum) {
        cardCvvLayout.setCvvGuideCardType(cardTypeEnum)
        cardNumberLayout.setMatchCardBrandLogoByCardType(cardTypeEnum)
    }

    /**
     * Every toggle is tracked. Checking reports the form at once, while unchecking with save-card
     * info defers the report to the dialog's choice.
     */
    private val saveCardCheckedListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            TrackingHelper.trackPageEvent(
                "CashierDetail",
                "PaymentActionOnSaveCard",
                mapOf("saveCard" to isChecked.toString())
            )
            if (isChecked) {
                notifyDataChanged()
            } else if (isChecked != true && null != data) {
                // Unchecking asks the user to confirm before the card is left unsaved
                val saveCardInfo: AddCardData.SaveCardInfo? = data!!.saveCardInfo
                if (saveCardInfo != null) {
                    // The dialog is built once and reused; it needs an Activity context, so in any
                    // other context unchecking shows no dialog, reports the form and the switch stays off.
                    if (null == addCardDialog) {
                        val activity = context
                        if (activity is Activity) {
                            addCardDialog = AddCardDialog(activity, saveCardInfo)
                            addCardDialog!!.setListener(addCardDialogListener)
                        }
                    }
                    // While the dialog is shown the form is not reported; onConfirm or onCancel2
                    // does that.
                    if (null != addCardDialog) {
                        addCardDialog!!.show()
                    } else {
                        notifyDataChanged()
                    }
                } else {
                    notifyDataChanged()
                }
            }
        }

    /**
     * Confirm keeps the switch off and reports the form. Cancel turns it back on, which fires
     * saveCardCheckedListener (tracked and reported as checked), and then reports a second time.
     */
    private val addCardDialogListener: AddCardDialog.Listener =
        object : AddCardDialog.Listener {
            override fun onConfirm() {
                notifyDataChanged()
            }

            override fun onCancel2() {
                saveCardSwitch.isChecked = true
                notifyDataChanged()
            }
        }

    /**
     * The save-card section follows this.data rather than addCardData, so calling this before bind
     * hides the section whatever the argument holds.
     */
    fun applyData(addCardData: AddCardData) {
        if (this.isSaveCardVisible) {
            bindCardContainer.visibility = VISIBLE
            bindCardDescription.text = addCardData.saveCardTip
        } else {
            bindCardContainer.visibility = GONE
        }
        // The brand list comes from the data's own conversion and is handed to the number field.
        cardNumberLayout.setSupportCardBrandList(addCardData.convertToSupportedItemList())
        if (TextUtils.isEmpty(addCardData.title)) {
            titleView.visibility = GONE
        } else {
            titleView.visibility = VISIBLE
            titleView.setText(addCardData.title)
        }
        if (addCardData.needCpf) {
            prefixInputLayout.visibility = VISIBLE
            prefixInputLayout.setTextInputFieldData(addCardData.cpfTxtInput)
        } else {
            prefixInputLayout.visibility = GONE
        }
        // The listener is detached so the programmatic setChecked below is neither tracked nor
        // confirmed. bind reattaches it only when the switch is visible.
        saveCardSwitch.setOnCheckedChangeListener(null)
        // The switch starts on only when both flags are set. For example, visible=true and
        // saveCard=false leaves it off.
        if (this.isSaveCardVisible && addCardData.saveCard) {
            saveCardSwitch.setChecked(true)
        } else {
            saveCardSwitch.setChecked(false)
        }
        setCreditCardFieldHint(addCardData)
        setCardHolderNameRule(addCardData)
        setCardExpiryDateValidationRule(addCardData)
        setCardNumberInputError(addCardData)
        setCardHolderNameDefault(addCardData)
        // A non-empty card brand presets the CVV guide. A cached card number restored later
        // replaces it through updateCvvGuide.
        if (!TextUtils.isEmpty(addCardData.cardBrand)) {
            cardCvvLayout.setCvvGuideCardType(CardTypeEnum.parseFromCardBrand(addCardData.cardBrand))
        }
    }

    /**
     * Copies the current month, current year and year limit into a fresh validation object, which
     * the date field uses for its checks.
     */
    private fun setCardExpiryDateValidationRule(addCardFieldData: AddCardData) {
        val validationData = CardExpiryDateValidationData()
        validationData.currentMonth = addCardFieldData.currentMonth
        validationData.currentYear = addCardFieldData.currentYear
        validationData.limitYear = addCardFieldData.limitYear
        cardDateLayout.setCardExpiryDateValidationData(validationData)
    }

    /**
     * A null name leaves the field untouched, but an empty name is still set; restoreCachedData
     * skips empty names instead.
     */
    private fun setCardHolderNameDefault(addCardFieldData: AddCardData) {
        val name = addCardFieldData.cardHolderName
        if (name != null) {
            cardHolderNameLayout.setFullName(name)
        }
    }

    private fun setCardHolderNameRule(addCardFieldData: AddCardData) {
        val cardHolderNameRule = addCardFieldData.cardHolderNameRule
        if (cardHolderNameRule != null) {
            cardHolderNameLayout.setCardHolderNameRule(cardHolderNameRule)
        }
    }

    private fun setCardNumberInputError(addCardFieldData: AddCardData?) {
        if (addCardFieldData != null) {
            cardNumberLayout.setCardNumberInputError(addCardFieldData.cardNoErrorMessage)
        }
    }

    /**
     * Empty or null hints are skipped, so each field keeps the hint it already has.
     */
    private fun setCreditCardFieldHint(addCardFieldData: AddCardData) {
        if (!TextUtils.isEmpty(addCardFieldData.cardNoHint)) {
            cardNumberLayout.setCardNumberInputHint(addCardFieldData.cardNoHint)
        }
        if (!TextUtils.isEmpty(addCardFieldData.cardHolderHint)) {
            cardHolderNameLayout.setInputHint(addCardFieldData.cardHolderHint)
        }
        if (!TextUtils.isEmpty(addCardFieldData.expireDateHint)) {
            cardDateLayout.setInputHint(addCardFieldData.expireDateHint)
        }
        if (!TextUtils.isEmpty(addCardFieldData.cvvHint)) {
            cardCvvLayout.setInputHint(addCardFieldData.cvvHint)
        }
    }

    /**
     * Only non-empty cached values overwrite fields, so an empty cache entry keeps the value
     * applyData put there.
     */
    fun restoreCachedData(creditCardLocalCachedData: CreditCardLocalCachedData) {
        if (!TextUtils.isEmpty(creditCardLocalCachedData.cardNo)) {
            cardNumberLayout.setCardNumber(creditCardLocalCachedData.cardNo)
            updateCvvGuide(creditCardLocalCachedData.cardNo)
        }
        if (!TextUtils.isEmpty(creditCardLocalCachedData.cardHolderName)) {
            cardHolderNameLayout.setFullName(creditCardLocalCachedData.cardHolderName)
        }
        if (!TextUtils.isEmpty(creditCardLocalCachedData.cardCountry)) {
            cardHolderNameLayout.setCardCountry(creditCardLocalCachedData.cardCountry)
        }
        if (!TextUtils.isEmpty(creditCardLocalCachedData.expireDate)) {
            cardDateLayout.setExpireDate(creditCardLocalCachedData.expireDate)
        }
        if (!TextUtils.isEmpty(creditCardLocalCachedData.cvv2)) {
            cardCvvLayout.setCvvString(creditCardLocalCachedData.cvv2)
        }
        if (!TextUtils.isEmpty(creditCardLocalCachedData.cpf)) {
            prefixInputLayout.setInputTextString(creditCardLocalCachedData.cpf)
        }
        // The switch is restored only when visible. If this runs after bind has attached the
        // listener, a state change here goes through saveCardCheckedListener, including tracking
        // and the dialog.
        if (this.isSaveCardVisible) {
            saveCardSwitch.setChecked(creditCardLocalCachedData.isSaveCardChecked)
        }
        // Puts focus back on the field saved in the cache; NONE and any other value leave focus
        // unchanged.
        if (creditCardLocalCachedData.cardFocusKey != null) {
            when (creditCardLocalCachedData.cardFocusKey) {
                CardFocusKey.NO -> cardNumberLayout.focusInput()
                CardFocusKey.CVV -> cardCvvLayout.requestCvvFocus()
                CardFocusKey.CPF -> prefixInputLayout.requestInputFocus()
                CardFocusKey.NAME -> cardHolderNameLayout.focusName()
                CardFocusKey.EXPIRE_DATE -> cardDateLayout.requestDateFocus()
                CardFocusKey.NONE -> {}
                else -> {}
            }
        }
    }

    /**
     * Checks fields in a fixed priority: name, expiry, CVV, CPF, then card number. If both the
     * name and the card number report focus, NAME is sent; if none does, NONE is sent.
     */
    fun notifyFocusKey() {
        var cardFocusKey: CardFocusKey = CardFocusKey.NONE
        if (cardHolderNameLayout.isNameFocused) {
            cardFocusKey = CardFocusKey.NAME
        } else if (cardDateLayout.isDateFocused) {
            cardFocusKey = CardFocusKey.EXPIRE_DATE
        } else if (cardCvvLayout.isCvvFocused) {
            cardFocusKey = CardFocusKey.CVV
        } else if (prefixInputLayout.isInputFocused) {
            cardFocusKey = CardFocusKey.CPF
        } else if (cardNumberLayout.isInputFocused) {
            cardFocusKey = CardFocusKey.NO
        }
        if (listener != null) {
            listener!!.onFocusKeyChanged(cardFocusKey)
        }
    }

    /**
     * Sends a full snapshot on every call, including the CPF text even when the CPF field is
     * hidden, plus the switch state as it is now.
     */
    fun notifyDataChanged() {
        val cardNumber = cardNumberLayout.cardNumber
        val holderName = cardHolderNameLayout.fullName
        val date = cardDateLayout.dateString
        val cvv = cardCvvLayout.cvvString
        val cpf = prefixInputLayout.inputTextString
        if (listener != null) {
            listener!!.onFormChanged(
                cardNumber,
                holderName,
                date,
                cvv,
                cpf,
                saveCardSwitch.isChecked
            )
        }
    }
}
