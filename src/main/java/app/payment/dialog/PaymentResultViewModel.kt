/*
 * Backs the payment result page: it builds the request for a payment module, splices a loaded
 * module into the page data, reports the pay result when the data changes, and reloads the page
 * after a redirect. It also copies an image to external storage and reports the outcome as a text
 * event posted to backEvent. The callers set track, sourceUrl and imagePath before they call the
 * methods that read them. Module loads and renders go through the repository as LiveData, and
 * saveImage runs its work on a scheduler task.
 */
package app.payment.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.resource.Resource
import app.livedata.Event
import app.ui.util.FileUtils
import ultron.data.UltronData
import app.payment.floor.model.base.GopViewModel
import app.payment.request.TrackingHelper
import app.info.AppVersion
import app.region.CountryManager
import app.core.service.task.executor.SchedulerFactory
import app.core.service.task.executor.FutureListener as TaskCallback
import app.core.service.task.executor.TaskFuture
import app.core.service.task.executor.AsyncTasks as WorkerPool
import app.util.AndroidUtil
import app.util.StringUtils
import app.common.res.LoadingStringIds
import payment.bridge.PayResultBroadcaster
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.viewmodel.base.page.PaymentPageViewModel
import com.alibaba.global.payment.ui.viewmodel.PaymentPaymentResultActionViewModel
import com.bralelix.common.apibase.util.CurrencyUtil
import com.bralelix.framework.pojo.Env
import com.welteria.module.payment.result.AEPaymentResultRepository
import com.taobao.android.ultron.common.model.DynamicTemplate
import support.lifecycle.ObservableValue
import java.io.File
import java.text.MessageFormat
import java.util.ArrayList

class PaymentResultViewModel(params: ObservableValue<Map<String, String?>>, repository: AEPaymentResultRepository) : PaymentPageViewModel(params, repository) {
    /**
     * These keep the constructor arguments for this class's own methods: loadRedirectResult reads
     * params2 and the load methods call repository2.
     */
    val params2: ObservableValue<Map<String, String?>> = params
    val repository2: AEPaymentResultRepository = repository
    /**
     * Gates the broadcast in onDataChanged. It starts false, so no pay result is sent until a
     * caller sets it.
     */
    var track: Boolean = false
    var sourceUrl: String = ""
    /**
     * The source file for exportImage. A blank path, or a path to a file that does not exist,
     * makes exportImage return without posting any event.
     */
    var imagePath: String = ""

    /**
     * Runs on the worker task that saveImage schedules, and its SaveState is read in onFutureDone.
     */
    private fun buildSaveState(task: WorkerPool.TaskContext?): SaveState {
        if (!sourceUrl.isNullOrBlank()) {
            runCatching {

            }
        }
        val ret = SaveState()
        ret.saved = false
        ret.path = ""
        return ret
    }

    /**
     * Sends fixed scene keys together with the app version, locale, currency and country, and
     * returns the repository's LiveData for this module.
     */
    fun loadPaymentData(viewModel: GopViewModel): LiveData<Resource<UltronData>>? {
        val params = mutableMapOf<String, String>("platform" to "android",
                "sceneId" to "Payment",
                "bizCode" to "aliexpress",
                "moduleId" to "paymentpage",
                "clientAppVersion" to AppVersion.getVersionCode().toString(),
                "locale" to Env.findLocale(),
                "currency" to CurrencyUtil.getAppCurrencyCode(),
                "country" to CountryManager.getInstance().countryCode)
        // payment_params is only sent when params is non-null.
        viewModel.params?.let {
            params["payment_params"] = it
        }
        return repository2.asyncGop(params, viewModel)
    }

