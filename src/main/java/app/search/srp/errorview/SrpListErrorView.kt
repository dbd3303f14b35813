/*
 * Shows the search result list's error and empty states inside a FrameLayout. The framework calls
 * createView first, which stores rootView. Every show method then goes through getBinding, which
 * inflates the shared status layout into that root once and switches it to mode 1 for no products
 * or mode 2 for errors. Program and network errors record a load-failure event right away, while
 * showErrorCode records a refresh event only when its retry button is clicked. Both events read
 * the keyword from the current SrpSearchDataSource's "q" parameter.
 */
package app.search.srp.errorview

import android.content.Context
import android.content.res.TypedArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import app.core.ids.LayoutIds
import app.search.databinding.ContentStatusBinding
import app.track.util.TrackUtil
import app.util.Logger

import com.welteria.module.search.impl.init.error.SrpNoItemFoundBean
import com.welteria.module.search.impl.srp.model.SrpSearchDataSource
import com.taobao.android.searchbaseframe.business.srp.error.childpage.BaseSrpErrorPresenter
import com.taobao.android.searchbaseframe.business.srp.error.childpage.BaseSrpErrorWidget
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorPresenter
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorView
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter
import com.taobao.android.searchbaseframe.creator.Creator
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult
import com.taobao.android.searchbaseframe.widget.AbsView
import com.taobao.android.searchbaseframe.widget.StandardWidget

