/*
 * Connects floor items to template rendering and reports on template availability. The constructor
 * registers a callback that sends download successes, failures, update requests and missing
 * templates to the template monitor, collects missing templates in templateItems, and asks the
 * router to re-download failed templates a limited number of times. createHolder hands out
 * ItemViewHolder instances, which render each root view's template with the default screen size
 * specs and the current userContext. The holders also tell the engine when their root view appears
 * or disappears. userContext is read at each render, so a value set before items bind reaches
 * every later render.
 */
package floor.pelrito.ext

import android.graphics.Rect
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.floorcontainer.support.PelriToAdapterDelegate
import com.taobao.android.dinamicx.DXRenderOptions
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DinamicXEngineRouter
import com.taobao.android.dinamicx.notification.DXNotificationResult
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.dinamicx.widget.utils.DXScreenTool
import floor.parse.FloorDelegate
import floor.parse.UltronFloorViewModel
import app.common.sdk.base.core.util.CollectionUtils
import floor.dinamicx.ext.ScreenRect
import floor.pelrito.ext.ViewVisibilityUtils.isViewRectVisible
import h.d.f.a.monitor.DxTemplateMonitor
import h.d.f.a.track.PageUserContext

open class FloorAdapter @JvmOverloads constructor(router: DinamicXEngineRouter) :
    FloorDelegate(router) {
    /**
     * Passed into every render's options; while null, renders carry no user context.
     */
    var userContext: PageUserContext? = null
    /**
     * Stays null until the first missing-template report creates it; being a set, it keeps each
     * reported item once, a null item included.
     */
    var templateItems: HashSet<DXTemplateItem?>? = null
    /**
     * Counts every notification, not only failed ones: calls see 0 < 2 and 1 < 2, the third sees 2
     * < 2, so failed templates are re-requested at most during the first two notifications.
     */
    private var retryCount = 0
    private val maxRetries = 2

    init {
        val itemCache = LinkedHashMap<String, DXTemplateItem>()
        setListener(object : PelriToAdapterDelegate.DelegateCallback {
            override fun onDownloadRequired(templateList: List<DXTemplateItem>) {
            }

            override fun onTemplateMissing(item: DXTemplateItem?) {
                DxTemplateMonitor.instance.reportRenderMissing(router.bizType, item)
                if (templateItems == null) {
                    templateItems = HashSet()
                }
                templateItems?.add(item)
            }

            override fun onNotificationListener(result: DXNotificationResult?) {
                result?.finishedTemplateItems?.forEach {
                    DxTemplateMonitor.instance.reportDownloadSuccess(router.bizType, it)
                }
                result?.failedTemplateItems?.forEach {
                    DxTemplateMonitor.instance.reportDownloadError(router.bizType, it)
                }
                result?.templateUpdateRequestList?.forEach {
                    DxTemplateMonitor.instance.reportUpdateListener(router.bizType, it)
                }
                if (retryCount++ < maxRetries) {
                    if (CollectionUtils.isNotEmpty(result?.failedTemplateItems)) {
                        router.downLoadTemplates(result?.failedTemplateItems)
                    }
                }
            }
        })
    }

    /**
     * Every holder gets the same engineRouter and the same boundViews map, so all holders share
     * one map of root views to their view models.
     */
    override fun createHolder(itemView: FrameLayout): PelriToAdapterDelegate.PelriToHolder {
        return ItemViewHolder(itemView, engineRouter, boundViews);
    }

    open inner class ItemViewHolder(
        itemView: FrameLayout,
        private val router: DinamicXEngineRouter,
        boundViews: MutableMap<DXRootView, UltronFloorViewModel>
    ) : FloorViewHolder(itemView, router, boundViews, true) {
        override fun onViewWillAppear() {
            super.onViewWillAppear()
            // The check is deferred to a later main-thread message, so it uses itemView's position
            // at that time rather than at bind; appear is sent only if the rect is visible against
            // the screen rect.
            itemView.post {
                if (isViewRectVisible(itemView, ScreenRect.screenRect)) {
                    router.engine?.onRootViewAppear(dxRootView)
                }
            }
        }

        override fun onViewWillDisappear() {
            super.onViewWillDisappear()
            // Unlike appear, disappear is sent at once and without a visibility check.
            router.engine?.onRootViewDisappear(dxRootView)
        }

        override fun onVisibleChanged(visible: Boolean, displayRect: Rect?) {
            super.onVisibleChanged(visible, displayRect)
            val rootView = dxRootView ?: return
            if (visible) {
                // A visible call with an empty display rect counts as not appearing, while a null
                // rect counts as appearing; for example visible=true with rect (0,0,0,0) gives
                // setAppearing(false).
                if (displayRect != null && displayRect.isEmpty) {
                    setAppearing(rootView, false)
                } else {
                    setAppearing(rootView, true)
                }
            } else {
                setAppearing(rootView, false)
            }
        }

        /**
         * Position falls back to -1 when the holder has none.
         */
        override fun render(dxRootView: DXRootView, data: JSONObject?) {
            router.engine.renderTemplate(
                itemView.context,
                dxRootView,
                dxRootView.dxTemplateItem,
                data,
                position ?: -1,
                DXRenderOptions.Builder()
                    .withWidthSpec(DXScreenTool.getDefaultWidthSpec())
                    .withHeightSpec(DXScreenTool.getDefaultHeightSpec())
                    .withUserContext(userContext)
                    .build()
            )
        }
    }
}
