/*
 * Builds and drives a product detail screen made of typed "native:" floors shown in a
 * FloorContainerView. createViewModel seeds a DetailSource with the product id and a preload image
 * URL taken from the arguments. onViewCreated then registers one parser factory and one view
 * holder provider per floor type, attaches the container and observes the view model's LiveData.
 * Those observers switch between loading and error views, update the toolbar header and page
 * tracking, open SKU selection, service and spec dialogs, and show add-to-cart feedback. SKU
 * selection results come back through the activity result observer into updateSKU, which writes
 * them into the view model.
 */
package com.pelbetra.detail

import android.app.Activity
import android.app.ProgressDialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import app.track.util.TrackUtil
import app.data.resource.NetworkState
import app.data.resource.Resource
import app.livedata.EventObserver
import app.common.resource.livedata.ObserverCache
import app.detail.model.DetailIds
import app.detail.model.DetailLayouts
import app.detail.model.DetailStrings
import app.detail.model.ImageUrlExtractor
import app.detail.model.TypedJsonPayload
import app.detail.model.UrlPayload
import app.detail.bottombar.BottomBarFloorFactory
import app.detail.divider.DividerFloorFactory
import app.detail.header.HeaderImageFactory
import app.detail.price.PriceSectionFactory
import app.detail.service.ListFloatingDialog
import app.detail.service.ServiceDialogFragment
import app.detail.service.ServiceFactory
import detail.floor.spec.SpecFloorFactory
import detail.floor.spec.SpecInfoView
import detail.floor.title.ProductTitleFactory
import app.detail.res.SkuStrings
import app.detail.sku.SkuSelectSource
import app.detail.model.toolbar.ToolbarHelper
import app.detail.viewmodel.SkuStockResultLoader
import app.detail.viewmodel.SkuStockResultSource
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.bralelix.common.util.ToastUtil
import com.pelbetra.detail.components.bottombar.BottomBarProvider
import com.pelbetra.detail.components.divider.DividerProvider
import com.pelbetra.detail.components.price.PriceProvider
import com.pelbetra.detail.components.productimage.ProductImageProvider
import com.pelbetra.detail.components.service.ListItem
import com.pelbetra.detail.components.service.ServiceProvider
import com.pelbetra.detail.components.service.ServiceViewModel
import com.pelbetra.detail.components.sku.sku.SkuProvider
import com.pelbetra.detail.components.spec.SpecProvider
import com.pelbetra.detail.components.title.ProductTitleProvider
import com.pelbetra.detail.data.model.DetailViewModel
import com.pelbetra.detail.data.model.pojo.ProductUltronDetail
import com.pelbetra.detail.repo.DetailRepo
import com.pelbetra.detail.repo.DetailSource
import com.pelbetra.detail.sku.data.BottomBarRepo
import com.pelbetra.detail.sku.data.model.SKUInfo
import com.pelbetra.detail.sku.data.model.dto.SKUData
import com.welteria.common.uikit.impl.ALKToolBar
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import androidx.lifecycle.MediatorLiveData

/**
 * viewModel, productId, ultronTracker and pageReporter are used here but not declared in this
 * class.
 */
class GopDetailFragment : CoreDetailFragment() {
    /**
     * Assigned only when onViewCreated finds an activity. Observers are registered in that same
     * branch, so the productDetail observer never runs before it is set.
     */
    private lateinit var toolbarHelper: ToolbarHelper

    /**
     * Replaced by a new dialog on every loading state of addCartResult and dismissed on the next
     * non-loading state; only the latest dialog is referenced.
     */
    private var progressDialog: ProgressDialog? = null
    private lateinit var loadingView: CircularProgressIndicator
    private lateinit var errorView: View
    private lateinit var floorContainerView: FloorContainerView
    /**
     * Assigned only in createViewModel. Parser registration, reload, configuration changes and
     * onDestroyView all read it, so each of them relies on createViewModel having run first.
     */
    private lateinit var detailSource: DetailSource
    /**
     * Created in onCreate with ::updateSKU as its callback, so a finished SKU selection is handed
     * back to this fragment.
     */
    private lateinit var observer: SKUSelectedLifeObserver

