/*
 * Shows the card update form and lets its view model pull data from it. On bind, the holder
 * registers itself as the view model's UpdateCardDataProvider, and isValid and getCardInput simply
 * ask the UpdateCardView. This means validity and the entered card data are read on demand rather
 * than pushed. UpdateCardParser creates the view model only for components tagged
 * native$updateCard.
 */
package com.alibaba.global.payment.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.feature.config.ViewHolderCreator
import floor.parse.UltronFloorViewModel
import app.payment.request.ValidationHelper.isComponentTag
import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.pojo.CreditCardUserInputData
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.viewmodel.PaymentUpdateCreditCardViewModel
import com.alibaba.global.payment.ui.widgets.UpdateCardView
import com.taobao.android.ultron.common.model.IDMComponent

class PaymentUpdateCreditCardViewHolder(itemView: View) :
    GBPaymentFloorViewHolder<PaymentUpdateCreditCardViewModel>(itemView),
    PaymentUpdateCreditCardViewModel.UpdateCardDataProvider {

    var updateCardView: UpdateCardView = itemView.findViewById<UpdateCardView>(ViewIds.update_card_view)

    override fun isValid(): Boolean {
        return updateCardView.isInputValid()
    }

    /**
     * May return null; whatever buildUserInputData gives is passed on unchanged.
     */
    override fun getCardInput(): CreditCardUserInputData? {
        return updateCardView.buildUserInputData()
    }

    override fun bindViewModel(viewModel: PaymentUpdateCreditCardViewModel) {
        // The view model reads validity and card input through this provider.
        viewModel.setUpdateCardDataProvider(this)
        // Null cardFieldData skips setup and leaves the view's current content.
        viewModel.cardFieldData?.let {
            updateCardView.setVerifyCardFieldData(it)
        }
    }

    class UpdateCardViewHolderFactory : ViewHolderCreator<PaymentUpdateCreditCardViewHolder> {
        override fun create(parent: ViewGroup): PaymentUpdateCreditCardViewHolder {
            return PaymentUpdateCreditCardViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(LayoutRes2.updateCardHolder, parent, false)
            )
        }
    }

    class UpdateCardParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            return if (isComponentTag("native\$updateCard", component)) {
                PaymentUpdateCreditCardViewModel(component, "native\$updateCard")
            } else null
        }
    }
}
