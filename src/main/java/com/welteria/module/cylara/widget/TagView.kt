/*
 * Keeps DraweeSpan image spans in the text connected to this view only while the view is in a
 * window. setText scans each new text and records in hasDraweeSpans whether it holds such spans.
 * imagesAttached records whether they are currently attached. The window and temporary-detach
 * callbacks call attachImages and detachImages. setText releases the old text's spans before the
 * text is swapped, and attaches the new ones only if the view was attached before.
 */
package com.welteria.module.cylara.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView
import com.alibaba.felin.optional.draweetext.DraweeSpan

class TagView : RoundedTextView {

  private var imagesAttached: Boolean = false
  private var hasDraweeSpans: Boolean = false

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  /**
   * Gives an empty array when no spans were recorded or the text is empty. Any exception, such as
   * text that is not Spanned, also gives an empty array, so callers simply iterate nothing.
   */
  private fun getImages(): Array<DraweeSpan> {
    try {
      return if (this.hasDraweeSpans && this.length() > 0) {
        (this.text as Spanned).getSpans(0, this.length(), DraweeSpan::class.java)
      } else {
        arrayOf()
      }
    } catch (e: Exception) {
      return arrayOf()
    }
  }

  fun attachImages() {
    getImages().forEach { it.attach(this) }
    imagesAttached = true
  }

  fun detachImages() {
    getImages().forEach { span ->
      span.drawable?.let {
        unscheduleDrawable(it)
      }
      span.detach()
    }
    imagesAttached = false
  }

  override fun invalidateDrawable(dr: Drawable) {
    // While image spans are present, every drawable invalidation redraws the whole view instead of
    // going through the default handling.
    if (hasDraweeSpans) {
      invalidate()
    } else {
      super.invalidateDrawable(dr)
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    attachImages()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    detachImages()
  }

  override fun onStartTemporaryDetach() {
    super.onStartTemporaryDetach()
    detachImages()
  }

  override fun onFinishTemporaryDetach() {
    super.onFinishTemporaryDetach()
    attachImages()
  }

  /**
   * Null, empty or unparsable strings leave the current background unchanged. For example,
   * "#FF0000" applies red, while "notacolor" throws inside runCatching and is ignored.
   */
  fun setBackgroundColorString(color: String?) {
    if (color != null && color.isNotEmpty()) {
      runCatching {
        this.setBackgroundColor(Color.parseColor(color))
      }
    }
  }

  fun setTextColorByStr(color: String?) {
    if (color != null && color.isNotEmpty()) {
      runCatching {
        this.setTextColor(Color.parseColor(color))
      }
    }
  }

  override fun setText(text: CharSequence?, type: TextView.BufferType?) {
    // Captured before detachImages runs, because detachImages resets imagesAttached to false.
    val wasAttached = imagesAttached
    // detach old images used in old text
    if (hasDraweeSpans && imagesAttached) {
      detachImages()
      hasDraweeSpans = false
    }
    if (text is Spanned) {
      hasDraweeSpans = text.getSpans(0, text.length, DraweeSpan::class.java).isNotEmpty()
    }
    super.setText(text, type)
    if (hasDraweeSpans && wasAttached) {
      // attach images used in the new text
      attachImages()
    }
  }
}
