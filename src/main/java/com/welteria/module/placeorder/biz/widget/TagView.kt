/*
 * Shows tag text with inline remote images held as DraweeSpans. appendImage adds one after the
 * text, setText records whether spans exist, and window lifecycle callbacks attach and detach them
 * through the shared hasImageSpans and imagesAttached flags. Invalid color strings are ignored.
 */
package com.welteria.module.placeorder.biz.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView

import com.alibaba.felin.optional.draweetext.DraweeSpan

class TagView : RoundedTextView {
    @JvmField
    var hasImageSpans = false
    @JvmField
    var imagesAttached = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Returns empty when no spans are recorded, the text is empty, or reading fails, such as
     * non-Spanned text.
     */
    private val images: Array<DraweeSpan>
        private get() = try {
            if (hasImageSpans && length() > 0) (text as Spanned).getSpans(
                0,
                length(),
                DraweeSpan::class.java
            ) else arrayOf()
        } catch (e: Exception) {
            arrayOf()
        }

    /**
     * Also runs from setText; sets imagesAttached even when no spans exist.
     */
    fun attachImages() {
        for (span in images) {
            // Every span attached here needs a matching detach.
            span.attach(this)
        }
        imagesAttached = true
    }

    /**
     * Unschedules each span's drawable from this view before detaching it, mirroring attachImages.
     */
    fun detachImages() {
        for (span in images) {
            span.drawable?.let { unscheduleDrawable(it) }
            span.detach()
        }
        imagesAttached = false
    }

    /**
     * Null or empty URLs are ignored.
     */
    fun appendImage(thumbnailUrl: String?, iconWidth: Int, iconHeight: Int) {
        if (thumbnailUrl != null && thumbnailUrl.isNotEmpty()) {
            val sp = DraweeSpan(thumbnailUrl, iconWidth, iconHeight)
            val ss = SpannableStringBuilder(text)
            // The image span covers the "<img>" placeholder after the space
            ss.insert(text.length, " <img>")
            // text still holds the old content, so "Hot" becomes "Hot <img>" with the span on
            // indices 4 to 9, the five characters of "<img>".
            ss.setSpan(sp, text.length + 1, text.length + 1 + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text = ss
        }
    }

    override fun invalidateDrawable(dr: Drawable) {
        // With image spans present the whole view is redrawn for any drawable change.
        if (hasImageSpans) invalidate() else super.invalidateDrawable(dr)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachImages()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detachImages()
    }

    override fun onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach()
        attachImages()
    }

    override fun onStartTemporaryDetach() {
        super.onStartTemporaryDetach()
        detachImages()
    }

    fun setBackgroundColorString(bgColorStr: String?) {
        if (bgColorStr != null && bgColorStr.isNotEmpty()) {
            try {
                // Invalid strings make parseColor throw; the error is swallowed and the previous
                // background stays.
                setBackgroundColor(Color.parseColor(bgColorStr))
            } catch (ignore: Throwable) {
            }
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Captured before detachImages clears the flag, so new spans are reattached only if the
        // old ones were attached.
        val needsAttach = imagesAttached
        if (hasImageSpans && needsAttach) {
            detachImages()
            hasImageSpans = false
        }
        if (text is Spanned) {
            val sImgs = text.getSpans(0, text.length, DraweeSpan::class.java)
            hasImageSpans = sImgs.isNotEmpty()
        }
        super.setText(text, type)
        if (hasImageSpans && needsAttach) attachImages()
    }

    fun setTextColorByStr(textColor: String?) {
        if (textColor != null && textColor.isNotEmpty()) {
            try {
                setTextColor(Color.parseColor(textColor))
            } catch (ignore: Throwable) {
            }
        }
    }
}
