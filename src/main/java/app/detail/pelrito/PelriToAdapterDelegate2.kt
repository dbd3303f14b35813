/*
 * Floor view holder that binds DinamicX templates. It remembers the bound component, sets click
 * handling, renders the template and reports exposure and render results. bind stores the
 * component from an UltronFloorViewModel before the base bind runs. render passes that component
 * to the template in a RenderContext map under "PelriToComponent", then reports success or failure
 * to DxTemplateMonitor. Visibility changes call onShown or onHidden, and both send the stored
 * component to the ExposureTracker.
 */
package app.detail.pelrito

import android.graphics.Rect
import android.util.Log
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.pelbetra.detail.data.model.DetailBaseUltronFloorViewModel
import com.taobao.android.dinamicx.DXResult.DXError
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DXUserContext
import com.taobao.android.dinamicx.DinamicXEngineRouter
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.dinamicx.widget.utils.DXScreenTool
import com.taobao.android.ultron.common.model.IDMComponent
import detail.floor.ExposureTracker
import floor.parse.FloorDelegate
import floor.parse.UltronFloorViewModel
import app.feature.floor.Floor
import h.d.f.a.monitor.DxTemplateMonitor

/**
 * PelriTo 楼层适配器：负责绑定、渲染 DXRootView，以及曝光上报与埋点。
 */
 open class PelriToAdapterDelegate2 (
    itemView: FrameLayout,
    private val tracker: ExposureTracker,
    private val mEngineRouter: DinamicXEngineRouter,
    boundViews: MutableMap<DXRootView, UltronFloorViewModel>
) : FloorDelegate.FloorViewHolder (itemView, mEngineRouter, boundViews) {

    /**
     * Set only in bind. It is null until an UltronFloorViewModel is bound, and it keeps its old
     * value when another model type arrives.
     */
    private var component: IDMComponent? = null

    override fun bind(model: Floor?, position: Int, payloads: List<Any>?) {
        if (model is UltronFloorViewModel) {
            component = model.data
            // A click listener is set only when eventMap has an "action" key. Otherwise it is
            // cleared, so a listener from an earlier bind does not stay on the view.
            if (model.data.eventMap != null && model.data.eventMap.containsKey("action")) {
                itemView.setOnClickListener {
                    if (model is DetailBaseUltronFloorViewModel) {
                        // The trigger fires only for a DetailBaseUltronFloorViewModel. For other
                        // models, clicks do nothing.
                        model.actionTrigger.trigger()
                    }
                }
            } else {
                itemView.setOnClickListener(null)
            }
        }
        super.bind(model, position, payloads)
    }

    override fun onVisibleChanged(isVisible: Boolean, rect: Rect?) {
        super.onVisibleChanged(isVisible, rect)
        if (isVisible) onShown() else onHidden()
    }

    override fun render(dxRootView: DXRootView, fields: JSONObject?) {
        val context = HashMap<String, Any>()
        component?.let { context["PelriToComponent"] = it }
        val renderContext = RenderContext(context)

        // Only the nested "fields" object is passed to the engine. If reading it fails, null is
        // passed instead of throwing.
        val fieldsJson = fields?.runCatching { getJSONObject("fields") }?.getOrNull()
        val result = mEngineRouter.renderTemplate(
            itemView.context,
            fieldsJson,
            dxRootView,
            DXScreenTool.getDefaultWidthSpec(),
            DXScreenTool.getDefaultHeightSpec(),
            renderContext
        )

        if (result.hasError()) {
            Log.e("PelriToAdapterDelegate", "Render error: ${result.dxError}")
            onRenderError(result.dxError)
        } else {
            // The template item is taken from the result only when the result is a DXRootView.
            // Otherwise null is reported.
            onRenderSuccess((result.result as? DXRootView)?.dxTemplateItem)
        }
    }

    /** 楼层可见时上报曝光 */
    open fun onShown() {
        tracker.trackComponentExposure(true, component)
    }

    /** 楼层不可见时上报 */
    open fun onHidden() {
        tracker.trackComponentExposure(false, component)
    }

    fun onRenderSuccess(templateItem: DXTemplateItem?) {
        // runCatching stops a monitoring failure from escaping render.
        runCatching { DxTemplateMonitor.instance.reportRenderSuccess("detail", templateItem) }
    }

    fun onRenderError(error: DXError?) {
        runCatching { DxTemplateMonitor.instance.reportRenderException("detail", error?.dxTemplateItem) }
    }

    class RenderContext(var map: HashMap<String, Any>) : DXUserContext()
}
