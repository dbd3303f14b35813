/*
 * Models one payment-method row of a radio list. The row's JSON is converted into a RadioItem, and
 * the selection is read from the parent component's selectedId field. radioItemLive publishes that
 * single RadioItem instance to the view. Select, edit and refresh write fields back into the
 * parent through writer, and move previously collected payment data between the input cache
 * returned by getParams and the component's paymentData field. Changes of editVisible flow through
 * ItemObserver into applySelection, which recomputes the title, edit flag and child flags, while
 * user actions come out as events on the info, badge and detail streams.
 */
package app.payment.floor.actions

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import app.callback.PayResultReporter
import app.callback.ViewModelFactories
import app.callback.GooglePayViewModel
import app.livedata.Event
import app.payment.floor.model.FloorBadgeLive
import app.payment.floor.model.FloorDetailLive
import app.payment.floor.model.FloorInfoLive
import app.payment.floor.model.FloorNameProvider
import app.payment.floor.model.base.BaseFloorItemComponent
import app.core.payment.sdk.kit.floor.UltronSubPageViewModel
import app.payment.floor.model.base.FloorFlagLive
import app.payment.floor.model.base.FloorLegacyHandler
import app.payment.floor.model.base.FloorTextProvider
import app.payment.request.TrackingHelper
import app.state.AppContextHolder
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.payment.sdk.pojo.TrackItem
import com.alibaba.global.payment.ui.pojo.GooglePayChannelData
import com.alibaba.global.payment.ui.pojo.RadioItem
import com.alibaba.global.payment.ui.pojo.isSelected
import com.taobao.android.ultron.common.model.IDMComponent
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import floor.parse.UltronFloorViewModel
import payment.events.PaymentEvents
import ultron.data.CachedLiveData

