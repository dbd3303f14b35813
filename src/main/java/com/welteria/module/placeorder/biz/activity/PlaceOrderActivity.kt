package com.welteria.module.placeorder.biz.activity

import android.content.Intent
import android.os.Bundle
import com.bralelix.framework.AlgBaseActivity
import com.welteria.module.placeorder.biz.components.address_checkout.Address
import com.welteria.module.placeorder.biz.components.address_checkout.data.AddressParser
import com.welteria.module.placeorder.biz.components.button.ButtonVH
import com.welteria.module.placeorder.biz.components.description.DescriptionVH
import com.welteria.module.placeorder.biz.components.divider.DividerLine
import com.welteria.module.placeorder.biz.components.divider.DividerSection
import com.welteria.module.placeorder.biz.components.goods_list.GoodsListVH
import com.welteria.module.placeorder.biz.components.promo_code.PromoCodeVH
import com.welteria.module.placeorder.biz.components.shipping_option.ShippingOptionVH
import com.welteria.module.placeorder.biz.components.summary_checkout.Summary
import com.welteria.module.placeorder.biz.components.title.TitleVH
import com.welteria.module.placeorder.engine.PlaceOrderEngine
import com.welteria.module.placeorder.engine.data.RenderRequestParam
import app.placeorder.agreement.AgreementComponent
import app.placeorder.button.ButtonComponent
import app.placeorder.component.FloorComponent
import app.placeorder.delivery.DeliveryComponent
import app.placeorder.goodslist.GoodsListComponent
import app.placeorder.promo.PromoCodeComponent
import app.placeorder.request.RemoteCheckoutRepository
import app.placeorder.summary.SummaryComponent
import app.placeorder.title.TitleComponent
import app.track.util.TrackUtil
import io.reactivex.disposables.CompositeDisposable

/**
 * The place-order (checkout) page: AddressPlaceOrderInterceptor opens it for the place-order link.
 * It hosts PlaceOrderEngine, registers each floor's parser and view holder, and renders the
 * checkout of the signed-in user's bag.
 */
class PlaceOrderActivity : AlgBaseActivity() {
    /**
     * The engine receives this container and it is disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()
    lateinit var engine: PlaceOrderEngine

    override fun getPage(): String = "PlaceOrder"

    override fun getSPM_B(): String = "placeorder"

    override fun needTrack(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        engine = PlaceOrderEngine(this, disposables, RemoteCheckoutRepository(this), this)
        engine.initView()
        // The engine's floor container is handed over only after initView has run.
        setContentView(engine.mFloorContainer)
        // Parsers and floors are all registered before initData, so the data meets every
        // registered type.
        registerParsers()
        registerComponents()
        engine.mViewModel.setTrackFunc { TrackUtil.trackEvent("PlaceOrder_Render", emptyMap()) }
        engine.initData(RenderRequestParam().apply {
            // Without a "fromPage" extra the order counts as from the shopping bag. stepGuide may
            // stay null.
            orderFrom = intent.getStringExtra("fromPage") ?: "shoppingBag"
            stepGuide = intent.getStringExtra("showStepMode")
            // pageSource is getPage(), i.e. "PlaceOrder".
            pageSource = page
            bundleId = ""
            bundleItemsJsonStr = ""
        })
    }

    private fun registerParsers() {
        engine.registerParser(AddressParser())
        engine.registerParser(TitleComponent.TitleParser())
        engine.registerParser(GoodsListComponent.GoodsListParser())
        engine.registerParser(DeliveryComponent.DeliveryParser())
        engine.registerParser(SummaryComponent.SummaryParser())
        engine.registerParser(AgreementComponent.AgreementParser())
        engine.registerParser(PromoCodeComponent.PromoCodeParser())
        engine.registerParser(ButtonComponent.ButtonParser())
    }

    private fun registerComponents() {
        // Each name is the floor name the engine matches for that view holder.
        register("app_buy_address", Address(engine))
        register("app_buy_title", TitleVH(engine))
        register("app_buy_product_list", GoodsListVH(engine))
        register("app_buy_delivery", ShippingOptionVH(engine))
        register("app_buy_summary", Summary(engine))
        register("app_buy_agreement", DescriptionVH(engine))
        register("app_buy_promo", PromoCodeVH(engine))
        register("app_buy_button", ButtonVH(engine))
        register("app_buy_divider_line", DividerLine(engine))
        register("app_buy_divider_section", DividerSection(engine))
    }

    /**
     * Every floor here is registered as native, with "" as the third argument.
     */
    private fun <T : app.placeorder.component.FloorNode> register(name: String, comp: FloorComponent<T>) {
        engine.registerComponent(FloorComponent.FLOOR_TYPE_NAT, name, "", comp)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes to the activity first, then to the engine.
        engine.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Disposal comes before super.onDestroy, ending every subscription held in disposables,
        // including those the engine added.
        disposables.dispose()
        super.onDestroy()
    }
}
