/*
 * Turns the links in a payment code's HTML text into clickable spans. Each span either copies a
 * value, saves a linked URL through the view model, or opens the link with the app navigator.
 * onHtmlUpdated runs after the HTML is set on a TextView. It installs LinkMovementMethod and swaps
 * each URLSpan for a PaymentCodeClickableSpan over the same range with the same flags. On a click,
 * the span cuts the link down to scheme, authority and path, and compares that with the command
 * prefixes held in the companion object; any link that is not a command goes to the navigator.
 */
package com.alibaba.global.payment.ui.utils

import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast

import app.bridge.ImageLoaderHolder
import app.core.shared.payment.ui.StringRes2

import com.alibaba.global.payment.ui.viewholder.PaymentCodeViewHolder
import com.alibaba.global.payment.ui.widgets.HtmlImageTextContainer

class PaymentCodeHtmlHandler(val context: Context, val viewModel: PaymentCodeViewHolder.PaymentCodeViewModel) : HtmlImageTextContainer.HtmlHandler {

    override fun onHtmlUpdated(view: TextView?) {
        view?.apply {
            val text = view.text
            // Blank or null text has no links to rewrite, so the view is left unchanged.
            if (text.isNullOrBlank()) return

            // LinkMovementMethod routes touches on the text to the spans' onClick; without it the
            // spans set below never receive clicks.
            movementMethod = LinkMovementMethod.getInstance()
            // Only Spannable text can have its spans replaced in place; other CharSequence types
            // are skipped.
            view.text.let {
                (it as? Spannable)?.let { spannable ->
                    val linkUrlSpans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
                    if (linkUrlSpans.isNullOrEmpty()) return
                    for (linkUrlSpan in linkUrlSpans) {
                        val start = spannable.getSpanStart(linkUrlSpan)
                        val end = spannable.getSpanEnd(linkUrlSpan)
                        val spanFlags = spannable.getSpanFlags(linkUrlSpan)
                        val url = linkUrlSpan.url
                        // The old span is removed before the new one is set so that a tap reaches
                        // only the PaymentCodeClickableSpan; the start, end and flags read above
                        // keep the same range and behavior.
                        spannable.removeSpan(linkUrlSpan)
                        val clickableSpan = PaymentCodeClickableSpan(url)
                        spannable.setSpan(clickableSpan, start, end, spanFlags)
                    }
                }
            }
        }
    }


    /**
     * Inner, so it can use the handler's context for the clipboard and toast, and its viewModel
     * for the save command.
     */
    inner class PaymentCodeClickableSpan(url: String?): URLSpan(url) {

        fun copyToClipboard(content: String?){
            if (TextUtils.isEmpty(content) || context == null) return

            try{
                // API 11 and above use the content ClipboardManager with a plain-text clip; older
                // levels fall back to the text ClipboardManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    val android_content_ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                    val clip = ClipData.newPlainText(null, content)
                    android_content_ClipboardManager.setPrimaryClip(clip)
                } else {
                    @Suppress("DEPRECATION")
                    val android_ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                    android_ClipboardManager.setText(content)
                }
            }catch (e: Exception){
                // A clipboard failure is only logged; the toast below still shows.
                e.printStackTrace()
            }


            // The toast shows the copied value on one line and the copied tip string on the next.
            val msg = """
            $content
            ${context.resources.getString(StringRes2.copiedTip)}
            """.trimIndent()
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }

        override fun onClick(widget: View) {
            val link = url
            if(TextUtils.isEmpty(link)) return

            var intercept = false
            val uri: Uri = Uri.parse(link)
            val parsedUrl: String = Uri.parse("").buildUpon().scheme(uri.scheme)
                .authority(uri.authority)
                .path(uri.path).build().toString()
            // Matching is by prefix, so any stripped link that begins with a command string counts
            // as that command.
            if (parsedUrl.startsWith(getCopyAction())) {
                val text = uri.getQueryParameter(getTextKey())
                if (!TextUtils.isEmpty(text)) {
                    copyToClipboard(text!!)
                }
                // Command links are consumed even when their parameter is missing, so they never
                // reach the navigator.
                intercept = true
            }else if (parsedUrl.startsWith(getSaveAction())) {
                // save code
                val link = uri.getQueryParameter(getUrlKey())
                if (!TextUtils.isEmpty(link)) {
                    viewModel.postUrl(link)
                }
                intercept = true
            }
            if(!intercept){
                // Any other link is opened with the full original string, query included; nothing
                // happens if no navigator is set.
                ImageLoaderHolder.navigator?.navigate(widget.context, link, null, null)
            }
        }
    }

    /**
     * Command prefixes and query parameter names that onClick compares links against.
     */
    companion object{

        private const val textKey = "text"
        private const val copyAction = "aecmd://buy/copy"

        fun getTextKey(): String{
            return textKey
        }

        fun getCopyAction(): String{
            return copyAction
        }

        private const val urlKey = "url"
        @Suppress("SpellCheckingInspection")
        private const val saveAction = "aecmd://buy/boletoimage/save"
        fun getUrlKey(): String{
            return urlKey
        }
        fun getSaveAction(): String{
            return saveAction
        }

    }


}
