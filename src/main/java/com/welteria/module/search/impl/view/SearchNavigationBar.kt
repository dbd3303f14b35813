/*
 * Shows a navigation bar whose layout is inflated into this FrameLayout when constructed, and lets
 * callers set its title text.
 */
package com.welteria.module.search.impl.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import app.core.ids.LayoutIds
import app.core.ids.ViewIds

class SearchNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var rootView: ViewGroup? = null
    /**
     * Inflation is skipped when rootView is already set, so repeated calls leave one copy of the
     * layout.
     */
    fun initView(context: Context) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(LayoutIds.searchNavigationBar, this) as ViewGroup
        }
    }

    /**
     * Does nothing if the title view is missing; null or empty text becomes an empty string, and
     * anything else is shown as given.
     */
    fun setText(text: String?) {
        if (rootView != null) {
            val textView = rootView!!.findViewById<TextView>(ViewIds.navigationTitle)
            if (textView != null) {
                if (TextUtils.isEmpty(text)) {
                    textView.text = ""
                } else {
                    textView.text = text
                }
            }
        }
    }

    init {
        initView(context)
    }
}
