/*
 * Renders one selectable payment row: icons, a title with an optional balance, a radio button, an
 * edit link, a right-hand tip icon and a list of info lines. setRadioItem stores the item and then
 * rebinds every part from it, so the same view can be bound again to another item. Row clicks
 * reach the ItemActionListener only for an enabled, unselected item, while disabled items get gray
 * text, disabled controls and grayscale icons. Extra data comes from the item's extAttributes
 * JSON, and a parse failure leaves the title plain and the info lines hidden.
 */
package com.alibaba.global.payment.ui.widgets

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.payment.ui.pojo.IconTextData
import com.alibaba.global.payment.ui.pojo.RadioItem
import com.alibaba.global.payment.ui.pojo.isSelected
import com.google.android.flexbox.FlexboxLayout

import app.bridge.ImageLoaderHolder
import app.payment.request.DisplayUtils
import app.payment.ui.dialogs.CommonDialog2
import app.res.ids2.ColorRes2
import app.res.ids2.DialogStyles
import app.res.ids2.LayoutRes2
import app.core.shared.payment.ui.StringRes2
import app.res.ids2.ViewIds

class RadioItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var clickContainer: ViewGroup? = null
    private var singleIcon: ImageView? = null
    private var iconFlexLayout: FlexboxLayout? = null
    private var titleView: TextView? = null
    private var editView: TextView? = null
    private var rightIconView: ImageView? = null
    private var radioButton: RadioButton? = null
    private var divider: View? = null
    private var bottomDivider: View? = null
    private var infoContainer: LinearLayout? = null
    /**
     * Its focusability follows selection in bindItem, so only the selected row's target can take
     * focus and, through the shared focus listener, raise the keyboard.
     */
    private var focusTarget: TextView? = null
    /**
     * A single shared object, so every row uses the same listener instance.
     */
    private val focusListener = FocusChangeHandler
    private var radioItem: RadioItem? = null
    private var itemClickListener: ItemActionListener? = null

    init {
        initViews()
    }

    private fun addInfoItem(data: IconTextData) {
        val itemView = IconTextView(context)
        itemView.bind(data)
        infoContainer?.addView(itemView)
    }

    fun setRadioItem(item: RadioItem) {
        // Stored before binding because updateEnabledState, updateRightIcon and loadIcon read this
        // field rather than the argument.
        radioItem = item
        bindItem(radioItem!!)
    }

    /**
     * Appends the balance from extAttributes after a space, e.g. title "Wallet" with balance
     * "12.00" gives "Wallet 12.00"; an empty or missing balance, or any exception while parsing,
     * gives the bare title.
     */
    private fun buildTitle(item: RadioItem): String? =
        try {
            val extObj = JSON.parseObject(item.extAttributes)
            val balance = extObj.getString("balance")
            if (!TextUtils.isEmpty(balance)) {
                String.format("%s %s", item.title, balance)
            } else {
                item.title
            }
        } catch (_: Throwable) {
            item.title
        }

    private fun initViews() {
        // Inflated with attachToRoot true, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(context).inflate(LayoutRes2.radioItemView, this, true)
        focusTarget = findViewById(ViewIds.focusTarget)
        clickContainer = findViewById(ViewIds.clickArea)
        // looked up but not kept
        findViewById<LinearLayout>(ViewIds.contentLayout)
        titleView = findViewById(ViewIds.title)
        singleIcon = findViewById(ViewIds.singleIcon)
        editView = findViewById(ViewIds.edit)
        rightIconView = findViewById(ViewIds.rightIcon)
        iconFlexLayout = findViewById(ViewIds.iconFlex)
        radioButton = findViewById(ViewIds.radioButton)
        divider = findViewById(ViewIds.divider)
        bottomDivider = findViewById(ViewIds.bottomDivider)
        infoContainer = findViewById(ViewIds.infoContainer)
        clickContainer?.setOnClickListener {
            val item = radioItem
            // A null, disabled or already selected item swallows the click, so the listener only
            // hears real selection changes.
            if (item != null && !item.disable && !item.isSelected()) {
                itemClickListener?.onItemSelected()
            }
        }
        editView?.setOnClickListener {
            itemClickListener?.onEditClick()
        }
        focusTarget?.onFocusChangeListener = focusListener
    }

    /**
     * With no item bound, the row counts as disabled.
     */
    private fun isItemEnabled(): Boolean = radioItem?.let { !it.disable } ?: false

    private fun loadIcon(iconUrl: String?, iconView: ImageView?) {
        if (iconView == null) {
            return
        } else {
            // The filter is set or cleared on every call, so a view bound again does not keep the
            // grayscale of an earlier, disabled item.
            if (isItemEnabled()) {
                iconView.clearColorFilter()
            } else {
                // disabled items show their icons in grayscale
                iconView.colorFilter = ColorMatrixColorFilter(
                    ColorMatrix().apply {
                        setSaturation(0f)
                    }
                )
            }
            if (TextUtils.isEmpty(iconUrl)) {
                ImageLoaderHolder.imageLoader?.displayImage(iconView, null)
            } else {
                ImageLoaderHolder.imageLoader?.displayImage(iconView, iconUrl)
            }
        }
    }

    /**
     * Each element of the "informations" array becomes an IconTextData from its "icon" and
     * "message" keys, with fixed 12 size, #999999 color and left alignment.
     */
    private fun bindInformations(extObject: JSONObject?) {
        try {
            val jsonArray = extObject?.getJSONArray("informations")
            val dataList = if (extObject != null && jsonArray != null) {
                val result = ArrayList<IconTextData>(jsonArray.size)
                for (entry in jsonArray) {
                    // A non-object entry throws here; the catch below runs before removeAllViews,
                    // so the previously shown info lines stay as they were.
                    val item = entry as JSONObject
                    val textData = IconTextData()
                    textData.iconUrl = item.getString("icon")
                    textData.text = item.getString("message")
                    textData.textSize = 12
                    textData.textColor = "#999999"
                    textData.alignment = "left"
                    result.add(textData)
                }
                result
            } else {
                null
            }

            // Cleared before adding, so rebinding does not stack lines from earlier items.
            infoContainer?.removeAllViews()
            // A missing or empty array hides the whole container instead of leaving an empty gap.
            if (dataList == null || dataList.isEmpty()) {
                infoContainer?.visibility = View.GONE
            } else {
                infoContainer?.visibility = View.VISIBLE
                for (data in dataList) {
                    addInfoItem(data)
                }
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Every visible part is set on each call, in both branches of each choice, so no state leaks
     * from a previous item.
     */
    private fun bindItem(item: RadioItem) {
        bindIcons(item)
        titleView?.text = buildTitle(item)

        val isSelected = item.id == item.selectedId
        radioButton?.isChecked = isSelected
        if (item.showEdit) {
            editView?.visibility = View.VISIBLE
        } else {
            editView?.visibility = View.GONE
        }

        updateEnabledState()
        updateRightIcon()
        // Malformed extAttributes bind as absent, as in buildTitle.
        bindInformations(try { JSON.parseObject(item.extAttributes) } catch (_: Throwable) { null })

        // Follows the selection computed above: an unselected row's target stops taking focus.
        focusTarget?.isFocusable = isSelected
    }

    private fun updateEnabledState() {
        val item = radioItem
        // Both branches set all three values, so an item that turns enabled again gets its
        // controls and color back.
        if (item != null && item.disable) {
            clickContainer?.isEnabled = false
            radioButton?.isEnabled = false
            titleView?.setTextColor(context.resources.getColor(ColorRes2.colorDisabled))
        } else {
            titleView?.setTextColor(context.resources.getColor(ColorRes2.colorEnabled))
            clickContainer?.isEnabled = true
            radioButton?.isEnabled = true
        }
    }

    private fun updateRightIcon() {
        val rightIconUrl = radioItem?.rightIcon
        if (!TextUtils.isEmpty(rightIconUrl)) {
            rightIconView?.visibility = View.VISIBLE
            if (isItemEnabled()) {
                // The tip dialog opens only for enabled items; the null listener removes one left
                // over from an earlier, enabled bind.
                rightIconView?.setOnClickListener { showRightTipDialog() }
            } else {
                rightIconView?.setOnClickListener(null)
            }
            loadIcon(radioItem?.rightIcon, rightIconView)
        } else {
            rightIconView?.visibility = View.GONE
        }
    }

    /**
     * With more than one URL, icons go into the flex layout, reusing existing children; e.g. 4
     * children and 2 URLs hide children 2 and 3 and reload 0 and 1, while 1 child and 3 URLs add
     * two ImageViews.
     */
    private fun bindIcons(item: RadioItem) {
        // A null icon list hides both icon views, as an empty one does.
        val iconList = item.iconList ?: emptyList()
        when {
            iconList.size > 1 -> {
                iconFlexLayout?.visibility = View.VISIBLE
                singleIcon?.visibility = View.GONE

                val childCount = iconFlexLayout?.flexItemCount ?: 0
                if (childCount >= iconList.size) {
                    for (i in iconList.size until childCount) {
                        iconFlexLayout?.getChildAt(i)?.visibility = View.GONE
                    }
                } else {
                    for (i in childCount until iconList.size) {
                        val iconView = ImageView(context, null).apply {
                            adjustViewBounds = true
                            scaleType = ImageView.ScaleType.FIT_CENTER
                        }
                        // New icons are 21dp high with width following the image, since
                        // adjustViewBounds keeps the aspect ratio.
                        val height = DisplayUtils.dp2px(context, 21f)
                        val layoutParams = FlexboxLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            height
                        )
                        // The first icon has no left margin; every later one is spaced 10dp from
                        // its neighbour.
                        if (i > 0) {
                            layoutParams.leftMargin = DisplayUtils.dp2px(context, 10f)
                        }
                        iconFlexLayout?.addView(iconView, layoutParams)
                    }
                }

                // Only the first iconList.size children are reloaded, and shown again where an
                // earlier bind hid them.
                for (i in iconList.indices) {
                    val view = iconFlexLayout?.getChildAt(i)
                    // Non-ImageView children are skipped and keep their current state.
                    if (view is ImageView) {
                        view.visibility = View.VISIBLE
                        loadIcon(iconList[i], view)
                    }
                }
            }

            iconList.size == 1 -> {
                iconFlexLayout?.visibility = View.GONE
                val singleIconUrl = iconList.firstOrNull()
                // A single empty or null URL hides the single icon rather than loading nothing
                // into it.
                if (!TextUtils.isEmpty(singleIconUrl)) {
                    singleIcon?.visibility = View.VISIBLE
                    loadIcon(singleIconUrl, singleIcon)
                } else {
                    singleIcon?.visibility = View.GONE
                }
            }

            else -> {
                iconFlexLayout?.visibility = View.GONE
                singleIcon?.visibility = View.GONE
            }
        }
    }

    private fun showRightTipDialog() {
        // Returns without a dialog when the item has no tip; a null title or content shows as
        // empty text.
        val rightTip = radioItem?.rightTip ?: return
        val dialog = CommonDialog2.Builder(context, DialogStyles.commonDialogTheme).apply {
            setGravity(Gravity.CENTER)
            setTitle(rightTip.title ?: "")
            setMessage(rightTip.content ?: "")
            setPositiveButton(
                context.getString(StringRes2.confirm),
                NoOpClickListener
            )
        }.create()
        dialog.show()
    }

    fun setItemClickListener(listener: ItemActionListener) {
        itemClickListener = listener
    }

    interface ItemActionListener {
        /**
         * Called only through the guarded row click in initViews.
         */
        fun onItemSelected()
        /**
         * Called on each edit click, whatever the item's disabled or selected state.
         */
        fun onEditClick()
    }
}
