/*
 * Renders the payment page's bottom section from a BottomSectionFloor. BottomSectionParser turns a
 * component tagged "native$payBottomSection" into that floor, carrying the page name.
 * BottomSectionCreator inflates the holder. bindViewModel has the floor parse its section, then
 * pushes each non-null BottomSectionModel from its LiveData into BottomSectionView. Taps in that
 * view come back through the BottomSectionListener callbacks and are forwarded to the bound floor.
 */
package com.alibaba.global.payment.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.pojo.BottomSectionModel
import com.alibaba.global.payment.ui.widgets.BottomSectionView
import com.taobao.android.ultron.common.model.IDMComponent
import app.feature.config.ViewHolderCreator
import floor.parse.UltronFloorViewModel
import app.payment.request.ValidationHelper
import lib.global.payment.module.ui.R
import app.payment.floor.actions.BottomSectionFloor

class PaymentBottomSectionViewHolder(itemView: View)
    : GBPaymentFloorViewHolder<BottomSectionFloor>(itemView), BottomSectionView.BottomSectionListener {

    val bottomSectionView = itemView.findViewById<BottomSectionView>(R.id.bottom_sction_view)


    class BottomSectionCreator : ViewHolderCreator<PaymentBottomSectionViewHolder> {

        override fun create(parent: ViewGroup): PaymentBottomSectionViewHolder {
            return PaymentBottomSectionViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.payment_bottom_section_viewholder,
                    parent,
                    false
                )
            )
        }

    }

    class BottomSectionParser(var pageName: String?) : UltronParser.ComponentParser {

        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            // A null result means the component is not this floor.
            if (ValidationHelper.isComponentTag("native\$payBottomSection", component)) {
                return BottomSectionFloor(component, "native\$payBottomSection", pageName)
            }
            return null
        }
    }

    override fun onSummaryShown() {
        // The safe call drops the tap when no floor has been bound yet.
        mViewModel?.onSummaryClick()
    }

    override fun onPayClicked() {
        mViewModel?.onPayNowClick()
    }

    fun observeBottomSection(viewModel: BottomSectionFloor) {
        // Without a lifecycle owner nothing is observed, so the view keeps whatever it last
        // displayed.
        owner?.also {
            viewModel.bottomSectionLiveData.observe(it, object : Observer<BottomSectionModel> {
                override fun onChanged(model: BottomSectionModel?) {
                    // Null models are skipped, so the previous binding stays on screen.
                    model?.also {
                        bottomSectionView.bind(it)
                    }
                }
            })
        }
    }

    override fun bindViewModel(viewModel: BottomSectionFloor) {
        viewModel.parseBottomSection()
        observeBottomSection(viewModel)
        // Registering this holder routes the view's summary and pay taps into onSummaryShown and
        // onPayClicked.
        bottomSectionView.setBottomSectionListener(this)
        bottomSectionView.setReferPageName(viewModel.pageName)
    }


}