    /**
     * A single DetailRepo backs the detail source and both SKU stock components, while
     * BottomBarRepo feeds SkuSelectSource. The product id and preload image URL are set before the
     * view model is returned; missing arguments pass a null id.
     */
    override fun createViewModel(owner: Activity): DetailViewModel {
        val repo = DetailRepo(owner)
        val lifecycleOwner = BottomBarRepo()
        val lifecycleOwner2 = DetailSource(owner, repo)
        detailSource = lifecycleOwner2
        val url = arguments?.getString("productId")
        val preload = ImageUrlExtractor.extractImageUrl(arguments)
        detailSource.setProductId(url, preload)
        return DetailViewModel(
            detailSource,
            SkuStockResultSource(repo),
            SkuStockResultLoader(repo),
            SkuSelectSource(lifecycleOwner)
        )
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Bound to the activity's result registry and added to the fragment lifecycle, so SKU
        // selection launches and their results follow this fragment's lifecycle.
        observer = SKUSelectedLifeObserver(requireActivity().activityResultRegistry, ::updateSKU)
        lifecycle.addObserver(observer)
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return layoutInflater.inflate(DetailLayouts.fragment_gop_detail, viewGroup, false)
    }

    /**
     * Each findViewById is asserted non-null, so a layout without one of these ids fails here with
     * a NullPointerException. toolbarHelper is built before observeViewModel because the
     * productDetail observer calls it, and the parser factories are registered before the
     * container is attached and observed.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val toolbar = view.findViewById<ALKToolBar>(DetailIds.toolbar)!!
        errorView = view.findViewById<View>(DetailIds.ll_fail)!!
        floorContainerView = view.findViewById<FloorContainerView>(DetailIds.floor_container)!!
        loadingView = view.findViewById<CircularProgressIndicator>(DetailIds.detail_rl_loading)!!
        val activity = activity
        if (activity != null) {
            toolbarHelper = ToolbarHelper(toolbar, floorContainerView)
            registerDataSourceHandlers()
            bindFloorProviders()
            setupFloorContainer(floorContainerView)
            observeViewModel()
        }
    }

    /**
     * LinkedHashMap keeps insertion order. A null productId yields an empty map; otherwise the
     * same id is stored under both keys.
     */
    override fun getKvMap(): Map<String, String> {
        return LinkedHashMap<String, String>().apply {
            productId?.let {
                put("product_id", it)
                put("object_value", it)
            }
        }
    }

    /**
     * INVISIBLE keeps the indicator's layout space, so content does not shift when loading
     * toggles.
     */
    private fun hideLoading() {
        loadingView.visibility = INVISIBLE
        loadingView.hide()
    }

    /**
     * Only the "SKU_URL" event is handled. Its payload must be a String or null because of the
     * cast below, and it is passed on as the extra argument for SKU selection.
     */
    fun handleEvent(url: UrlPayload) {
        if (url.url == "SKU_URL") {
            val sku = productId
            val extra = url.payload as String?
            val skuData =
                viewModel.productDetail.let {
                    // 无观察者时临时订阅以取得当前值
                    if (it is MediatorLiveData<ProductUltronDetail> && !it.hasActiveObservers()) {
                        // The no-op observer is cached per class, so every lookup reuses one
                        // instance. Observing forever briefly activates the MediatorLiveData so
                        // its sources can push a current value, which is read and then the
                        // observer is detached again.
                        val detailObserver = ObserverCache.observers.getOrPut(
                            ProductUltronDetail::class.java,
                            { Observer<ProductUltronDetail> {} }
                        ) as Observer<ProductUltronDetail>
                        it.observeForever(detailObserver)
                        val nowValue = it.value
                        it.removeObserver(detailObserver)
                        nowValue
                    } else {
                        it.value
                    }
                }
            // skuComponent is null when no detail has loaded yet, and the launch still happens
            // with that null; "pdp_skuSelect" tags this entry point.
            val skuComponent = skuData?.skuComponent
            observer.launchSKUSelect(sku, extra, skuComponent, "pdp_skuSelect")
        }
    }

