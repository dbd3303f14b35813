/*
 * Installs the bridge objects the payment SDK calls into: network requests carrying device
 * security tokens, event tracking, navigation, account and session data, image loading, and
 * parsers for native payment floor components. Registration runs in the object's init block, which
 * executes once, on first access to PaymentBridgeInitializer; registerPlaceholder lets callers
 * force that access. Each holder-backed register method assigns a fresh instance to a field of
 * ImageLoaderHolder, so calling one again replaces the earlier object. The private classes adapt
 * host-app services such as ImageManager, Nav, TrackUtil and NetSceneDispatcher to the SDK's
 * interfaces.
 */
package payment.bridge

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import com.alibaba.aliexpress.painter.image.request.RequestParams
import com.alibaba.global.payment.sdk.pojo.TrackParams
import com.alibaba.global.payment.sdk.request.Request
import com.alibaba.global.payment.ui.viewholder.PaymentBannerViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentCodeViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentDescriptionViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentGopBannerViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentIconListViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentIconTextViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentImageViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentInstallmentViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentIntelligentRepayCardViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentKlarnaViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentMethodItemViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentNoticeViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentPaymentDescriptionViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentPromotionViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentResultActivateWalletViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentResultDescriptionViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentResultFeedbackViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentRichSelectListViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentSelectInputViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentShadowViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentSingleSelectViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentTextInputViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentUpdateCreditCardViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentVerifyCardViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentVerifyOtpViewHolder
import com.alibaba.global.payment.ui.viewholder.PaymentVerifyPasswordViewHolder
import com.alibaba.global.payment.ui.viewmodel.PaymentAddCardViewModel
import com.alibaba.global.payment.ui.viewmodel.PaymentPaymentResultActionViewModel
import com.welteria.module.payment.floor.viewholder.AEPaymentVerifyOcrViewHolder
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk
import com.bralelix.service.nav.Nav
import app.bridge.BitmapCallback
import app.bridge.AccountProvider
import app.bridge.ImageLoaderHolder
import app.bridge.Navigator
import app.bridge.RequestSender
import app.bridge.TrackingListener
import app.bridge.SessionProvider
import app.base.ApplicationContext
import app.image.base.BaseTask
import app.image.base.ImageManager
import app.info.DeviceInfo
import app.net.header.SecurityHeader
import app.payment.floor.actions.AlertFloor
import app.payment.floor.actions.CardDdcParser
import app.payment.floor.actions.GroupBuyAction
import app.payment.floor.actions.OperationViewHolderParser
import app.payment.floor.actions.PayButtonComponent
import app.payment.floor.actions.PlaceOrderResultAction
import app.payment.floor.actions.RadioListParser
import app.payment.floor.actions.TokenCollectParser
import app.payment.floor.model.base.GopViewModel
import app.observer.ChosenChannelComponent
import app.payment.net.ApiRequestBuilder
import app.payment.net.NetSceneDispatcher
import app.track.util.TrackUtil
import app.wua.WuaManager
import ultron.data.CustomParserRegistry

/**
 * 负责初始化底层SDK所需的各种桥接组件，并将其注册到全局持有者中。
 */
object PaymentBridgeInitializer {

    /**
     * Kotlin runs this block once, during class initialization of the object. No constructor here
     * reads another holder field, so each step writes only its own ImageLoaderHolder field or the
     * parser registry, and the order of the calls does not change the result.
     */
    init {
        registerSecureApi()
        registerTracker()
        registerNavigator()
        registerEnvironment()
        registerImageLoader()
        registerUserInfo()
        registerNativeComponents()
    }

    /**
     * 供外部模块调用，以触发静态初始化流程。
     */
    fun registerPlaceholder() {
        // 无操作的占位方法，仅用于触发类加载时的初始化代码执行
    }

    /**
     * 注册网络请求能力。
     */
    fun registerSecureApi() {
        // From here on, SDK network calls reach SecureApiCaller.sendRequest, which adds the
        // security tokens before dispatching.
        ImageLoaderHolder.requestSender = SecureApiCaller()
    }

