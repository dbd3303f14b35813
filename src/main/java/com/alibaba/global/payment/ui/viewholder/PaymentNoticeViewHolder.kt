/*
 * Renders a payment notice floor. NoticeParser matches components tagged native$cashierNotice and
 * wraps them in a NoticeViewModel, which parses the component's fields JSON into
 * CashierNoticeFieldData once, when the model is built. NoticeViewHolderFactory inflates the
 * notice layout and creates the holder. bindViewModel applies the optional colors, shows the
 * content as HTML with tappable links and loads the icon, or hides the container when there is no
 * content. If parsing fails, fieldData is null, and binding treats that the same as empty content.
 */
package com.alibaba.global.payment.ui.viewholder

import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.pojo.CashierNoticeFieldData
import com.taobao.android.ultron.common.model.IDMComponent

import app.payment.floor.model.base.BaseFloorComponent
import app.payment.request.ValidationHelper
import app.bridge.ImageLoaderHolder
import app.feature.config.ViewHolderCreator
import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds
import floor.parse.UltronFloorViewModel

class PaymentNoticeViewHolder(itemView: View) :
    GBPaymentFloorViewHolder<PaymentNoticeViewHolder.NoticeViewModel>(itemView) {

    private val container: LinearLayout
    private val contentText: TextView
    private val iconView: ImageView

    /**
     * Each view is looked up once per holder and reused on every later bind.
     */
    init {
        container = itemView.findViewById(ViewIds.pay_notice_container)
        contentText = itemView.findViewById(ViewIds.tv_content)
        iconView = itemView.findViewById(ViewIds.icon_notice)
    }

    override fun bindViewModel(viewModel: NoticeViewModel) {
        // invalid color strings are ignored
        try {
            // Both colors share one try, so an unparsable bgColor throws before textColor is
            // applied. A null color leaves whatever color an earlier bind set on this holder.
            viewModel.fieldData?.bgColor?.let {
                itemView.setBackgroundColor(Color.parseColor(it))
            }
            viewModel.fieldData?.textColor?.let {
                contentText.setTextColor(Color.parseColor(it))
            }
        } catch (t: Throwable) {
        }
        // TextUtils.isEmpty is true for null as well as "", so a null fieldData, a null content
        // and an empty content all take the GONE branch.
        if (!TextUtils.isEmpty(viewModel.fieldData?.content)) {
            container.visibility = View.VISIBLE
            val content = viewModel.fieldData?.content
            // Html.fromHtml turns the markup into spans. The LinkMovementMethod set next is what
            // makes URL spans in that text respond to taps.
            contentText.text = Html.fromHtml(content)
            contentText.movementMethod = LinkMovementMethod.getInstance()
            contentText.visibility = View.VISIBLE
            // The icon is only loaded in the content branch. If no image loader is registered, the
            // call is skipped.
            ImageLoaderHolder.imageLoader?.displayImage(
                iconView,
                viewModel.fieldData?.iconUrl
            )
        } else {
            container.visibility = View.GONE
        }

    }

    class NoticeViewHolderFactory : ViewHolderCreator<PaymentNoticeViewHolder> {
        override fun create(parent: ViewGroup): PaymentNoticeViewHolder {
            // attachToRoot is false, so the parent's layout params size the view but adding it to
            // the parent is left to the caller.
            val view = LayoutInflater.from(parent.context).inflate(
                LayoutRes2.payment_notice_viewholder,
                parent,
                false
            )
            return PaymentNoticeViewHolder(view)
        }
    }

    class NoticeViewModel(component: IDMComponent, floorName: String) :
        BaseFloorComponent(component, floorName) {

        /**
         * The fields are parsed once, when the model is built. Malformed JSON or any other
         * exception yields null instead of failing the parser.
         */
        val fieldData = try {
            JSON.parseObject(
                component.fields.toString(),
                CashierNoticeFieldData::class.java
            )
        } catch (t: Throwable) {
            null
        }
    }

    class NoticeParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            // The backslash only stops Kotlin from reading $ as a string template. The same
            // literal is reused as the floor name.
            if (ValidationHelper.isComponentTag("native\$cashierNotice", component)) {
                return NoticeViewModel(component, "native\$cashierNotice")
            }
            return null
        }
    }
}