    /**
     * The texts and click listener are set again on every error. Retry hides the error view and
     * reloads, and the second button is always hidden.
     */
    private fun showError() {
        hideLoading()
        errorView.visibility = VISIBLE
        val title = errorView.findViewById<TextView>(DetailIds.tv_error_title)!!
        val subTitle = errorView.findViewById<TextView>(DetailIds.tv_error_msg)!!
        title.text = getString(DetailStrings.error_title)
        subTitle.text = getString(DetailStrings.error_message)
        val retryBtn = errorView.findViewById<Button>(DetailIds.retry_btn)!!
        retryBtn.text = getString(DetailStrings.retry)
        retryBtn.setOnClickListener {
            errorView.visibility = GONE
            reloadData()
        }

        val phone = errorView.findViewById<View>(DetailIds.second_btn)!!
        phone.visibility = GONE
    }

    /**
     * The spinner is shown right away rather than waiting for the state observer to report loading
     * after refresh.
     */
    private fun reloadData() {
        showLoading()
        detailSource.refresh()
    }

    /**
     * Maps each floor type id to the provider that renders it; all providers share ultronTracker
     * for tracking.
     */
    private fun bindFloorProviders() {
        ViewHolderFactory.createFrom(floorContainerView)
            .registerByTypeId("native:productTitle", ProductTitleProvider(ultronTracker))
        ViewHolderFactory.createFrom(floorContainerView)
            .registerByTypeId("native:headerImage", ProductImageProvider(ultronTracker))
        ViewHolderFactory.createFrom(floorContainerView)
            .registerByTypeId("native:sku", SkuProvider(ultronTracker))
        ViewHolderFactory.createFrom(floorContainerView)
            .registerByTypeId("native:priceSection", PriceProvider(ultronTracker))
        ViewHolderFactory.createFrom(floorContainerView)
            .registerByTypeId("native:service", ServiceProvider(ultronTracker))
        ViewHolderFactory.createFrom(floorContainerView)
            .registerByTypeId("native:divider", DividerProvider(ultronTracker))
        ViewHolderFactory.createFrom(floorContainerView)
            .registerByTypeId("native:bottomBar", BottomBarProvider(ultronTracker))
        ViewHolderFactory.createFrom(floorContainerView)
            .registerByTypeId("native:detailSpec", SpecProvider(ultronTracker))
    }

    /**
     * Each factory teaches the detail parser to build one floor type. The bottom bar factory
     * receives viewModel.wishState, so the view model must already exist here.
     */
    private fun registerDataSourceHandlers() {
        detailSource.getDataParser().registerFactory(ProductTitleFactory())
        detailSource.getDataParser().registerFactory(HeaderImageFactory())
        detailSource.getDataParser().registerFactory(SkuProvider.factory)
        detailSource.getDataParser().registerFactory(PriceSectionFactory())
        detailSource.getDataParser().registerFactory(ServiceFactory())
        detailSource.getDataParser().registerFactory(DividerFloorFactory())
        detailSource.getDataParser()
            .registerFactory(BottomBarFloorFactory(viewModel.wishState))
        detailSource.getDataParser().registerFactory(SpecFloorFactory())
    }

    private fun showLoading() {
        loadingView.visibility = VISIBLE
        loadingView.show()
    }

    /**
     * Adding the container as a lifecycle observer ties it to the fragment's lifecycle. The item
     * animator is removed, and pageReporter is added as an adapter delegate so bound floors are
     * reported.
     */
    private fun setupFloorContainer(floorContainerView: FloorContainerView) {
        lifecycle.addObserver(floorContainerView)

        // 关键禁用动画
        floorContainerView.recyclerView.setItemAnimator(null)

        // 添加跟踪代理
        floorContainerView.addAdapterDelegate(pageReporter)

        floorContainerView.setViewModel(viewModel)
    }

