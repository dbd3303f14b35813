/*
 * Shows a password or code entry panel with a title, HTML content, a segmented code input, an
 * error line and a confirm button, and reports close and confirm to a PasswordActionListener. bind
 * does all setup in one pass: it fills the text, picks the keyboard type, wires the listeners,
 * styles the icon row and shows any initial error. Confirm passes the input on only once it has at
 * least six characters, and typing a non-empty code hides the error line.
 */
package com.alibaba.global.payment.ui.widgets

import android.content.Context
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.global.payment.ui.pojo.IconTextData
import com.alibaba.global.payment.ui.pojo.VerifyPasswordFieldData

import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds
import app.core.payment.base.ui.util.InputMethodUtils

class VerifyPasswordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val closeIcon: ImageView
    private val titleView: TextView
    private val contentView: TextView
    private val verificationCodeView: MobileNumberVerificationCodeView
    private val confirmButton: Button
    private val iconTextView: IconTextView
    private val errorTipsView: TextView
    /**
     * Compared with keyboardType in bind; only an exact "num" gives a numeric keyboard.
     */
    val EDITTEXT_INPUT_TYPE_NUMBER = "num"
    private var listener: PasswordActionListener? = null

    init {
        LayoutInflater.from(context).inflate(LayoutRes2.verifyPasswordView, this, true)
        closeIcon = findViewById(ViewIds.iv_close_action)
        titleView = findViewById(ViewIds.tv_title)
        contentView = findViewById(ViewIds.tv_content)
        confirmButton = findViewById(ViewIds.bt_confirm)
        verificationCodeView = findViewById(ViewIds.verification_code_input_view)
        iconTextView = findViewById(ViewIds.icon_text_view)
        errorTipsView = findViewById(ViewIds.tv_error_tips)
    }

    /**
     * Every call replaces the click and input-complete listeners, so rebinding does not stack
     * them.
     */
    fun bind(verifyFieldData: VerifyPasswordFieldData) {
        if (!TextUtils.isEmpty(verifyFieldData.title)) {
            titleView.text = verifyFieldData.title
            titleView.visibility = VISIBLE
        } else {
            titleView.visibility = GONE
        }
        if (!TextUtils.isEmpty(verifyFieldData.content)) {
            contentView.text = Html.fromHtml(verifyFieldData.content)
            contentView.visibility = VISIBLE
        } else {
            contentView.visibility = GONE
        }
        closeIcon.setOnClickListener {
            listener?.onCloseClick()
        }
        confirmButton.setOnClickListener {
            val inputContent = verificationCodeView.inputContent
            // A null or shorter input is ignored silently with no error shown; for example, five
            // characters do nothing.
            if ((inputContent?.length ?: 0) >= 6) {
                listener?.onConfirmClick(verificationCodeView.inputContent)
            }
        }
        // Any other value, including null, falls back to plain text input.
        if (EDITTEXT_INPUT_TYPE_NUMBER == verifyFieldData.keyboardType) {
            verificationCodeView.editText?.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            verificationCodeView.editText?.inputType = InputType.TYPE_CLASS_TEXT
        }
        // The keyboard request runs 100 ms later on the input's queue; if editText is null,
        // nothing is posted.
        verificationCodeView.editText?.postDelayed(Runnable {
            InputMethodUtils.instance.showKeyboard(verificationCodeView.editText)
        }, 100)
        verificationCodeView.setInputCompleteListener(object :
            MobileNumberVerificationCodeView.InputCompleteListener {
            override fun onCodeDigitRemoved() {}
            override fun onCodeChanged(code: String?) {
                // Only a non-empty code hides the error line, and its text stays set.
                if (code != null && code.isNotEmpty()) {
                    errorTipsView.visibility = GONE
                }
            }

            override fun onCodeDigitAdded() {}
        })
        updateConfirmIcon(verifyFieldData)
        // The layout's button text is kept unless the data gives a non-empty one.
        if (!TextUtils.isEmpty(verifyFieldData.confirmButton?.text)) {
            confirmButton.text = verifyFieldData.confirmButton?.text
        }

        // Runs last, so an empty errorMessage hides the line on every bind.
        showErrorTips(verifyFieldData.errorMessage)
    }

    /**
     * Applies the same fixed style as the OTP panel: size 11, gray text, white background,
     * centered. A null confirmButton leaves icon and text null.
     */
    private fun updateConfirmIcon(verifyFieldData: VerifyPasswordFieldData) {
        val iconTextData = IconTextData()
        val fieldButton = verifyFieldData.confirmButton
        iconTextData.iconUrl = fieldButton?.safeIcon
        iconTextData.text = fieldButton?.safeText
        iconTextData.textSize = 11
        iconTextData.textColor = "#666666"
        iconTextData.bgColor = "#FFFFFF"
        iconTextData.alignment = "center"
        iconTextView.bind(iconTextData)
    }

    /**
     * Empty or null hides the line and clears its text; otherwise it shows the given text.
     */
    private fun showErrorTips(errorTips: String?) {
        if (TextUtils.isEmpty(errorTips)) {
            errorTipsView.visibility = GONE
            errorTipsView.text = null
        } else {
            errorTipsView.visibility = VISIBLE
            errorTipsView.text = errorTips
        }
    }

    /**
     * Must be set before close or confirm has any effect, because both clicks go through a
     * null-safe call.
     */
    public fun setListener(listener: PasswordActionListener) {
        this.listener = listener
    }

    interface PasswordActionListener {
        fun onCloseClick()
        fun onConfirmClick(password: String?)
    }
}
