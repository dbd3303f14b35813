/*
 * Wraps the Play Core SplitInstallManager as a single shared instance that installs or uninstalls
 * feature modules and language splits, and reports each outcome to monitoring and tracking.
 * execute picks one of six start paths from the request flags and from whether module names are
 * given. Each path drops modules or languages already in the wanted state, starts the Play task
 * and, in most paths, attaches success, failure and complete listeners. A successful task with a
 * positive session id is stored in activeRequests, where the shared state listener updates the
 * request's DownloadProgress as the session moves through downloading, installing and its final
 * status. finishSession records that final status once per progress and sends it; when the manager
 * is disabled, registration, lookup and execution do nothing and isFeatureInstalled returns true.
 */
package com.alibaba.aliexpress.featuremanager

import android.content.Context
import android.util.Log
import app.monitor.MonitorUtil
import app.splitinstall.DownloadProgress
import app.splitinstall.Feature2
import app.splitinstall.SplitInstallListener as InstallListener
import app.splitinstall.SplitInstallFormatter
import app.splitinstall.SplitInstallRequest
import app.splitinstall.errorCodeToString
import app.splitinstall.toInstallExceptionString
import app.splitinstall.toSessionStateString
import app.splitinstall.toTaskString
import app.track.util.TrackUtil
import com.google.android.play.core.splitinstall.SplitInstallException
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest as PlaySplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.Task
import java.util.Locale
import kotlin.math.max

/**
 * The constructor is private, so getInstance is the only way to create one, and enabled is fixed
 * at creation.
 */
class FeatureManager private constructor(context: Context, private val enabled: Boolean) {
    /**
     * Created on first use, which is also when the session listener is registered, so state
     * updates only arrive after some call has touched installManager.
     */
    val installManager: SplitInstallManager by lazy {
        SplitInstallManagerFactory.create(context).apply {
            registerListener(installStateListener)
        }
    }

    /**
     * Last session state seen by the listener, for any session; TaskSuccessListener passes it on
     * only when its session id matches the task's.
     */
    private var currentState: SplitInstallSessionState? = null

    /**
     * Routes session updates to the request tracked under the same session id; updates for
     * sessions not in activeRequests only refresh currentState.
     */
    private val installStateListener: SplitInstallStateUpdatedListener by lazy {
        object : SplitInstallStateUpdatedListener {
            override fun onStateUpdate(state: SplitInstallSessionState) {
                val message = "onStateUpdate: ${state.toSessionStateString()}"
                val sessionId = state.sessionId()
                val request = activeRequests[sessionId]
                if (request != null) {
                    // Statuses not listed here, such as PENDING, change no progress but still
                    // reach the request listener below.
                    when (state.status()) {
                        SplitInstallSessionStatus.DOWNLOADING -> {
                            activeRequests[sessionId]?.progress?.let { progress ->
                                progress.bytesDownloaded = state.bytesDownloaded()
                                progress.updateTotalBytes(state.totalBytesToDownload())
                                // beginDownloadingTime starts negative and is set on the first
                                // DOWNLOADING update only, so later updates keep the earliest
                                // time.
                                if (progress.beginDownloadingTime < 0) {
                                    progress.beginDownloadingTime = System.currentTimeMillis()
                                }
                            }
                        }
                        // DOWNLOADED and INSTALLING both count as the install phase; whichever is
                        // seen first sets beginInstallingTime.
                        SplitInstallSessionStatus.INSTALLING, SplitInstallSessionStatus.DOWNLOADED -> {
                            activeRequests[sessionId]?.progress?.let { progress ->
                                progress.bytesDownloaded = state.bytesDownloaded()
                                progress.updateTotalBytes(state.totalBytesToDownload())
                                if (progress.beginInstallingTime < 0) {
                                    progress.beginInstallingTime = System.currentTimeMillis()
                                }
                            }
                        }
                        // Final statuses remove the request from activeRequests, so later updates
                        // for that id are ignored; bytesDownloaded is set to the total so the
                        // report shows a complete download.
                        SplitInstallSessionStatus.INSTALLED -> {
                            request.sessionId = 0
                            activeRequests.remove(sessionId)?.progress?.let { progress ->
                                progress.bytesDownloaded = state.totalBytesToDownload()
                                progress.updateTotalBytes(state.totalBytesToDownload())
                                finishSession(progress, 1)
                            }
                        }
                        SplitInstallSessionStatus.FAILED -> {
                            // The failure reaches the request before finishSession records status
                            // 2 with the session's error code.
                            request.sessionId = 1
                            request.onFailure(SplitInstallException(state.errorCode()))
                            activeRequests.remove(sessionId)?.progress?.let { progress ->
                                finishSession(progress, 2,
                                        state.errorCode())
                            }
                        }
                        SplitInstallSessionStatus.CANCELED -> {
                            request.sessionId = 2
                            activeRequests.remove(sessionId)?.progress?.let { progress ->
                                finishSession(progress, 3)
                            }
                        }
                    }
                    // Notify listener.
                    request.listener?.onStateChanged(request, state)
                }
                currentState = state
            }
        }
    }

