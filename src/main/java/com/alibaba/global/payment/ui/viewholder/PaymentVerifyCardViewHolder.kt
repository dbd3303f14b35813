/*
 * Renders a card verification floor from its view model's field data. bindViewModel fills the
 * title, HTML content, confirm button and error tip, then rebuilds the field container. The
 * container holds only the inputs whose flags are set, in the fixed order number, date, CVV, CPF.
 * Each input layout is built once per holder and cached, so a rebind re-adds the same instances.
 * The first added field gets a delayed focus request, and the last one gets the shared done
 * action, which confirms through the view model. isInputValid reads the cached layouts back, and
 * an edit in the number, date or CVV field hides the error tip.
 */
package com.alibaba.global.payment.ui.viewholder

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.pojo.TextInputFieldData
import com.alibaba.global.payment.sdk.util.CardFieldValidationErrorTypeEnum
import com.alibaba.global.payment.sdk.util.CardTypeEnum
import com.alibaba.global.payment.sdk.viewholder.base.ViewHolder
import com.alibaba.global.payment.ui.pojo.CardExpiryDateValidationData
import com.alibaba.global.payment.ui.pojo.IconTextData
import com.alibaba.global.payment.ui.pojo.VerifyCardFieldData
import com.alibaba.global.payment.ui.viewmodel.PaymentVerifyCardViewModel
import com.alibaba.global.payment.ui.widgets.CardCvvLayout
import com.alibaba.global.payment.ui.widgets.CardDateLayout
import com.alibaba.global.payment.ui.widgets.CardNumberLayout
import com.alibaba.global.payment.ui.widgets.IconTextView
import com.alibaba.global.payment.ui.widgets.TextInputWithPrefixSelectLayout
import com.taobao.android.ultron.common.model.IDMComponent

import app.payment.request.ValidationHelper
import app.payment.request.DisplayUtils
import app.payment.floor.holder.ViewHolderFactory2 as ViewHolderFactory
import com.alibaba.global.payment.ui.R
import com.alibaba.global.payment.ui.listener.DoneActionListener
import floor.parse.UltronFloorViewModel

/**
 * Verify card floor ViewHolder (Android View-based)
 * Supports card number, expiry date, CVV and CPF input.
 */
open class PaymentVerifyCardViewHolder(itemView: View) : ViewHolder<PaymentVerifyCardViewModel>(itemView) {

