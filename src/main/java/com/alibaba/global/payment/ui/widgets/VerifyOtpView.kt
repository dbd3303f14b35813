/*
 * Shows a one-time-code entry panel with a title, HTML content, an error line, a resend control
 * with a countdown and a confirm button, and reports close, resend and submit actions to an
 * OtpActionListener. bind stores the field data and optional regex rules, render fills the views
 * and starts the countdown, and bindListeners wires input and clicks. A submit from the confirm
 * button or the keyboard's Done action goes through validateInput against the stored regex list
 * first. The countdown timer drives the resend control's text, color and clickability, and it is
 * cancelled when the view leaves the window.
 */
package com.alibaba.global.payment.ui.widgets

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.global.payment.sdk.pojo.RegexItemData
import com.alibaba.global.payment.ui.pojo.IconTextData
import com.alibaba.global.payment.ui.pojo.VerifyOtpFieldData

import app.payment.request.DisplayUtils
import app.payment.request.ValidationHelper
import app.res.ids2.ColorRes2
import app.res.ids2.LayoutRes2
import app.core.shared.payment.ui.StringRes2
import app.res.ids2.ViewIds
import app.ui.util.CountdownTimer
import app.core.payment.base.ui.util.InputMethodUtils

class VerifyOtpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val closeIcon: ImageView
    private val titleView: TextView
    private val contentView: TextView
    private val verifyCodeInput: EditText
    private val errorTipsView: TextView
    private val resendCodeView: TextView
    private val confirmButton: Button
    /**
     * Reassigned by each setCountDownTimer call; onDetachedFromWindow cancels whichever timer it
     * holds then.
     */
    private var countDownTimer: CountdownTimer? = null
    private var listener: OtpActionListener? = null
    /**
     * The timer callbacks read canRetry from here on every tick and on finish, so they follow
     * whatever data was bound last.
     */
    private var verifyOtpFieldData: VerifyOtpFieldData? = null
    private var regexItemDataList: List<RegexItemData>? = null
    private val iconTextView: IconTextView
    /**
     * Full countdown length in seconds. It stays 60 until render sees a positive countDown, and
     * onFinish compares a finished run against it.
     */
    private var countDownSeconds: Int = 60

    init {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // which is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(LayoutRes2.verifyOtpView, this, true)
        closeIcon = findViewById(ViewIds.iv_close_action)
        titleView = findViewById(ViewIds.tv_title)
        contentView = findViewById(ViewIds.tv_content)
        confirmButton = findViewById(ViewIds.bt_confirm)
        verifyCodeInput = findViewById(ViewIds.et_verify_code)
        errorTipsView = findViewById(ViewIds.tv_error_tips)
        resendCodeView = findViewById(ViewIds.bt_resend_code)
        iconTextView = findViewById(ViewIds.icon_text_view)
    }

    /**
     * The data is stored before render so the timer that render starts already sees canRetry.
     * Listeners are wired after the views are filled.
     */
    fun bind(verifyOtpFieldData: VerifyOtpFieldData, regexItemDataList: List<RegexItemData>?) {
        this.verifyOtpFieldData = verifyOtpFieldData
        this.regexItemDataList = regexItemDataList
        render(verifyOtpFieldData)
        bindListeners()
    }

    /**
     * Feeds the confirm button's safeIcon and safeText to the icon row with a fixed style: size
     * 11, gray text, white background, centered. A null confirmButton leaves both icon and text
     * null.
     */
    private fun updateConfirmIcon(verifyOtpFieldData: VerifyOtpFieldData) {
        val iconTextData = IconTextData()
        val fieldButton = verifyOtpFieldData.confirmButton
        iconTextData.iconUrl = fieldButton?.safeIcon
        iconTextData.text = fieldButton?.safeText
        iconTextData.textSize = 11
        iconTextData.textColor = "#666666"
        iconTextData.bgColor = "#FFFFFF"
        iconTextData.alignment = "center"
        iconTextView.bind(iconTextData)
    }

    /**
     * Each call adds one more TextWatcher to the input, while the editor action and click
     * listeners replace earlier ones. Clicks reach nothing until setListener has been called.
     */
    fun bindListeners() {
        verifyCodeInput.addTextChangedListener(textWatcher)
        verifyCodeInput.setOnEditorActionListener(editorActionListener)
        closeIcon.setOnClickListener {
            listener?.onCloseClick()
        }
        resendCodeView.setOnClickListener {
            listener?.onResendClick()
        }
        confirmButton.setOnClickListener {
            // A failed check shows the error line instead of submitting.
            if (validateInput()) {
                listener?.onVerifyCodeSubmit(verifyCodeInput.text.toString())
            }
        }
    }

    /**
     * Returns true when the helper finds no invalid regex item; a null result also clears any
     * shown error. On failure it shows the item's msg, or a fixed English fallback when that msg
     * is empty.
     */
    private fun validateInput(): Boolean {
        var success = true
        var errorMsg: String? = null
        val invalidItem = ValidationHelper.findInvalidRegexItem(
            verifyCodeInput.text.toString(),
            regexItemDataList
        )
        if (invalidItem != null) {
            success = false
            errorMsg = invalidItem.msg
        }
        if (success) {
            errorTipsView.visibility = GONE
            errorTipsView.text = null
        } else {
            showErrorTips(if (TextUtils.isEmpty(errorMsg)) "This field need valid input value" else errorMsg)
        }
        return success
    }

    /**
     * Converts seconds to milliseconds, for example 30 gives 30000. It only builds the timer; the
     * caller starts it.
     */
    fun startCountDown(countDownSec: Int) {
        setCountDownTimer(countDownSec * 1000L)
    }

    fun render(verifyOtpFieldData: VerifyOtpFieldData) {
        if (!TextUtils.isEmpty(verifyOtpFieldData.title)) {
            titleView.text = verifyOtpFieldData.title
            titleView.visibility = VISIBLE
        } else {
            titleView.visibility = GONE
        }
        if (!TextUtils.isEmpty(verifyOtpFieldData.content)) {
            contentView.text = Html.fromHtml(verifyOtpFieldData.content)
            contentView.visibility = VISIBLE
        } else {
            contentView.visibility = GONE
        }
        val countDown = verifyOtpFieldData.countDown
        // Zero or a negative countDown creates no timer and hides the resend control completely.
        if (countDown > 0) {
            countDownSeconds = countDown
            startCountDown(countDown)
            countDownTimer?.startTimer(true)
        } else {
            resendCodeView.visibility = GONE
        }
        val fieldButton = verifyOtpFieldData.confirmButton
        // The layout's own button text is kept unless the data supplies a non-empty one.
        if (fieldButton != null && !TextUtils.isEmpty(fieldButton.text)) {
            confirmButton.text = fieldButton.text
        }
        // An empty or null errorMessage hides the error line, so each render resets it.
        showErrorTips(verifyOtpFieldData.errorMessage)
        // The keyboard is requested 100 ms later on the view's message queue rather than during
        // render itself.
        verifyCodeInput.postDelayed({
            InputMethodUtils.instance.showKeyboard(verifyCodeInput)
        }, 100)
        updateConfirmIcon(verifyOtpFieldData)
    }

    /**
     * Empty or null input hides the line and also clears its text; anything else makes it visible
     * with that text.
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

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownTimer?.cancel()
    }

    /**
     * Builds a timer that ticks every 1000 ms and stores it. Starting it is left to the caller, as
     * render does with startTimer.
     */
    fun setCountDownTimer(millisInFuture: Long) {
        countDownTimer = object : CountdownTimer(millisInFuture, 1000L) {
            override fun onFinish() {
                super.onFinish()
                // Callbacks can still arrive after detach, so every view update is guarded by the
                // attachment check.
                if (isAttachedToWindow) {
                    val context = context
                    if (context != null) {
                        // Once time runs out the control becomes clickable with the enabled color,
                        // but it stays visible only when canRetry is true.
                        resendCodeView.isClickable = true
                        resendCodeView.setTextColor(resources.getColor(ColorRes2.textColorEnabled))
                        if (verifyOtpFieldData?.canRetry == true) {
                            resendCodeView.visibility = VISIBLE
                            resendCodeView.setText(StringRes2.askResendCodeText)
                        } else {
                            resendCodeView.visibility = GONE
                        }
                    }
                    // A shorter run is replaced by a timer over the full countdown
                    if (millisInFuture != countDownSeconds * 1000L) {
                        setCountDownTimer(countDownSeconds * 1000L)
                    }
                }
            }

            // Each tick shows the control, makes it unclickable and grays it. l is divided by 1000
            // with integer division, so 29999 ms shows as "29s".
            override fun onTick(l: Long) {
                super.onTick(l)
                if (isAttachedToWindow) {
                    resendCodeView.visibility = VISIBLE
                    resendCodeView.isClickable = false
                    resendCodeView.setTextColor(resources.getColor(ColorRes2.textColorDisabled))
                    if ((verifyOtpFieldData?.canRetry) == true) {
                        // With canRetry the seconds follow the resend prompt; without it only the
                        // seconds are shown.
                        context?.resources?.let { r ->
                            val text = r.getString(StringRes2.askResendCodeText)
                            resendCodeView.text = text + " (${l / 1000}s)"
                        }
                    } else {
                        // The text keeps its leading space even when no prompt comes before it.
                        resendCodeView.text = " (${l / 1000}s)"
                    }
                }
            }
        }
    }

    fun setListener(listener: OtpActionListener) {
        this.listener = listener
    }

    /**
     * setListener installs the implementation; until then every action is ignored.
     */
    interface OtpActionListener {
        fun onCloseClick()
        fun onVerifyCodeSubmit(code: String)
        fun onResendClick()
    }

    private val editorActionListener: TextView.OnEditorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Done is always consumed by returning true, even when validation fails. Other actions
            // return false and keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (validateInput()) {
                    listener?.onVerifyCodeSubmit(verifyCodeInput.text.toString())
                    // The keyboard helper needs an Activity, so a view hosted in another context
                    // skips that call.
                    if (v.context is Activity) {
                        DisplayUtils.setKeyboardVisible(v.context as Activity, v, true)
                    }
                }
                return true
            }
            return false
        }
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            // Typing hides the error line but keeps its text. Clearing the input does not bring
            // the line back.
            if (s.toString().isNotEmpty()) {
                errorTipsView.visibility = GONE
            }
        }
    }
}
