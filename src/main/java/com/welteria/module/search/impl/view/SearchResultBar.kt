/*
 * Builds a search result bar: construction inflates the layout, finds the title view, adds a cart
 * item into the cart container and then wires the click listeners. Taps on the search bar view and
 * on the cart item are forwarded to the SearchResultListener, and the back button calls
 * onBackPressed when the context is an Activity. setText updates the title, showing null or empty
 * text as empty.
 */
package com.welteria.module.search.impl.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import app.cylara.widget.TextIconDrawable
import app.cylara.widget.Typefaces
import app.core.ids.LayoutIds
import app.feature.search.ui.res.StringIds
import app.core.ids.ViewIds

class SearchResultBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var rootView: ViewGroup? = null
    private var titleView: TextView? = null
    private var callback: SearchResultListener? = null
    private var actionView: View? = null

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setupListeners() {
        // The search bar view here acts as a button that reports onPrimaryClick.
        actionView = rootView!!.findViewById(ViewIds.searchBar)
        rootView?.findViewById<View>(ViewIds.backButton)?.setOnClickListener {
            if (context is Activity) {
                (context as Activity).onBackPressed()
            }
        }
        actionView?.setOnClickListener { callback?.onPrimaryClick() }
    }

    init {
        initView(context)
    }

    fun initView(context: Context) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(LayoutIds.searchResultBar, this) as ViewGroup
        }
        titleView = rootView!!.findViewById(ViewIds.resultTitle)
        addResultItem()
        setupListeners()
    }

    fun addResultItem() {
        // Inflated with no parent and then added to the cart container inside this bar's own
        // layout, so that layout must already be inflated.
        val resultItemView: FrameLayout = LayoutInflater.from(context).inflate(LayoutIds.toolbarCart, null) as FrameLayout
        val icon = context.getString(StringIds.cartIconText)
        val iconFont = Typefaces.loadPrimaryFont(context)
        // The icon is a text glyph drawn with the primary font and placed in the item's icon
        // container.
        val iconDrawable = TextIconDrawable(context, icon, iconFont)
        iconDrawable.useDefaultSize()
        val iconView = ImageView(context)
        iconView.setImageDrawable(iconDrawable)
        resultItemView.findViewById<FrameLayout>(ViewIds.iconContainer)!!.addView(iconView)
        findViewById<FrameLayout>(ViewIds.cartContainer)!!.addView(resultItemView)
        ALKTooBarCartHelper(context).bindViews(resultItemView)
        // Until setOnCallback is called, clicks on this item and on the search bar are ignored.
        resultItemView.setOnClickListener { callback?.onItemClick() }
    }

    fun setOnCallback(listener: SearchResultListener) {
        callback = listener
    }

    fun setText(src: CharSequence?) {
        if (titleView == null) {
            return
        }
        if (TextUtils.isEmpty(src)) {
            titleView!!.text = ""
        } else {
            titleView!!.text = src
        }
    }

    interface SearchResultListener {
        fun onPrimaryClick()
        fun onItemClick()
    }
}