    /**
     * The external storage check happens in onFutureDone after the task has finished, so an
     * unmounted card reports failure whatever the SaveState says.
     */
    fun saveImage(context: Context?) {
        SchedulerFactory.getDefault().schedule({ t -> buildSaveState(t) },
                object : TaskCallback<SaveState> {

                    // A cancelled task posts nothing, so observers receive no event.
                    override fun onFutureCancelled(future: TaskFuture<SaveState>) {
                    }

                    override fun onFutureDone(future: TaskFuture<SaveState>) {
                        val saveState = future.get()
                        if (!AndroidUtil.isExternalStorageMounted()) {
                            (backEvent as MutableLiveData<Event<String?>>).postValue(Event("Save failed,sdcard does not exist!"))
                            return
                        }
                        // Success needs both the saved flag and a non-empty path. Anything else
                        // posts the generic failure text.
                        if (saveState.saved && StringUtils.isNotEmpty(saveState.path)) {
                            // MessageFormat.format throws on a null pattern, which happens when
                            // context is null. The getOrDefault below then falls back to the
                            // unformatted tip, or to an empty string.
                            val content = runCatching {
                                MessageFormat.format(context?.resources?.getString(LoadingStringIds.downloadSuccessTips), saveState.path)
                            }
                            // 保存成功
                            (backEvent as MutableLiveData<Event<String?>>).postValue(Event(content.getOrDefault(context?.resources?.getString(LoadingStringIds.downloadSuccessTips)) ?: ""))
                        } else {
                            (backEvent as MutableLiveData<Event<String?>>).postValue(Event("Save failed!"))
                        }
                    }

                }, true)
    }

    fun exportImage(context: Context?) {
        if (imagePath.isNullOrBlank()) return
        val path = imagePath
        val f = File(path)
        if (!f.exists()) {
            return
        }

        // The suffix is taken from the last dot in the whole path. For example "/a/b.jpg" gives
        // ".jpg", while a path with no dot, or a dot only at index 0, gives ".png".
        val subfix: String = if (path.lastIndexOf(".") > 0) {
            path.substring(path.lastIndexOf("."))
        } else {
            ".png"
        }
        // The millisecond timestamp gives a new name on each call, for example "<millis>.jpg", so
        // earlier exports are not overwritten.
        val newFileName = "${System.currentTimeMillis()}$subfix"
        val sdcard = Environment.getExternalStorageDirectory().toString()
        val path2 = "$sdcard${File.separator}AliExpress${File.separator}photo${File.separator}"
        val file = File(path2)
        if (!file.exists()) {
            // The directory is created only when it is missing. If mkdirs fails, the failure tip
            // is posted and nothing is copied.
            if (!file.mkdirs()) {
                (backEvent as MutableLiveData<Event<String?>>).postValue(Event(context?.getString(LoadingStringIds.downloadFailedTips) ?: ""))
                return
            }
        }

        val newFile = File(file, newFileName)
        // The copy followed by the delete acts as a move. An exception from either step makes ret
        // a failure, and the failure tip is posted.
        val ret = runCatching {
            FileUtils.copyFile(f, newFile)
            f.delete()
        }
        if (ret.isFailure) {
            (backEvent as MutableLiveData<Event<String?>>).postValue(Event(context?.getString(LoadingStringIds.downloadFailedTips) ?: ""))
        } else {
            // 通知系统 相册更新
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            // The scan broadcast lets the media gallery pick up the new file.
            intent.data = Uri.fromFile(File(newFile.absolutePath))
            context?.sendBroadcast(intent)

            // 保存到
            val content = runCatching {
                // The success tip is formatted with the new file's absolute path. If formatting
                // throws, the raw tip string is posted instead.
                MessageFormat.format(context?.getString(LoadingStringIds.downloadSuccessTips)
                        ?: "", newFile.absolutePath)
            }
            (backEvent as MutableLiveData<Event<String?>>).postValue(Event(content.getOrDefault(context?.getString(LoadingStringIds.downloadSuccessTips)
                    ?: "")))
        }
        // 复制到 相册 /sdcard/AliExpress/photo/
    }


