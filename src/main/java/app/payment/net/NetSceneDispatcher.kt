package app.payment.net

import android.os.Handler
import android.os.Looper
import app.api.netscene.BaseNetScene
import app.ocean.netscene.OceanNetScene
import app.task2.Task2
import app.task2.manager.TaskManager
import app.wua.ocean.OceanRequestTask
import com.alibaba.global.payment.sdk.request.Request
import kotlin.jvm.internal.Ref
import mtopsdk.mtop.domain.MtopResponse

/**
 * All callbacks run on the main thread, and each request reaches exactly one of success, failure
 * or empty.
 */
object NetSceneDispatcher {

    private val sceneListener = TaskManager()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 发送异步请求，结果通过 callback 返回
     */
    fun request(
        netScene: BaseNetScene<String>,
        callBack: Request.Callback
    ) {
        // Set once a response has been handed on, so the empty-result fallback below does not also
        // fire.
        val sceneProcess = Ref.BooleanRef()
        // startTask delivers the business callback; the finished scene carries the response. The
        // scene holds the callback strongly (true): nothing else refers to this lambda, and a weakly
        // held one can be collected before the answer comes, which is then never delivered.
        lateinit var scene: OceanNetScene
        scene = OceanNetScene(sceneListener, -1, netScene, {
            onSceneResult(sceneProcess, callBack, scene)
        }, true)
        scene.startTask()
    }


    private fun onSceneResult(
        responseIsProcess: Ref.BooleanRef,
        callBack: Request.Callback,
        task: Task2<*>?
    ) {
        // 处理结果并通过 callback 通知
        try {
            if (task is OceanRequestTask) {
                // Any null link in this chain, or a task of another type, ends in the empty-result
                // path.
                val response = task.netScene?.rr?.response?.mtopResponse
                if (response != null) {
                    responseIsProcess.element = true
                    // A response that fails at the API level still reaches the callback, through
                    // onFailure.
                    if (response.isApiSuccess) {
                        mainHandler.post {
                            notifySuccess(callBack, response)
                        }
                    } else {
                        mainHandler.post {
                            notifyFailure(callBack, response)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // 处理异常，默认返回结果
        }
        // Reached when no response was found or an exception was swallowed; the caller then gets
        // onFailure(null).
        if (!responseIsProcess.element) {
            mainHandler.post {
                notifyEmpty(callBack)
            }
        }
    }

    fun notifySuccess(callBack: Request.Callback, response: MtopResponse) {
        callBack.onSuccess2(response)
    }


    fun notifyFailure(callBack: Request.Callback, response: MtopResponse) {
        callBack.onFailure(response)
    }

    /**
     * Failure with a null response means no server response was available.
     */
    fun notifyEmpty(callBack: Request.Callback) {
        callBack.onFailure(null)
    }

}
