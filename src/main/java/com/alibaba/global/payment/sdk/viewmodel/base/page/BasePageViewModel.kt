/*
 * Page view model that runs collection and validation over every floor component on the page,
 * taking the floor list first and then the children of the current data. Both walks share one
 * iterator and move one component at a time. Each component's callback triggers the step for the
 * next, so components that call back later still run in order. Items that are not floor components
 * are skipped, and an empty list goes straight to nextAction.
 */
package com.alibaba.global.payment.sdk.viewmodel.base.page

import app.data.resource.Resource
import ultron.data.UltronData
import app.payment.floor.model.base.BaseFloorComponent
import com.taobao.android.ultron.common.utils.UnifyLog
import support.lifecycle.ObservableValue

open class BasePageViewModel<Param> constructor(
    refreshTrigger: ObservableValue<Param>,
    resource: ObservableValue<Resource<UltronData>>
) : UltronFloorListVM<Param>(refreshTrigger, resource) {

    override fun onDataChanged(oldData: UltronData?, newData: UltronData?) {
        super.onDataChanged(oldData, newData)
    }

    /**
     * The merged values from all components reach nextAction once. The first component that
     * reports failure ends the walk with errorAction(null).
     */
    fun collectData(nextAction: (Map<String, Any>) -> Unit, errorAction: (Any?) -> Unit) {
        var result = mutableMapOf<String, Any>()
        var collectModels = mutableListOf<Any>()
        floorList.value?.let { collectModels.addAll(it) }

        data.value?.let {
            it.childrenList?.let { collectModels.addAll(it) }
        }
        // A thrown error is passed on to errorAction.
        try {
            // The catch only covers throws made before excuteCollect returns. A component that
            // calls back later runs outside it.
            excuteCollect(collectModels.iterator(), result, nextAction, errorAction)
        } catch (e: Throwable) {
            errorAction(e)
        }

    }

    /**
     * Stops at the first component whose validate reports failure and passes that reason to
     * errorAction; later components are not validated.
     */
    fun validateData(nextAction: () -> Unit, errorAction: (Any?) -> Unit) {
        var validateModels = mutableListOf<Any>()
        floorList.value?.let { validateModels.addAll(it) }
        data.value?.let {
            it.childrenList?.let { validateModels.addAll(it) }
        }
        try {
            excuteValidate(validateModels.iterator(), nextAction, errorAction)
        } catch (e: Throwable) {
            errorAction(e)
        }

    }

    companion object {

        /**
         * Recursive step. The map is shared across all steps, so later components overwrite
         * earlier ones on plain keys, while collectParams and foldTitle are merged by the special
         * cases below.
         */
        fun <T : Any> excuteCollect(
            iterator: Iterator<T>,
            collectMap: MutableMap<String, Any>,
            nextAction: (Map<String, Any>) -> Unit,
            errorAction: (Any?) -> Unit
        ) {
            if (iterator.hasNext()) {
                val next = iterator.next()
                if (next is BaseFloorComponent) {
                    next.collectData { success, data ->
                        if (success) {
                            data?.let {
                                // A mutable copy lets the two special keys be removed before the
                                // rest is merged. Null values are dropped so they cannot replace
                                // values from earlier components.
                                var itTemp = it.toMutableMap()
                                //合并请求参数
                                itTemp.get("collectParams")?.let {
                                    (it as? Map<String, Any>)?.let {
                                        (collectMap.getOrPut("collectParams", { mutableMapOf<String, Any>() }) as MutableMap<String, Any>)?.putAll(
                                            it
                                        )
                                    }
                                    // Removed after merging so the plain putAll cannot overwrite
                                    // the combined map; e.g. {a=1} and then {b=2, a=3} combine to
                                    // {a=3, b=2}.
                                    itTemp.remove("collectParams")
                                }
                                //合并折叠title
                                itTemp.get("foldTitle")?.let {
                                    (it as? String)?.let {
                                        var origin = collectMap.get("foldTitle") as? String
                                        // Titles are joined with a comma, e.g. "Card" then
                                        // "Points" give "Card, Points"; a blank or absent earlier
                                        // title is simply replaced.
                                        collectMap.set(
                                            "foldTitle",
                                            if (origin.isNullOrBlank()) {
                                                it
                                            } else {
                                                origin + ", " + it
                                            }
                                        )
                                    }
                                    itTemp.remove("foldTitle")
                                }
                                //合并普通collectData
                                @Suppress("UNCHECKED_CAST")
                                collectMap.putAll(itTemp.filterValues { v -> v != null } as Map<String, Any>)
                            }

                            excuteCollect(
                                iterator,
                                collectMap,
                                nextAction,
                                errorAction
                            )
                        } else {
                            UnifyLog.e(PaymentPageViewModel.TAG, "model$next collectData fail")
                            errorAction(null)
                        }
                    }
                } else {
                    excuteCollect(
                        iterator,
                        collectMap,
                        nextAction,
                        errorAction
                    ) //合并不支持的组件，走next不做事
                }
            } else {
                // Reached only after every item was handled without a failure.
                nextAction(collectMap)
            }
        }

        fun <T : Any> excuteValidate(
            iterator: Iterator<T>,
            nextAction: () -> Unit,
            errorAction: (Any?) -> Unit
        ) {
            if (iterator.hasNext()) {
                val next = iterator.next()
                if (next is BaseFloorComponent) {
                    next.validate { success, reason ->
                        if (success) {
                            excuteValidate(
                                iterator,
                                nextAction,
                                errorAction
                            )
                        } else {
                            errorAction(reason)
                        }
                    }
                } else {
                    excuteValidate(
                        iterator,
                        nextAction,
                        errorAction
                    )//校验不支持的组件，走next 不做事
                }
            } else {
                nextAction()
            }
        }


    }
}
