/*
 * Shows the payment channel the shopper has chosen and, when tapped, opens the full cashier page
 * in a bottom container. setupWithViewModel subscribes to a LiveData of ChosenChannelModel. Each
 * non-null value flows through bindChosenChannel, which sets the title, the icon and the promotion
 * rows. showContainer and dismissContainer share one fragment tag, so each show first dismisses
 * whatever container is registered under that tag. Both constructors inflate the same layout and
 * look up the same child views.
 */
package com.welteria.module.payment.front.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.common.res.LayoutIds
import app.common.res.ResIds
import app.payment.cashier.CashierPageFragment
import app.platform.payment.core.ui.channel.ChosenChannelModel
import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.alibaba.felin.core.foreground.ForegroundRelativeLayout
import com.alibaba.global.payment.ui.fragments.PaymentContainerFragment
import com.alibaba.global.payment.ui.fragments.PaymentContainerFragment.HeightScale
import com.alibaba.global.payment.ui.front.PaymentChosenChannelView
import com.alibaba.global.payment.ui.pojo.IconTextData
import com.alibaba.global.payment.ui.widgets.IconTextView

class AEChosenChannelView : PaymentChosenChannelView, LifecycleObserver {
    /**
     * Clickable row whose tap opens the container; this view sets its click listener only in
     * setupWithViewModel, so taps do nothing here before that call.
     */
    private val chosenChannelContainer: ForegroundRelativeLayout
    private val paymentIcon: RemoteImageView
    private val paymentText: TextView
    /**
     * Shown in place of paymentText when the resolved title is blank.
     */
    private val noPaymentText: TextView
    /**
     * Holds one IconTextView per promotion entry and is rebuilt on each bind.
     */
    private val promotionContainer: LinearLayout

    constructor(context: Context) : super(context) {
        inflate(context, LayoutIds.view_chosen_channel, this)
        chosenChannelContainer = findViewById(ResIds.chosen_channel_container)
        paymentIcon = findViewById(ResIds.riv_payment_icon)
        paymentText = findViewById(ResIds.tv_payment_text)
        noPaymentText = findViewById(ResIds.tv_no_payment_text)
        promotionContainer = findViewById(ResIds.ll_promotion_container)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, LayoutIds.view_chosen_channel, this)
        chosenChannelContainer = findViewById(ResIds.chosen_channel_container)
        paymentIcon = findViewById(ResIds.riv_payment_icon)
        paymentText = findViewById(ResIds.tv_payment_text)
        noPaymentText = findViewById(ResIds.tv_no_payment_text)
        promotionContainer = findViewById(ResIds.ll_promotion_container)
    }

    override fun dismissContainer() {
        runCatching {
            // Without a FragmentActivity there is no fragment manager, so nothing is dismissed;
            // runCatching also swallows any failure of the lookup or the dismiss.
            val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager ?: return@runCatching
            val fragment = fragmentManager.findFragmentByTag(SHOW_CONTAINER_FRAGMENT_TAG)
            // Only a PaymentContainerFragment under the tag is dismissed; a fragment of another
            // type with that tag is left alone.
            if (fragment is PaymentContainerFragment) {
                fragment.dismiss()
            }
        }
    }

    override fun setupWithViewModel(chosenChannelViewModel: LiveData<ChosenChannelModel>?) {
        // Removing earlier observers for this owner first keeps repeated setup calls from binding
        // each update more than once. The context must be a LifecycleOwner, or the cast throws.
        chosenChannelViewModel?.removeObservers(context as LifecycleOwner)

        chosenChannelViewModel?.observe(context as LifecycleOwner) {
            onChannelChanged(it)
        }
        chosenChannelContainer.setOnClickListener { onContainerClick(it) }
    }

    /**
     * Null emissions are ignored, so the last bound channel stays on screen.
     */
    private fun onChannelChanged(model: ChosenChannelModel?) {
        if (model != null) {
            bindChosenChannel(model)
        }
    }

    private fun onContainerClick(view: View) {
        chosenChannelContainer.isEnabled = false
        showContainer()
        chosenChannelContainer.isEnabled = true
    }

    override fun showContainer() {
        runCatching {
            val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager ?: return@runCatching
            // Closes any container already shown under the tag before showing a new one, so
            // repeated taps replace the container rather than stack it.
            dismissContainer()
            // The cashier page fills the container at full height.
            PaymentContainerFragment.create(
                CashierPageFragment(),
                HeightScale.MATCH_PARENT
            ).show(fragmentManager, SHOW_CONTAINER_FRAGMENT_TAG)
        }
    }

    /**
     * 添加底部的优惠信息文案
     */
    private fun addIconText(data: IconTextData) {
        val iconTextView = IconTextView(context)
        iconTextView.bind(data)
        promotionContainer.addView(iconTextView)
    }

    /**
     * STONE_IPP channels always use the model's default icon; other channels prefer extras
     * "foldIcon" and fall back to the default when that entry is absent or null.
     */
    private fun resolveFoldIcon(model: ChosenChannelModel, extras: Map<String, Any?>?): String? {
        return if (model.channelType == "STONE_IPP") {
            model.defaultIcon
        } else {
            (extras?.get("foldIcon") as String?) ?: model.defaultIcon
        }
    }

    private fun showPaymentText() {
        paymentText.visibility = View.VISIBLE
        noPaymentText.visibility = View.GONE
    }

    private fun showNoPaymentText() {
        paymentText.visibility = View.GONE
        noPaymentText.visibility = View.VISIBLE
    }

    private fun updatePromotions(model: ChosenChannelModel) {
        val infos = model.chosenChannel?.informations
        // With no information list the row is hidden but its old children are kept; a non-null
        // list, even an empty one, clears the row and makes it visible.
        if (infos == null) {
            promotionContainer.visibility = View.GONE
        } else {
            promotionContainer.removeAllViews()
            promotionContainer.visibility = View.VISIBLE
            infos.forEach { info ->
                IconTextData().apply {
                    iconUrl = info.icon
                    text = info.message
                    textSize = 12
                    textColor = "#999999"
                    alignment = "left"
                }.let {
                    addIconText(it)
                }
            }
        }
    }

    private fun bindChosenChannel(model: ChosenChannelModel) {
        val extras = model.extras
        // A title present in extras wins even when it is empty. For example, foldTitle = "" is not
        // null, so it is used, then found blank below, and the no-payment text is shown.
        val title =
            extras?.get("foldTitle") as String? ?: model.defaultTitle
        val icon = resolveFoldIcon(model, extras)

        // Visibility is reset first because the view may still show the no-payment text from a
        // previous model.
        showPaymentText()

        paymentText.text = title
        if (paymentText.text.isNullOrBlank()) {
            showNoPaymentText()
        }

        // A null or empty icon hides the image instead of loading nothing.
        if (!icon.isNullOrEmpty()) {
            paymentIcon.load(icon)
            paymentIcon.visibility = VISIBLE
        } else {
            paymentIcon.visibility = GONE
        }

        // 更新底部文案
        updatePromotions(model)
    }

    companion object {

        /**
         * Shared by show and dismiss to find the container fragment.
         */
        private const val SHOW_CONTAINER_FRAGMENT_TAG = "AEPaymentFrontContainerFragment"
    }
}
