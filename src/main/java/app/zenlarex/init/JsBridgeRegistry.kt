package app.zenlarex.init

import android.content.Context
import android.content.pm.ApplicationInfo
import android.taobao.windvane.jsbridge.IJsBridgeService
import com.welteria.module.zenlarex.service.ZenlaRexPlugin
import java.util.concurrent.ConcurrentHashMap

/**
 * AndroidManifest 中使用如下格式注入 JSBridge:
 * <code>
 * <meta-data
 *     android:name="$jsBridge:name"
 *     android:value="xxx.xxx.xxx" />
 * </code>
 */
internal object JsBridgeRegistry : IJsBridgeService {

    private const val META_JS_BRIDGE_PREFIX = "\$jsBridge:"

    private val bridgeClasses = ConcurrentHashMap<String, String>()

    /**
     * 从 AndroidManifest 的 <meta-data> 中加载 Bridge 配置
     * AndroidManifest 配置格式参考类说明
     * 配置项以 "$jsBridge:" 为 key 前缀
     */
    private fun loadBridgeMetaData(context: Context) {
        val info: ApplicationInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            android.content.pm.PackageManager.GET_META_DATA
        )
        // A manifest without meta-data leaves metaData null, and then no bridge is loaded.
        val bundle = info.metaData ?: return
        val keys = bundle.keySet()
        for (key in keys) {
            if (key.startsWith(META_JS_BRIDGE_PREFIX)) {
                // Keys that split into more than two parts are skipped, for example
                // "$jsBridge:a:b".
                val splits = key.split(":")
                val className = bundle.getString(key)
                if (splits.size != 2 || className == null) {
                    continue
                }
                // A later key with the same name overwrites the earlier class name.
                bridgeClasses[splits[1]] = className
            }
        }
    }

    /**
     * 初始化
     */
    fun init(context: Context) {
        // 读取bridge
        loadBridgeMetaData(context)
    }

    /**
     * 根据 Bridge 名称获取对应的 JSBridge
     */
    override fun getBridgeClass(bridgeName: String): Class<out ZenlaRexPlugin>? {
        // Only names registered from the manifest are looked up; unknown names return null without
        // loading anything.
        if (bridgeClasses.containsKey(bridgeName)) {
            try {
                val pluginClass: Class<*> = Class.forName(bridgeClasses.get(bridgeName))
                // A class that loads but is not a ZenlaRexPlugin returns null and stays in the
                // map.
                if (ZenlaRexPlugin::class.java.isAssignableFrom(pluginClass)) {
                    return pluginClass as Class<out ZenlaRexPlugin>
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // A name whose class fails to load is removed, so later lookups return null
                // without retrying.
                bridgeClasses.remove(bridgeName)
            }
        }
        return null
    }
}
