/*
 * Shows a card re-verification form whose input fields come from a VerifyCardFieldData.
 * setVerifyCardFieldData stores that data, fills the optional HTML message and calls
 * rebuildCardViews. rebuildCardViews creates one layout per required field through createCardView
 * and keeps each in a nullable field. isInputValid and buildUserInputData later read those fields,
 * so both depend on setVerifyCardFieldData having been called first; before that, isInputValid
 * returns false and buildUserInputData returns an empty CreditCardUserInputData.
 */
package com.alibaba.global.payment.ui.widgets

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.payment.request.DisplayUtils
import app.payment.ui.core.res.R
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.pojo.CreditCardUserInputData
import com.alibaba.global.payment.sdk.pojo.TextInputFieldData
import com.alibaba.global.payment.sdk.util.CardFieldValidationErrorTypeEnum
import com.alibaba.global.payment.sdk.util.CardTypeEnum
import com.alibaba.global.payment.ui.pojo.CardExpiryDateValidationData
import com.alibaba.global.payment.ui.pojo.VerifyCardFieldData
import com.alibaba.global.payment.ui.utils.UltronCreditCardValidationUtil

class UpdateCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Keys name the fields for rebuildCardViews, focusCardView and createCardView; they are
     * compared by string equality and never leave this view.
     */
    private val cardNumberKey = "card_number"
    private val dateKey = "card_date"
    private val cvvKey = "card_cvv"
    private val cpfKey = "card_cpf"
    /**
     * Top margin, in dp, placed above every field layout that addCardLayout attaches.
     */
    private val marginDp = 16F

    private val contentView: TextView
    private val cardViewContainer: LinearLayout
    /**
     * Each layout field holds the latest instance built by createCardView and stays null when its
     * field is not required.
     */
    private var cardNumberLayout: CardNumberLayout? = null
    private var dateLayout: CardDateLayout? = null
    private var cvvLayout: CardCvvLayout? = null
    private var cpfLayout: TextInputWithPrefixSelectLayout? = null

    /**
     * Source of the need flags, hints and expiry limits; every later read goes through this
     * reference.
     */
    private var verifyCardFieldData: VerifyCardFieldData? = null


    init {
        LayoutInflater.from(context).inflate(R.layout.update_card_view, this, true)
        contentView = findViewById(R.id.tv_content)
        cardViewContainer = findViewById(R.id.card_view_container)
    }

    fun setVerifyCardFieldData(verifyCardFieldData: VerifyCardFieldData) {
        this.verifyCardFieldData = verifyCardFieldData
        if (!TextUtils.isEmpty(verifyCardFieldData.content)) {
            contentView.text = Html.fromHtml(verifyCardFieldData.content)
            contentView.visibility = View.VISIBLE
        } else {
            contentView.visibility = View.GONE
        }
        rebuildCardViews(verifyCardFieldData)
    }

    /**
     * Only flagged fields are written, so unflagged ones keep whatever CreditCardUserInputData
     * starts with.
     */
    fun buildUserInputData(): CreditCardUserInputData {
        val data = CreditCardUserInputData()
        if (verifyCardFieldData != null && verifyCardFieldData!!.needVerifyCardNo) {
            // Spaces are stripped before brand detection, so "4111 1111" becomes "41111111".
            data.cardNo = cardNumberLayout?.cardNumber?.trim()?.toString()?.replace(" ", "")
            data.cardBrand = UltronCreditCardValidationUtil.detectCardType(data.cardNo).value
        }
        if (verifyCardFieldData != null && verifyCardFieldData!!.needVerifyCvv) {
            data.cvv2 = cvvLayout?.cvvString
        }
        if (verifyCardFieldData != null && verifyCardFieldData!!.needVerifyExpiredDate) {
            // The date is split on "/": "12/27" gives month "12" and year "27", "1227" gives month
            // "1227" and an empty year, and a null string leaves both empty.
            val dateStr = dateLayout?.dateString
            var expiryMonth = ""
            var expiryYear = ""
            if (dateStr != null) {
                val dateSplit = dateStr.split("/")
                expiryMonth = if (dateSplit.isNotEmpty()) dateSplit[0] else ""
                expiryYear = if (dateSplit.size >= 2) dateSplit[1] else ""
            }
            data.expiryMonth = expiryMonth
            data.expiryYear = expiryYear
        }
        if (verifyCardFieldData != null && verifyCardFieldData!!.needVerifyCpf) {
            data.cpf = cpfLayout?.getInputTextString()
        }
        return data
    }

    fun dpToPx(dpValue: Float): Int {
        return DisplayUtils.dp2px(context, dpValue)
    }

    /**
     * Fields are always added in the order card number, date, CVV, CPF, and the first one present
     * receives focus.
     */
    fun rebuildCardViews(cardFieldData: VerifyCardFieldData) {
        var list = ArrayList<String>()
        // Clearing the container first keeps repeated calls from stacking duplicate fields.
        cardViewContainer.removeAllViews()
        list.clear()
        if (cardFieldData.needVerifyCardNo) list.add(cardNumberKey)
        if (cardFieldData.needVerifyExpiredDate) list.add(dateKey)
        if (cardFieldData.needVerifyCvv) list.add(cvvKey)
        if (cardFieldData.needVerifyCpf) list.add(cpfKey)
        if (list.isNotEmpty()) {
            // focusCardView builds its own layout, and addCardLayout then builds the one that is
            // attached and overwrites the field. The delayed focus call reads the field only when
            // it runs, so it reaches the attached instance.
            focusCardView(list.first())
        }
        list.forEach { addCardLayout(it) }
    }

    fun addCardLayout(cardName: String) {
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, dpToPx(marginDp), 0, 0)
        //添加到容器中
        cardViewContainer.addView(createCardView(cardName), layoutParams)
    }

    /**
     * Each call makes a new layout and overwrites the matching field, so the field always points
     * at the most recently created instance. An unknown key returns null.
     */
    fun createCardView(cardName: String): View? {
        if (cardName == cardNumberKey) {
            cardNumberLayout = CardNumberLayout(context)
            verifyCardFieldData?.cardNoHint?.let { cardNumberLayout?.setCardNumberInputHint(it) }
            return cardNumberLayout
        }
        if (cardName == cvvKey) {
            cvvLayout = CardCvvLayout(context)
            verifyCardFieldData?.cvvHint?.let { cvvLayout?.setInputHint(it) }
            // The CVV guide picture follows the brand given in the field data, not the brand of
            // the number the user types.
            verifyCardFieldData?.cardBrand?.let { cvvLayout?.setCvvGuideCardType(CardTypeEnum.parseFromCardBrand(it)) }
            return cvvLayout
        }
        if (cardName == cpfKey) {
            cpfLayout = TextInputWithPrefixSelectLayout(context)
            // runCatching swallows any parse or setter failure, and the CPF layout is still
            // returned, without input configuration.
            runCatching {
                // Falls back to a built-in CPF input config when none is supplied
                val textInputFieldData: TextInputFieldData = verifyCardFieldData?.cpfTxtInput ?: JSON.parseObject(
                    "{\n" +
                            "              \"commitKey\": \"cpf\",\n" +
                            "              \"format\": \"***.***.***-**\",\n" +
                            "              \"hint\": \"_ _ _._ _ _._ _ _-_ _\",\n" +
                            "              \"keyboardType\": \"num\",\n" +
                            "              \"regexItemList\": [\n" +
                            "                {\n" +
                            "                  \"msg\": \"${context.getString(CardFieldValidationErrorTypeEnum.CARD_CPF_NUMBER_IS_INVALID.errorStrResId)}\",\n" +
                            "                  \"tag\": \"RegexItem\",\n" +
                            "                  \"validateMethod\": \"cpfValidate\"\n" +
                            "                }\n" +
                            "              ]" +
                            "            }",
                    TextInputFieldData::class.java
                )
                cpfLayout?.setTextInputFieldData(textInputFieldData)
            }
            return cpfLayout
        }
        if (cardName == dateKey) {
            dateLayout = CardDateLayout(context)
            // The hint, the focus change and the expiry limits are all applied only when
            // expiredDateHint is non-null.
            verifyCardFieldData?.expiredDateHint?.let {
                dateLayout?.setInputHint(it)
                dateLayout?.disableFocus()
                updateExpiryValidationData()
            }

            return dateLayout
        }
        return null
    }

    /**
     * The non-short-circuit `and` makes every later check run even after an earlier one fails. A
     * required field whose layout is null is skipped and counts as valid.
     */
    fun isInputValid(): Boolean {
        if (this.verifyCardFieldData == null) {
            return false
        }

        var isValid = true
        if (this.verifyCardFieldData!!.needVerifyCardNo && this.cardNumberLayout != null) {
            isValid = isValid and this.cardNumberLayout!!.validateStrict()
        }

        if (this.verifyCardFieldData!!.needVerifyCvv && this.cvvLayout != null) {
            isValid = isValid and this.cvvLayout!!.validate()
        }

        if (this.verifyCardFieldData!!.needVerifyExpiredDate && this.dateLayout != null) {
            isValid = isValid and this.dateLayout!!.isDateValid()
        }

        if (this.verifyCardFieldData!!.needVerifyCpf && this.cpfLayout != null) {
            isValid = isValid and this.cpfLayout!!.isValid()
        }

        return isValid
    }

    /**
     * The 100 ms delay gives rebuildCardViews time to attach the layouts before focus is
     * requested; for the date field, focus is disabled instead of requested.
     */
    fun focusCardView(cardName: String) {
        createCardView(cardName)
        cardViewContainer.postDelayed({
            if (cardName == cardNumberKey) {
                cardNumberLayout?.focusInput()
            } else if (cardName == dateKey) {
                dateLayout?.disableFocus()
            } else if (cardName == cvvKey) {
                cvvLayout?.requestCvvFocus()
            } else if (cardName == cpfKey) {
                cpfLayout?.requestInputFocus()
            }
        }, 100L)
    }

    /**
     * Copies the current month, the current year and the year limit from the field data into the
     * date layout's validation data. It does nothing until both the field data and the date layout
     * exist.
     */
    fun updateExpiryValidationData() {
        if (verifyCardFieldData != null && dateLayout != null) {
            val expiryDateValidationData = CardExpiryDateValidationData()
            expiryDateValidationData.currentMonth = verifyCardFieldData?.currentMonth
            expiryDateValidationData.currentYear = verifyCardFieldData?.currentYear
            expiryDateValidationData.limitYear = verifyCardFieldData?.limitYear
            dateLayout?.setCardExpiryDateValidationData(expiryDateValidationData)
        }
    }
}
