/*
 * Inflates a fixed layout into this FrameLayout, keeps references to its close icon, title,
 * content, confirm button and icon-text child, and fills them from a VerifyOcrModel in bindModel.
 * Clicks on the close icon and the confirm button go to one optional VerifyOcrEventListener. The
 * click handlers read the listener when the click happens, so it can be set before or after
 * bindModel.
 */
package com.welteria.module.payment.floor.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.global.payment.ui.pojo.IconTextData
import com.alibaba.global.payment.ui.widgets.IconTextView
import com.welteria.module.payment.floor.model.VerifyOcrModel

import app.common.res.LayoutIds
import app.common.res.ResIds

class VerifyOcrView : FrameLayout {

    private lateinit var closeIcon: ImageView
    private lateinit var titleView: TextView
    private lateinit var contentView: TextView
    private lateinit var confirmButton: Button
    private lateinit var iconTextView: IconTextView

    /**
     * Null until setVerifyOcrListener is called; until then, both clicks are ignored.
     */
    private var listener: VerifyOcrEventListener? = null

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(LayoutIds.view_verify_ocr, this, true);

        closeIcon = findViewById(ResIds.iv_close_action)
        titleView = findViewById(ResIds.tv_title)
        contentView = findViewById(ResIds.tv_content)
        confirmButton = findViewById(ResIds.bt_confirm)
        iconTextView = findViewById(ResIds.icon_text_view)
    }

    fun bindModel(verifyOcrModel:VerifyOcrModel) {
        // A null title or content leaves the text the view already shows.
        verifyOcrModel.title?.let {
            titleView.text = it
        }
        verifyOcrModel.content?.let {
            contentView.text = it;
        }
        // The label comes from buttonTitle when it is non-empty, otherwise from confirmButton.text
        // when that is non-empty; if neither is set, the button keeps its current text.
        if (!TextUtils.isEmpty(verifyOcrModel.buttonTitle)) {
            confirmButton.text = verifyOcrModel.buttonTitle
        } else {
            verifyOcrModel.confirmButton?.let {
                if (!TextUtils.isEmpty(it.text)) {
                    confirmButton.text = it.text
                }
            }
        }

        // Each call replaces the earlier click listeners, so binding again does not add extra
        // handlers.
        closeIcon.setOnClickListener(::onCloseClicked)
        confirmButton.setOnClickListener(::onConfirmClicked)
        bindConfirmIcon(verifyOcrModel)
    }

    fun bindConfirmIcon(model:VerifyOcrModel) {
        iconTextView.bind(IconTextData().apply {
            // If confirmButton is null, both the icon URL and the text are null.
            this.iconUrl = model.confirmButton?.safeIcon
            this.text = model.confirmButton?.safeText
            this.textSize = 11
            this.textColor = "#666666"
            this.bgColor = "#FFFFFF"
            this.alignment = "center"
        })
    }

    fun setVerifyOcrListener(verifyOcrEventListener: VerifyOcrEventListener) {
        this.listener = verifyOcrEventListener;
    }

    private fun onCloseClicked(view:View) {
        listener?.onClose()
    }

    private fun onConfirmClicked(view:View) {
        listener?.onConfirm()
    }

    interface VerifyOcrEventListener {
        fun onConfirm();
        fun onClose();
    }



}
