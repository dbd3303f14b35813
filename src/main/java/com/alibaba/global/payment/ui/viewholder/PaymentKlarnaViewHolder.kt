/*
 * Drives the Klarna pay form for "native$termAndCondition" components. The parser wraps a matching
 * component in KlarnaFormViewModel, and the creator inflates the Klarna layout. On bind, the view
 * model first parses its pay fields. The holder then subscribes the KlarnaView to the view model's
 * LiveData and registers itself as the view's listener. After that, user edits flow back through
 * the four listener callbacks into mViewModel.
 */
package com.alibaba.global.payment.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.feature.config.ViewHolderCreator
import floor.parse.UltronFloorViewModel
import app.payment.request.ValidationHelper
import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds
import app.payment.floor.actions.KlarnaFormViewModel
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.pojo.KlarnaLocalData
import com.alibaba.global.payment.ui.pojo.KlarnaPayFieldData
import com.alibaba.global.payment.ui.pojo.KlarnaRegexModel
import com.alibaba.global.payment.ui.widgets.KlarnaView
import com.taobao.android.ultron.common.model.IDMComponent

class PaymentKlarnaViewHolder(itemView: View) :
    GBPaymentFloorViewHolder<KlarnaFormViewModel>(itemView), KlarnaView.KlarnaViewListener {
    class KlarnaComponentParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            return if (ValidationHelper.isComponentTag("native\$termAndCondition", component)) KlarnaFormViewModel(
                component,
                "native\$termAndCondition"
            ) else null
        }
    }

    class KlarnaViewHolderCreator : ViewHolderCreator<PaymentKlarnaViewHolder> {
        override fun create(parent: ViewGroup): PaymentKlarnaViewHolder {
            return PaymentKlarnaViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutRes2.klarna_viewholder, parent, false)
            )
        }
    }

    val klarnaView = itemView.findViewById<KlarnaView>(ViewIds.klarna_view)
    /**
     * Each callback reaches mViewModel through a safe call, so an event that arrives while it is
     * null is dropped.
     */
    override fun onPrefixChanged(prefixMode: Int) {
        mViewModel?.setPrefixMode(prefixMode)
    }

    override fun onTermsChecked(isChecked: Boolean) {
        mViewModel?.postUserTermsChecked(isChecked)
    }

    override fun onDataChanged(klarnaLocalData: KlarnaLocalData) {
        mViewModel?.setLocalData(klarnaLocalData)
    }

    override fun onDoneClicked() {
        mViewModel?.requestCollapse()
    }

    /** Removes the observers of the last bind. */
    private val unbinds = mutableListOf<() -> Unit>()

    fun observeViewModel(viewModel: KlarnaFormViewModel) {
        // A rebind first drops the previous bind's observers, so only the bound view model
        // updates the view and observers do not pile up.
        unbinds.forEach { it() }
        unbinds.clear()
        // With no lifecycle owner, the method returns right after removing the old observers. The
        // view is then left with no subscriptions for this bind.
        val owner = owner ?: return
        // Registers the observer against the owner and records how to remove it. The next call's
        // cleanup then undoes exactly what this call added.
        fun <V> LiveData<V>.observeBound(observer: Observer<in V>) {
            observe(owner, observer)
            unbinds.add { removeObserver(observer) }
        }
        viewModel.getCombinedLiveData().observeBound(
            Observer<Triple<KlarnaPayFieldData?, KlarnaLocalData?, KlarnaRegexModel?>?> { triple ->
                if (triple?.first != null && triple.third != null) {
                    klarnaView.bind(triple.first!!, triple.second, triple.third!!)
                }
            })
        // These observers ignore the emitted value: any change, whether true, false or null,
        // resets the matching field on the view.
        viewModel.getFirstNameValid().observeBound(Observer<Boolean?> { klarnaView.resetFirstName() })
        viewModel.getLastNameValid().observeBound(Observer<Boolean?> { klarnaView.resetLastName() })
        viewModel.getBirthdayValid().observeBound(Observer<Boolean?> { klarnaView.resetBirthday() })
        viewModel.getGenderValid().observeBound(Observer<Boolean?> { klarnaView.resetGender() })
        viewModel.getPhoneNumValid().observeBound(Observer<Boolean?> { klarnaView.resetPhoneNumber() })
        viewModel.getSsNumValid().observeBound(Observer<Boolean?> { klarnaView.resetSecurityNum() })
        viewModel.getEmailValid().observeBound(Observer<Boolean?> { klarnaView.resetEmail() })
    }

    override fun bindViewModel(viewModel: KlarnaFormViewModel) {
        // The pay fields are parsed before subscribing, and the listener is attached last, after
        // the observers are in place.
        viewModel.parsePayFields()
        observeViewModel(viewModel)
        klarnaView.setKlarnaViewListener(this)
    }
}
