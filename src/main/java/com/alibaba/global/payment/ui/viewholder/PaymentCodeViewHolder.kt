/*
 * Shows a payment code floor with a code image, an optional download button and HTML text, all
 * read from a CreditInfo parsed from the component's fields. PaymentCodeParser builds a
 * PaymentCodeViewModel for components tagged "native$paymentCode". bindViewModel fills or clears
 * each view depending on which CreditInfo fields are present, and hands the view model to
 * PaymentCodeHtmlHandler. A download tap renders downloadLayout, tinted with the background
 * colour, into a PNG file and posts the saved path as an Event through the view model's error
 * LiveData. URLs are posted through its hint LiveData.
 */
package com.alibaba.global.payment.ui.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.pojo.CreditInfo
import com.alibaba.global.payment.ui.utils.PaymentCodeHtmlHandler
import com.alibaba.global.payment.ui.widgets.HtmlImageTextContainer
import com.taobao.android.ultron.common.model.IDMComponent
import app.livedata.Event
import app.feature.config.ViewHolderCreator
import floor.parse.UltronFloorViewModel
import app.state.AppContextHolder
import app.payment.floor.model.FloorErrorLive
import app.payment.floor.model.FloorHintLive
import app.payment.floor.model.base.BaseFloorComponent
import app.bridge.ImageLoaderHolder
import app.payment.request.ValidationHelper
import lib.global.payment.module.ui.R
import app.ui.util.BitmapTinter
import app.ui.util.FileUtils

class PaymentCodeViewHolder(itemView: View)
    : GBPaymentFloorViewHolder<PaymentCodeViewHolder.PaymentCodeViewModel>(itemView) {


    class PaymentCodeViewModel(var component: IDMComponent, floorName: String) : BaseFloorComponent(
        component, floorName
    ), FloorErrorLive, FloorHintLive {
        /**
         * Stays null when the fields cannot be parsed, which makes bindViewModel clear every view.
         */
        var creditInfo: CreditInfo? = null

        init {
            try {
                creditInfo = JSON.parseObject(component.fields.toString(), CreditInfo::class.java)
            } catch (t: Throwable) {
                // unparsable fields leave creditInfo null
            }
        }

        /**
         * urlStore backs observeHint and localPathStore backs observeError, so the hint channel
         * carries URLs and the error channel carries saved file paths, whatever the interface
         * names suggest.
         */
        val urlStore = MutableLiveData<Event<String>>()
        val localPathStore = MutableLiveData<Event<String>>()

        /**
         * A null URL is ignored. postValue lets this be called off the main thread, with delivery
         * happening on it.
         */
        fun postUrl(url: String?) {
            if (url != null) {
                observeHint().postValue(Event(url))
            }
        }

        override fun observeHint(): MutableLiveData<Event<String>> {
            return urlStore
        }

        override fun observeError(): MutableLiveData<Event<String>> {

            return localPathStore
        }

        fun postLocalPath(localPath: String) {
            observeError().postValue(Event(localPath))
        }

    }

    class PaymentCodeCreator : ViewHolderCreator<PaymentCodeViewHolder> {
        override fun create(parent: ViewGroup): PaymentCodeViewHolder {
            return PaymentCodeViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.payment_code_viewholder, parent, false
                )
            )
        }

    }

    class PaymentCodeParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            if (ValidationHelper.isComponentTag("native\$paymentCode", component)) {
                return PaymentCodeViewModel(component, "native\$paymentCode")
            }
            return null
        }

    }

    val qrImage = itemView.findViewById<ImageView>(R.id.iv_image)
    val downloadButton = itemView.findViewById<ImageView>(R.id.iv_download)
    val downloadLayout = itemView.findViewById<ViewGroup>(R.id.ll_download)
    val htmlContainer = itemView.findViewById<HtmlImageTextContainer>(R.id.hitc_image)
    val downloadClickListener = View.OnClickListener {
        // If no application context is held, the tap does nothing.
        var activity: Context? = AppContextHolder.context
        if (activity != null) {
            // The file name is the current time in milliseconds followed by ".png".
            var file = FileUtils.saveBitmap(

                    activity,
                    BitmapTinter.tint(
                        downloadLayout, activity.resources.getColor(R.color.background_color)
                    ), System.currentTimeMillis().toString() + ".png"
            )
            // An empty or null path from saveBitmap is treated as a failed save and reported with
            // a toast instead of being posted.
            if (TextUtils.isEmpty(file)) {
                Toast.makeText(itemView.context, R.string.save_failed, Toast.LENGTH_LONG).show()
            } else {
                mViewModel?.postLocalPath(file)
            }
        }


    }


    /**
     * Null or empty URLs are passed to the loader as null. A null imageView or an absent image
     * loader makes this a no-op.
     */
    fun loadImage(drawableUrl: String?, imageView: ImageView?) {
        if (null != imageView) {
            if (TextUtils.isEmpty(drawableUrl)) {
                ImageLoaderHolder.imageLoader?.displayImage(imageView, null)
            } else {
                ImageLoaderHolder.imageLoader?.displayImage(imageView, drawableUrl)
            }
        }


    }

    /**
     * Every branch sets the listener, the images and the html explicitly, so nothing from an
     * earlier bind carries over.
     */
    override fun bindViewModel(viewModel: PaymentCodeViewModel) {
        if (viewModel.creditInfo == null) {
            downloadButton.setOnClickListener(null)
            loadImage(null, qrImage)
            htmlContainer.html = null
        } else {
            // Download is enabled only when downloadIcon is non-empty. Otherwise both the listener
            // and the icon are cleared.
            if (viewModel.creditInfo?.downloadIcon.isNullOrEmpty()) {
                downloadButton.setOnClickListener(null)
                loadImage(null, downloadButton)
            } else {
                downloadButton.setOnClickListener(downloadClickListener)
                loadImage(viewModel.creditInfo?.downloadIcon, downloadButton)
            }
            loadImage(viewModel.creditInfo?.iconUrl, qrImage)

            var activity: Context? = AppContextHolder.context
            // If no context is available, the handler from any earlier bind is left in place.
            if (activity != null) {
                htmlContainer.htmlHandler = PaymentCodeHtmlHandler(activity, viewModel)
            }
            // Empty content is normalised to null before it reaches the container.
            if (viewModel.creditInfo?.content.isNullOrEmpty()) {
                htmlContainer.html = null
            } else {
                htmlContainer.html = viewModel.creditInfo?.content
            }

        }

    }

}