    override fun onDataChanged(previous: UltronData?, current: UltronData?) {
        // The base class handles the data first, and then the first result-action entry in
        // actionList decides whether a broadcast is sent.
        super.onDataChanged(previous, current)
        val currentActions = current?.actionList?.let { list ->
            val filter = list.filter { it is PaymentPaymentResultActionViewModel }
            filter
        }

        // A null current value, a null actionList, or no entry of the result-action type leaves
        // this null, and nothing is sent.
        val currentAction: PaymentPaymentResultActionViewModel? = currentActions?.firstOrNull() as PaymentPaymentResultActionViewModel?
        if (currentAction != null) {
            // Broadcasting is skipped while a risk challenge is shown, while a pay-result query
            // runs in the foreground, and whenever track is false.
            if (!(currentAction.actionCode == "RISK_CHALLENGE" ||
                            (currentAction.actionCode == "QUERY_PAY_RESULT" && !currentAction.isQueryInBackground)) && track) {
                val pendingTrackInfo = TrackingHelper.extraParams
                if (pendingTrackInfo != null) {
                    // remove changes the shared extraParams map itself, so resultType is left out
                    // of the serialized extParams. PAY_SUCCESS maps to SUCCESS and PAY_FAIL to
                    // FAIL, while any other value, or a missing one, maps to PROCESSING.
                    var payResult = pendingTrackInfo.remove("resultType")
                    val extParams = JSON.toJSONString(pendingTrackInfo)
                    when (payResult) {
                        "PAY_SUCCESS" -> {
                            PayResultBroadcaster.sendPayResult("SUCCESS", extParams)
                        }
                        "PAY_FAIL" -> {
                            PayResultBroadcaster.sendPayResult("FAIL", extParams)
                        }
                        else -> PayResultBroadcaster.sendPayResult("PROCESSING", extParams)
                    }
                }
            }

        }
    }

    /**
     * Puts all of additionData's components into the body at the position of gopViewModel, then
     * removes gopViewModel. For example, a body of [A, G, B] with components [X, Y] becomes [A, X,
     * Y, G, B] and then [A, X, Y, B]. If either data is null, or G is not in the body, baseData is
     * returned unchanged.
     */
    fun mergeModuleData(gopViewModel: GopViewModel, additionData: UltronData?, baseData: UltronData?): UltronData? {
        if (additionData == null || baseData == null) return baseData
        // ArrayList(collection) makes a copy, so baseData's own body list is not modified.
        val bodyList = ArrayList(baseData.bodyList)
        val index = bodyList.indexOf(gopViewModel)
        if (index < 0) {
            return baseData
        }
        bodyList.addAll(bodyList.indexOf(gopViewModel), additionData.getAllComponents())
        bodyList.remove(gopViewModel)

        // The template lists are joined with the base templates first and duplicates kept. All
        // other lists in the result are reused from baseData.
        val templateList = ArrayList<DynamicTemplate>()
        if (baseData.templateList != null) {
            templateList.addAll(baseData.templateList)
        }
        if (additionData.templateList != null) {
            templateList.addAll(additionData.templateList)
        }

        return UltronData(baseData.headerList, bodyList, baseData.footerList,
                baseData.popoverList, baseData.actionList, baseData.inlineList, baseData.childrenList,
                baseData.validateList, baseData.sdkList, templateList, baseData.rootComponent)
    }

    /**
     * Carries the worker's result to the callback. The path defaults to null, which the callback
     * treats as not saved.
     */
    class SaveState {
        var saved: Boolean = false
        var path: String? = null
    }

    fun loadRedirectResult(): LiveData<Resource<UltronData>> {
        // A copy is made so the observed params are not changed. When there is no value yet,
        // render receives an empty map without the redirected flag.
        val params = params2.value?.toMutableMap()
        params?.set("redirected", "true")
        return repository2.render(params ?: mapOf())
    }
}