    /**
     * 注册埋点上报能力，用于记录功能事件。
     */
    fun registerTracker() {
        // Tracking calls are forwarded to TrackUtil by TrackerImpl, which filters trackError by
        // type.
        ImageLoaderHolder.tracker = TrackerImpl()
    }

    /**
     * 注册运行环境相关数据，例如账号和令牌信息。
     */
    fun registerEnvironment() {
        // The SDK then reads account id and token from EnvironmentProvider, which reports no
        // account id.
        ImageLoaderHolder.identityProvider = EnvironmentProvider()
    }

    /**
     * 注册图片加载能力。
     */
    fun registerImageLoader() {
        // Image requests from the SDK go through ImageLoaderImpl and so through the host's
        // ImageManager.
        ImageLoaderHolder.imageLoader = ImageLoaderImpl()
    }

    /**
     * 注册用户信息提供者。
     */
    fun registerUserInfo() {
        // Session queries are answered by UserInfoProvider, whose methods return constant values
        // and read no state.
        ImageLoaderHolder.session = UserInfoProvider()
    }

    /**
     * 注册页面导航能力。
     */
    fun registerNavigator() {
        // Navigation requests are routed through NavigationHandler, which picks between result and
        // plain navigation.
        ImageLoaderHolder.navigator = NavigationHandler()
    }

    /**
     * 注册支付楼层的原生组件解析器。
     */
    fun registerNativeComponents() {
        // 缓存注册表的本地引用，方便批量注册组件解析器。
        val registry = CustomParserRegistry
        // RadioListParser supplies its own key through getType(); every other entry below uses a
        // literal key.
        registry.registerParser(RadioListParser.getType(), RadioListParser())
        // The backslash escapes the dollar sign so Kotlin does not treat it as a string template;
        // the stored key is the literal text native$operation, and the same holds for every
        // native\$ key below.
        registry.registerParser("native\$operation", OperationViewHolderParser())
        registry.registerParser("native\$description", PaymentDescriptionViewHolder.DescriptionParser())
        registry.registerParser("native\$cashierNotice", PaymentNoticeViewHolder.NoticeParser())
        registry.registerParser("native\$iconList", PaymentIconListViewHolder.IconListParser())
        registry.registerParser("native\$iconText", PaymentIconTextViewHolder.IconTextParser())
        registry.registerParser("native\$image", PaymentImageViewHolder.ImageComponentParser())
        registry.registerParser("native\$selectList", PaymentSingleSelectViewHolder.SingleSelectParser())
        registry.registerParser("native\$selectInput", PaymentSelectInputViewHolder.SelectInputParser())
        registry.registerParser("native\$richSelectList", PaymentRichSelectListViewHolder.RichSelectListParser())
        registry.registerParser("native\$installmentList", PaymentInstallmentViewHolder.InstallmentComponentParser())
        registry.registerParser("native\$txtInput", PaymentTextInputViewHolder.TextInputParser())
        registry.registerParser("native\$addCard", PaymentAddCardViewModel.PaymentAddCardParser())
        registry.registerParser("native\$verifyCard", PaymentVerifyCardViewHolder.ViewModelParser())
        registry.registerParser("native\$verifyOtp", PaymentVerifyOtpViewHolder.OtpComponentParser())
        registry.registerParser("native\$verifyPassword", PaymentVerifyPasswordViewHolder.PasswordComponentParser())
        registry.registerParser("native\$updateCard", PaymentUpdateCreditCardViewHolder.UpdateCardParser())
        registry.registerParser("native\$termAndCondition", PaymentKlarnaViewHolder.KlarnaComponentParser())
        registry.registerParser("native\$feedback", PaymentResultFeedbackViewHolder.FeedbackParser())
        registry.registerParser("native\$paymentCode", PaymentCodeViewHolder.PaymentCodeParser())
        registry.registerParser("native\$banner", PaymentBannerViewHolder.BannerParser())
        registry.registerParser("native\$promotion", PaymentPromotionViewHolder.PromotionParser())
        registry.registerParser("native\$description", PaymentDescriptionViewHolder.DescriptionParser())
        registry.registerParser("native\$paymentDescription", PaymentPaymentDescriptionViewHolder.DescriptionParser())
        registry.registerParser("native\$resultDescription", PaymentResultDescriptionViewHolder.DescriptionParser())
        registry.registerParser("native\$payMethodItem", PaymentMethodItemViewHolder.MethodItemComponentParser())
        // This key, like "shadow" and "cardDDC" further down, carries no native$ prefix, so the
        // floor data must use it exactly as written.
        registry.registerParser("sdkTokenCollect", TokenCollectParser())
        registry.registerParser("native\$intelligentRepayCard", PaymentIntelligentRepayCardViewHolder.RepayCardComponentParser())
        registry.registerParser("native\$payButton", PayButtonComponent.PayButtonParser())
        // These entries pass a shared FACTORY or parser object exposed by the component rather
        // than constructing a new parser here.
        registry.registerParser("native\$paymentResultAction", PaymentPaymentResultActionViewModel.FACTORY)
        registry.registerParser("native\$placeOrderResultAction", PlaceOrderResultAction.FACTORY)
        registry.registerParser("native\$groupBuy", GroupBuyAction.FACTORY)
        registry.registerParser("native\$bridgeGop", GopViewModel.parser)
        registry.registerParser("native\$ae_home_banner", PaymentGopBannerViewHolder.BannerParser())
        registry.registerParser("native\$ae_payresult_activate_wallet", PaymentResultActivateWalletViewHolder.WalletComponentParser())
        registry.registerParser("native\$verifyOCR", AEPaymentVerifyOcrViewHolder.ComponentParser())
        // ChosenChannelComponent hands out its parser through getParser() instead of a
        // constructor.
        registry.registerParser("native\$chosenChannel",ChosenChannelComponent.getParser())
        registry.registerParser("shadow", PaymentShadowViewHolder.ShadowParser())
        registry.registerParser("cardDDC", CardDdcParser())
        registry.registerParser("native\$alert", AlertFloor.AlertParser())
    }

