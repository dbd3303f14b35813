/*
 * Product detail page view model that derives wish state, the selected SKU and UI event streams
 * from a DetailViewModel2 source, and starts add-to-cart and wish-list requests. Each action
 * stream is rebuilt whenever the source's items change, merging the LiveData of every item of one
 * action type. productId is shared state, set through setProductId and read by the cart and wish
 * requests. addCartResult and wishState are mediators that attach each request's LiveData and
 * detach it once its result is handled.
 */
package com.pelbetra.detail.data.model

import androidx.lifecycle.LiveData
import com.alibaba.arch.lifecycle.TransformationsExt
import com.alibaba.fastjson.JSONObject
import com.pelbetra.detail.components.service.ServiceViewModel
import com.pelbetra.detail.data.model.pojo.ProductUltronDetail
import com.pelbetra.detail.sku.data.model.SKUInfo
import com.pelbetra.detail.sku.data.model.dto.SKUData
import app.data.resource.NetworkState
import app.data.resource.Resource
import app.livedata.Event
import app.arch.data.livedata.safeValue
import app.feature.floor.FloorViewModel as TrackPage
import app.feature.state.StateSource
import app.feature.floor.Floor
import app.detail.model.TypedJsonPayload
import app.detail.model.UrlPayload
import app.detail.model.action.AddCartAction
import app.detail.model.action.DynamicAction
import app.detail.model.action.NavigateAction
import app.detail.model.action.ServiceAction
import app.detail.model.action.SpecDialogAction
import app.detail.model.action.WishAction
import app.detail.res.SkuUtils
import app.detail.sku.SkuSelectSource
import app.detail.viewmodel.DetailViewModel2
import app.detail.viewmodel.SkuStockResultLoader
import app.detail.viewmodel.SkuStockResultSource
import androidx.lifecycle.Transformations
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Needed for the generic cast of source to StateSource<List<Floor>> passed to the superclass.
 */
