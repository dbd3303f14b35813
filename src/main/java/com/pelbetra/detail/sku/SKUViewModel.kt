/*
 * Holds the SKU picker state for one product and derives everything the picker shows from it. Raw
 * SKU data arrives through fetchSku or updateSkuData into skuData. That reseeds selectedSkuIds,
 * which has one slot per property. LiveData pipelines then combine these into the matched SKUInfo,
 * per-value selected and enabled flags, preview image or colour, prices and bottom-bar state. User
 * actions (toggleSkuValue, addToCartClick) only write selectedSkuIds or start an add-to-cart
 * source. safeValue lets these actions read derived values even when no view is observing them.
 */
package com.pelbetra.detail.sku

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.data.resource.NetworkState
import app.data.resource.Resource
import app.common.resource.livedata.ObserverCache
import app.track.util.TrackUtil
import app.util.nullsafe.letIfAllNotNull3
import app.detail.res.SkuUtils
import app.detail.sku.SkuActionListener
import app.detail.sku.SkuSelectSource
import com.alibaba.arch.lifecycle.TransformationsExt.mapExt
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.pelbetra.detail.sku.data.model.SKUInfo
import com.pelbetra.detail.sku.data.model.SKUProperty
import com.pelbetra.detail.sku.data.model.SKUPropertyValue
import com.pelbetra.detail.sku.data.model.dto.SKUData
import com.pelbetra.detail.sku.widget.BottomBarView

/**
 * Takes a loader for raw SKU JSON (repo), an optional initial property-id string that seeds the
 * selection, and a source factory used to add the chosen SKU to the cart.
 */
