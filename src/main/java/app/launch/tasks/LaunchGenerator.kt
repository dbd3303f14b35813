/*
 * Builds the startup task graphs for the main process, naming tasks by string tags such as the
 * ones the init tasks pass to AeTaggedTask ("UTAnalytics", "AbTest", "AppMonitor", "ZenlaRexSdk",
 * "Pelrito"). Only the attach and create phases add tasks: createInitialTask adds a root task, and
 * createTaskPair(a, b) orders b after a. The debug attach hook only logs, and every other phase
 * hook is empty.
 */
package app.launch.tasks

import h.d.j.threading.AELauncherLog
import com.taobao.android.job.core.DAGTaskChain
import com.taobao.android.launcher.config.Generator

class LaunchGenerator : Generator<String> {

    /**
     * Every log line from this generator uses this tag.
     */
    private val TAG = "MainGenerator"

    override fun genMainAttach(chain: DAGTaskChain<String?>?) {
        // Logged before the null check, so the phase entry shows up even when no chain is passed.
        AELauncherLog.Logger.log(TAG, "MainAttacch")

        if (chain == null) return

        chain.createInitialTask("JsonUtil")
        chain.createInitialTask("LoggerBuilder")
        chain.createInitialTask("Ripper")
        chain.createInitialTask("ConfigHelper")
        // Attach order is Ripper, then InitAddressTask, then CurrencyStage0 and Language. Those
        // last two share only that predecessor and are not ordered against each other here.
        chain.createTaskPair("Ripper", "InitAddressTask")
        chain.createTaskPair("InitAddressTask", "CurrencyStage0")
        chain.createTaskPair("InitAddressTask", "Language")
    }

    override fun genMainAttachDebug(chain: DAGTaskChain<String?>?) {
        AELauncherLog.Logger.log(TAG, "MainAttachDebug")

    }

    override fun genMainCreate(chain: DAGTaskChain<String?>?) {

        AELauncherLog.Logger.log(TAG, "MainCreate at ${Thread.currentThread().name}")

        if (chain == null) return

        // Roots of the create graph; none of them waits for another task added in this method.
        chain.createInitialTask("InitApm")
        chain.createInitialTask("EventCenter")
        chain.createInitialTask("UTAnalytics")
        chain.createInitialTask("InitOrangeTask")
        chain.createInitialTask("Nav")

        // Network hangs off EventCenter, and four tasks hang off Network. For example, TLog waits
        // for GdmSecurityGuard, which waits for Network, which waits for EventCenter.
        chain.createTaskPair("EventCenter", "Network")
        chain.createTaskPair("EventCenter", "GlobalReceiver")
        chain.createInitialTask("Traffic")
        // The address service's second stage (plugins, the user's addresses) loads 5 s after this
        // task; the service itself is set up by InitAddressTask in the attach graph.
        chain.createInitialTask("InitAddressStage2Task")
        // Launch monitoring: process start and launch times, first frame, monitor stats.
        chain.createInitialTask("AppMonitor")
        // The hybrid (H5) container, through the service Ripper registered at attach.
        chain.createInitialTask("ZenlaRexSdk")
        // The home floors cached by the last visit, read ahead of the home tab.
        chain.createInitialTask("HomePreRequest")
        chain.createTaskPair("Network", "GdmSecurityGuard")
        chain.createTaskPair("Network", "Push")
        chain.createTaskPair("Network", "Painter")
        chain.createTaskPair("Network", "NetWorkUtil")
        chain.createTaskPair("Painter", "PainterListener")
        chain.createTaskPair("Painter", "SecurityBridge")
        // The template engine: its parsers, widgets and event handlers; its images load through
        // the Painter's ImageManager.
        chain.createTaskPair("Painter", "Pelrito")

        // AbTest is kept after UTAnalytics; AbTestTask's host forwards trackEvent calls to
        // TrackUtil.
        chain.createTaskPair("UTAnalytics", "AbTest")

        chain.createTaskPair("UTAnalytics", "MotuCrashReporter")
        chain.createTaskPair("UTAnalytics", "LoadModules")


        chain.createTaskPair("GdmSecurityGuard", "GdmRefreshToken")
        chain.createTaskPair("GdmSecurityGuard", "TLog")

    }

    /**
     * This hook and every hook below add no tasks, so those phases get nothing from this
     * generator.
     */
    override fun genSafeModeAttach(chain: DAGTaskChain<String?>?) {

    }

    override fun genChannelAttach(chain: DAGTaskChain<String?>?) {

    }

    override fun genUCAttach(chain: DAGTaskChain<String?>?) {

    }

    override fun genWindmillAttach(chain: DAGTaskChain<String?>?) {

    }

    override fun genWindmillCreate(chain: DAGTaskChain<String?>?) {

    }

    override fun genMainBackground(chain: DAGTaskChain<String?>?) {
    }

    override fun genMainBootFinished(chain: DAGTaskChain<String?>?) {
    }

    override fun genMainColdLogin(chain: DAGTaskChain<String?>?) {
    }

    override fun genMainFirstActivity(chain: DAGTaskChain<String?>?) {
    }

    override fun genMainForeground(chain: DAGTaskChain<String?>?) {
    }

    override fun genMainIdle(chain: DAGTaskChain<String?>?) {
    }

    override fun genMainIdle10s(chain: DAGTaskChain<String?>?) {
    }

    override fun genMainIdle15s(chain: DAGTaskChain<String?>?) {
    }

    override fun genMainIdle30s(chain: DAGTaskChain<String?>?) {
    }

    override fun genMainIdle5s(chain: DAGTaskChain<String?>?) {
    }

    override fun genMainLogin(chain: DAGTaskChain<String?>?) {
    }

    override fun genMainLogout(chain: DAGTaskChain<String?>?) {
    }

    override fun genMainSchemaWaked(chain: DAGTaskChain<String?>?) {
    }

    override fun genWindmillFirstActivity(chain: DAGTaskChain<String?>?) {
    }
}
