/*
 * Binds a list of service items into recycled rows; each item has a title, optional HTML content
 * and an optional icon. Content HTML is parsed with a separate path for older Android versions.
 * Each link span in it is swapped for a clickable span that opens the link through Nav. All
 * adapters share one HtmlHelper through the companion.
 */
package app.detail.service

import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.pelbetra.detail.components.service.ListItem
import com.bralelix.service.nav.Nav
import app.detail.model.DetailIds
import app.detail.model.DetailLayouts
import org.xml.sax.XMLReader

class ServiceListAdapter : RecyclerView.Adapter<ServiceListAdapter.ServiceViewHolder>() {

    companion object {
        private val htmlHelper = HtmlHelper()
    }

    val items = mutableListOf<ListItem>()

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(DetailLayouts.serviceItem, parent, false)
        return ServiceViewHolder(view)
    }

    /**
     * Replaces the whole list, then triggers a full data-set refresh; a null list leaves it empty.
     */
    fun setData(data: List<ListItem>?) {
        items.clear()
        data?.let(items::addAll)
        notifyDataSetChanged()
    }

    class ServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each id must exist in the item layout, or the non-null assertion throws when the holder
         * is created.
         */
        val titleView: TextView = itemView.findViewById(DetailIds.tvTitle)!!
        val contentView: TextView = itemView.findViewById(DetailIds.tvContent)!!
        val iconView: RemoteImageView = itemView.findViewById(DetailIds.icon)!!

        fun bind(item: ListItem) {
            titleView.text = item.title
            // Both branches set visibility because holders are reused. Without this, a row that
            // showed content or an icon would keep it for an item that has none.
            if (!item.content.isNullOrEmpty()) {
                contentView.text = htmlHelper.toLinkedText(item.content.orEmpty())
                contentView.visibility = View.VISIBLE
                contentView.movementMethod = LinkMovementMethod.getInstance()
                contentView.setLinkTextColor(Color.parseColor("#2E9CC3"))
            } else {
                contentView.visibility = View.GONE
            }
            if (!item.icon.isNullOrEmpty()) {
                iconView.load(item.icon)
                iconView.visibility = View.VISIBLE
            } else {
                iconView.visibility = View.GONE
            }
        }
    }

    class HtmlHelper {

        /**
         * Returns null for null or empty input. Each URLSpan in a mutable copy is replaced, so
         * links keep their range and flags but open through LinkClickSpan.
         */
        fun toLinkedText(html: String): CharSequence? {
            return fromHtml(html)?.let {
                val text = SpannableStringBuilder(it)
                text.getSpans(0, it.length, URLSpan::class.java).forEach { span ->
                    replaceUrlSpan(text, span)
                }
                text
            }
        }

        fun fromHtml(s: String?): CharSequence? {

            if (s.isNullOrEmpty()) {
                return null
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(s, Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM)
            }

            // Before API 24, raw newlines would collapse into spaces during parsing, so they
            // become <br>, and ListTagHandler marks list items.
            val sb = StringBuilder(s.replace("\n", "<br>"))
            return Html.fromHtml(sb.toString(), null, ListTagHandler())
        }

        /**
         * A failure anywhere in the swap is logged under the "detail" tag and not rethrown.
         */
        fun replaceUrlSpan(builder: SpannableStringBuilder, span: URLSpan) {
            kotlin.runCatching {
                val start = builder.getSpanStart(span)
                val end = builder.getSpanEnd(span)
                val flags = builder.getSpanFlags(span)
                val linkSpan: ClickableSpan = LinkClickSpan(builder, span)
                builder.removeSpan(span)
                builder.setSpan(linkSpan, start, end, flags)
            }.onFailure {
                Log.e("detail", "link span set failed")
            }
        }

        private class ListTagHandler : Html.TagHandler {
            override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
                // Only opening li tags add output: a tab and a bullet before the item text.
                // Closing tags and other unknown tags add nothing.
                if (tag == "li" && opening) {
                    output.append("\t•")
                }
            }
        }

        private class LinkClickSpan(builder: SpannableStringBuilder, private val span: URLSpan) :
            ClickableSpan() {

            /**
             * Opens the original span's URL through Nav, using the clicked view's context.
             */
            override fun onClick(widget: View) {
                Nav.from(widget.context).toUri(span.url)
            }
        }
    }
}