    private class NavigationHandler : Navigator {
        /**
         * Result navigation needs both a request code and an Activity context; if either is
         * missing the request code is dropped and a plain navigation is made. For example,
         * requestCode 100 with a non-Activity context still goes through the plain toUri branch.
         */
        override fun navigate(context: Context, url: String, requestCode: Int?, extras: Bundle?) {
            // 根据是否提供请求码来决定使用哪种导航模式，区分有无回传需求的跳转
            if (requestCode != null && context is Activity) {
                Nav.from(context).withExtras(extras).forResult(requestCode).toUri(url)
            } else {
                Nav.from(context).withExtras(extras).toUri(url)
            }
        }
    }

    /**
     * Every call returns the same literal values; login state, user id and token do not depend on
     * any stored session.
     */
    private class UserInfoProvider : SessionProvider {
        override fun getSessionToken(): String? {
            return "test@email"
        }

        override fun isLoggedIn(): Boolean {
            return true
        }

        override fun getUserId(): String? {
            return "test"
        }
    }

    /**
     * Both loading methods go through the host app's ImageManager. They build the same request
     * parameters, with the grayscale flag cleared.
     */
    private class ImageLoaderImpl : app.bridge.ImageLoader {
        /**
         * The callback is wrapped in ImageTarget so the loaded bitmap reaches the SDK callback
         * instead of a view.
         */
        override fun loadBitmap(url: String, loadListener: BitmapCallback) {
            // 复用主应用的图片框架加载位图
            val manager = ImageManager.requireInstance()

            val task = ImageTarget(loadListener)
            val paramsTask = RequestParams.create() // 创建图片请求参数
            paramsTask.url = url // 设置源链接
            // Both loaders set the same url and grayscale flag, so a bitmap load and a view load
            // of one url ask ImageManager for the same image.
            paramsTask.setGrayscale(false)

            manager.display(task, paramsTask)
        }


