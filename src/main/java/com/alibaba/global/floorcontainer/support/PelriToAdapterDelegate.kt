/*
 * Renders floors of type "pelrito" as DinamicX template views inside one FrameLayout per view
 * holder, and shows a plain ViewBinder view while no template is ready. prepare fetches templates
 * into a cache keyed by floor name and queues downloads for missing or outdated ones.
 * getItemViewType gives each such floor a new view type mapped to its name, and createViewHolder
 * turns that name into a holder with the cached template and binder. When the engine reports
 * finished templates, the notification listener caches each one and pushes it to every live holder
 * with that name, which swaps in the new root view and rebinds.
 */
package com.alibaba.global.floorcontainer.support

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.view.ViewCompat
import app.feature.common.FeatureToggle
import app.feature.common.FloorLog
import app.feature.adapter.BaseAdapterDelegate
import app.feature.adapter.BaseAdapterDelegate.SimpleViewHolder
import app.feature.floor.Floor
import com.alibaba.fastjson.JSONObject
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DinamicXEngineRouter
import com.taobao.android.dinamicx.notification.DXNotificationResult
import com.taobao.android.dinamicx.notification.IDXNotificationListener
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.dinamicx.widget.utils.DXScreenTool
import java.lang.ref.WeakReference

/**
 * # PelriToAdapterDelegate
 *
 * 将 PelriTo 模板渲染到 FrameLayout 容器中的 Adapter Delegate。
 * 每个 Floor 的承载容器是一个 ViewHolder，模板未就绪时使用 ViewBinder 渲染。
 */
