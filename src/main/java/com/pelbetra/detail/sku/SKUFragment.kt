/*
 * Shows a product SKU selection page and sends the chosen SKU back to the calling activity.
 * onAttach reads the fragment arguments, builds the SKUViewModel, and either fetches SKU data by
 * product id or hands it data passed in the arguments. onViewCreated runs later, so the view model
 * already exists when it looks up the views and observes the view model's LiveData: prices,
 * preview image, SKU properties, bottom bar, add-to-cart result and load state. The enter
 * transition is postponed until the preview image is about to draw. Tracking hooks from SpmPage
 * report this page's name and product id.
 */
package com.pelbetra.detail.sku

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.Observer

import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.bralelix.common.util.ToastUtil
import com.pelbetra.detail.sku.data.BottomBarRepo
import com.pelbetra.detail.sku.data.model.dto.SKUData
import com.pelbetra.detail.sku.widget.BottomBarView
import com.pelbetra.detail.sku.widget.SkuPropertiesContainer
import com.welteria.preview.ProductPicPreviewActivity
import com.welteria.preview.adapter.PreviewImageItem
import com.welteria.preview.adapter.PreviewImages
import com.google.android.material.progressindicator.CircularProgressIndicator

import app.track.util.TrackUtil
import app.data.resource.NetworkState
import app.arch.data.livedata.safeValue as currentValue
import app.feature.product.sku.R
import app.detail.sku.SkuDetailFetcherImpl
import app.detail.sku.SkuSelectSource
import app.base.ApplicationContext
import app.spm.SpmPage
import java.util.regex.Pattern

class SKUFragment : SpmPage() {

    /**
     * Set in onAttach and never reassigned. It is the empty string when neither the arguments nor
     * the uri yield an id. Tracking, the first fetch and retry all use it.
     */
    private lateinit var productId: String

    /**
     * A new dialog is built on each loading emission of addCartResult and dismissed by the next
     * non-loading one.
     */
    private var progressDialog: ProgressDialog? = null

    private lateinit var skuPropertyContainer: ViewGroup

    private lateinit var previewImgGroup: Group

    private lateinit var loadingView: CircularProgressIndicator

    private lateinit var errorView: View

    /**
     * Replaced each time skuData emits a non-null value. The skuProperties observer always binds
     * into the most recent instance.
     */
    private lateinit var propsContainer: SkuPropertiesContainer

    private lateinit var ivCloseIcon: View

    private lateinit var bottomBarView: BottomBarView

    /**
     * Built directly in onAttach rather than obtained from a provider, so every attach creates a
     * fresh view model and triggers a fresh fetch or update.
     */
    private lateinit var viewModel: SKUViewModel

    override fun onAttach(context: Context) {

        super.onAttach(context)

        // If the fragment has no arguments, each of these reads yields null.
        val needFetchOptId = arguments?.getString("skuPropertyIds")
        val skuData = arguments?.getSerializable("skuData") as? SKUData
        val pageFrom = arguments?.getString("pageFrom")

        viewModel = SKUViewModel(
            SkuDetailFetcherImpl(),
            needFetchOptId,
            SkuSelectSource(BottomBarRepo())
        )

        // Precedence is the productId argument, then an id parsed from the uri argument, then "".
        // With a productId of "42" the uri is never parsed.
        productId = arguments?.getString("productId") ?: productIdFromUrl(
            arguments?.getString("uri") ?: ""
        ) ?: ""

        // When SKU data is passed in, no network fetch happens and the view model is seeded
        // directly.
        if (skuData == null) {
            viewModel.fetchSku(productId)
        } else {
            viewModel.updateSkuData(skuData, productId)
        }

        // pageFrom may be null here; it is passed through as is.
        TrackUtil.updatePageProperties2(
            this,
            true,
            mapOf(
                "product_id" to productId,
                "object_value" to productId,
                "pageFrom" to pageFrom
            )
        )
    }

    private fun productIdFromUrl(orginalUrl: String): String? {
        val url = orginalUrl.replace("//", "/")
        val pattern = Pattern.compile("shopsite.(example)/sku/([0-9]+)\\.html")
        val matcher = pattern.matcher(url)
        return if (matcher.find()) {
            matcher.group(2)
        } else {
            null
        }
    }

    /**
     * Builds a new map on each call. The AddToBag click tracking reuses it.
     */
    override fun getKvMap(): MutableMap<String, String?> {
        return mutableMapOf<String, String?>().apply {
            put("product_id", productId)
            put("object_value", productId)
        }
    }