        /**
         * 将图片加载结果转交给回调的目标。
         */
        private class ImageTarget(private val bitmapCallback: BitmapCallback) : BaseTask<Bitmap>() {
            /**
             * The bitmap may be null and is passed on unchanged, so the callback has to handle a
             * null result.
             */
            override fun setResource(bitmap: Bitmap?) {
                // 图片加载完成后，把结果交给外部的图片回调来处理
                bitmapCallback.onBitmapLoaded(bitmap)
            }
        }

        /**
         * Unlike loadBitmap, the ImageView itself is the display target, so ImageManager writes
         * the image into the view and no callback is called; url may be null.
         */
        override fun displayImage(image: ImageView, url: String?) {
            // 使用主应用提供的图片框架完成图片加载
            val manager = ImageManager.requireInstance()

            val paramsTask = RequestParams.create() // 创建图片请求参数
            paramsTask.url = url // 设置源链接
            paramsTask.setGrayscale(false)

            manager.display(image, paramsTask)
        }
    }

    private class EnvironmentProvider : AccountProvider {
        override fun getAccountId(): Int? {
            // No account id is known on the device; the bridge answers none.
            return null
        }

        override fun getToken(): String? {
            // The token is the same constant on every call.
            return "ONLINE"
        }
    }

    private class SecureApiCaller : RequestSender {

        /**
         * 发送附带设备安全令牌的网络请求。
         */
        override fun sendRequest(
            apiName: String,
            apiVersion: String,
            publicParam: Map<String, String>?,
            bizParam: Map<String, String>?,
            callback: Request.Callback
        ) {
            // A LinkedHashMap keeps insertion order, so public parameters come first and the three
            // security tokens follow. The token keys are written after putAll, so a publicParam
            // entry named umidToken, wua or alipayToken is overwritten; for example, publicParam
            // {"wua" to "x"} ends up holding the value from SecurityHeader.
            val params: MutableMap<String, String> = LinkedHashMap()
            publicParam?.let { params.putAll(it) }

            // The tokens are read again on every request, so each call carries their current
            // values.
            val umidToken = WuaManager.getUmidToken(ApplicationContext.getContext())
            params["umidToken"] = umidToken
            val wua = SecurityHeader.getWua()
            params["wua"] = wua

            // apdid获取
            val apdidToken = APSecuritySdk.getInstance(ApplicationContext.getContext()).apdidToken ?: ""
            // apdidToken falls back to an empty string when the SDK returns null, so the
            // alipayToken key is present in every request.
            params["alipayToken"] = apdidToken

            val builder = ApiRequestBuilder.create(apiName)
            builder.setVersion(apiVersion)
            builder.addParams(params)
            // Business parameters stay apart from the merged public map and are handed to the
            // builder as extra parameters, possibly null.
            builder.extraParams(bizParam)
            // Every request asks for login, the extra security header, a token and response
            // tracking to the log, whatever API name is passed.
            builder.needLogin(true)
            builder.needAddMteeHeader(true)
            builder.needToken(true)
            builder.responseTrackToTLog(true)

            // 将请求交给统一调度器发送
            NetSceneDispatcher.request(builder.build(), callback)
        }
    }

    private class TrackerImpl : TrackingListener {
        override fun trackEvent(page: String, eventName: String, params: TrackParams?) {
            TrackUtil.trackCustomEvent(page, eventName, params)
        }

        override fun trackPage(page: String, eventName: String, params: TrackParams?) {
            // Page tracking is forwarded to TrackUtil.trackClickWithParams with the same three
            // arguments.
            TrackUtil.trackClickWithParams(page, eventName, params)
        }

        override fun trackError(type: Int, eventName: String, params: TrackParams?) {
            // Only type 19999 is forwarded, as a plain TrackUtil event; any other type is dropped
            // and nothing is recorded.
            if (type == 19999) {
                TrackUtil.trackEvent(eventName, params)
            }

        }
    }
}