    /**
     * Requests keyed by Play session id, filled by TaskSuccessListener when startInstall returns a
     * positive id and emptied on INSTALLED, FAILED or CANCELED.
     */
    private val activeRequests = LinkedHashMap<Int, SplitInstallRequest>()
    /**
     * Feature implementations by name; registering the same name twice replaces the first entry.
     */
    private val features: MutableMap<String, Feature2> = LinkedHashMap()

    /**
     * Registers a new feature.
     * @param name the feature name
     * @param feature the feature interface of this feature
     */
    fun registerFeature(name: String, feature: Feature2) {
        if (!enabled) {
            return
        }
        features[name] = feature
    }

    /**
     * Gets the feature which the specified module name represents.
     * @param name the name of feature
     * @return the feature instance
     */
    fun getFeature(name: String): Feature2? {
        return if (enabled) features[name] else null
    }

    /**
     * Checks whether the feature represented by specified module name has been installed.
     * @param feature the name of feature
     * @return `true` if the feature has been installed, `false` otherwise
     */
    fun isFeatureInstalled(feature: String): Boolean {
        // When disabled this returns true for any name, so callers treat every feature as present.
        return !enabled || installManager.installedModules.contains(feature)
    }

    /**
     * isInstantInstall leads to an uninstall, isSplitsEnabled to a deferred install, otherwise to
     * an immediate install; in each case an empty moduleNames list switches to the languages path.
     * For example, isSplitsEnabled with no module names and languages ["fr"] goes to
     * startDeferredLanguageInstall.
     */
    fun execute(request: SplitInstallRequest) {
        if (!enabled) {
            return
        }
        val message = "execute request, splits: ${request.moduleNames}"

        // The progress object belongs to the request and is reset and stamped here, before any
        // task can finish and call finishSession on it.
        with(request.progress) {
            reset()
            startTime = System.currentTimeMillis()
        }

        when {
            // The first matching flag wins, so isInstantInstall takes precedence when both flags
            // are set.
            request.isInstantInstall -> {
                if (request.moduleNames.isNotEmpty()) {
                    startDeferredUninstall(request)
                } else {
                    startDeferredLanguageUninstall(request)
                }
            }
            request.isSplitsEnabled -> {
                if (request.moduleNames.isNotEmpty()) {
                    startDeferredInstall(request)
                } else {
                    startDeferredLanguageInstall(request)
                }
            }
            else -> {
                if (request.moduleNames.isNotEmpty()) {
                    startInstall(request)
                } else {
                    startLanguageInstall(request)
                }
            }
        }
    }

