package com.alibaba.global.payment.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
            // The native$termAndCondition tag is what marks the Klarna form floor.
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
     * The listener callbacks write into the currently bound view model and do nothing while none
     * is bound.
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

    fun observeViewModel(viewModel: KlarnaFormViewModel) {
        // Without a lifecycle owner nothing is observed, so the view never receives form data.
        val owner = owner ?: return
        viewModel.getCombinedLiveData().observe(owner,
            Observer<Triple<KlarnaPayFieldData?, KlarnaLocalData?, KlarnaRegexModel?>?> { triple ->
                if (triple?.first != null && triple.third != null) {
                    klarnaView.bind(triple.first!!, triple.second, triple.third!!)
                }
            })
        // Each validity change, whatever its value, resets the matching input field.
        viewModel.getFirstNameValid().observe(owner, Observer<Boolean?> { klarnaView.resetFirstName() })
        viewModel.getLastNameValid().observe(owner, Observer<Boolean?> { klarnaView.resetLastName() })
        viewModel.getBirthdayValid().observe(owner, Observer<Boolean?> { klarnaView.resetBirthday() })
        viewModel.getGenderValid().observe(owner, Observer<Boolean?> { klarnaView.resetGender() })
        viewModel.getPhoneNumValid().observe(owner, Observer<Boolean?> { klarnaView.resetPhoneNumber() })
        viewModel.getSsNumValid().observe(owner, Observer<Boolean?> { klarnaView.resetSecurityNum() })
        viewModel.getEmailValid().observe(owner, Observer<Boolean?> { klarnaView.resetEmail() })
    }

    /**
     * Fields are parsed before observing so the combined live data has content to deliver; the
     * listener is attached last.
     */
    override fun bindViewModel(viewModel: KlarnaFormViewModel) {
        viewModel.parsePayFields()
        observeViewModel(viewModel)
        klarnaView.setKlarnaViewListener(this)
    }
}
