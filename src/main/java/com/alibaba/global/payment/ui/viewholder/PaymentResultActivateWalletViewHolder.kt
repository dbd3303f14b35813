/*
 * Shows a wallet-activation consent row with a logo, a title, a switch and linked HTML text. When
 * the hosting lifecycle is destroyed while the switch is on, it navigates to an activation
 * command. WalletComponentParser turns IDMComponents carrying the matching tag into
 * ActivateWalletComponent, and Factory inflates the layout and hands each holder the same
 * lifecycle owner. bindViewModel reads everything from the component's fields and then registers
 * the holder as an observer of that owner, so onActivityDestroy only fires after a successful bind
 * with non-null fields. When the fields supply blockContent, switching off opens a dialog whose
 * positive button switches it back on.
 */
package com.alibaba.global.payment.ui.viewholder

import android.content.DialogInterface
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.feature.config.ViewHolderCreator
import floor.parse.UltronFloorViewModel
import app.bridge.ImageLoaderHolder as PaymentServices
import app.payment.request.ValidationHelper as ComponentUtils
import app.payment.floor.model.base.BaseFloorComponent
import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds
import app.ui.util.TextViewUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.taobao.android.ultron.common.model.IDMComponent

class PaymentResultActivateWalletViewHolder(
    itemView: View,
    lifecycleOwner: LifecycleOwner
) : GBPaymentFloorViewHolder<PaymentResultActivateWalletViewHolder.ActivateWalletComponent>(itemView), LifecycleObserver {
    /**
     * Used only as a marker value on the switch's tag, not as its initial state.
     */
    private val defaultChecked: Boolean = true
    private var logoView: ImageView = itemView.findViewById(ViewIds.protocol_logo)
    private var titleView: TextView = itemView.findViewById(ViewIds.protocol_title)
    private var checkSwitch: SwitchCompat = itemView.findViewById(ViewIds.protocol_check_switch)
    private var linkView: TextView = itemView.findViewById(ViewIds.protocol_link)
    private val lifecycleOwner: LifecycleOwner = lifecycleOwner
    /**
     * Default command, replaced in bindViewModel when the fields carry a "cmd" value.
     */
    private var activateCmd: String = "aecmd://wallet/activate"

    class WalletComponentParser : UltronParser.ComponentParser {
        override fun parse(idmComponent: IDMComponent): UltronFloorViewModel? {
            // Any component without this tag yields null, leaving it for other parsers.
            if (ComponentUtils.isComponentTag("native\$ae_payresult_activate_wallet", idmComponent)) {
                return ActivateWalletComponent(idmComponent, "native\$ae_payresult_activate_wallet")
            }
            return null
        }
    }

    /**
     * Keeps idmComponent public because bindViewModel reads its fields directly.
     */
    class ActivateWalletComponent(val idmComponent: IDMComponent, floorName: String)
        : BaseFloorComponent(idmComponent, floorName) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // Only the switch state at destroy time counts, and nothing happens when no navigator is
        // available.
        if (checkSwitch.isChecked) {
            val navigator = PaymentServices.navigator
            if (null != navigator) {
                navigator.navigate(itemView.context, activateCmd, null, null)
            }
        }
    }

    override fun bindViewModel(viewModel: ActivateWalletComponent) {
        // Any exception while reading fields or updating views is swallowed, and the steps after
        // it, including observer registration, are skipped.
        runCatching {
            // Null fields bind nothing and register no lifecycle observer.
            viewModel.idmComponent.fields?.apply {
                // A logo URL makes the view visible and loads it; a missing one hides the view.
                this.getString("logo")?.apply {
                    logoView.visibility = View.VISIBLE
                    PaymentServices.imageLoader?.displayImage(logoView, this)
                }?: kotlin.run {
                    logoView.visibility = View.GONE
                }
                titleView.text = this.getString("title")
                // A missing "checked" value leaves the switch off.
                checkSwitch.isChecked = this.getBoolean("checked")?: false
                linkView.text = Html.fromHtml(this.getString("htmlText"))
                TextViewUtils.applyLinks(linkView)
                // The command from the fields replaces the default whenever the fields supply one.
                activateCmd = this.getString("cmd") ?: activateCmd
                val blockContent = this.getString("blockContent")
                // Without blockContent no listener is installed here, so switching off needs no
                // confirmation.
                if (!blockContent.isNullOrEmpty()) {
                    checkSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
                        // A tag equal to defaultChecked marks a change made by the dialog itself
                        if (buttonView.tag != defaultChecked
                            && !isChecked) {
                            showBlockDialog(this)
                        }
                        // The marker is cleared after every change, so only the one change made by
                        // the dialog skips the prompt.
                        buttonView.tag = false
                    }
                }
                // Registration happens on each successful bind and targets the owner passed to
                // Factory, not the view's own lifecycle.
                lifecycleOwner.lifecycle.addObserver(this@PaymentResultActivateWalletViewHolder)
            }
        }
    }

    fun showBlockDialog(jsonObject: JSONObject) {
        // All dialog texts come from the same fields object. Because it cannot be cancelled, the
        // user must pick a button, and the negative button leaves the switch off.
        val dialogBuilder = AlertDialog.Builder(itemView.context)
            .setTitle(jsonObject.getString("blockTitle"))
            .setMessage(jsonObject.getString("blockContent"))
            .setCancelable(false)
            .setPositiveButton(jsonObject.getString("blockPositive")
                ) { dialog: DialogInterface?, which: Int ->
                checkSwitch.tag = defaultChecked
                checkSwitch.isChecked = true
            }
            .setNegativeButton(jsonObject.getString("blockNegative"), null)
        dialogBuilder.show()
    }

    /**
     * Every holder this factory creates observes the one lifecycle owner given at construction.
     */
    class Factory(private val lifecycleOwner: LifecycleOwner) : ViewHolderCreator<PaymentResultActivateWalletViewHolder> {
        override fun create(parent: ViewGroup): PaymentResultActivateWalletViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(LayoutRes2.protocol_check_item, parent, false)
            return PaymentResultActivateWalletViewHolder(itemView, lifecycleOwner)
        }
    }
}