    private fun observeViewModel() {
        // A null template list is skipped; otherwise the reporter is prepared with the DinamicX
        // templates in use.
        viewModel.dxTemplateList.observe(viewLifecycleOwner, object : Observer<List<DXTemplateItem>?> {
            override fun onChanged(obj: List<DXTemplateItem>?) {
                if (obj != null) {
                    pageReporter.prepare(obj)
                }
            }
        })
        viewModel.productDetail.observe(viewLifecycleOwner, object : Observer<ProductUltronDetail> {
            override fun onChanged(detail: ProductUltronDetail) {
                // A missing or blank subject, for example "  ", skips both the exposure tracking
                // and the header update, so a half-loaded detail leaves the toolbar unchanged.
                val subject = detail.productComponent?.subject
                if (subject.isNullOrBlank()) {
                    return
                }
                trackPageExposure()
                toolbarHelper.updateHeader(
                    detail.productComponent?.subject,
                    detail.priceComponent?.displayPrice
                )
            }
        })
        // The loading state shows the spinner, an error state shows the error view, and null or
        // any other state hides both.
        viewModel.state.observe(viewLifecycleOwner, object : Observer<NetworkState?> {
            override fun onChanged(obj: NetworkState?) {
                if (obj == NetworkState.loading) {
                    errorView.visibility = GONE
                    showLoading()
                } else if (obj != null && obj.isError) {
                    showError()
                } else {
                    hideLoading()
                    errorView.visibility = GONE
                }
            }
        })
        viewModel.navigate.observe(
            viewLifecycleOwner,
            EventObserver(object : Function1<UrlPayload, Unit> {
                override fun invoke(url: UrlPayload) {
                    handleEvent(url)
                }
            })
        )

        // Works like the SKU_URL branch of handleEvent, but the extra comes from the pair's first
        // value and the launch is tagged "pdp_addToBag".
        val consumer = EventObserver(object : Function1<Pair<String, SKUData?>, Unit> {
            override fun invoke(option: Pair<String, SKUData?>) {
                val sku = productId
                val extra = option.first
                val skuData = viewModel.productDetail.let {
                    // 无观察者时临时订阅以取得当前值
                    if (it is MediatorLiveData<ProductUltronDetail> && !it.hasActiveObservers()) {
                        val detailObserver = ObserverCache.observers.getOrPut(
                            ProductUltronDetail::class.java,
                            { Observer<ProductUltronDetail> {} }
                        ) as Observer<ProductUltronDetail>
                        it.observeForever(detailObserver)
                        val result = it.value
                        it.removeObserver(detailObserver)
                        result
                    } else {
                        it.value
                    }
                }
                val skuComponent = skuData?.skuComponent
                observer.launchSKUSelect(sku, extra, skuComponent, "pdp_addToBag")
            }
        })
        // Registered after the EventObserver is built, so add-to-bag requests from the view model
        // open SKU selection.
        viewModel.openSKU.observe(viewLifecycleOwner, consumer)

        viewModel.addCartResult.observe(viewLifecycleOwner, object : Observer<Resource<Boolean?>> {
            override fun onChanged(obj: Resource<Boolean?>) {
                // The loading state opens a blocking, non-cancelable progress dialog; any other
                // result dismisses it; a failure shows its message, an added item (true) the
                // result text, and the reset before each add (false) nothing.
                if (obj.state == NetworkState.loading) {
                    // A new dialog is built on each loading state; only this reference is
                    // dismissed later.
                    progressDialog = ProgressDialog(context)
                    progressDialog?.setTitle("")
                    progressDialog?.setMessage(progressDialog?.context?.getString(SkuStrings.loading_message))
                    progressDialog?.isIndeterminate = true
                    progressDialog?.setCancelable(false)
                    progressDialog?.show()
                } else {
                    progressDialog?.dismiss()
                    if (obj.state.isError) ToastUtil.show(context, obj.state.msg, 0)
                    else if (obj.data == true) ToastUtil.show(context, getString(DetailStrings.add_cart_result), 0)
                }
            }
        })

        // Each payload is handled in list order. "openUrl" becomes a UrlPayload whose url is the
        // data's "url" value, or "" when data or the key is missing, and handleEvent acts on it
        // only when that url is "SKU_URL". Types other than the listed ones fall through and are
        // ignored.
        viewModel.ultronDynamicAction.observe(
            viewLifecycleOwner,
            EventObserver(object : Function1<List<TypedJsonPayload>, Unit> {
                override fun invoke(jsList: List<TypedJsonPayload>) {
                    for (js in jsList) {
                        when (js.type) {
                            "trackClick" -> {
                                val msg = "track click $js"
                            }
                            "openUrl" -> handleEvent(
                                UrlPayload(
                                    js.data?.getString("url") ?: "",
                                    js.data
                                )
                            )
                        }
                    }
                }
            })
        )
        // Routes service floor taps to the floating service list dialog.
        viewModel.showService.observe(
            viewLifecycleOwner,
            EventObserver(object : Function1<ServiceViewModel, Unit> {
                override fun invoke(service: ServiceViewModel) {
                    showServiceDialog(service)
                }
            })
        )
        // The wish toggle event calls back into the view model, whose wishState also feeds the
        // bottom bar factory.
        viewModel.toggleWishState.observe(
            viewLifecycleOwner,
            EventObserver(object : Function1<Unit, Unit> {
                override fun invoke(unit: Unit) {
                    viewModel.toggleWishState()
                }
            })
        )
        // A bottom bar add-to-cart tap is sent to addToCartClick, and its progress and outcome
        // come back through addCartResult above.
        viewModel.addCartEvent.observe(
            viewLifecycleOwner,
            EventObserver(object : Function1<Unit, Unit> {
                override fun invoke(unit: Unit) {
                    viewModel.addToCartClick()
                }
            })
        )
        // The pair carries the dialog title first and the property string second.
        viewModel.showSpecDialog.observe(
            viewLifecycleOwner,
            EventObserver(object : Function1<Pair<String, String>, Unit> {
                override fun invoke(pair: Pair<String, String>) {
                    showSpecDialog(pair.first, pair.second)
                }
            })
        )
    }

