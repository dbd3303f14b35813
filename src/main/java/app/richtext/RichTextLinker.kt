/*
 * Turns the URL spans in a TextView's spannable text into click spans that open the link through
 * Nav, either directly or wrapped in a login command URL, and then notify an optional listener.
 * applyLinks rebuilds the text, keeping only foreground colour, bold or italic style and relative
 * size spans. It installs a shared SafeLinkMovementMethod that finds the clickable span under a
 * touch. That span is selected on press and fired on release, so applyLinks must run after the
 * text is set.
 */
package app.richtext

import android.content.Context
import android.os.Bundle
import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.bralelix.service.nav.Nav
import com.welteria.module.placeorder.engine.widget.ClickPreventableTextView
import java.net.URLEncoder

object RichTextLinker {

    interface UrlClickListener {
        fun onUrlClick(url: String?)
    }

    /**
     * Consumes a touch only when it lands on a clickable span; every other touch goes to the
     * normal LinkMovementMethod handling.
     */
    private class SafeLinkMovementMethod : LinkMovementMethod() {
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_DOWN -> {
                    // The next steps map view coordinates into layout coordinates: with x=50,
                    // totalPaddingLeft=10 and scrollX=0, the layout x is 40.
                    var x = event.x.toInt()
                    var y = event.y.toInt()

                    x -= widget.totalPaddingLeft

                    y -= widget.totalPaddingTop

                    x += widget.scrollX
                    y += widget.scrollY

                    val layout: Layout = widget.layout
                    val line = layout.getLineForVertical(y)
                    // getSpans with the same start and end returns the spans that cover this
                    // single character offset.
                    val off = layout.getOffsetForHorizontal(line, x.toFloat())

                    val links = buffer
                            .getSpans<ClickableSpan>(off, off, ClickableSpan::class.java)

                    if (links.isNotEmpty()) {
                        if (event.action == MotionEvent.ACTION_UP) {
                            // If several spans overlap at the offset, only the first one returned
                            // is clicked.
                            links[0].onClick(widget)
                        } else if (event.action == MotionEvent.ACTION_DOWN) {
                            // Selecting the span's range highlights the link while the finger is
                            // down.
                            Selection.setSelection(buffer,
                                    buffer.getSpanStart(links[0]),
                                    buffer.getSpanEnd(links[0]))
                        }

                        if (widget is ClickPreventableTextView) widget.clickPrevented = true

                        // Returning true keeps the base movement method from also handling this
                        // event.
                        return true
                    } else {
                        // A press or release off any link clears a selection left by an earlier
                        // press, then falls through to the base handling.
                        Selection.removeSelection(buffer)
                    }
                }
            }

            return super.onTouchEvent(widget, buffer, event)
        }

        companion object {
            /**
             * Created on first access and then reused by every TextView that applyLinks touches.
             */
            private var instance: SafeLinkMovementMethod? = null

            val movementMethod: MovementMethod?
                get() {
                    if (instance == null) {
                        instance = SafeLinkMovementMethod()
                    }
                    return instance
                }
        }
    }

    /**
     * url is the target copied from the replaced URLSpan; the flags are fixed when the span is
     * built.
     */
    private class UrlClickSpan internal constructor(var url: String,
                                                    private var context: Context,
                                                    private var ssoLogin: Boolean,
                                                    private var callback: UrlClickListener?,
                                                    private var supportZoom: Boolean,
                                                    private var withLogin: Boolean) : ClickableSpan() {
        private val zoomKey = "isSupportZoom"

        override fun onClick(widget: View) {
            if (ssoLogin) {
                val extras = Bundle()
                // The zoom hint is only added as a true boolean extra; when supportZoom is false
                // the key is absent.
                if (supportZoom) extras.putBoolean(zoomKey, true)
                navigate(extras)
            } else {
                val extras = Bundle()
                if (supportZoom) extras.putBoolean(zoomKey, true)
                navigate(extras)
            }
            // The listener gets the raw, unencoded url after navigation has been started.
            callback?.onUrlClick(url)
        }

        private fun navigate(extras: Bundle) {
            if (withLogin) {
                navigateWithLogin(extras)
            } else {
                navigateDirect(extras)
            }
        }

        private fun navigateDirect(extras: Bundle) {
            // An empty url starts no navigation, though onClick still calls the listener.
            if (context != null && !TextUtils.isEmpty(url)) {
                val nav = Nav.from(context)
                nav.withExtras(extras)
                nav.toUri(url)
            }
        }

        private fun navigateWithLogin(extras: Bundle) {
            val nav = StringBuilder()
            nav.append("aecmd://webapp/goto/url?_ssoLogin=YES&_login=YES")
            nav.append("&url=")
            if (!TextUtils.isEmpty(url) && context != null) {
                try {
                    nav.append(URLEncoder.encode(url, "UTF-8"))
                } catch (e: Exception) {
                }

                // If encoding throws, the command URI is still opened, ending with an empty url
                // parameter.
                val navigator = Nav.from(context)
                navigator.withExtras(extras)
                navigator.toUri(nav.toString())
            }
        }

    }

    /**
     * Any exception raised while rewriting the text is caught by runCatching and dropped, so the
     * view is then left as it was.
     */
    fun applyLinks(view: TextView?, ssoLogin: Boolean = false, listener: UrlClickListener? = null, supportZoom: Boolean = false, withLogin: Boolean = false) {
        view?.runCatching {
            this?.let {
                val context = this.context ?: return
                // The movement method is set even when the text is not Spannable, in which case
                // the text is left unchanged.
                this.movementMethod = SafeLinkMovementMethod.movementMethod
                val text = this.text
                if (text is Spannable) {
                    val end = text.length
                    val spans = text.getSpans(0, end, URLSpan::class.java)
                    val spanColors = text.getSpans(0, end, ForegroundColorSpan::class.java)
                    val spanStyles = text.getSpans(0, end, StyleSpan::class.java)
                    val spanSizes =
                            text.getSpans(0, end, RelativeSizeSpan::class.java)
                    val ssb = SpannableStringBuilder(text)
                    // All spans are dropped from the copy, so span types other than the four
                    // recreated below are lost.
                    ssb.clearSpans()
                    for (span in spanColors) {
                        val flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        // Positions are read from the original text because the copy no longer
                        // holds any spans; every recreated span uses EXCLUSIVE_EXCLUSIVE whatever
                        // its original flags.
                        ssb.setSpan(ForegroundColorSpan(span.foregroundColor), text.getSpanStart(span), text.getSpanEnd(span), flag)
                    }
                    for (span in spanStyles) {
                        val flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        ssb.setSpan(StyleSpan(span.style), text.getSpanStart(span), text.getSpanEnd(span), flag)
                    }

                    for (span in spanSizes) {
                        val flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        ssb.setSpan(RelativeSizeSpan(span.sizeChange), text.getSpanStart(span), text.getSpanEnd(span), flag)
                    }
                    for (span in spans) {
                        // The URLSpan itself is not copied, so only UrlClickSpan reacts to a tap
                        // on that range.
                        val onClick = UrlClickSpan(span.url, context, ssoLogin, listener, supportZoom, withLogin)
                        val flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE

                        ssb.setSpan(onClick, text.getSpanStart(span), text.getSpanEnd(span), flag)
                    }
                    // The rebuilt text replaces the old one; the spans in the old text are left as
                    // they were.
                    this.text = ssb
                }

            }

        }
    }


}