abstract class PelriToAdapterDelegate(val engineRouter: DinamicXEngineRouter)
: BaseAdapterDelegate<BaseAdapterDelegate.SimpleViewHolder>() {
    /**
     * Fallback renderer used while a holder has no root view: createView runs once per holder and
     * bindView runs on every bind.
     */
    interface ViewBinder {
        fun createView(parent: ViewGroup): View
        fun bindView(view: View, viewModel: Floor?)
    }

    /**
     * Sees every engine notification before this delegate acts on it. It is also told, during
     * prepare, about each template the engine lacks and about the batch about to be downloaded.
     */
    interface DelegateCallback : IDXNotificationListener {
        fun onDownloadRequired(templates: List<DXTemplateItem>)
        fun onTemplateMissing(item: DXTemplateItem?)
    }

    private var listener: DelegateCallback? = null

    @JvmField
    var preCreate = false

    private var nextViewType = 1
    /**
     * Latest fetched template per name. prepare and engine notifications fill it, and
     * createViewHolder applies it to new holders.
     */
    private val templates = mutableMapOf<String, DXTemplateItem>()
    private val viewTypeKeys = mutableMapOf<Int, String>()
    /**
     * Held weakly, so a collected holder's get() returns null and it is skipped when a template
     * arrives.
     */
    private val holders = mutableMapOf<String, MutableList<WeakReference<PelriToHolder>>>()

    init {
        // Registered once for this delegate's life. The callback sees each result first; then each
        // finished template is fetched, cached and set on all live holders for its name.
        engineRouter.registerNotificationListener(object : IDXNotificationListener {
            override fun onNotificationListener(result: DXNotificationResult) {
                if (FeatureToggle.DebugConfig.isEnabled()) FloorLog.Logger.info("PelriToAdapterDelegate", "onNotificationListener finishedTemplateItems: ${result.finishedTemplateItems.joinToString { it.name }}")
                listener?.onNotificationListener(result)
                result.finishedTemplateItems?.filterNotNull()?.forEach {
                    val match = engineRouter.fetchTemplate(it)
                    if (match != null) {
                        templates[it.name] = match
                        holders[it.name]?.forEach {
                            it.get()?.setTemplate(match, preCreate)
                        }
                    }
                }
                // Update requests are handled the same way, but only when reason equals 1000 and
                // an item is present.
                result.templateUpdateRequestList?.filterNotNull()?.forEach {
                    if (it.reason == 1000 && it.item != null) {
                        val match = engineRouter.fetchTemplate(it.item)
                        if (match != null) {
                            templates[it.item.name] = match
                            holders[it.item.name]?.forEach {
                                it.get()?.setTemplate(match, preCreate)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Read when a holder is created; a name with no entry leaves the holder without a fallback
     * view.
     */
    private val viewBinders = mutableMapOf<String, ViewBinder>()

    override fun getItemViewType(viewModel: Floor): Int? {
        return if (viewModel.floorType == "pelrito") {
            // Every pelrito floor gets a fresh view type, so holders are never shared between
            // floors even with the same floorName; the counter only grows.
            val viewType = nextViewType++
            viewTypeKeys[viewType] = viewModel.floorName
            viewType
        } else {
            null
        }
    }

    final override fun createViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        // A view type not issued by this instance's getItemViewType has no key, so creation
        // throws.
        val templateKey = viewTypeKeys[viewType]
        if (templateKey != null) {
            if (FeatureToggle.DebugConfig.isEnabled()) FloorLog.Logger.debug("PelriToAdapterDelegate", "onCreateViewHolder templateKey: $templateKey, template: ${templates[templateKey]}")
            val container = FrameLayout(parent.context)
            val holder = createHolder(container)
            holder.viewBinder = viewBinders[templateKey]
            // Without a cached template, the holder shows the fallback until a notification
            // delivers one.
            templates[templateKey]?.let { holder.setTemplate(it, preCreate) }
            holders.getOrPut(templateKey, ::mutableListOf).run {
                if (this.find { it.get() == holder } == null) add(WeakReference(holder))
            }
            return holder
        } else {
            throw RuntimeException("ViewType: $viewType not recognized, make sure to call prepare with all template list before.")
        }
    }

    abstract fun createHolder(container: FrameLayout): PelriToHolder

    /**
     * A template already cached with the same version is skipped without asking the engine.
     * Otherwise the engine's local copy is fetched. If there is none, onTemplateMissing fires and
     * the item is queued; if one exists, it is cached and queued only when its version differs.
     * Example: requested 3, cached 2, engine returns 2, so the cache keeps 2 and a download of 3
     * starts. Existing holders are not updated here, only through the notification listener.
     */
    fun prepare(templateList: List<DXTemplateItem>) {
        val downloads = templateList
                .asSequence()
                .map {
                    val existing = templates[it.name]
                    val matched = if (existing == null || existing.version != it.version) {
                        val match = engineRouter.fetchTemplate(it)
                        if (match == null) {
                            listener?.onTemplateMissing(it)
                        }
                        if (match != null) {
                            templates[match.name] = match
                            match.version != it.version
                        } else {
                            true
                        }
                    } else {
                        false
                    }
                    if (matched) {
                        it
                    } else {
                        null
                    }
                }
                .filterNotNull()
                .toList()
        if (FeatureToggle.DebugConfig.isEnabled()) FloorLog.Logger.debug("PelriToAdapterDelegate", "prepare ${templateList.joinToString { it.name }}, templates: ${templates.keys.joinToString()}}")
        // The callback hears about the batch before the engine download starts; an empty batch
        // triggers neither.
        if (downloads.isNotEmpty()) {
            listener?.onDownloadRequired(downloads)
            engineRouter.downLoadTemplates(downloads)
        }
    }

    fun setListener(listener: DelegateCallback?) {
        this.listener = listener
    }

    /**
     * viewModel and position keep the last bind, so a template arriving later can rebind the same
     * floor.
     */
    abstract class PelriToHolder
    @JvmOverloads constructor(val container: FrameLayout,
                              val engineRouter: DinamicXEngineRouter,
                              enableBinding: Boolean = false) : SimpleViewHolder(container, enableBinding) {
        var viewBinder: ViewBinder? = null
        var dxRootView: DXRootView? = null
        var boundView: View? = null
        var viewModel: Floor? = null
        var position: Int? = null

        // Each passed argument replaces the container's current state for that check. The root
        // counts as appearing only when visible, window-visible and attached. Example:
        // onAttachedToWindow passes appearing = true, so the result still depends on
        // container.visibility and container.windowVisibility.
        open fun updateAppear(dxRootView: DXRootView,
                              visibility: Int? = null,
                              windowVisibility: Int? = null,
                              appearing: Boolean? = null) {
            val isAppear = visibility ?: container.visibility == View.VISIBLE
                    && windowVisibility ?: container.windowVisibility == View.VISIBLE
                    && appearing ?: ViewCompat.isAttachedToWindow(container)
            setAppearing(dxRootView, isAppear)
        }

        /**
         * 记录是否已通知引擎 root view 出现
         */
        var appeared = false
        // The engine is told only when the state differs from the last one notified, so repeated
        // equal calls do nothing.
        open fun setAppearing(dxRootView: DXRootView, appearing: Boolean) {
            if (appearing != appeared) {
                if (appearing) {
                    engineRouter.engine?.onRootViewAppear(dxRootView)
                } else {
                    engineRouter.engine?.onRootViewDisappear(dxRootView)
                }
                appeared = appearing
            }
        }

        // With no root view, the fallback view is created and added once and rebound each time;
        // with no binder either, nothing is shown. With a root view, subclass bindView runs first
        // and then any fallback view is removed.
        override fun bind(viewModel: Floor?, position: Int, payloads: List<Any>?) {
            if (FeatureToggle.DebugConfig.isEnabled()) FloorLog.Logger.debug("PelriToAdapterDelegate", "PelriToHolder.bind, dxRootView: $dxRootView, viewModel:$viewModel, position: $position")
            this.viewModel = viewModel
            this.position = position
            dxRootView.let {
                if (it == null) {
                    viewBinder?.let { viewBinder ->
                        var boundView = boundView
                        if (boundView == null) {
                            boundView = viewBinder.createView(container)
                            this.boundView = boundView
                            container.addView(boundView, createLayoutParams())
                        }
                        viewBinder.bindView(boundView, viewModel)
                    }
                } else {
                    bindView(it, viewModel, position, payloads)
                    boundView?.let {
                        container.removeView(it)
                        boundView = null
                    }
                }
            }
        }

        abstract fun bindView(rootView: DXRootView, viewModel: Floor?, position: Int, payloads: List<Any>?)

        open fun onRootViewChanged(old: DXRootView?, now: DXRootView?) {}

        fun createLayoutParams(): FrameLayout.LayoutParams {
            return FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT)
        }

        open fun render(dxRootView: DXRootView, json: JSONObject?) {
            renderTemplate(dxRootView, json, null)
        }

        // Uses the default screen width and height specs. A failed render is logged as an error,
        // and shown as a toast when debug config is on; nothing is thrown.
        open fun renderTemplate(dxRootView: DXRootView, json: JSONObject?, eventRouter: Any?) {
            val result = engineRouter.renderTemplate(itemView.context, json, dxRootView,
                    DXScreenTool.getDefaultWidthSpec(), DXScreenTool.getDefaultHeightSpec(), eventRouter)
            if (result.hasError()) {
                val error = "Render error: ${result.dxError}"
                if (FeatureToggle.DebugConfig.isEnabled()) Toast.makeText(container.context, error, Toast.LENGTH_SHORT).show()
                FloorLog.Logger.error("PelriToAdapterDelegate", error)
            }
        }

        fun setTemplate(template: DXTemplateItem, preCreate: Boolean) {
            if (FeatureToggle.DebugConfig.isEnabled()) FloorLog.Logger.debug("PelriToAdapterDelegate", "PelriToHolder.setTemplate template:${template.name}")
            // An exception, an error result or a non-DXRootView result all yield null, which
            // leaves the holder unchanged.
            val view = runCatching {
                val r = if (preCreate) {
                    engineRouter.engine.preCreateView(container.context, template)
                }  else {
                    engineRouter.createView(container.context, container, template)
                }
                if (!r.hasError()) {
                    r.result as? DXRootView
                } else {
                    null
                }
            }.getOrNull()
            if (view != null) {
                val oldRoot = dxRootView
                // The old root is removed and its lifecycle callback cleared before the new one is
                // added.
                oldRoot?.let {
                    container.removeView(oldRoot)
                    engineRouter.engine?.registerDXRootViewLifeCycle(it, null)
                }
                val params = createLayoutParams()
                container.addView(view, params)
                // Window, attach and visibility events of the new root feed updateAppear, so the
                // engine hears when it appears and disappears.
                engineRouter.engine?.registerDXRootViewLifeCycle(view, object : DXRootView.DXRootViewLifeCycle() {
                    override fun onWindowVisibilityChanged(visibility: Int) {
                        updateAppear(view, windowVisibility = visibility)
                    }

                    override fun onAttachedToWindow() {
                        updateAppear(view, appearing = true)
                    }

                    override fun onDetachedFromWindow() {
                        updateAppear(view, appearing = false)
                    }

                    override fun onVisibilityChanged(changedView: View, visibility: Int) {
                        updateAppear(view, visibility = visibility)
                    }
                })
                this.dxRootView = view
                // Rebinds only if bind already ran, with the stored floor and position and no
                // payloads; this also removes the fallback view.
                position?.let {
                    bind(viewModel, it, null)
                }
                onRootViewChanged(oldRoot, view)
            }
        }
    }
}