    // Inspects the current install sessions; used when a request fails with error code -1.
    private fun checkForActiveDownloads(request: SplitInstallRequest?) {
        // Asks Play for all current sessions and hands the result to the shared
        // ActiveDownloadsChecker instance.
        installManager
                .sessionStates
                .addOnCompleteListener(ActiveDownloadsChecker.checker) /* Takes a task on complete listener. */
    }

    // Immediate install.
    private fun startInstall(request: SplitInstallRequest) {
        // Only modules not already installed are added to the Play request.
        val installedModules = installManager.installedModules
        val builder = PlaySplitInstallRequest.newBuilder()
        for (moduleName in request.moduleNames) {
            if (!installedModules.contains(moduleName)) {
                builder.addModule(moduleName)
            }
        }
        val splitInstallRequest = builder.build()
        val message = "featureInstall, builder: ${splitInstallRequest.moduleNames}"
        val task = installManager.startInstall(splitInstallRequest)
        addListeners(task, request)
    }

    // Deferred install.
    private fun startDeferredInstall(request: SplitInstallRequest) {
        // Only install what is not already installed.
        val installedModules = installManager.installedModules
        val modulesToBeInstalled: MutableList<String> = ArrayList()
        for (moduleName in request.moduleNames) {
            if (!installedModules.contains(moduleName)) {
                modulesToBeInstalled.add(moduleName)
            }
        }
        // Deferred tasks produce no Int result, so TaskSuccessListener gets no session id and
        // never puts these requests into activeRequests.
        val task: Task<Void> = installManager.deferredInstall(modulesToBeInstalled)
        addListeners(task, request)
    }

    // Deferred uninstall.
    private fun startDeferredUninstall(request: SplitInstallRequest) {
        // Only uninstall what is already installed.
        val installedModules = installManager.installedModules
        val modulesToBeUninstalled: MutableList<String> = ArrayList()
        for (moduleName in request.moduleNames) {
            if (installedModules.contains(moduleName)) {
                modulesToBeUninstalled.add(moduleName)
            }
        }
        val task: Task<Void> = installManager.deferredUninstall(modulesToBeUninstalled)
        addListeners(task, request)
    }

    // Language deferred install
    private fun startDeferredLanguageInstall(request: SplitInstallRequest) {
        val installedLanguages = installManager.installedLanguages
        val newLanguages: MutableList<String> = ArrayList()
        for (language in request.languages) {
            if (!installedLanguages.contains(language)) {
                newLanguages.add(language)
            }
        }

        // Tags are turned into Locale objects with forLanguageTag; for example, "pt-BR" gives
        // language pt and country BR.
        val locales = ArrayList<Locale>(newLanguages.size)
        for (language in newLanguages) {
            locales.add(Locale.forLanguageTag(language))
        }
        val task: Task<Void> = installManager.deferredLanguageInstall(locales)
        addListeners(task, request)
    }

    // Language deferred uninstall
    private fun startDeferredLanguageUninstall(request: SplitInstallRequest) {
        val installedLanguages = installManager.installedLanguages
        val installedLanguagesToBeUninstalled: MutableList<String> = ArrayList()
        for (language in request.languages) {
            if (installedLanguages.contains(language)) {
                installedLanguagesToBeUninstalled.add(language)
            }
        }

        val locales = ArrayList<Locale>(installedLanguagesToBeUninstalled.size)
        for (language in installedLanguagesToBeUninstalled) {
            locales.add(Locale.forLanguageTag(language))
        }

        installManager.deferredLanguageUninstall(locales)
    }

    private fun startLanguageInstall(request: SplitInstallRequest) {
        val installedLanguages = installManager.installedLanguages
        val builder = PlaySplitInstallRequest.newBuilder()
        for (language in request.languages) {
            if (!installedLanguages.contains(language)) {
                builder.addLanguage(Locale.forLanguageTag(language))
            }
        }
        // The Play request carries only languages that are not yet installed.
        val task = installManager.startInstall(builder.build())
        addListeners(task, request)
    }

