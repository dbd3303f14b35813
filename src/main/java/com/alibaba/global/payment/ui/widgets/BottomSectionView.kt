/*
 * Shows a payment footer with an order total, an optional approximate amount and at most one
 * visible pay control, and reports taps to a single listener. bind stores the model, fills the
 * amounts and passes the parsed button style to updateButtonStyle, which picks the Google Pay
 * layout, the PayPal image button or the plain pay button. A tap on the left footer area toggles a
 * popup of the stored order summary.
 */
package com.alibaba.global.payment.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import app.payment.request.TrackingHelper
import com.alibaba.global.payment.ui.R
import app.payment.ui.dialogs.PopupHelper
import com.alibaba.global.payment.ui.pojo.BottomSectionModel
import com.alibaba.global.payment.ui.pojo.PayBtnStyle

class BottomSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface BottomSectionListener {
        fun onSummaryShown()
        fun onPayClicked()
    }

    /**
     * Sent to tracking as an empty string until setReferPageName is called, so set it before bind
     * for the Google Pay page view to carry it.
     */
    private var referPageName: String? = null

    private var listener: BottomSectionListener? = null
    private var summaryPopup: PopupHelper? = null
    private var model: BottomSectionModel? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.bottom_section_layout, this, true)
    }

    /**
     * Property initializers and init blocks run in declaration order, so these lookups follow the
     * inflation above and the second init block follows them; reordering would leave these
     * non-null views unset when read.
     */
    private var footerLeftContainer: View = findViewById(R.id.ll_pay_summary_footer_left_container)
    private val totalAmountView: TextView = findViewById(R.id.tv_pay_summary_total_amount)
    private val arrowView: ImageView = findViewById(R.id.iv_arrow)
    private val previewAmountView: TextView = findViewById(R.id.tv_pay_summary_total_preview_amount)
    private val payNowButton: Button = findViewById(R.id.bt_pay_summary_footer_pay_now)
    private val googlePayLayout: GooglePayLayout = findViewById(R.id.bt_google_pay)
    private val payNowContainer: View = findViewById(R.id.btn_payment_paynow)

    init {
        setupClickListeners()
    }

    fun bind(bottomSectionModel: BottomSectionModel) {
        this.model = bottomSectionModel

        totalAmountView.text = bottomSectionModel.orderSummary?.total?.value ?: ""

        bottomSectionModel.orderSummary?.approx?.let { approx ->
            previewAmountView.text = "${approx.title ?: ""} ${approx.value ?: ""}"
            previewAmountView.visibility = View.VISIBLE
        } ?: run {
            previewAmountView.visibility = View.GONE
        }

        val button = bottomSectionModel.button
        if (button != null) {
            updateButtonStyle(PayBtnStyle.parse(button.style ?: ""))
        } else {
            // With no button model every pay control is hidden, so no pay tap can occur.
            payNowButton.visibility = View.GONE
            googlePayLayout.visibility = View.GONE
            payNowContainer.findViewById<AppCompatImageButton>(R.id.btn_paypal).visibility =
                View.GONE
        }
    }

    /**
     * Also callable without bind; the default branch labels the button from the stored model, or
     * with an empty string if none was bound.
     */
    fun updateButtonStyle(style: PayBtnStyle) {
        when (style) {
            PayBtnStyle.GOOGLE_PAY -> {
                googlePayLayout.visibility = VISIBLE
                payNowContainer.findViewById<AppCompatImageButton>(R.id.btn_paypal).visibility =
                    GONE
                payNowButton.visibility = GONE
                // Logged on every application of this style, so repeated binds repeat it.
                TrackingHelper.trackPageView(
                    referPageName ?: "",
                    "gp2BuyWithGp", null
                )
            }

            PayBtnStyle.PAYPAL -> {
                googlePayLayout.visibility = GONE
                payNowContainer.findViewById<AppCompatImageButton>(R.id.btn_paypal).visibility =
                    VISIBLE
                payNowButton.visibility = GONE
            }

            else -> {
                googlePayLayout.visibility = GONE
                payNowContainer.findViewById<AppCompatImageButton>(R.id.btn_paypal).visibility =
                    GONE
                payNowButton.visibility = VISIBLE
                payNowButton.text = model?.button?.text ?: ""
            }
        }
    }

    fun setupClickListeners() {
        // Toggles the order summary popup
        footerLeftContainer.setOnClickListener {
            // Makes the area a toggle: a tap while the popup is open closes it, and without a
            // summary the tap only dismisses.
            if (summaryPopup?.isShowing() == true || model?.orderSummary == null) {
                summaryPopup?.dismiss()
                return@setOnClickListener
            }

            // Built once and reused; the dismiss listener turns the arrow back down however the
            // popup closes.
            if (summaryPopup == null) {
                summaryPopup = PopupHelper(context, this@BottomSectionView)
                summaryPopup?.setOnDismissListener {
                    arrowView.setImageResource(R.drawable.arrow_down)
                }
            }

            // Rebuilt on each open so it shows the summary of the latest bind.
            val summaryLayout = SummaryInfoLayout(context).apply {
                setData(model?.orderSummary)
                setOnCloseClickListener(object : SummaryInfoLayout.CloseClickListener {
                    override fun onCloseClick() {
                        summaryPopup?.dismiss()
                    }
                })
            }
            summaryPopup?.setContent(summaryLayout)
            summaryPopup?.show()
            arrowView.setImageResource(R.drawable.arrow_up)
            listener?.onSummaryShown()
        }

        payNowButton.setOnClickListener {
            listener?.onPayClicked()
        }

        payNowContainer.findViewById<AppCompatImageButton>(R.id.btn_paypal)
            .setOnClickListener {
                listener?.onPayClicked()
            }

        googlePayLayout.setPayClickListener {
            // Only the Google Pay path logs a click event before notifying the listener.
            TrackingHelper.trackPageEvent(
                referPageName ?: "",
                "gp2BuyWithGpClk", null
            )
            listener?.onPayClicked()
        }
    }

    fun setBottomSectionListener(bottomSectionViewListener: BottomSectionListener) {
        listener = bottomSectionViewListener
    }

    fun setReferPageName(referPageName: String?) {
        this.referPageName = referPageName
    }
}