    override fun getSPM_B(): String = "sku_select"

    override fun getPage(): String = "Page_SKUSelecting"

    override fun needTrack(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_sku, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the OneShotPreDrawListener below, which restarts the transition. Without
        // that listener the transition would stay postponed.
        postponeEnterTransition()

        skuPropertyContainer = view.findViewById<ViewGroup>(R.id.sku_info_container)!!

        loadingView = view.findViewById<CircularProgressIndicator>(R.id.progress_bar)!!
        previewImgGroup = view.findViewById<Group>(R.id.group_preview)!!

        errorView = view.findViewById<View>(R.id.ll_fail)!!

        // Each non-null emission shows the preview group and rebuilds the properties container
        // from scratch.
        viewModel.skuData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                previewImgGroup.visibility = View.VISIBLE
                addSkuPropertyViews()
            }
        })

        val tvPrice = view.findViewById<TextView>(R.id.tv_price)!!
        val markPrice = view.findViewById<TextView>(R.id.tv_mark_price)!!

        viewModel.previewPrice.observe(viewLifecycleOwner, Observer {
            tvPrice.text = it
        })

        // A non-null mark price is shown and switches the main price to the highlight colour. Null
        // hides the mark price and restores the normal colour.
        viewModel.markPrice.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                markPrice.visibility = View.VISIBLE
                markPrice.text = it
                tvPrice.setTextColor(
                    ApplicationContext.getContext().resources.getColor(
                        R.color.price_highlight
                    )
                )
            } else {
                markPrice.visibility = View.GONE
                tvPrice.setTextColor(
                    ApplicationContext.getContext().resources.getColor(
                        R.color.price_normal
                    )
                )
            }
        })

        // Every emission overwrites the activity result, so only the last selection made before
        // the activity finishes is returned.
        viewModel.selectedSkuInfo.observe(viewLifecycleOwner, Observer {
            val intent = Intent()
            intent.putExtra("selectedSkuInfoBean", it)
            activity?.setResult(Activity.RESULT_OK, intent)
        })

        val ivPreviewImg = view.findViewById<RemoteImageView>(R.id.iv_preview_img)!!

        viewModel.previewImageOrColor.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // Values starting with "#" are colors rather than image urls
                if (it.startsWith("#")) {
                    // Color.parseColor throws on an unparsable value. The failure is swallowed, so
                    // the image keeps its previous drawable.
                    runCatching {
                        ivPreviewImg.setImageDrawable(
                            ColorDrawable(
                                Color.parseColor(it)
                            )
                        )
                    }
                } else ivPreviewImg.load(it)
            }
        })

        // The full-screen preview opens only for a non-blank url (not a colour), with an attached
        // activity, when that url is present in imageUrls.
        ivPreviewImg.setOnClickListener {
            val currentImg = viewModel.previewImageOrColor.currentValue()
            val activity = activity ?: return@setOnClickListener
            if (currentImg.isNullOrBlank() || currentImg.startsWith("#")) {
                return@setOnClickListener
            }
            if ((activity as? Activity) == null) {
                return@setOnClickListener
            }
            val imgList = mutableListOf<PreviewImageItem>()
            viewModel.imageUrls.currentValue()?.forEach {
                imgList.add(PreviewImageItem(it))
            }

            // The pager's start position. For imageUrls [a, b, c] with b showing, pos is 1 and the
            // transition name becomes "1_img".
            val pos = imgList.indexOfFirst { it.url == currentImg }

            // A preview url absent from imageUrls gives -1, and the click is logged and ignored.
            if (imgList.isEmpty() || pos == -1) {
                Log.e("detail", "imglist is empty or selected state is wrong")
                return@setOnClickListener
            }

            // The name is rebuilt on every click, so the shared-element name always carries the
            // current pos.
            ivPreviewImg.transitionName = "${pos}_img"

            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                ivPreviewImg,
                ivPreviewImg.transitionName
            )

            val intent = Intent(activity, ProductPicPreviewActivity::class.java)
            intent.putExtra("pos", pos)
            intent.putExtra("images", PreviewImages(imgList))
            activity.startActivity(intent, options.toBundle())
        }

        // Start the postponed enter transition once the preview image is about to draw
        OneShotPreDrawListener.add(ivPreviewImg) {
            startPostponedEnterTransition()
        }

        ivCloseIcon = view.findViewById(R.id.iv_close)!!
        // The close icon and the close area below both just finish the host activity.
        ivCloseIcon.setOnClickListener {
            activity?.finish()
        }

        bottomBarView = view.findViewById(R.id.bottom_bar)!!
        // The bottom bar stays in its layout-defined visibility until the first state arrives, and
        // is visible from then on.
        viewModel.bottomBarState.observe(viewLifecycleOwner, Observer {
            bottomBarView.visibility = View.VISIBLE
            bottomBarView.setState(it)
        })

        // The view model handles the add first; the click is tracked afterwards with the same page
        // keys as getKvMap.
        bottomBarView.addToCartClick = View.OnClickListener {
            viewModel.addToCartClick()
            TrackUtil.trackClickWithParams(this@SKUFragment.getPage(), "AddToBag", getKvMap())
        }

        view.findViewById<View>(R.id.close_area)!!.setOnClickListener {
            activity?.finish()
        }

        // Binding reads the size-info url from the latest skuData at the moment properties change.
        viewModel.skuProperties.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                propsContainer.bindProperties(it, viewModel.skuData.currentValue()?.sizeInfoUrl)
            }
        })

        viewModel.addCartResult.observe(viewLifecycleOwner, Observer {
            // Any state other than loading dismisses the dialog. A failure shows its message and
            // the page stays; an added item (true) shows the "added" toast and the page closes;
            // the reset before each add (false) shows nothing.
            if (it.state == NetworkState.loading()) {
                // The dialog is not cancelable, so the user waits for the next non-loading state.
                progressDialog = ProgressDialog(context).apply {
                    setTitle("")
                    setMessage(context.getString(R.string.add_to_cart_loading))
                    isIndeterminate = true
                    setCancelable(false)
                }
                progressDialog!!.show()
            } else {
                progressDialog?.dismiss()
                // The error check comes before the data check, so a failed add never shows the
                // added toast or closes the page.
                if (it.state.isError) {
                    ToastUtil.show(context, it.state.msg, Toast.LENGTH_LONG)
                } else if (it.data == true) {
                    ToastUtil.show(context, getString(R.string.added_to_bag), Toast.LENGTH_LONG)
                    activity?.let {
                        it.finish()
                    }
                }
            }
        })

        // Loading hides the error panel and shows the spinner. Any error shows the error panel.
        // Every other value, null included, hides both.
        viewModel.loadState.observe(viewLifecycleOwner, Observer {
            if (it == NetworkState.loading()) {
                errorView.visibility = View.GONE
                showLoading()
                return@Observer
            } else if (it?.isError == true) {
                showError()
            } else {
                hideLoading()
                errorView.visibility = View.GONE
            }
        })
    }

    /**
     * Returns without changes when the fragment is detached. Removing all views first keeps
     * exactly one properties container in the host. Value toggles from the container go to
     * viewModel::toggleSkuValue.
     */
    private fun addSkuPropertyViews() {
        val context = context ?: return

        skuPropertyContainer.removeAllViews()

        propsContainer = SkuPropertiesContainer(context, viewModel::toggleSkuValue).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        skuPropertyContainer.addView(propsContainer)
    }

    /**
     * Visibility is set along with the indicator's own hide()/show(), so the view's state and the
     * indicator's animation change together.
     */
    private fun hideLoading() {
        loadingView.visibility = View.GONE
        loadingView.hide()
    }

    private fun showLoading() {
        loadingView.visibility = View.VISIBLE
        loadingView.show()
    }

    /**
     * Shows the spinner right away instead of waiting for loadState to report loading. Passes true
     * to fetchSku, unlike the first fetch in onAttach.
     */
    private fun reloadData() {
        showLoading()
        viewModel.fetchSku(productId, true)
    }

    /**
     * Texts and the retry listener are reassigned on each call. Retry hides the panel and
     * refetches with the stored productId. The secondary button is always hidden.
     */
    private fun showError() {
        hideLoading()
        errorView.visibility = View.VISIBLE
        val tvErrorTitle = errorView.findViewById<TextView>(R.id.tv_error_title)!!
        val tvErrorMsg = errorView.findViewById<TextView>(R.id.tv_error_msg)!!
        tvErrorTitle.text = getString(R.string.load_error_title)
        tvErrorMsg.text = getString(R.string.load_error_message)
        val retryBtn = errorView.findViewById<Button>(R.id.btn_retry)!!.apply {
            text = getString(R.string.retry)
            setOnClickListener {
                errorView.visibility = View.GONE
                reloadData()
            }
        }

        errorView.findViewById<View>(R.id.btn_second)!!.visibility = View.GONE
    }
}