    /**
     * Listeners are attached only when the request has a listener; without one, the task still
     * runs, but these callbacks never call finishSession and the session id is never tracked.
     */
    private fun <T> addListeners(task: Task<T>, request: SplitInstallRequest) {
        val message = "addListener, this: ${task.toTaskString()}, request.listener: ${request.listener}"
        request.listener?.let { listener ->
            task.addOnSuccessListener(TaskSuccessListener<T>(listener, this, task, request))
            task.addOnFailureListener(TaskFailureListener(listener, this, task, request))
            task.addOnCompleteListener(TaskCompleteListener(listener, this, task, request))
        }
    }

    /**
     * Handles the task result: an Int session id for startInstall, and null for deferred tasks.
     */
    class TaskSuccessListener<ResultT>(private val listener: InstallListener,
                                       private val manager: FeatureManager,
                                       private val task: Task<*>,
                                       private val request: SplitInstallRequest) : OnSuccessListener<Any?> {

        override fun onSuccess(result: Any?) {
            val message = "onTaskSuccess, result: ${task.result}, this: ${task.toTaskString()}"
            val id = result as? Int
            // For example, id 0 finishes at once with status 0; id 7 is stored so that updates for
            // session 7 reach this request; a null id does neither.
            when {
                id == 0 -> {
                    request.sessionId = 0
                    manager.finishSession(request.progress, 0)
                }
                id != null && id > 0 -> manager.activeRequests[id] = request
            }
            val state = manager.currentState
            // currentState is passed only if it belongs to this session, since a state update can
            // arrive before this callback; otherwise null.
            listener.onSuccess(request,
                    if (id != null && id > 0 && state?.sessionId() == id) state else null, result)
        }

    }

    /**
     * Only forwards completion; the manager and task parameters are not kept.
     */
    class TaskCompleteListener<ResultT>(private val listener: InstallListener,
                                        manager: FeatureManager,
                                        task: Task<*>,
                                        private val request: SplitInstallRequest) : OnCompleteListener<ResultT> {

        override fun onComplete(task: Task<ResultT>) {
            val message = "onTaskComplete, task: ${task.toTaskString()}"
            listener.onComplete(request, task)
        }
    }

    class TaskFailureListener(private val listener: InstallListener,
                              private val manager: FeatureManager,
                              private val task: Task<*>,
                              private val request: SplitInstallRequest) : OnFailureListener {

        override fun onFailure(exception: Exception) {
            Log.e("FeatureManager", "onTaskFailure, exception: ${exception.toInstallExceptionString()}, this: " +
                    task.toTaskString())

            // Marks the request the same way as a FAILED session status: sessionId 1 and onFailure
            // on the request.
            request.sessionId = 1
            request.onFailure(exception)

            // ACTIVE_SESSIONS_LIMIT_EXCEEDED means other sessions are running, so the current
            // sessions are queried.
            if ((exception as? SplitInstallException)?.errorCode == SplitInstallErrorCode.ACTIVE_SESSIONS_LIMIT_EXCEEDED) {
                manager.checkForActiveDownloads(request)
            }

            // Exceptions that are not SplitInstallException are recorded with error code -9999,
            // which finishSession treats like NO_ERROR.
            manager.finishSession(request.progress, 2,
                    (exception as? SplitInstallException)?.errorCode ?: -9999)
            listener.onFailure(request, exception)
        }
    }

    /**
     * One shared instance, held by the companion, serves every query; on success it walks the
     * session states, building a string for each.
     */
    class ActiveDownloadsChecker : OnCompleteListener<List<SplitInstallSessionState>> {
        companion object {
            val checker: ActiveDownloadsChecker = ActiveDownloadsChecker()
        }

