/*
 * Reuses the verify-card floor for "native$intelligentRepayCard" components. The parser wraps a
 * matching component in VerifyCardRetryViewModel. The holder only supplies its own layout and
 * takes all binding from PaymentVerifyCardViewHolder.
 */
package com.alibaba.global.payment.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import floor.parse.UltronFloorViewModel
import app.payment.floor.holder.ViewHolderFactory2
import app.payment.request.ValidationHelper
import app.res.ids2.LayoutRes2
import app.payment.floor.actions.VerifyCardRetryViewModel
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.taobao.android.ultron.common.model.IDMComponent

class PaymentIntelligentRepayCardViewHolder(itemView: View) :
    PaymentVerifyCardViewHolder(itemView) {

    class RepayCardComponentParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            return if (ValidationHelper.isComponentTag(
                    "native\$intelligentRepayCard",
                    component
                )
            ) VerifyCardRetryViewModel(
                component,
                "native\$intelligentRepayCard"
            ) else null
        }
    }

    companion object {
        /**
         * A single factory is built when the companion is first used. Each call inflates a fresh
         * intelligent_repay_card_viewholder layout without attaching it to the parent.
         */
        private val factory =
            ViewHolderFactory2 { parent: ViewGroup ->
                PaymentIntelligentRepayCardViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(LayoutRes2.intelligent_repay_card_viewholder, parent, false)
                )
            }
        /**
         * Returns the same factory instance on every read.
         */
        val creator: ViewHolderFactory2
            get() = factory
    }
}
