/*
 * Backs the unavailable-goods floor of the bag. Its fields are parsed once into
 * CheckoutSummaryInfo. When no unavailable products exist, openUnavailableGoods sends the user
 * straight to the place-order page; otherwise it opens the unavailable-products popup tagged with
 * request code 40001. handleEvent later picks up the IntentResult carrying that code, turns the
 * returned operation type into a refresh trigger, stores the type in the component data and
 * dispatches a NamedEvent.
 */
package app.cylara.unavailable

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.feature.floor.Floor
import app.route.event.Event
import com.alibaba.fastjson.JSON
import com.bralelix.service.nav.Nav
import com.welteria.module.cylara.components.checkout.data.CheckoutSummaryInfo
import com.welteria.module.cylara.engine.const_.ReqTrigger
import com.taobao.android.ultron.common.model.IDMComponent
import app.track.util.TrackUtil
import page.result.CheckoutEvent
import page.result.IntentResult
import page.result.NamedEvent
import page.ultron.parser.CartComponentBase

class UnavailableGoodsComponent(private val component: IDMComponent) : CartComponentBase(component) {
    /**
     * Parse failures are swallowed and leave the summary null.
     */
    private var checkoutSummary: CheckoutSummaryInfo? =
            runCatching {
                JSON.parseObject<CheckoutSummaryInfo>(component.fields?.toJSONString(),
                        CheckoutSummaryInfo::class.java)
            }.getOrNull()

    fun getCheckoutSummary(): CheckoutSummaryInfo? {
        return this.checkoutSummary
    }

    fun requestRefresh() {
        dispatch(CheckoutEvent(this))
    }

    fun openUnavailableGoods(context: Context) {
        // This is also true when the summary or unavailableGood is null, so an unparsed summary
        // takes the place-order path.
        if (checkoutSummary?.unavailableGood?.products.isNullOrEmpty()) {
            val redirectData = Bundle()
            redirectData.putString("fromPage", "shoppingBag")
            val nav = Nav.from(context)
            nav.withExtras(redirectData)
            nav.toUri("https://www.shop.example/trade/placeorder.html")
            // Tracking errors are swallowed; navigation has already been issued by this point.
            runCatching {
                val args: HashMap<String, String> = HashMap<String, String>()
                TrackUtil.trackEventWithSpm("RedirectToPlaceorder", args, "Cart")
            }
            return
        }
        //有弹层数据展示弹层
        val bundle = Bundle()
        // This must match the 40001 checked in handleEvent, or the popup's result is ignored.
        bundle.putInt("alkBagRequestCodeKey", 40001)
        bundle.putSerializable("floatFragDataKey", checkoutSummary?.unavailableGood)
        val nav = Nav.from(context)
        nav.withExtras(bundle)
        nav.toUri("https://www.shop.example/app/cylara/popup/product/invalidProductList.html")
        runCatching {
            val args: HashMap<String, String> = HashMap<String, String>()
            TrackUtil.trackCustomEventWithSpm("ShoppingBag", "UnavailableFloor_Popover_Exp", args, "Cart")
        }
    }

    override fun handleEvent(event: Event<*>): Boolean {
        if(event is IntentResult){
            // Only results with sequence 40001, flags -1, a non-null name and an Intent payload
            // are processed; everything else falls through to return false.
            if (event.sequence == 40001 && event.flags == -1 && null != event.name) {
                var reqTrig :String
                val payload = event.payload
                if (payload is Intent) {
                    record()
                    val dataIntent = payload as Intent
                    // 请求刷新
                    val op: String? = dataIntent.getStringExtra("operationTypeKey")
                    // This is the default trigger. op is compared case-insensitively, so "delete"
                    // gives INVALID_FLOAT_ITEMS_REMOVE_REFRESH, while a null or unknown op keeps
                    // the common refresh.
                    reqTrig = ReqTrigger.INVALID_FLOAT_ITEMS_COMMON_REFRESH.name
                    if ("ADD_WISH_LIST".equals(op, ignoreCase = true)) {
                        reqTrig = ReqTrigger.INVALID_FLOAT_ITEMS_MOVE_WISH_REFRESH.name
                    } else if ("DELETE".equals(op, ignoreCase = true)) {
                        reqTrig = ReqTrigger.INVALID_FLOAT_ITEMS_REMOVE_REFRESH.name
                    }
                    data.writeFields("operationType", op);
                    dispatch(NamedEvent(reqTrig, this))
                    return false
                }
            }
        }
        return false
    }

    /**
     * Always false, so this floor never reports matching content.
     */
    override fun sameContent(other: Floor): Boolean {
        return false
    }

}
