/*
 * Builds the order summary floor as a vertical LinearLayout that is refilled on every bind, with
 * each entry in summaryItems becoming one inflated summaryItem row holding an optional styled
 * title and content. When a content carries vatShowText, bindTips shows a tips view that opens an
 * alert dialog with that text. The dialog is built from mContext, which only create stores, so
 * create has to run before any tip is tapped.
 */
package com.welteria.module.placeorder.biz.components.summary_checkout

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bralelix.component.pelrito.ext.AEExtNativeViewHolder
import com.welteria.common.uikit.AlkAlertDialogBuilder
import app.placeorder.component.FloorComponent
import app.placeorder.component.PageComponent
import app.placeorder.summary.SummaryComponent
import app.ui.ids.ItemIds
import app.ui.ids.LayoutIds
import app.ui.ids.ResourceIdsB
import app.ui.state2.PriceStyler

class Summary(openContext: PageComponent) : FloorComponent<SummaryComponent>(openContext) {
    private lateinit var mContext: Context
    override fun create(parent: ViewGroup): AEExtNativeViewHolder<SummaryComponent> {
        this.mContext=parent.context
        val itemContainer = LinearLayout(parent.context)
        itemContainer.orientation = LinearLayout.VERTICAL
        // Side and bottom padding share one dimension resource; top padding is zero.
        val padding = parent.context.resources.getDimension(ResourceIdsB.first).toInt()
        itemContainer.setPadding(padding, 0, padding, padding)
        itemContainer.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        return object : AEExtNativeViewHolder<SummaryComponent>(itemContainer) {
            override fun onBind(data: SummaryComponent?) {
                // Clearing first stops rows from piling up when a holder is bound again: a
                // component with two summary items leaves exactly two rows, and a null component
                // or list leaves the container empty.
                itemContainer.removeAllViews()
                data?.summaryItems?.forEachIndexed { _, it ->
                    val mView = LayoutInflater.from(parent.context)
                        .inflate(
                            LayoutIds.summaryItem,
                            parent, false
                        )

                    it.title?.let {it1->
                        val tvTitle = mView.findViewById<TextView>(ItemIds.tvTitle)
                        tvTitle.text = it1.title
                        PriceStyler.applyStyle(tvTitle,it1.style)
                    }
                    it.content?.let {it1->
                        val tvContent=mView.findViewById<TextView>(ItemIds.tvContent)
                        tvContent.text=it1.content
                        PriceStyler.applyStyle(tvContent,it1.style)
                        // The tips view is only touched when a content is present, so rows without
                        // content keep the layout's own setting for it.
                        bindTips(mView.findViewById(ItemIds.vatTips), it1.vatShowText)
                    }

                    itemContainer.addView(mView)
                }
            }
        }
    }
    private fun bindTips(view: AppCompatTextView, content: String?) {
        if (!TextUtils.isEmpty(content)) {
            view.visibility = View.VISIBLE
            view.setOnClickListener {
                // Any exception thrown while building or showing the dialog is swallowed, so a tap
                // can fail without any visible error.
                kotlin.runCatching {
                    AlkAlertDialogBuilder(mContext)
                        .setTitle("Tips")
                        .setMessage(content)
                        .setCancelable(true)
                        .setPositiveButton("OK", DialogInterface.OnClickListener { di, _ -> di.dismiss() })
                        .show()
                }
            }
        } else {
            view.visibility = View.GONE
        }
    }
}
