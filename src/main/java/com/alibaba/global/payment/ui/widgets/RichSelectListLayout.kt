/*
 * Shows a title, a description, agreement text with links and a list of option cards built from
 * RichSelectListFieldData, and tracks which option is selected. setSelectListFieldData stores the
 * data, picks the starting selection and calls render, which rebuilds every card from scratch.
 * Each card gets an ItemClickListener that writes back into selectedId, optionContainer and
 * listener, which is why those members are internal. The init block calls initViews before
 * anything else, so the views exist before render uses them.
 */
package com.alibaba.global.payment.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.bridge.ImageLoaderHolder
import app.payment.request.DisplayUtils
import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds
import app.ui.util.TextViewUtils
import com.alibaba.global.payment.ui.pojo.RichSelectListFieldData

class RichSelectListLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    private var agreementView: TextView? = null
    /**
     * Holds only the option cards, so deselecting all of its direct children clears every option.
     */
    internal var optionContainer: LinearLayout? = null

    private var fieldData: RichSelectListFieldData? = null
    /**
     * Null or blank means no selection; a card counts as selected only when its item id equals
     * this value.
     */
    var selectedId: String? = null
        internal set
    internal var listener: ((RichSelectListFieldData.Item) -> Unit)? = null

    init {
        initViews()
    }

    val hasSelectedId: Boolean
        get() = !selectedId.isNullOrBlank()

    /**
     * Null when there is no data, no list, or no item whose id matches.
     */
    val selectedTitle: String?
        get() = fieldData?.selectItemList?.find { it.id == selectedId }?.title

    /**
     * Visits only direct children, in index order; views nested deeper are not passed to call.
     */
    fun forEachChild(group: ViewGroup, call: (View) -> Unit) {
        for (i in 0 until group.childCount) {
            val c = group.getChildAt(i)
            call(c)
        }
    }


    fun initViews() {
        // With attachToRoot true, the inflated views become children of this FrameLayout; any
        // lookup below whose id is not found leaves its field null.
        LayoutInflater.from(context).inflate(LayoutRes2.rich_select_list_layout, this, true)
        titleView = findViewById(ViewIds.tv_title)
        descriptionView = findViewById(ViewIds.tv_description)
        agreementView = findViewById(ViewIds.tv_agreement)
        optionContainer = findViewById(ViewIds.ll_options)
    }


    fun render() {
        // With no data set, render does nothing and the current views stay as they are.
        fieldData?.let { d ->
            d.title.let {
                // Null or blank text hides the view, so no empty row takes up space.
                if (it.isNullOrBlank()) {
                    titleView?.visibility = View.GONE
                } else {
                    titleView?.visibility = View.VISIBLE
                    titleView?.text = it
                }
            }
            d.description.let {
                if (it.isNullOrBlank()) {
                    descriptionView?.visibility = View.GONE
                } else {
                    descriptionView?.visibility = View.VISIBLE
                    descriptionView?.text = it
                }
            }

            d.agreement.let {
                if (it.isNullOrBlank()) {
                    agreementView?.visibility = View.GONE
                } else {
                    agreementView?.visibility = View.VISIBLE
                    TextViewUtils.setHtmlWithLinks(agreementView!!, it)
                }
            }

            // Old cards are removed first, so repeated render calls do not stack duplicate
            // options.
            optionContainer?.removeAllViews()
            d.selectItemList?.let {
                val inflater = LayoutInflater.from(context)
                for (item in it) {
                    // Inflating with the container as parent but without attaching gives the view
                    // layout params of the container's type, which the margin step below depends
                    // on.
                    val view: View = inflater.inflate(LayoutRes2.rich_select_list_item, optionContainer, false)
                    val iconView: ImageView? = view.findViewById(ViewIds.iv_icon)
                    // If no image loader is set, the icon is left as the layout defines it.
                    iconView?.let { ImageLoaderHolder.imageLoader?.displayImage(it, item.icon) }

                    // Only the first tag is shown; a null or empty tag list hides the tag view.
                    val tag = item.tags?.firstOrNull()
                    val tagView: TextView = view.findViewById(ViewIds.tv_tag)
                    if (tag == null) {
                        tagView.visibility = View.GONE
                    } else {
                        tagView.text = tag.text
                        // Color.parseColor throws on a string it cannot read. Both colours share
                        // one try, so an unreadable text colour also skips the background tint,
                        // while an unreadable background colour leaves the text colour already
                        // applied.
                        try {
                            tag.textColor?.let { tagView.setTextColor(Color.parseColor(it)) }
                            tag.bgColor?.let { ViewCompat.setBackgroundTintList(tagView, ColorStateList.valueOf(Color.parseColor(it))) }
                        } catch (ignore: Throwable) {
                            // colors that cannot be parsed are ignored
                        }
                    }

                    val detailList: LinearLayout = view.findViewById(ViewIds.ll_details)
                    // Adds one row per detail, after any views the card layout already holds.
                    item.details?.forEach {
                        val v = inflater.inflate(LayoutRes2.rich_select_list_detail, detailList, false)
                        v.findViewById<TextView>(ViewIds.tv_item).text = it.title
                        detailList.addView(v)
                    }

                    val descriptionText: TextView = view.findViewById(ViewIds.tv_item_description)
                    // isEmpty is true for null or "", so a description made only of spaces is
                    // still shown.
                    if (TextUtils.isEmpty(item.description)) {
                        descriptionText.visibility = View.GONE
                    } else {
                        descriptionText.text = item.description
                    }

                    // Cards are new on each render, so their selected state comes only from
                    // selectedId.
                    view.isSelected = selectedId == item.id
                    view.setOnClickListener(ItemClickListener(item, view, inflater, this))
                    val lp = view.layoutParams
                    // Every card, including the first, gets a 12 dp top margin, converted to
                    // pixels.
                    if (lp is MarginLayoutParams) {
                        lp.topMargin = DisplayUtils.dp2px(context, 12f)
                    }
                    optionContainer?.addView(view, lp)
                }
            }

        }
    }

    fun setListener(listener: (RichSelectListFieldData.Item) -> Unit) {
        this.listener = listener
    }

    fun setSelectListFieldData(fieldData: RichSelectListFieldData) {
        this.fieldData = fieldData
        // Falls back to the first item when the data names no selection: for example, selectedId
        // null with items a and b gives "a", and a null or empty list gives null.
        selectedId = fieldData.selectedId ?: fieldData.selectItemList?.getOrNull(0)?.id
        render()
    }
}