class SKUViewModel(
    private val repo: SkuActionListener,
    initSelectSKUPropIDs: String?,
    private val addToCartUseCase: SkuSelectSource
) : ViewModel() {


    /**
     * Kept so SkuCountObserver can reseed the selection from the same initial ids every time
     * skuData changes, not only on the first load.
     */
    private val initialSkuPropIds: String? = initSelectSKUPropIDs

    // <editor-fold defaultstate="collapsed" desc="基础状态">
    private val productId = MutableLiveData<String>()
    val loadState = MutableLiveData<NetworkState>()
    val skuData = MutableLiveData<SKUData>()

    /**
     * False when skuData is null or not flagged as SPU. A true value makes selectedSkuInfo fall
     * back to the first SKU once every slot is filled.
     */
    private val isSpu: LiveData<Boolean> = Transformations.map(skuData, SpuFlagMapper)

    /**
     * Each slot holds the chosen property value id for the property at that index, or null when
     * nothing is chosen there. The slots are replaced wholesale whenever skuData emits.
     */
    private val selectedSkuIds = MediatorLiveData<Array<String?>>().apply {
        addSource(skuData, SkuCountObserver(this, this@SKUViewModel))
    }


    // <editor-fold defaultstate="collapsed" desc="数据流管道">
    private val skuInfoList: LiveData<List<SKUInfo>> = Transformations.map(skuData, SkuInfoListMapper)

    /**
     * The set of property-id paths that exist among the loaded SKUs. skuProperties queries it to
     * decide which values can still be picked.
     */
    private val selectableSkuPropPaths: LiveData<Set<String>> =
        Transformations.map(skuInfoList, SelectablePathMapper)

    /**
     * Yields null until every slot is filled. Otherwise the ids are joined and compared with each
     * SKU's skuPropertyIds string, and the first equal one is returned. For example, with ids
     * ["a","b"] it returns the SKU whose id string equals SkuUtils.joinIds(["a","b"]).
     */
    val selectedSkuInfo: LiveData<SKUInfo?> = mapExt(
        selectedSkuIds,
        skuInfoList,
        isSpu
    ) { ids, list, isSpu ->
        when {
            //sku信息尚未加载
            list == null || ids == null -> return@mapExt null
            //未选中完整sku
            ids.any { it.isNullOrBlank() } -> return@mapExt null
            //Spu商品
            isSpu == true -> return@mapExt list.firstOrNull()
            //其它
            else -> {
                // 用已选中的sku属性ID生成当前选中SKUInfo的pid
                val pid = SkuUtils.joinIds(ids)
                return@mapExt list.firstOrNull { pid == it.skuPropertyIds.toString() }
            }
        }
    }
    /**
     * Rebuilds the property list from skuData on each change. If the selection length differs from
     * the property count, the list is returned with no flags set.
     */
    val skuProperties: LiveData<List<SKUProperty>?> = mapExt(
        selectedSkuIds,
        skuData,
        selectableSkuPropPaths,
    ) { ids, skuData, pathSet ->
        return@mapExt letIfAllNotNull3(
            ids,
            skuData,
            pathSet
        ) { target, data, realPathSet ->
            val skuProps = SkuUtils.toSkuProperties(data)
            // For each property index, values whose id equals the slot are marked selected. Every
            // unselected value is tried in that slot, and isEnable is set by whether the trial
            // path is selectable. E.g. ids ["a",null]: value b of property 0 is tested as
            // ["b",null], then the slot is restored to "a".
            if (target.size == skuProps.size) {
                target.forEachIndexed { index, propValueId ->
                    val existingId = target[index]
                    skuProps[index].propValues.forEach { prop ->
                        if (prop.propertyValueId == propValueId) {
                            prop.isSelected = true
                        }
                        if (!prop.isSelected) {
                            target[index] = prop.propertyValueId
                            prop.isEnable = SkuUtils.isSelectable(realPathSet, target)
                        }
                    }
                    target[index] = existingId
                }
            }
            skuProps
        }
    }
    /**
     * Returns an image path or a colour value, or "" when no value carries either, so views always
     * receive a non-null result unless mapExt itself passes null.
     */
    val previewImageOrColor: LiveData<String?> =
        mapExt(selectedSkuInfo, skuProperties) { selectedSKUInfo, list ->
            if (selectedSKUInfo == null) {
                // With no complete selection, this uses the first value that has an image or
                // colour, scanning properties in order. An image wins over a colour on the same
                // value.
                list?.forEach { sku ->
                    sku.propValues.firstOrNull { it.hasImage() || it.hasColor() }?.let { value ->
                        if (value.hasImage()) return@mapExt value.imgPath
                        if (value.hasColor()) return@mapExt value.colorValue
                    }
                }
            } else {
                // With a selection, the SKU's comma-separated ids are looked up one by one across
                // all properties. The first matching value with an image or colour decides the
                // result.
                selectedSKUInfo.skuPropertyIds?.split(",")?.forEach { pid ->
                    list?.forEach { sku ->
                        sku.propValues.firstOrNull { it.propertyValueId == pid }?.let { value ->
                            if (value.hasImage() || value.hasColor())
                                if (value.hasImage()) return@mapExt value.imgPath
                            if (value.hasColor()) return@mapExt value.colorValue
                        }
                    }
                }
            }
            return@mapExt ""
        }
    /**
     * Flattens every value's image path across all properties, in property order, for the image
     * gallery.
     */
    val imageUrls: LiveData<List<String>> = Transformations.map(skuProperties, ImageUrlMapper)
    /**
     * Uses the selected SKU, or the first SKU when nothing complete is selected, and prefers its
     * discountPrice over formatedAmount.
     */
    val previewPrice = mapExt(selectedSkuInfo, skuInfoList) { selectSKUInfo, skuInfoList ->
        if (selectSKUInfo == null) {
            if (skuInfoList?.firstOrNull()?.price?.discountPrice == null) {
                skuInfoList?.firstOrNull()?.price?.formatedAmount
            } else {
                skuInfoList?.firstOrNull()?.price?.discountPrice
            }
        } else {
            if (selectSKUInfo.price?.discountPrice == null) {
                selectSKUInfo.price?.formatedAmount
            } else {
                selectSKUInfo.price?.discountPrice
            }
        }
    }
    /**
     * Returns formatedAmount only when a discountPrice exists, so the strike-through price appears
     * only for discounted SKUs. Otherwise it returns null.
     */
    val markPrice = mapExt(selectedSkuInfo, skuInfoList) { selectedSkuInfo, data ->
        if (selectedSkuInfo == null) {
            val discountPrice = data?.firstOrNull()?.price?.discountPrice
            if (discountPrice == null) null
            else data?.firstOrNull()?.price?.formatedAmount
        } else {
            selectedSkuInfo.price?.discountPrice?.let {
                selectedSkuInfo.price?.formatedAmount
            }
        }
    }
    /**
     * CartOnlyState() is used once an SPU is loaded or a full SKU is matched. Otherwise
     * CartOnlyState(true) is used.
     */
    val bottomBarState =
        mapExt(isSpu, selectedSkuInfo) { isSpu, skuInfo ->
            when {
                (isSpu == true || skuInfo != null) == true -> BottomBarView.UiState.CartOnlyState()
                else -> BottomBarView.UiState.CartOnlyState(true)
            }
        }

    /**
     * Emits the outcome of the latest addToCart call.
     */
    val addCartResult = MediatorLiveData<Resource<Boolean?>>()
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Action">
    fun findPropertyById(
        id: String?
    ): Pair<SKUProperty?, Int> {
        // 使用安全方式获取列表
        val list = skuProperties.safeValue(List::class.java, NoOpListObserver)

        // 遍历匹配ID
        list?.forEachIndexed { index, property ->
            if (property.skuPropertyId == id) {
                // Returns the property and its position in skuProperties. That position is also
                // the slot index in selectedSkuIds.
                return Pair(property, index)
            }
        }
        // No match, or properties not yet computed, gives (null, -1), which toggleSkuValue then
        // ignores.
        return Pair(null, -1)
    }

    fun fetchSku(value: String, refresh: Boolean = false) {
        // Repeat calls for the same product are skipped unless refresh is set.
        if (this.productId.value != value || refresh) {
            loadState.value = NetworkState.loading
            this.productId.value = value
            repo.onSkuConfirm(value) { result ->

                TrackUtil.trackRealtimeResultError(
                    "Detail",
                    result,
                    null
                )

                // The SKU payload is a JSON string nested at
                // data.global.extension.bizData.skuComponent inside the response string, and is
                // then parsed into SKUData.
                if (result.isSuccessful && result.data is String) {
                    loadState.value = NetworkState.success
                    skuData.value = JSON.parseObject(
                        JSON.parseObject((result.data as String), JSONObject::class.java)
                            .getJSONObject("data")
                            ?.getJSONObject("global")
                            ?.getJSONObject("extension")
                            ?.getJSONObject("bizData")
                            ?.getString("skuComponent"),
                        object : TypeReference<SKUData>() {}
                    )
                } else {
                    // On failure skuData keeps its previous value. Only loadState reports the
                    // error.
                    loadState.value = NetworkState.error(result.resultMsg, result.exception)
                }
            }
        }
    }

    /**
     * @param skuData sku 接口信息
     * @param productId 页面传递的商品的ID
     */
    fun updateSkuData(skuData: SKUData, productId: String) {
        // Sets state directly from data obtained elsewhere, bypassing the network load. Setting
        // productId also makes a later fetchSku for the same id a no-op.
        loadState.value = NetworkState.success
        this.skuData.value = skuData
        this.productId.value = productId
    }

    fun addToCart(skuInfo: SKUInfo) {
        // productId is a plain MutableLiveData, so safeValue returns its current value without
        // attaching an observer.
        val id = productId.safeValue(String::class.java, NoOpStringObserver)

        // Resets the result before the new request so observers see a fresh state.
        addCartResult.value = Resource.success(false)

        // 添加加购结果源
        val source = addToCartUseCase.select(id, skuInfo)
        // The source is detached after its first emission, so each call contributes exactly one
        // result.
        addCartResult.addSource(source) { result ->
            addCartResult.value = result
            addCartResult.removeSource(source)
        }
    }

    fun addToCartClick() {
        // Does nothing unless every property has a value chosen and a matching SKU exists, or the
        // product is an SPU.
        selectedSkuInfo.safeValue(SKUInfo::class.java, NoOpSkuInfoObserver)?.let(::addToCart)
    }

    fun toggleSkuValue(skuItem: SKUPropertyValue) {
        // Toggling is ignored until SKU data has loaded.
        skuData.safeValue(SKUData::class.java, NoOpSkuDataObserver) ?: return

        val (_,index) = findPropertyById(skuItem.parentId)
        val newSelect = !skuItem.isSelected

        // The array is cloned so that the value set below is a new array rather than the one
        // already held. If no selection exists, one null slot is created per property.
        val currentIds = selectedSkuIds.safeValue(Array<String>::class.java, NoOpStringArrayObserver)?.clone() ?: run {
            // 如果当前ID数组为空，根据属性数量初始化
            val propCount = skuProperties.safeValue(List::class.java, NoOpPropertyListObserver)?.size ?: 0
            arrayOfNulls<String>(propCount)
        }

        // 安全更新索引位置
        if (index in currentIds.indices) {
            // Selecting sets this property's slot. Deselecting an already selected value clears
            // it, e.g. ["a",null] becomes [null,null].
            currentIds[index] = if (newSelect) {
                skuItem.propertyValueId
            } else {
                null
            }
        }
        //修改selectedSkuIds会触发selectedSkuInfo的变化
        selectedSkuIds.value = currentIds
    }


    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="工具函数">

    // MediatorLiveData 无活跃观察者时不会计算值，临时挂上缓存的空Observer再取值
    private fun <T> LiveData<T>.safeValue(type: Class<*>, noOp: Observer<*>): T? {
        // A MediatorLiveData without active observers does not follow its sources. Briefly
        // observing forever activates it so its sources can push a current value before it is
        // read.
        if (this is MediatorLiveData<*> && !hasActiveObservers()) {
            // One observer instance is reused per type key; the given noOp is stored only when the
            // key is absent.
            val cache = ObserverCache.observers()
            @Suppress("UNCHECKED_CAST")
            val observer = cache.getOrPut(type) { noOp } as Observer<T>
            observeForever(observer)
            val result = value
            removeObserver(observer)
            return result
        }
        return value
    }

    //</editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Mapper">

    object SpuFlagMapper : Function<SKUData, Boolean> {
        /**
         * A null input gives false.
         */
        override fun apply(input: SKUData?): Boolean = input?.isSPU == true
    }

    object SkuInfoListMapper : Function<SKUData, List<SKUInfo>> {
        override fun apply(input: SKUData?): List<SKUInfo> {
            // A missing skuData or skuList yields an empty list, so downstream mappers never see
            // null from here.
            return input?.skuList?.map { SkuUtils.toSkuInfo(it) } ?: listOf()
        }
    }

    object SelectablePathMapper : Function<List<SKUInfo>, Set<String>> {
        override fun apply(input: List<SKUInfo>): Set<String> {
            // Delegates path collection to SkuUtils over all SKUs.
            return SkuUtils.collectPropertyIds(input)
        }
    }

    object ImageUrlMapper : Function<List<SKUProperty>, List<String>> {
        override fun apply(input: List<SKUProperty>): List<String> {
            val imageUrls = ArrayList<String>()
            input.forEach {
                it.propValues.forEach { value ->
                    if (value.hasImage()) {
                        // Only values reporting hasImage are added, and their imgPath is read as
                        // non-null.
                        imageUrls.add(value.imgPath!!)
                    }
                }
            }
            return imageUrls
        }
    }

    //</editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Observer">

    class SkuCountObserver(
        private val selectedSkuIds: MediatorLiveData<Array<String?>>,
        private val model: SKUViewModel
    ) : Observer<SKUData> {
        /**
         * Each new SKUData, including null, resets the selection to one slot per property,
         * prefilled from the initial ids.
         */
        override fun onChanged(newSKUData: SKUData?) {
            selectedSkuIds.value = SkuUtils.splitIds(
                newSKUData?.propertyList?.size ?: 0,
                model.initialSkuPropIds  // 使用缓存的初始值
            )
        }
    }


    // <editor-fold defaultstate="collapsed" desc="空操作Observer">
    //临时取值时挂载的空Observer
    object NoOpSkuDataObserver : Observer<SKUData> {
        /**
         * Empty observers exist only to activate LiveData inside safeValue; they never react to
         * values.
         */
        override fun onChanged(t: SKUData?) {}
    }

    object NoOpListObserver : Observer<List<SKUProperty>> {
        override fun onChanged(t: List<SKUProperty>?) {}
    }

    object NoOpStringObserver : Observer<String> {
        override fun onChanged(t: String?) {}
    }

    object NoOpSkuInfoObserver : Observer<SKUInfo?> {
        override fun onChanged(t: SKUInfo?) {}
    }

    object NoOpPropertyListObserver : Observer<List<SKUProperty>?> {
        override fun onChanged(t: List<SKUProperty>?) {}
    }

    object NoOpStringArrayObserver : Observer<Array<String?>?> {
        override fun onChanged(t: Array<String?>?) {}
    }
    // </editor-fold>

    //</editor-fold>
}
