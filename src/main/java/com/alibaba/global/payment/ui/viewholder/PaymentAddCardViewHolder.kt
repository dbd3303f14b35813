/*
 * Binds the add-card form view to PaymentAddCardViewModel in both directions. bindViewModel asks
 * the view model to load card data, subscribes to its LiveData, and then registers this holder as
 * the form's listener. From then on, form edits, focus changes, card number checks and done go to
 * the view model, while card type, country and per-field validity changes flow back into
 * AddCardView. The initial card data is bound only once. Every observer is tied to the holder's
 * owner, so nothing is observed when owner is null.
 */
package com.alibaba.global.payment.ui.viewholder

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import com.alibaba.global.payment.sdk.util.CardTypeEnum
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.pojo.AddCardData
import com.alibaba.global.payment.ui.pojo.CreditCardLocalCachedData
import com.alibaba.global.payment.ui.viewmodel.PaymentAddCardViewModel
import com.alibaba.global.payment.ui.widgets.AddCardView

import app.feature.config.ViewHolderCreator
import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds

class PaymentAddCardViewHolder(itemView: View) : GBPaymentFloorViewHolder<PaymentAddCardViewModel>(itemView), AddCardView.TrackPage{

    /**
     * Looked up once in init from the inflated item view; every callback and observer works on
     * this same view.
     */
    private var addCardView : AddCardView
    init {
        addCardView = itemView.findViewById(ViewIds.addCardView)
    }

    override fun isInputBlocked(): Boolean {
        // Defaults to unchecked when there is no view model or the LiveData holds no value yet.
        // The view model keeps no input-block flag, so card number checks are never held back.
        val live: androidx.lifecycle.LiveData<Boolean>? = null
        return live?.value ?: false
    }

    override fun onFormChanged(number: String, holderName: String, expiryData: String, cvv: String, cpf: String?, saveChecked: Boolean) {
        // Each form edit pushes all field values at once; if mViewModel is still null, the edit is
        // dropped.
        mViewModel?.updateFormFields(number,holderName,expiryData,cvv,cpf,saveChecked)
    }

    override fun onFocusKeyChanged(focusKey: CreditCardLocalCachedData.CardFocusKey) {
        mViewModel?.onFocusChanged(focusKey)
    }

    override fun onDone() {
        mViewModel?.finishValidation()
    }

    /**
     * Only the number goes to the view model; hasFocus is not used here.
     */
    override fun onCardNumberValidated(number: String, hasFocus: Boolean) {
        mViewModel?.onCardNumberInput(number)
    }

    override fun onVisibleChanged(visible: Boolean, visibleRect: Rect?) {
        super.onVisibleChanged(visible, visibleRect)
        // Passes visibility and the visible rectangle on to the form view after the base class has
        // handled them.
        addCardView.onAttachedChanged(visible, visibleRect)
    }

    private fun observeViewModel(viewModel: PaymentAddCardViewModel) {
        owner?.let { lifeCycleOwner ->


            viewModel.cardDataPair.observe(lifeCycleOwner, object: Observer<Pair<AddCardData, CreditCardLocalCachedData?>>{
                override fun onChanged(t: Pair<AddCardData, CreditCardLocalCachedData?>) {
                    t?.apply {
                        addCardView.bind(this.first, this.second)
                        // After the first non-null pair is bound, every observer of cardDataPair
                        // for this owner is removed, so later values never rebind the form.
                        viewModel.cardDataPair.removeObservers(lifeCycleOwner)

                    }
                }
            })

            viewModel.cardType.observe(lifeCycleOwner, object: Observer<CardTypeEnum>{
                override fun onChanged(t: CardTypeEnum?) {
                    t?.apply {
                        addCardView.setCardType(this)
                    }
                }
            })

            viewModel.cardCountry.observe(lifeCycleOwner, object: Observer<String>{
                override fun onChanged(t: String?) {
                    t?.apply {
                        addCardView.setCardCountry(this)
                    }
                }
            })

            // The Boolean value is ignored; each change only makes the view re-run its own check
            // of that field. The name, date, CVV and CPF observers below work the same way.
            viewModel.numberValid.observe(lifeCycleOwner, object: Observer<Boolean>{
                override fun onChanged(t: Boolean?) {
                    addCardView.validateCardNumber()
                }
            })

            viewModel.holderNameValid.observe(lifeCycleOwner, object: Observer<Boolean>{
                override fun onChanged(t: Boolean?) {
                    addCardView.validateName()
                }
            })

            viewModel.expireDateValid.observe(lifeCycleOwner, object: Observer<Boolean>{
                override fun onChanged(t: Boolean?) {
                    addCardView.validateDate()
                }
            })

            viewModel.cvvValid.observe(lifeCycleOwner, object: Observer<Boolean>{
                override fun onChanged(t: Boolean?) {
                    addCardView.validateCvv()
                }
            })

            viewModel.cpfValid.observe(lifeCycleOwner, object: Observer<Boolean>{
                override fun onChanged(t: Boolean?) {
                    addCardView.validateCpf()
                }
            })

        }
    }

    override fun bindViewModel(viewModel: PaymentAddCardViewModel) {
        // Loading starts before the observers are attached; a value already set by then is still
        // delivered to a new observer once the owner is active.
        viewModel.loadAddCardData()

        observeViewModel(viewModel)
        // The listener is registered last, after the observers are in place.
        addCardView.setAddCardViewListener(this)




    }

    class AddCardViewHolderCreator:
    ViewHolderCreator<PaymentAddCardViewHolder> {
        /**
         * Inflates the add-card layout without attaching it, leaving attachment to the caller.
         */
        override fun create(viewGroup: ViewGroup): PaymentAddCardViewHolder {
            val inflater = LayoutInflater.from(viewGroup.context)
            val view = inflater.inflate(LayoutRes2.layoutAddCard, viewGroup, false)
            return PaymentAddCardViewHolder(view)
        }
    }

}
