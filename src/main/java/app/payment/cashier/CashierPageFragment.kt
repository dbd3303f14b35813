/*
 * A cashier page fragment that runs in one of two modes: a main desk page, whose repository comes
 * from the activity-scoped front engine view model, or a sub page built from raw render bytes and
 * params. The mode is held in isSubPage, renderData and renderParams. setRenderData sets them
 * through the companion factory, onCreate restores them from saved state before super.onCreate,
 * and onSaveInstanceState writes them back. The mode then picks the tracking scene name, the
 * repository in createPageViewModel, whether the title is observed, and the close-button and title
 * handling on resume or unhide. onPluginResult pushes a new sub page on top of this one.
 */
package app.payment.cashier

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.common.res.AnimIds
import app.common.res.LayoutIds
import app.common.res.LoadingStringIds
import app.common.res.ResIds
import app.payment.request.TrackingHelper
import payment.submit.BytesPaymentRepository as SubPageRepository
import androidx.lifecycle.ViewModelProvider
import com.alibaba.global.payment.sdk.front.PaymentFrontEngineViewModel
import com.alibaba.global.payment.sdk.repo.PaymentRepository
import com.alibaba.global.payment.sdk.viewmodel.base.page.PaymentPageViewModel
import com.welteria.module.payment.AEPaymentBaseFragment
import androidx.lifecycle.MutableLiveData
import payment.ui.page.DismissablePage

class CashierPageFragment : CashierBaseFragment(), DismissablePage {

    /** The front-pay engine's state on the host activity: its repository holds the rendered page. */
    private val engineViewModel2 by lazy { ViewModelProvider(requireActivity())[PaymentFrontEngineViewModel::class.java] }

    /**
     * Dismissal goes to the shared engine view model, not to this fragment's own back stack.
     */
    override fun dismissPage() {
        engineViewModel2.dismiss()
    }

    /**
     * 持有子页面的数据，用于构造子页面
     */
    private var renderData: ByteArray? = null
    private var renderParams: Map<String, String>? = null

    /**
     * 是否为收银台子页面跳转
     */
    var isSubPage = false

    /**
     * This switches the fragment into sub-page mode; the companion factory calls it before the
     * fragment is attached.
     */
    fun setRenderData(data: ByteArray, renderParams: Map<String, String>?) {
        isSubPage = true
        renderData = data
        this.renderParams = renderParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing key reads as false, so on a fresh start the mode set by setRenderData is kept.
        // Restoring before super.onCreate lets base-class creation see sub-page mode.
        if (savedInstanceState?.getBoolean("cashier_is_sub_page") == true) {
            isSubPage = true
            renderData = savedInstanceState.getByteArray("cashier_render_data")
            // as? yields null if the stored value is not a Map, but the key and value types are
            // not checked.
            @Suppress("UNCHECKED_CAST")
            val savedParams = savedInstanceState.getSerializable("cashier_render_params") as? Map<String, String>
            renderParams = savedParams
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("cashier_is_sub_page", isSubPage)
        renderData?.let { outState.putByteArray("cashier_render_data", it) }
        // The map is copied into a HashMap because putSerializable needs a Serializable, and the
        // Map interface is not one.
        renderParams?.let { outState.putSerializable("cashier_render_params", HashMap(it)) }
    }

    override fun getSceneName(): String {
        return if (isSubPage) "AEPayCashierDeskSubPage" else "AEPayCashierDesk"
    }

    override fun getPage(): String? {
        return getSceneName()
    }

    /**
     * 主要用于收银台子页交互打开子页方式
     */
    override fun onPluginResult(data: ByteArray?, methodCode: String) {
        // When the fragment is not attached, fragmentManager is null and the plugin result is
        // dropped.
        val manager = fragmentManager
        if (manager != null) {
            val existed =
                manager.findFragmentByTag("AEPaymentFrontPageFragment_SubPage")
            // The tag lookup stops a second sub page from stacking while one is still in the
            // manager.
            if (existed == null) {
                // The new page gets this page's params and the plugin bytes, with methodCode as
                // its render params. If data is null, the factory skips setRenderData and the new
                // page runs in main mode.
                val fragment = PageFactory2.newInstance(params, data, mapOf("methodCode" to methodCode))
                val transaction = manager.beginTransaction()
                transaction.setCustomAnimations(
                    AnimIds.enter, AnimIds.exit,
                    AnimIds.popEnter, AnimIds.popExit
                )
                // Hiding instead of replacing keeps this page alive; popping the back stack shows
                // it again and calls onHiddenChanged(false).
                transaction.hide(this)
                transaction.add(ResIds.containerId, fragment, "AEPaymentFrontPageFragment_SubPage")
                transaction.addToBackStack("AEPaymentFrontPageFragment_SubPage")
                transaction.commit()
            }
        }
    }

    override fun bindViewModels() {
        super.bindViewModels()
        // Only sub pages follow the view model's title; the main page sets the loading text itself
        // on resume and unhide.
        if (isSubPage) {
            viewModel.title.observe(this) { title: String? ->
                setPageTitle(title)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null root drops the layout params of the layout's root element.
        return inflater.inflate(LayoutIds.cashierPageLayout, null)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This does the same as onResume, for when a sub page above is popped and this page shows
        // again.
        if (!hidden) {
            if (isSubPage) {
                goForwardInContainer()
            } else {
                goBackInContainer()
                setPageTitle(getString(LoadingStringIds.loadingText))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isSubPage) {
            goForwardInContainer()
        } else {
            goBackInContainer()
            setPageTitle(getString(LoadingStringIds.loadingText))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isSubPage) {
            TrackingHelper.trackEvent("PrePaymentCashierRenderSubPage", null)
        } else {
            TrackingHelper.trackEvent("PrePaymentCashierRender", null)
        }
    }

    override fun createPageViewModel(): PaymentPageViewModel {
        // A sub page reads its own bytes and params. The main page reuses the engine's repository
        // when it is a PaymentRepository, otherwise it builds a new one.
        val paymentRepository: PaymentRepository = if (isSubPage) {
            SubPageRepository(context, AEPaymentBaseFragment.PaymentMtopConfig(), renderData, renderParams)
        } else {
            engineViewModel2.getRepository() as? PaymentRepository ?: PaymentRepository(context, AEPaymentBaseFragment.PaymentMtopConfig())
        }
        val value = MutableLiveData<Map<String, String?>>()
        // If params is null the live data stays empty; postValue delivers the value later on the
        // main thread.
        params?.let { value.postValue(it) }
        return (PaymentPageViewModel(value, paymentRepository))
    }

    companion object PageFactory2 {
        @JvmStatic
        fun newInstance(
            value: HashMap<String, String>,
            data: ByteArray?,
            params: Map<String, String>?
        ): Fragment {
            val frag: CashierPageFragment = CashierPageFragment()
            val args = Bundle()
            args.putSerializable("pay_params", value)
            frag.arguments = args
            // A null data leaves the fragment in main-page mode.
            if (data != null) {
                frag.setRenderData(data, params)
            }
            return frag
        }
    }

    /**
     * Returning false turns off the base class's own tracking for this page, which sends its own
     * render events in onViewCreated.
     */
    override fun needTrack(): Boolean {
        return false
    }
}