internal class SrpListErrorView : AbsView<FrameLayout, IBaseSrpErrorPresenter>(),
    IBaseSrpErrorView {
    /**
     * Null until createView runs; getBinding and setHeight dereference it with !!, so neither may
     * be called before createView.
     */
    private var rootView: FrameLayout? = null
    private var binding: ContentStatusBinding? = null
    private val TAG = "SrpListErrorView"

    // Inflates the status layout into the root view on first use
    private fun getBinding(): ContentStatusBinding {
        // The null check limits inflation to once; attachToRoot true adds the status layout as a
        // child of rootView, so later show calls reuse that child instead of stacking copies.
        if (binding == null) {
            binding = ContentStatusBinding.inflate(LayoutInflater.from(rootView!!.context), rootView, true)
        }
        return binding!!
    }

    override fun createView(context: Context, parent: ViewGroup?): FrameLayout? {
        // attachToRoot false hands the view back to the framework to attach; parent only supplies
        // layout params.
        rootView = LayoutInflater.from(context).inflate(LayoutIds.srp_list_error_view, parent, false) as FrameLayout
        return rootView
    }

    override fun getView(): FrameLayout? {
        return rootView
    }

    override fun setVisibility(visibility: Boolean) {
        rootView?.run {
            // GONE removes the view from layout, unlike INVISIBLE; nothing happens while rootView
            // is null.
            if(visibility){
                this.visibility = View.VISIBLE
            }else {
                this.visibility = View.GONE
            }

        }

    }

    override fun showNoProduct() {
        val presenter = getPresenter() as BaseSrpErrorPresenter
        // Each safe cast along presenter, widget, model, scope datasource and total result yields
        // null if a link is missing, which also leaves noItemFoundBean null.
        val totalResult = ((presenter.widget as BaseSrpErrorWidget?)?.model as WidgetModelAdapter?)?.scopeDatasource?.totalSearchResult as BaseSearchResult?

        var noItemFoundBean = totalResult?.getMod("noItemFound") as SrpNoItemFoundBean?
        if (noItemFoundBean == null) {
            // Mode 1 is set only when the total result has no "noItemFound" mod; when that mod
            // exists, the layout is left unchanged.
            binding = getBinding()
            binding?.statusLayout?.let {
                it.setMode(1)
            }
        }
    }

    override fun showErrorCode(errorCode: String) {
        Logger.v(TAG, "showErrorCode = $errorCode")
        binding = getBinding()
        binding?.let {
            it.statusLayout.setMode(2)
            // The listener is set again on every call; a click first asks the presenter to retry
            // through onButtonClicked, then records the refresh event.
            it.statusLayout.setTryAgainButtonListenerOnErrorMode(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    getPresenter()?.onButtonClicked()
                    trackCantLoadRefresh()
                }

            })
        }
    }

    /**
     * Same mode 2 as showErrorCode, but this method sets no retry listener and records the
     * load-failure event at once; errorCode is only logged.
     */
    override fun showProgramError(errorCode: String) {
        Logger.v(TAG, "showProgramError = $errorCode")
        binding = getBinding()
        binding?.let {
            it.statusLayout.setMode(2)
        }
        trackCantLoad()
    }

    override fun showNetError(errorCode: String) {
        Logger.v(TAG, "showNetError = $errorCode")
        binding = getBinding()
        binding?.let {
            it.statusLayout.setMode(2)
        }
        trackCantLoad()
    }

    /**
     * 搜索结果页加载失败埋点参数
     */
    private fun trackCantLoad() {
        // The map stays empty unless every link exists and the datasource is an
        // SrpSearchDataSource with a "q" param, and the event is still sent when it is empty; for
        // example, q = "shoes" gives {"keyword": "shoes"}.
        val args: MutableMap<String, String> = HashMap<String, String>()
        val presenter = getPresenter()
        // Precondition: the presenter must be a BaseSrpErrorPresenter, otherwise this cast throws
        // ClassCastException.
        val widget: StandardWidget? =
            (presenter as BaseSrpErrorPresenter).getWidget() as BaseSrpErrorWidget?
        if (widget != null) {
            val model: WidgetModelAdapter<*>? = widget.getModel() as WidgetModelAdapter<*>?
            if (model != null) {
                val datasource = model.getCurrentDatasource()
                if (datasource != null && datasource is SrpSearchDataSource) {
                    val keyWord: String? = datasource.getExtraParam("q")
                    if (keyWord != null) {
                        args.put("keyword", keyWord)
                    }
                }
            }
        }

        TrackUtil.trackCurrentPageEvent(ACTION_SEARCH_CANT_LOAD, args)
    }

    /**
     * 搜索结果页点击刷新按钮
     *
     */
    private fun trackCantLoadRefresh() {
        //搜索结果页加载失败埋点
        val args: MutableMap<String, String> = HashMap<String, String>()
        val presenter = getPresenter()
        val widget: StandardWidget? =
            (presenter as BaseSrpErrorPresenter).getWidget() as BaseSrpErrorWidget?
        if (widget != null) {
            val model: WidgetModelAdapter<*>? = widget.getModel() as WidgetModelAdapter<*>?
            if (model != null) {
                val datasource = model.getCurrentDatasource()
                if (datasource != null && datasource is SrpSearchDataSource) {
                    val keyWord: String? = datasource.getExtraParam("q")
                    if (keyWord != null) {
                        args.put("keyword", keyWord)
                    }
                }
            }
        }

        // Uses the same keyword lookup as trackCantLoad, but sends the data as a click event under
        // the refresh action.
        TrackUtil.trackClickWithParams(null, ACTION_SEARCH_CANT_LOAD_REFRESH, args)
    }

    override fun setHeight(bottom: Int) {
        //为状态页设置高度
        val attrs = intArrayOf(android.R.attr.actionBarSize)
        val ta: TypedArray = rootView!!.context.theme.obtainStyledAttributes(attrs)
        ta.recycle()
        rootView?.run {
            this.layoutParams?.apply {
                // Writes the given pixel height into the existing layout params; a view without
                // params keeps its size.
                this.height = bottom
            }
            // Assigning layoutParams back to itself calls setLayoutParams, which requests a new
            // layout so the changed height takes effect.
            this.layoutParams = this.layoutParams
        }
    }

    companion object {

        private const val ACTION_SEARCH_CANT_LOAD = "search_cant_load"

        private const val ACTION_SEARCH_CANT_LOAD_REFRESH = "search_cant_load_refresh"

        /**
         * Shared factory; each create call returns a new SrpListErrorView with no state carried
         * over.
         */
        val creator: Creator<Void, SrpListErrorView> = SrpErrorViewCreator.instance

        private class SrpErrorViewCreator<PARAMS, RESULT> private constructor() :
            Creator<Void, SrpListErrorView> {

            override fun create(params: Void?): SrpListErrorView {
                return SrpListErrorView()
            }

            companion object {

                @JvmField
                val instance: SrpErrorViewCreator<Any, Any> = SrpErrorViewCreator()
            }
        }
    }
}
