/*
 * Shows the payment-result description floor: an optional title, an optional HTML content block
 * with clickable links, and a splitter line only when both are shown. DescriptionParser accepts
 * components tagged native$resultDescription and wraps them in DescriptionViewModel, which parses
 * the fields into PayResultDescriptionFieldData once. DescriptionViewHolderCreator inflates the
 * row layout. When a row is bound, the content goes through buildClickableText, which swaps each
 * HTML link for a ClickableSpan that opens the URL through ImageLoaderHolder.navigator.
 */
package com.alibaba.global.payment.ui.viewholder

import android.graphics.Color
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.bridge.ImageLoaderHolder
import app.feature.config.ViewHolderCreator
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.request.ValidationHelper
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.R
import com.alibaba.global.payment.ui.pojo.PayResultDescriptionFieldData
import com.taobao.android.ultron.common.model.IDMComponent
import floor.parse.UltronFloorViewModel

class PaymentResultDescriptionViewHolder(itemView: View): GBPaymentFloorViewHolder<PaymentResultDescriptionViewHolder.DescriptionViewModel>(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.tv_title)
    private val splitterView: View = itemView.findViewById(R.id.v_splitter)
    private val contentView: TextView = itemView.findViewById(R.id.tv_content)

    /**
     * A null input returns an empty builder. For non-empty text it parses the HTML and, when the
     * result is a SpannableStringBuilder, rewrites its links in place and returns that same
     * object. In any other case, such as empty text or Html.fromHtml returning another Spanned
     * type, it returns the raw string, so HTML tags appear as literal characters.
     */
    private fun buildClickableText(text: String?): SpannableStringBuilder {
        text ?: return SpannableStringBuilder("")
        if (!TextUtils.isEmpty(text)) {
            val spanned = Html.fromHtml(text)
            if (spanned is SpannableStringBuilder) {
                val len = spanned.length
                // Taking the spans over the whole range 0..len collects every link in the parsed
                // text.
                val spanArray = spanned.getSpans(0, len, URLSpan::class.java)
                if (spanArray.isNotEmpty()) {
                    for (urlSpan in spanArray) {
                        val start = spanned.getSpanStart(urlSpan)
                        val end = spanned.getSpanEnd(urlSpan)
                        val url = urlSpan.url
                        // replace the link span with one that opens the url through the navigator
                        spanned.removeSpan(urlSpan)
                        // The new span covers exactly the old start..end range.
                        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start joins the
                        // link, while text inserted at the end does not.
                        spanned.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                // The click reads the URL from the captured urlSpan object, which
                                // holds the same value as the local url even after removal.
                                if (itemView.context != null && !TextUtils.isEmpty(urlSpan.url)) {
                                    ImageLoaderHolder.navigator?.navigate(itemView.context, urlSpan.url, null, null)
                                }
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                // This is set after super, so links draw blue with no underline
                                // whatever the default link paint is.
                                ds.color = Color.BLUE
                                ds.isUnderlineText = false
                            }
                        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
                return spanned
            }
        }
        return SpannableStringBuilder(text)
    }

    /**
     * Each view ends every bind either VISIBLE or GONE, so a reused holder keeps nothing from the
     * previous row. For example, a title with empty content shows only the title, and the splitter
     * is hidden.
     */
    override fun bindViewModel(viewModel: DescriptionViewModel) {
        var titleVisible = false
        var contentVisible = false
        if (viewModel.fieldData != null) {
            if (!TextUtils.isEmpty(viewModel.fieldData!!.content)) {
                contentVisible = true
                contentView.text = buildClickableText(viewModel.fieldData?.content)
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpans.
                contentView.movementMethod = LinkMovementMethod.getInstance()
                contentView.visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(viewModel.fieldData!!.title)) {
                titleVisible = true
                titleView.text = viewModel.fieldData?.title
                titleView.visibility = View.VISIBLE
            }
        }
        if (titleVisible && contentVisible) {
            splitterView.visibility = View.VISIBLE
        } else {
            splitterView.visibility = View.GONE
        }
        if (!titleVisible) {
            titleView.visibility = View.GONE
        }
        if (!contentVisible) {
            contentView.visibility = View.GONE
        }
    }

    class DescriptionParser: UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            // Any other component gives null, meaning this parser does not produce a view model
            // for it.
            if (ValidationHelper.isComponentTag("native\$resultDescription", component)) {
                return DescriptionViewModel(component, "native\$resultDescription")
            }
            return null
        }
    }

    class DescriptionViewHolderCreator: ViewHolderCreator<PaymentResultDescriptionViewHolder> {
        override fun create(parent: ViewGroup): PaymentResultDescriptionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.payment_result_description, parent, false)
            return PaymentResultDescriptionViewHolder(view)
        }
    }

    class DescriptionViewModel constructor(component: IDMComponent, floorName: String) : BaseFloorComponent(component, floorName) {
        /**
         * A parse failure gives null, and bindViewModel then hides the title, the content and the
         * splitter.
         */
        var fieldData: PayResultDescriptionFieldData? = try {
            val content = component.fields.toString()
            JSON.parseObject(content, PayResultDescriptionFieldData::class.java)
        } catch (err: Throwable) {
            null
        }
    }
}