@Suppress("UNCHECKED_CAST")
class DetailViewModel(
    private val source: DetailViewModel2,
    private val addWishUseCase: SkuStockResultSource,
    private val removeWishListUseCase: SkuStockResultLoader,
    private val addToCartUseCase: SkuSelectSource,
) : TrackPage(source as StateSource<List<Floor>>) {
    /**
     * Set only through setProductId; addToCart and both wish requests read it as the product to
     * act on.
     */
    private val productId = MutableLiveData<String>()
    val dxTemplateList = source.templates
    val productDetail = source.productDetail

    /**
     * Each new productDetail value overwrites the state, and a null detail or missing flag means
     * not wished; toggleWishState also writes here while its requests run.
     */
    val wishState = MediatorLiveData<Boolean>().apply {
        addSource(productDetail, Observer<ProductUltronDetail?> { detail ->
            setValue(detail?.statisticInfoComponent?.itemWished ?: false)
        })
    }

    /**
     * Read only by selectSKUInfo, which looks up the stored selection in it.
     */
    private val dataJson = source.jsonData

    // SPU products use their first SKU; otherwise the selection stored in the page data
    private val selectSKUInfo = TransformationsExt.mapExt(dataJson, productDetail) { json: JSONObject?, detail: ProductUltronDetail? ->
        if (detail?.skuComponent?.isSPU == true) {
            // An SPU with an empty skuList yields null, so addToCartClick opens the SKU picker
            // instead of adding.
            detail.skuComponent?.skuList?.firstOrNull()?.let { skuData ->
                SkuUtils.toSkuInfo(skuData)
            }
        } else {
            // A stored value that is not an SKUInfo also yields null through the safe cast.
            json?.get("selectedSkuInfoBean") as? SKUInfo
        }
    }

    /**
     * The pair carries an empty string and the product's skuComponent, posted when no SKU is
     * selected yet.
     */
    private val _openSKUEvent = MutableLiveData<Event<Pair<String, SKUData?>>>()
    val openSKU: LiveData<Event<Pair<String, SKUData?>>>
        get() = _openSKUEvent

    /**
     * Holds the latest add-to-cart result; request sources are attached to it one at a time by
     * addToCart.
     */
    val addCartResult = MediatorLiveData<Resource<Boolean?>>()

    /**
     * No matching items gives null, so switchMap drops the previous source; one item's LiveData is
     * used directly; several are merged into a mediator where the latest emission from any of them
     * wins. For example, items holding two DynamicActions give a mediator with two sources.
     */
    val ultronDynamicAction = Transformations.switchMap(source.items) {
        it?.filterIsInstance<DynamicAction>()?.map {
            it.postAction
        }?.let {
            when {
                it.isEmpty() -> null
                it.size == 1 -> it[0]
                else -> MediatorLiveData<Event<List<TypedJsonPayload>>>().apply {
                    it.forEach {
                        addSource(it, Observer { setValue(it) })
                    }
                }
            }

        }
    }

    /**
     * Same merge rule as ultronDynamicAction, applied to the ServiceAction items.
     */
    val showService = Transformations.switchMap(source.items) {
        it?.filterIsInstance<ServiceAction>()
            ?.map { it.showServiceDetail }?.let {
                when {
                    it.isEmpty() -> null
                    it.size == 1 -> it[0]
                    else -> MediatorLiveData<Event<ServiceViewModel>>().apply {
                        it.forEach {
                            addSource(it, Observer { setValue(it) })
                        }
                    }
                }
            }
    }

    /**
     * Same merge rule, applied to the WishAction items.
     */
    val toggleWishState = Transformations.switchMap(source.items) {
        it?.filterIsInstance<WishAction>()
            ?.map { it.toggleWishState }?.let {
                when {
                    it.isEmpty() -> null
                    it.size == 1 -> it[0]
                    else -> MediatorLiveData<Event<Unit>>().apply {
                        it.forEach {
                            addSource(it, Observer { setValue(it) })
                        }
                    }
                }
            }
    }

    /**
     * Same merge rule, applied to the AddCartAction items.
     */
    val addCartEvent = Transformations.switchMap(source.items) {
        it?.filterIsInstance<AddCartAction>()
            ?.map { it.addCart }?.let {
                when {
                    it.isEmpty() -> null
                    it.size == 1 -> it[0]
                    else -> MediatorLiveData<Event<Unit>>().apply {
                        it.forEach {
                            addSource(it, Observer { setValue(it) })
                        }
                    }
                }
            }
    }

    /**
     * Same merge rule, applied to the SpecDialogAction items.
     */
    val showSpecDialog = Transformations.switchMap(source.items) {
        it?.filterIsInstance<SpecDialogAction>()
            ?.map { it.showSpecDialog }?.let {
                when {
                    it.isEmpty() -> null
                    it.size == 1 -> it[0]
                    else -> MediatorLiveData<Event<Pair<String, String>>>().apply {
                        it.forEach {
                            addSource(it, Observer { setValue(it) })
                        }
                    }
                }
            }
    }

    /**
     * Same merge rule, applied to the NavigateAction items.
     */
    val navigate = Transformations.switchMap(source.items) {
        it?.filterIsInstance<NavigateAction>()
            ?.map { it.navigate }?.let {
                when {
                    it.isEmpty() -> null
                    it.size == 1 -> it[0]
                    else -> MediatorLiveData<Event<UrlPayload>>().apply {
                        it.forEach {
                            addSource(it, Observer { setValue(it) })
                        }
                    }
                }
            }
    }

    /**
     * The source is removed inside its own first callback, so only one emission per request
     * reaches addCartResult.
     */
    private fun addToCart(skuInfo: SKUInfo) {
        val id = productId.safeValue()
        val request = addToCartUseCase.select(id, skuInfo)
        addCartResult.addSource(request, Observer {
            addCartResult.setValue(it)
            addCartResult.removeSource(request)
        })
    }

    /**
     * With no SKU chosen, the user is sent to the SKU picker rather than adding to cart.
     */
    fun addToCartClick() {
        val skuInfo = selectSKUInfo.safeValue()
        if (skuInfo == null) {
            _openSKUEvent.postValue(Event(Pair("", productDetail.safeValue()?.skuComponent)))
        } else {
            // Resets the result before the request's own value arrives.
            addCartResult.setValue(Resource.success(false))
            addToCart(skuInfo)
        }
    }

    /**
     * postValue is asynchronous, so the comparison is against the last delivered id, not one still
     * pending.
     */
    fun setProductId(value: String) {
        if (productId.value != value) {
            productId.postValue(value)
        }
    }

    /**
     * Updates optimistically: while a request is running the state flips, an error restores it,
     * and any non-running result detaches the request. For example, from true a remove request
     * sets false while running; an error sets true again, and success leaves false.
     */
    fun toggleWishState() {
        val state = wishState.safeValue() ?: false
        if (state) {
            val request = removeWishListUseCase.fetchResult(productId.safeValue())
            wishState.addSource(request,
                Observer {
                    when (it?.state) {
                        NetworkState.running -> wishState.setValue(false)
                        else -> {
                            if (it?.state?.isError == true) {
                                wishState.setValue(true)
                            }
                        }
                    }
                    // The request's source is detached once its final result is in, so each toggle
                    // attaches a fresh source.
                    if (it?.state != NetworkState.running) wishState.removeSource(request)
                })
        } else {
            // Mirror of the remove branch: running sets true and an error restores false.
            val request = addWishUseCase.fetchResult(productId.safeValue())
            wishState.addSource(request,
                Observer {
                    when (it?.state) {
                        NetworkState.running -> wishState.setValue(true)
                        else -> {
                            if (it?.state?.isError == true) {
                                wishState.setValue(false)
                            }
                        }
                    }
                    // Detaching here lets the next toggle attach its own request without the old
                    // one still feeding wishState.
                    if (it?.state != NetworkState.running) wishState.removeSource(request)
                }
            )
        }
    }

    /**
     * Passes the value to source.setExtra under the given key.
     */
    fun updateData(key:String, data:Any?){
        source.setExtra(key, data)
    }

}