class RadioItemComponent(data: IDMComponent, itemJSON: JSONObject) :
    BaseFloorItemComponent(data,"native\$radioList_item"),
    FloorInfoLive,FloorBadgeLive,FloorDetailLive ,FloorNameProvider,FloorLegacyHandler,FloorTextProvider, UltronSubPageViewModel{
    /**
     * Kept so the original title and the track params can be read again after radioItem.title has
     * been overwritten.
     */
    private val itemJson: JSONObject = itemJSON
    /**
     * One mutable instance shared by all methods; radioItemLive always carries this same object,
     * so each change shows up on the next post.
     */
    val radioItem = JSON.toJavaObject(itemJson, RadioItem::class.java)
    /**
     * Starts without a value; most readers treat null as false, but the toggle in onEdit treats
     * null as true, so a first toggle posts false.
     */
    val editVisible = MutableLiveData<Boolean>()
    val visibility = CachedLiveData<Boolean>("VISIBILITY", this)
    val radioItemLive = MediatorLiveData<RadioItem>()

    init {
        // Every item of the list reads the same selectedId from the shared parent component.
        radioItem.selectedId= data.fields.getString("selectedId")
        radioItemLive.postValue(radioItem)
        // The mediator calls ItemObserver only once editVisible holds a value and radioItemLive
        // has an active observer.
        radioItemLive.addSource(editVisible, ItemObserver(radioItemLive,this))
    }

    // Re-applies the selection state whenever the edit visibility changes
    class ItemObserver(val radioItemLive:MediatorLiveData<RadioItem>,val owner:RadioItemComponent):Observer<Boolean>{
        override fun onChanged(t: Boolean?) {
            // setValue is allowed here because MediatorLiveData runs source callbacks on the main
            // thread.
            radioItemLive.setValue(owner.applySelection())
        }
    }

    /**
     * selectEvents, linkEvents and showMoreEvents back observeInfo, observeBadge and observeDetail
     * respectively.
     */
    private val selectEvents = MutableLiveData<Event<UltronFloorViewModel>>()
    private val linkEvents = MutableLiveData<Event<UltronFloorViewModel>>()
    private val showMoreEvents = MutableLiveData<Event<UltronFloorViewModel>>()

    override fun getLegacyAction(): String {
        TODO("Not yet implemented")
    }


    override fun getTrackItem(eventType: String?): TrackItem? {
        // Null or empty event types return null without looking at the track params.
        return if (TextUtils.isEmpty(eventType)){
            null
        }else{
            // Track params come from this item's own JSON; a missing key casts to null.
            getTrackParams(itemJson)?.get(eventType) as TrackItem?
        }
    }


    private fun collectPaymentParams() {
        // runCatching turns a failed lookup into null, and the safe cast also gives null when
        // paymentData is not a JSON object.
        val collectParams = runCatching { data.fields.get("paymentData") as? JSONObject }.getOrNull()
        if (collectParams != null&&!collectParams.isEmpty()) {
            // Cached only when text is non-blank and equals this item's id; the cache then holds
            // showEdit true and the collected params, which refresh reads back.
            if (!text.isNullOrBlank() && !itemId.isNullOrBlank() && text == itemId) {
                getParams()?.putAll(
                    mapOf(
                        "showEdit" to true,
                        "collectParams" to collectParams
                    )
                )
            }
        }
    }

    fun openGooglePayCheck(activity: FragmentActivity): LiveData<Boolean>? {
        // extAttributes is stored as a JSON string on the item; without a paymentsSdkParameters
        // key no check runs and null is returned.
        val extAttributes = JSON.parseObject(radioItem.extAttributes)
        if (extAttributes != null && extAttributes.containsKey("paymentsSdkParameters")) {
            // Scoped to the activity, so repeated checks from the same activity share one view
            // model and one available live data.
            val googlePayViewModel =
                ViewModelProviders.of(activity, ViewModelFactories.forActivity(activity))
                    .get(GooglePayViewModel::class.java)
            googlePayViewModel.checkAvailability(GooglePayChannelData.parseFromJSONObject(extAttributes),
                PayResultReporter("pageName",
                    "gp2AvailableCheck",
                    "gp2AvailableCheckResult"))
            return googlePayViewModel.available
        }
        return null
    }

    override val isChecked: Boolean
        get() = radioItem.isSelected()

    fun resolveTitle():String?{
        // The first child offering a non-empty legacy action wins over the item's own title.
        childrenList?.forEach {
            if (it is FloorLegacyHandler && !TextUtils.isEmpty(it.getLegacyAction())) {
                return it.getLegacyAction()
            }
        }
        return radioItem.title
    }

    fun applySelection():RadioItem{
        val item = radioItem
        // While editing, the item is returned untouched.
        if (!isEditing()) {
            // Example: a selected item with editVisible false counts as unselected here, so it
            // gets the JSON title and no edit control.
            val selected = (editVisible.value ?: false) && item.isSelected()
            // Every flag child is told the same combined state.
            childrenList?.filterIsInstance<FloorFlagLive>()?.forEach { it.observeFlag().postValue(selected) }
            if (selected){
                item.title = resolveTitle()
            }else{
                // Restores the title from the raw JSON, which undoes any resolved or folded title.
                item.title = itemJson.getString("title")
            }
            item.showEdit = selected
        }

        return item
    }

    val itemId: String?
        get() = radioItem.id
    override fun getName(): String = radioItem.methodCode?:""

    // The sub-page this item opens caches its input under the method code.
    override val methodCode: String
        get() = radioItem.methodCode ?: ""

    override fun observeInfo(): MutableLiveData<Event<UltronFloorViewModel>> {
        return selectEvents
    }

    override fun observeBadge(): MutableLiveData<Event<UltronFloorViewModel>> {
        return linkEvents
    }

    override fun observeDetail(): MutableLiveData<Event<UltronFloorViewModel>> {
        return showMoreEvents
    }


    fun hideVisibility() {
        visibility.postValue(false)
    }
    val isItemSelected: Boolean
        get() = radioItem.isSelected()
    val editShown: Boolean
        get() = editVisible.value ?: false

    fun onSelect() {
        writer.record()
        writer.writeFields("selectedId", radioItem.id)
        // Clears paymentData that another item may have written, then restores this item's cached
        // params if present.
        data.fields?.remove("paymentData")
        val params = getParams()
        if (params != null) {
            val collectParams = params!!["collectParams"]
            if (collectParams != null && collectParams is Map<*, *>) {
                data.writeFields("paymentData", collectParams)
            }
        }
        val value = radioItemLive.value
        // A link item whose edit section is closed raises a link event on the badge stream; with
        // edit shown, or for any other action type, the click counts as a plain select on the info
        // stream.
        if ("link".equals(value?.actionType,true)) {
            if (editVisible.value != true) {
                writer.writeFields("actionType", "link")
                linkEvents.postValue(Event(this))
            } else {
                writer.writeFields("actionType", "select")
                observeInfo().postValue(Event(this))
            }
        } else {
            writer.writeFields("actionType", "select")
            observeInfo().postValue(Event(this))
        }


        trackEvent("click")
        val clickPaymentMethodSPM = PaymentEvents.INSTANCE.getClickPaymentMethod()
        if (clickPaymentMethodSPM != null) {
            val appKey = AppContextHolder.appKey ?: ""
            val trackItem = getTrackItem("click")
            TrackingHelper.trackPageEvent(appKey, clickPaymentMethodSPM, trackItem?.trackParams)
        }
    }

    fun onEdit() {
        writer.record()
        writer.writeFields("selectedId", radioItem.id)
        data.fields?.remove("paymentData")
        val params = getParams()
        if (params != null) {
            val collectParams = params!!["collectParams"]
            if (collectParams != null && collectParams is Map<*, *>) {
                data.writeFields("paymentData", collectParams)
            }
        }
        // While editing, edit raises a link event with actionType edit; otherwise it only toggles
        // editVisible, which reruns applySelection through ItemObserver.
        if (isEditing()) {
            writer.writeFields("actionType", "edit")
            linkEvents.postValue(Event(this))
        } else {
            editVisible.postValue(!(editVisible.value ?: true))
        }

        trackEvent("edit")
    }

    fun showEdit() {
        editVisible.postValue(true)
    }

    /**
     * The text is the list's selected id, not a label of this item.
     */
    override fun getText(): String? = data.fields.getString("selectedId")

    fun showVisibility() {
        visibility.postValue(true)
    }

    // Link items keep their cached data under the method code, the others under the component key
    override fun getParams(): MutableMap<String, Any>? {
        return if (radioItem.actionType == "link" && !radioItem.methodCode.isNullOrEmpty()) {
            floorContext?.inputCacheManager?.floorData(radioItem.methodCode!!)
        } else floorContext?.inputCacheManager?.floorData(data.key)
    }

    override fun refresh() {
        // Runs first so the lookups below already see the showEdit and collectParams stored on
        // this pass.
        collectPaymentParams()
        val params = getParams()

        //更换editShow
        if (params!= null) {
            val showEdit = params!!["showEdit"]
            if (showEdit != null && showEdit is Boolean) {
                // applySelection, triggered by this post, may later overwrite showEdit with its
                // own computed value.
                editVisible.postValue(showEdit)
                radioItem.showEdit = showEdit
            }
        }
        //更换title
        val params2 = getParams()
        if (params2!= null) {
            val foldTitle = params2["foldTitle"]
            // Folded titles apply only to link items.
            if (foldTitle != null && foldTitle is String && radioItem.actionType == "link") {
                radioItem.title = foldTitle
            }
        }
        //更换Icon,STONE_IPP不更换icon
        val params3 = getParams()
        if (params3!= null) {
            val foldIcon = params3["foldIcon"]
            if (foldIcon != null && foldIcon is String && radioItem.actionType == "link") {
                // Every other link method gets a single-element list holding just the fold icon.
                radioItem.iconList = when (radioItem.methodCode) {
                    "STONE_IPP" -> {
                        radioItem.iconList
                    }
                    else -> {
                        listOf(foldIcon)
                    }
                }
            }
        }

        //是否重新将过去收集的数据上传,selected时再触发
        if (radioItem.isSelected()) {
            // Only a selected link item writes its cached params back, overwriting whatever
            // paymentData the component held.
            val params4 = getParams()
            if (params4!= null) {
                val collectParams = params4["collectParams"]
                if (collectParams != null && collectParams is Map<*, *> && radioItem.actionType == "link") {
                    data.writeFields("paymentData", collectParams)
                }
            }
        }
        // Posts the same mutated instance so observers re-render with the changes above.
        radioItemLive.postValue(radioItem)

    }

    override fun reset() {}

}