    /**
     * Returns without showing anything when there is no fragment manager. Otherwise each service
     * item is copied into a ListItem with its title, subtitle and icon URL, in the original order.
     */
    private fun showServiceDialog(service: ServiceViewModel) {
        if (fragmentManager == null) {
            return
        }
        val list2 = mutableListOf<ListItem>()
        for (item in service.serviceItems) {
            list2.add(ListItem(item.title, item.subTitle, item.iconUrl))
        }
        ListFloatingDialog.showFloatingDialog(
            fragmentManager,
            list2,
            ServiceDialogFragment.Builder().apply { setTitle(service.title) }.build()
        )
    }

    /**
     * Shown with childFragmentManager and a null tag, so the dialog is managed by this fragment.
     */
    private fun showSpecDialog(title: String?, propStr: String?) {
        val specView = SpecInfoView()
        specView.setData(title, propStr)
        specView.show(childFragmentManager, null)
    }

    /**
     * Runs on every productDetail update with a non-blank subject. A blank productId skips
     * tracking, and any Throwable from the tracker is swallowed so the page still renders.
     */
    private fun trackPageExposure() {
        try {
            val productId = productId
            if (productId.isNullOrBlank()) {
                return
            }
            val map: MutableMap<String?, String?> = LinkedHashMap<String?, String?>().apply {
                put("product_id", productId)
                put("object_value", productId)
            }
            TrackUtil.updatePageProperties2(this, true, map)
        } catch (e: Throwable) {
            // 埋点失败忽略
        }
    }

    /**
     * A null result is ignored; otherwise the chosen SKU is stored in the view model under
     * "selectedSkuInfoBean".
     */
    private fun updateSKU(skuInfo: SKUInfo?) {
        if (skuInfo == null) {
            return
        }
        viewModel.updateData("selectedSkuInfoBean", skuInfo)
    }

    /**
     * The body floors are rebuilt after a configuration change so they match the new
     * configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        detailSource.updateBodyList()
    }

    /**
     * Pending source tasks are cancelled before the view is torn down, so none of them finishes
     * against a destroyed view.
     */
    override fun onDestroyView() {
        detailSource.cancelPendingTasks()
        super.onDestroyView()
    }
}