    /**
     * Parser for verifyCard floor component
     * Identifies components with tag "native$verifyCard"
     */
    class ViewModelParser : UltronParser.ComponentParser {
        /**
         * Returns a view model only for components carrying the verifyCard tag, and null for any
         * other component.
         */
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            if (ValidationHelper.isComponentTag("native\$verifyCard", component)) {
                return PaymentVerifyCardViewModel(component, "native\$verifyCard")
            }
            return null
        }
    }

    companion object {
        /**
         * Factory that inflates the holder's layout and wraps it in this class.
         */
        val creator: ViewHolderFactory = ViewHolderCreator
    }

    /**
     * Keys naming the four optional fields; addCardFields, ensureFieldLayout, focusField and
     * configureDoneFor all dispatch on these exact strings.
     */
    private val cardNumberKey: String = "card_number"
    private val cardDateKey: String = "card_date"
    private val cardCvvKey: String = "card_cvv"
    private val cardCpfKey: String = "card_cpf"

    /**
     * Views are looked up once at construction, so the inflated layout must contain all seven ids
     * for construction to succeed.
     */
    private val closeIcon: ImageView = itemView.findViewById(R.id.iv_close_action)
    private val titleView: TextView = itemView.findViewById(R.id.tv_title)
    private val contentView: TextView = itemView.findViewById(R.id.tv_content)
    private val confirmButton: Button = itemView.findViewById(R.id.bt_confirm)
    private val cardContainer: LinearLayout = itemView.findViewById(R.id.card_view_container)
    private val safeIconView: IconTextView = itemView.findViewById(R.id.icon_text_view)
    private val errorTipsView: TextView = itemView.findViewById(R.id.tv_error_tips)

    /**
     * A single listener is shared by whichever field ends up last. It goes through mViewModel at
     * the moment of the action, so it acts on the currently bound model.
     */
    private val doneActionListener = DoneActionListener().apply {
        setAction(object : DoneActionListener.DoneAction {
            override fun onDone(view: TextView) {
                mViewModel?.handleConfirm()
            }
        })
    }

    /**
     * Converts dp to pixels with the holder's context; used for the 16dp top margin of each field.
     */
    private fun dpToPx(dp: Float): Int {
        val context = itemView.context
        return DisplayUtils.dp2px(context, dp)
    }

    /**
     * With null field data, the title, content, buttons and fields keep whatever an earlier bind
     * set, while the safe icon and error tip are still refreshed, both with null values.
     */
    override fun bindViewModel(vm: PaymentVerifyCardViewModel) {
        // The holder is registered before reading field data, because the lazily built layouts and
        // the done action read it back through mViewModel.
        vm.setViewHolder(this)
        val fieldData = vm.fieldData
        if (fieldData != null) {
            fieldData.title?.let {
                titleView.text = it
            }
            fieldData.content?.let {
                // Content is parsed as HTML, so tags in it are rendered rather than shown as text.
                contentView.text = Html.fromHtml(it)
            }
            // Null or blank content hides the view; null content also leaves the old text in
            // place.
            val hasContent = fieldData.content?.isNotBlank() == true
            contentView.visibility = if (hasContent) View.VISIBLE else View.GONE
            
            fieldData.confirmButton?.let { buttonData ->
                buttonData.text?.let {
                    confirmButton.text = it
                }
            }

            // Both click listeners capture the vm of this bind, and each bind replaces them.
            closeIcon.setOnClickListener {
                vm.cancel()
            }
            
            confirmButton.setOnClickListener {
                vm.handleConfirm()
            }
            
            addCardFields(fieldData)
        }
        
        bindSafeIcon(vm)
        showErrorTips(vm.fieldData?.errorMessage)
    }

    private fun showErrorTips(errorTips: String?) {
        if (TextUtils.isEmpty(errorTips)) {
            errorTipsView.visibility = View.GONE
            errorTipsView.text = null
        } else {
            errorTipsView.visibility = View.VISIBLE
            errorTipsView.text = errorTips
        }
    }

    /**
     * Example: with only the CVV and CPF flags set, the list is [card_cvv, card_cpf], so CVV gets
     * focus and CPF gets the done action; with one flag, that field gets both, and with none the
     * container stays empty.
     */
    private fun addCardFields(fieldData: VerifyCardFieldData) {
        val fieldsToAdd = mutableListOf<String>()
        // Cached layouts are still children from the previous bind, and adding a view that already
        // has a parent throws, so the container is emptied first.
        cardContainer.removeAllViews()
        fieldsToAdd.clear()
        if (fieldData.needVerifyCardNo) {
            fieldsToAdd.add(cardNumberKey)
        }
        if (fieldData.needVerifyExpiredDate) {
            fieldsToAdd.add(cardDateKey)
        }
        if (fieldData.needVerifyCvv) {
            fieldsToAdd.add(cardCvvKey)
        }
        if (fieldData.needVerifyCpf) {
            fieldsToAdd.add(cardCpfKey)
        }
        
        for (key in fieldsToAdd) {
            addFieldView(key)
        }
        
        if (fieldsToAdd.isNotEmpty()) {
            focusField(fieldsToAdd.first())
            configureDoneFor(fieldsToAdd.last())
        }
    }

    /**
     * Cached per holder and created on first request; only ensureFieldLayout assigns them. Hints
     * and listeners are applied only at creation, so later binds do not reapply them.
     */
    var numberLayout: CardNumberLayout? = null
        private set
    var dateLayout: CardDateLayout? = null
        private set
    var cvvLayout: CardCvvLayout? = null
        private set
    var cpfLayout: TextInputWithPrefixSelectLayout? = null
        private set

    /**
     * Returns the cached layout for the key, building and configuring it on the first call; any
     * other key yields null.
     */
    private fun ensureFieldLayout(cardName: String): View? {
        if (cardName == cardNumberKey) {
            if (numberLayout == null) {
                val context = itemView.context
                numberLayout = CardNumberLayout(context)
                val fieldData = mViewModel?.fieldData
                if (fieldData != null) {
                    fieldData.cardNoHint?.let {
                        numberLayout?.setCardNumberInputHint(it)
                    }
                }
                numberLayout?.setOnCardNumberChangedListener(object : CardNumberLayout.OnCardNumberChangedListener {
                    override fun onCardNumberChanged(cardNumber: String) {
                        // Any edit hides the error tip without clearing its text.
                        errorTipsView.visibility = View.GONE
                    }
                })
            }
            return numberLayout
        }
        if (cardName == cardCvvKey) {
            if (cvvLayout == null) {
                val context = itemView.context
                cvvLayout = CardCvvLayout(context)
                val fieldData = mViewModel?.fieldData
                if (fieldData != null) {
                    fieldData.cvvHint?.let {
                        cvvLayout?.setInputHint(it)
                    }
                }
                val fieldData2 = mViewModel?.fieldData
                if (fieldData2 != null) {
                    // The CVV guide follows the card type parsed from the brand in the field data.
                    fieldData2.cardBrand?.let {
                        cvvLayout?.setCvvGuideCardType(
                            CardTypeEnum.parseFromCardBrand(it)
                        )
                    }
                }
                cvvLayout?.setOnCardCVVChangedListener(object : CardCvvLayout.OnCvvChangedListener {
                    override fun onCvvChanged(cvv: String?) {
                        errorTipsView.visibility = View.GONE
                    }
                })
            }
            return cvvLayout
        }
        if (cardName == cardCpfKey) {
            if (cpfLayout == null) {
                val context = itemView.context
                cpfLayout = TextInputWithPrefixSelectLayout(context)
                try {
                    val fieldData = mViewModel?.fieldData
                    // Without CPF input data, a built-in definition is parsed: commit key cpf, a
                    // masked format, a numeric keyboard and a cpfValidate rule whose message is
                    // the localized invalid-CPF string.
                    val cpfInput = fieldData?.cpfTxtInput ?: run {
                        val json = """{
              "commitKey": "cpf",
              "format": "***.***.***-**",
              "hint": "_ _ _._ _ _._ _ _-_ _",
              "keyboardType": "num",
              "regexItemList": [
                {
                  "msg": "${context.getString(CardFieldValidationErrorTypeEnum.CARD_CPF_NUMBER_IS_INVALID.errorStrResId)}",
                  "tag": "RegexItem",
                  "validateMethod": "cpfValidate"
                }
              ]            }"""
                        JSON.parseObject(json, TextInputFieldData::class.java)
                    }
                    cpfLayout?.setTextInputFieldData(cpfInput)
                } catch (ignored: Throwable) {
                    // Parsing or binding failures are ignored
                }
            }
            return cpfLayout
        }
        if (cardName == cardDateKey) {
            if (dateLayout == null) {
                val context = itemView.context
                dateLayout = CardDateLayout(context)
                val fieldData = mViewModel?.fieldData
                if (fieldData != null) {
                    // The hint, the focus setting and the validation bounds are applied only when
                    // a hint is present. updateDateValidation must run after dateLayout is
                    // assigned, because it does nothing while dateLayout is null.
                    fieldData.expiredDateHint?.let {
                        dateLayout?.setInputHint(it)
                        dateLayout?.disableFocus()
                        updateDateValidation()
                    }
                }
                dateLayout?.setOnCardExpiredDataChangedListener(object : CardDateLayout.CardDateChangedListener {
                    override fun onDateChanged(date: String) {
                        errorTipsView.visibility = View.GONE
                    }
                })
            }
            return dateLayout
        }
        return null
    }

    private fun addFieldView(cardName: String) {
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Each field gets a 16dp top margin and the full container width.
        layoutParams.setMargins(0, dpToPx(16f), 0, 0)
        val fieldView = ensureFieldLayout(cardName)
        cardContainer.addView(fieldView, layoutParams)
    }

    /**
     * Combines the checks of each flagged field that has a cached layout; a flagged field whose
     * layout was never built is skipped rather than counted as invalid. Without field data the
     * result is false, and with no flags set it is true. The non-short-circuit and runs every
     * validator even after one fails, and the number field uses its strict check.
     */
    fun isInputValid(): Boolean {
        if (mViewModel?.fieldData == null) {
            return false
        }
        var valid = true
        val vm = mViewModel
        val fieldData = vm?.fieldData
        if (fieldData?.needVerifyCardNo == true && numberLayout != null) {
            valid = valid and numberLayout!!.validateStrict()
        }
        val fm = vm?.fieldData
        if (fm?.needVerifyCvv == true && cvvLayout != null) {
            valid = valid and cvvLayout!!.validate()
        }
        val fm2 = vm?.fieldData
        if (fm2?.needVerifyExpiredDate == true && dateLayout != null) {
            valid = valid and dateLayout!!.isDateValid()
        }
        val fm3 = vm?.fieldData
        if (fm3?.needVerifyCpf == true && cpfLayout != null) {
            valid = valid and cpfLayout!!.isValid()
        }
        return valid
    }

    /**
     * The request is posted with a 100 ms delay on the field view, so it runs after this bind has
     * finished adding the fields. For the date key the call disables focus instead of requesting
     * it.
     */
    private fun focusField(cardName: String) {
        val fieldLayout = ensureFieldLayout(cardName)
        if (fieldLayout != null) {
            fieldLayout.postDelayed({
                if (cardName == cardNumberKey) {
                    numberLayout?.focusInput()
                } else if (cardName == cardDateKey) {
                    dateLayout?.disableFocus()
                } else if (cardName == cardCvvKey) {
                    cvvLayout?.requestCvvFocus()
                } else if (cardName == cardCpfKey) {
                    cpfLayout?.requestInputFocus()
                }
            }, 100)
        }
    }

    /**
     * Switches the keyboard action to done and routes it to the shared listener; this one and the
     * three below do nothing while their layout is null.
     */
    private fun configureNumberDone() {
        numberLayout?.apply {
            setImeIsDone(true)
            setDoneClickEventListener(doneActionListener)
        }
    }

    private fun configureDateDone() {
        dateLayout?.apply {
            setImeIsDone(true)
            setDoneClickEventListener(doneActionListener)
        }
    }

    private fun configureCvvDone() {
        cvvLayout?.apply {
            setImeIsDone(true)
            setDoneClickEventListener(doneActionListener)
        }
    }

    private fun configureCpfDone() {
        cpfLayout?.apply {
            setImeIsDone(true)
            setDoneClickEventListener(doneActionListener)
        }
    }

    /**
     * Gives the done action only to the field added last; an unknown key does nothing.
     */
    private fun configureDoneFor(cardName: String) {
        if (cardName == cardNumberKey) {
            configureNumberDone()
            return
        }
        if (cardName == cardDateKey) {
            configureDateDone()
            return
        }
        if (cardName == cardCvvKey) {
            configureCvvDone()
            return
        }
        if (cardName == cardCpfKey) {
            configureCpfDone()
            return
        }
    }

    /**
     * Copies the current month, current year and limit year from the field data into the date
     * layout's validation data; skipped when either is missing.
     */
    private fun updateDateValidation() {
        val vm = mViewModel
        val hasFieldData = vm?.fieldData != null
        if (hasFieldData && dateLayout != null) {
            val dateValidationData = CardExpiryDateValidationData()
            val fm = vm?.fieldData
            dateValidationData.currentMonth = fm?.currentMonth
            val fm2 = vm?.fieldData
            dateValidationData.currentYear = fm2?.currentYear
            val fm3 = vm?.fieldData
            dateValidationData.limitYear = fm3?.limitYear
            dateLayout?.setCardExpiryDateValidationData(dateValidationData)
        }
    }

    /**
     * Icon URL and text come from the confirm button data and are null without it; size, colors
     * and alignment are fixed.
     */
    private fun bindSafeIcon(vm: PaymentVerifyCardViewModel) {
        val iconTextData = IconTextData()
        val fm = vm.fieldData
        iconTextData.iconUrl = fm?.confirmButton?.safeIcon
        val fm2 = vm.fieldData
        iconTextData.text = fm2?.confirmButton?.safeText
        iconTextData.textSize = 11
        iconTextData.textColor = "#666666"
        iconTextData.bgColor = "#FFFFFF"
        iconTextData.alignment = "center"
        safeIconView.bind(iconTextData)
    }
}