        override fun onComplete(task: Task<List<SplitInstallSessionState>>) {
            val message = "checkForActiveDownloads.onTaskComplete, task: ${task.toTaskString()}"
            if (task.isSuccessful) {
                for (state in task.result) {
                    val stateMessage = "\tstate: ${state.toSessionStateString()}"
                }
            }
        }
    }

    // Reports the result of a request once; status is 0 (no session needed), 1 (installed),
    // 2 (failed) or 3 (canceled).
    private fun finishSession(progress: DownloadProgress, status: Int,
                              errorCode: Int? = null) {
        // An endTime above zero means this progress was already reported, so a second call, such
        // as a task failure followed by a FAILED state, returns here and only the first status is
        // sent.
        if (progress.endTime > 0) {
            return
        }

        progress.status = status
        progress.endTime = System.currentTimeMillis()
        if (errorCode != null) {
            // A stored code is replaced only if it is NO_ERROR or -9999. For example, stored -9999
            // and incoming -6 give -6; stored -6 and incoming -2 keep -6.
            if (progress.errorCode == SplitInstallErrorCode.NO_ERROR
                    || progress.errorCode == -9999) {
                progress.errorCode = errorCode
            }
        }

        // Dimensions are sent as formatted names; "deferred" carries isLanguageSplit, and "scene"
        // carries the language, or an empty string when it is null.
        val params: MutableMap<String, String> = mutableMapOf(
                "splits" to progress.splits,
                "status" to SplitInstallFormatter.statusName(progress.status),
                "confirmation" to
                        SplitInstallFormatter.confirmationName(progress.installedStatus),
                "errorCode" to errorCodeToString(progress.errorCode),
                "size" to SplitInstallFormatter.sizeName(progress.bucket),
                "deferred" to progress.isLanguageSplit.toString(),
                "scene" to (progress.language ?: "")
        )
        // Numbers are sent as strings; time is endTime minus startTime, floored at -1, so a start
        // of 1000 and an end of 4000 give "3000".
        val measures: MutableMap<String, String> = mutableMapOf(
                "bytesDownloaded" to progress.bytesDownloaded.toString(),
                "totalBytesToDownload" to progress.totalBytes.toString(),
                "time" to max(progress.endTime - progress.startTime, -1L).toString(),
                "startTime" to progress.startTime.toString(),
                "endTime" to progress.endTime.toString(),
                "beginDownloadingTime" to progress.beginDownloadingTime.toString(),
                "beginInstallingTime" to progress.beginInstallingTime.toString()
        )

        // The monitor gets params and measures separately, while tracking gets one merged map in
        // which a measure would override a param with the same key.
        MonitorUtil.reportMonitor("FeatureManager", "featureInstall", params, measures)

        val allParams = LinkedHashMap<String, String>()
        allParams.putAll(params)
        allParams.putAll(measures)
        TrackUtil.trackEvent("featureInstall", allParams)
    }

    /**
     * Sends one featureUsage event to both sinks; unlike the other public methods, it does not
     * check enabled.
     */
    fun reportUsage(feature: String, needInstall: Boolean, installed: Boolean) {
        val params: MutableMap<String, String> = mutableMapOf(
                "splits" to feature
        )
        val measures: MutableMap<String, String> = mutableMapOf(
                "needInstall" to if (needInstall) "1" else "0",
                "installed" to if (installed) "1" else "0"
        )

        MonitorUtil.reportMonitor("FeatureManager", "featureUsage", params, measures)

        val allParams = LinkedHashMap<String, String>()
        allParams.putAll(params)
        allParams.putAll(measures)
        TrackUtil.trackEvent("featureUsage", allParams)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun getInstance(context: Context, enabled: Boolean = true): FeatureManager =
            instance ?: synchronized(this) {
                // Creation is checked again inside the companion lock; the application context is
                // kept rather than the caller's, and once an instance exists, enabled from later
                // calls is ignored.
                instance ?: FeatureManager(context.applicationContext,
                        enabled).also { instance = it }
            }

        private var instance: FeatureManager? = null

    }

}
