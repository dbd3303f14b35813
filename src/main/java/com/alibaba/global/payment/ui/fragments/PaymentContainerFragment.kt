/*
 * Shows one child fragment inside a bottom-anchored, dimmed dialog with back, close and title
 * controls. `create` sets the child and the height mode before the dialog is shown.
 * `onViewCreated` adds the child and wires the buttons and the hardware back key,
 * `onActivityCreated` sets up the window, and `onResume` applies the height mode. Back presses go
 * first to the dispatcher, then to the child back stack, and otherwise fall through. Closing or
 * cancelling calls `close` on the hosted fragment when it is a `PaymentPage`.
 */
package com.alibaba.global.payment.ui.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.common.payment.sdk.ui.R
import app.common.payment.sdk.ui.page.PaymentPage
import app.payment.request.TrackingHelper
import com.alibaba.global.payment.sdk.compat.OnBackPressedDispatcher

class PaymentContainerFragment : DialogFragment() {

    enum class HeightScale {
        MATCH_PARENT, WRAP_CONTENT, FIX_HEIGHT,
    }

    companion object {
        /**
         * Call before showing, because `onViewCreated` reads `childFragment` and `onResume` reads
         * `heightScale`.
         */
        fun create(child: Fragment, heightScale: HeightScale): PaymentContainerFragment {
            return PaymentContainerFragment().apply {
                childFragment = child
                this.heightScale = heightScale
            }
        }
    }

    private var childFragment: Fragment? = null
    private var heightScale: HeightScale? = null
    /**
     * Used only by `FIX_HEIGHT` as a share of screen height; it stays 1.0 unless
     * `setHeightPercent` gets a smaller value.
     */
    private var heightPercent: Double = 1.0

    private val backPressedDispatcher = OnBackPressedDispatcher()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.PaymentContainerDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_container, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addChildFragment()
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            handleBackPress()
        }
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            closeChildFragment()
            dismiss()
        }
        // A failure while setting up the dialog is swallowed, so the page-view tracking below
        // still runs.
        runCatching {
            dialog?.apply {
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                setOnKeyListener { dialog, keyCode, event ->
                    when {
                        // Only the key-up of back is handled and its result decides consumption;
                        // false leaves the key to the dialog's default handling.
                        keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP -> {
                            handleBackPress()
                        }
                        else -> false
                    }
                }
            }
        }
        TrackingHelper.trackPageView("PrePayment", "ShowPaymentMethodList", null)
    }

    private fun addChildFragment() {
        // With no child set, `dialog_content` stays empty.
        childFragment?.also {
            childFragmentManager.beginTransaction().apply {
                add(R.id.dialog_content, it)
            }.commit()
        }
    }

    /**
     * The safe cast leaves any child that is not a `PaymentPage` untouched.
     */
    private fun closeChildFragment() {
        (childFragmentManager.findFragmentById(R.id.dialog_content) as? PaymentPage)?.close()
    }

    private fun handleBackPress(): Boolean {
        return when {
            // Enabled dispatcher callbacks make the press count as consumed without popping.
            // Otherwise one stack entry is popped and true is returned, and an empty stack returns
            // false.
            backPressedDispatcher.hasEnabledCallbacks() -> true
            childFragmentManager.backStackEntryCount > 0 -> {
                childFragmentManager.popBackStack()
                return true
            }
            else -> false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Touching outside does not cancel. A cancel still reaches `closeChildFragment` through
        // this listener.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnCancelListener {
            closeChildFragment()
        }
        dialog?.apply {
            window?.apply {
                setWindowAnimations(R.style.PaymentContainerDialogAnimation)
                setDimAmount(0.55f) // ARGB = #8C000000
                setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setGravity(Gravity.BOTTOM)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        when (heightScale) {
            HeightScale.MATCH_PARENT -> {
                dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            HeightScale.WRAP_CONTENT -> {
                dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // A `heightPixels` of 2000 with `heightPercent` 0.6 gives a window 1200 pixels tall.
            HeightScale.FIX_HEIGHT -> {
                dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        (resources.displayMetrics.heightPixels * heightPercent).toInt()
                )
            }
            // With no height mode, the window layout is left unchanged.
            null -> {
            }
        }
    }

    override fun dismiss() {
        // Any exception from the dismissal is swallowed instead of being thrown to the caller.
        kotlin.runCatching { super.dismiss() }
    }

    override fun dismissAllowingStateLoss() {
        kotlin.runCatching { super.dismissAllowingStateLoss() }
    }

    /**
     * Acts on `iv_back`, the view whose click runs `handleBackPress`; calls made before the view
     * exists do nothing.
     */
    fun hideCloseButton() {
        view?.findViewById<ImageView>(R.id.iv_back)?.apply {
            visibility = View.GONE
        }
    }

    fun showCloseButton() {
        view?.findViewById<ImageView>(R.id.iv_back)?.apply {
            visibility = View.VISIBLE
        }
    }

    /**
     * Values of 1 or more are ignored and the previous fraction is kept, so 0.75 is stored but 1.2
     * is not. The new value applies at the next `onResume`.
     */
    fun setHeightPercent(heightPercent: Double) {
        if (heightPercent < 1) {
            this.heightPercent = heightPercent;
        }
    }

    fun setTitleText(title: String?) {
        // A null title keeps the current text; calls made before the view exists are also ignored.
        if(title == null){
            return;
        }
        view?.findViewById<TextView>(R.id.tv_title)?.apply {
            text = title
        }
    }

}
