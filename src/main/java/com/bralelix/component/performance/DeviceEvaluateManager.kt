/*
 * Derives a device level and performance score from DeviceLevelHelper and the hardware evaluator.
 * The last values are kept in a private SharedPreferences file, and reads fall back to them
 * whenever a live value is negative. calculateNativeScore is a local linear formula over CPU
 * frequency times cores, screen density and log2 memory. Its coefficients come from a JSON string
 * in a separate preferences file. computeDeviceLevel uses the helper's level when it is 0 or 1,
 * and otherwise compares the score against a remotely configured threshold. savePerformanceInfo
 * stores everything once per process unless forced.
 */
package com.bralelix.component.performance

import android.content.Context
import android.content.SharedPreferences
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.base.AppGlobals
import app.config.OrangeConfigHelper
import app.track.util.TrackUtil
import app.util.Logger
import app.util.StringUtils
import app.device.evaluator.AliHAHardware
import app.device.evaluator.AliHAHardware.CpuInfo
import app.device.evaluator.AliHAHardware.DensityInfo
import app.device.evaluator.AliHAHardware.MemoryInfo
import app.device.evaluator.DeviceLevelHelper
import app.device.evaluator.feature.DeviceFeatureStore
import kotlin.Lazy
import kotlin.math.log10

/**
 *  获取设备评分
 */
object DeviceEvaluateManager {
    //<editor-fold desc = "privates" >
    private var TAG = "DeviceEvaluateManager"

    /**
     * Set only after a save completes without an exception. It lives in memory, so each new
     * process saves once again.
     */
    private var scoreSaved = false

    /**
     * Lazy, so the Application is first needed when preferences are first read or written.
     */
    private val spLazy: Lazy<SharedPreferences> = lazy {
        AppGlobals.getApplication().getSharedPreferences("ae-DeviceEvaluateManager", Context.MODE_PRIVATE)
    }
    /**
     * One editor is shared by every write in savePerformanceInfo.
     */
    private val spEditorLazy: Lazy<SharedPreferences.Editor> = lazy {
        sp.edit()
    }
    //</editor-fold>

    /**
     * Native 计算设备评分
     */
    @Suppress("DEPRECATION")
    fun calculateNativeScore(): Float {
        val nativeScore = DeviceLevelHelper.getDeviceScore()
        val params: MutableMap<String, String> = HashMap()
        // 获取当前配置
        val config = scoreConfig
        // 使用配置里的值进行打分计算
        if (null != config) {
            if (config.containsKey("on")) {
                // Only an explicit false disables the formula, so a missing or null value keeps it
                // on. This early return skips the 1..100 clamp applied below.
                if (config.getBoolean("on") == false) { // Native计算开关，且为关闭状态
                    params["deviceNativeScore"] = nativeScore.toString() + ""
                    params["nativeCalculate"] = false.toString() + ""
                    TrackUtil.trackEvent("Device_Native_Score", params)
                    return nativeScore //使用方法前面得到的score
                }
            }
        }

        //算法的参数的默认值
        var cpuScoreCoef = 3.26
        var densityScoreCoef = -6.0
        var memoryScoreCoef = 24.0
        var intercept = -33.0
        if (config != null) {
            // 读取出错时，其后的系数保持默认值
            try {
                if (config.containsKey("cpuScoreCoef")) {
                    cpuScoreCoef = config.getDouble("cpuScoreCoef")
                }
                if (config.containsKey("densityScoreCoef")) {
                    densityScoreCoef = config.getDouble("densityScoreCoef")
                }
                if (config.containsKey("memoryScoreCoef")) {
                    memoryScoreCoef = config.getDouble("memoryScoreCoef")
                }
                if (config.containsKey("intercept")) {
                    intercept = config.getDouble("intercept")
                }
            } catch (e: Throwable) {
            }
        }
        val instance = AliHAHardware.getInstance()

        //cpu 评分
        val cpuInfo: CpuInfo? = instance.getCpuInfo()
        // Defaults apply when the info is missing, and the matching entries are then left out of
        // the tracked params.
        var maxHez = 10f // cpu 默认 10hz
        if (cpuInfo != null) {
            maxHez = cpuInfo.frequency * cpuInfo.coreCount // hz
            params["cpuSumHz"] = maxHez.toString() + ""
            params["cpuScoreCoef"] = cpuScoreCoef.toString() + ""
        }
        val densityInfo: DensityInfo? = instance.getDensityInfo()
        var density = 2.5f
        if (densityInfo != null) {
            density = densityInfo.density // density
            params["density"] = density.toString() + ""
            params["densityScoreCoef"] = densityScoreCoef.toString() + ""
        }
        val memoryInfo: MemoryInfo? = instance.getMemoryInfo()
        var memorySize = 2.0
        if (memoryInfo != null) {
            // This is log2(totalMemory) minus 20; for example, a total of 2^22 gives 22 - 20 = 2.
            memorySize = (log10(memoryInfo.totalMemory.toDouble()) / log10(2.0) - 20)
            params["deviceTotalMemory"] = memoryInfo.totalMemory.toString() + ""
            params["memoryScore"] = memorySize.toString() + ""
            params["memoryScoreCoef"] = memoryScoreCoef.toString() + ""
        }
        params["intercept"] = intercept.toString() + ""
        // With the default coefficients, frequency 2.0 with 8 cores (16), density 2.5 and memory
        // term 2, the score is 52.16 - 15 + 48 - 33 = 52.16.
        val score = (cpuScoreCoef * maxHez + densityScoreCoef * density + memoryScoreCoef * memorySize + intercept).toFloat()
        params["deviceNativeScore"] = score.toString() + ""
        TrackUtil.trackEvent("Device_Native_Score", params)
        var result: Float
        Logger.info(TAG,
            "on Calculate native score: cpuScore: " + maxHez + ", cpuCoef: " + cpuScoreCoef + ", memoryScore: " + memorySize
                    + ", memoryCoef: " + memoryScoreCoef + ", densityScore: " + density + ", densityCoef: " + densityScoreCoef + ", total: " + score)
        // The result is clamped so that zero or negative becomes 1 and anything above 100 becomes
        // 100.
        if (score <= 0) {
            result = 1f
        } else if (score > 100) {
            result = 100f
        } else {
            result = score
        }
        return result
    }

    /**
     * 获取设备分数计算系数
     */
    val scoreConfig: JSONObject?
        get() {
            var json: JSONObject? = null
            // A missing or empty value, or JSON that fails to parse, leaves the result null, and
            // callers then use the defaults.
            val coefStr = AppGlobals.getApplication().getSharedPreferences("launcher_config_sp", Context.MODE_PRIVATE)?.getString("device_score_coef", "")
            if (StringUtils.isNotEmpty(coefStr)) {
                try {
                    json = JSON.parseObject(coefStr)
                } catch (throwable: Throwable) {
                }
            }
            return json
        }

    /**
     * 获取设备等级。 如果返回 -99 则获取信息失败。
     */
    val deviceLevel: Int
        get() {
            // A negative live level falls back to the stored one, or -99 if none was ever saved. A
            // valid level triggers a save, which does nothing after the first success.
            var level  = DeviceLevelHelper.getDeviceLevel()
            if (level < 0) {
                level = sp.getInt("deviceLevel", -99)
            } else {
                savePerformanceInfo()
            }
            return level
        }

    /**
     * 获取设备难度等级。 如果返回 -99 则获取信息失败。
     */
    val deviceLevelEasy: Int
        get() {
            val instance: AliHAHardware = AliHAHardware.getInstance()
            // Same pattern as deviceLevel, but it uses the hardware evaluator's level and the
            // "deviceLevelEasy" key.
            var deviceLevel = instance.getDeviceLevelInfo().level
            if (deviceLevel < 0) {
                deviceLevel = sp.getInt("deviceLevelEasy", -99)
            } else {
                savePerformanceInfo()
            }
            return deviceLevel
        }

    /**
     * 根据设备评分和 setDeviceLevel 来确定设备级别:
     */
    fun computeDeviceLevel(): Int {
        val deviceScore = getDeviceScore()
        val setDeviceLevel = deviceLevel
        // Any level other than 0 or 1, including the -99 fallback, is decided by score. With
        // threshold 10: a score of 25 gives 2, a score of 5 gives 1003, and a stored -99 gives
        // -99.
        if (setDeviceLevel != 0 && setDeviceLevel != 1) {
            if (deviceScore >= lowScoreThreshold) {
                return 2
            } else if (deviceScore >= 0) {
                return 1003
            }
            return -99
        }
        return setDeviceLevel
    }

    /**
     * 获取设备评分
     */
    fun getDeviceScore(): Float {
        // A thrown exception becomes -2, so it follows the same stored-score fallback as any
        // negative score.
        var deviceScore = try {
            DeviceLevelHelper.getDeviceScore()
        } catch (throwable: Throwable) {
            Logger.warning(TAG, "onGetDeviceScore", throwable)
            //Get native device score exception
            -2f
        }
        //如果评分有问题，使用之前保存的评分
        if (deviceScore < 0) {
            deviceScore = sp.getFloat("deviceScore", -99f)

        } else {
            savePerformanceInfo()
        }
        return deviceScore
    }

    /**
     * 获取性能评分设备低端的阈值
     * @return 性能评分设备低端的阈值，默认 10 分
     */
    val lowScoreThreshold: Int
        get() {
            val config = OrangeConfigHelper.getConfigs2("launcher_config")
            return if (config != null) {
                val threshold = config["deviceLowScore"]
                if (threshold != null) {
                    threshold.toInt()
                } else {
                    10
                }
            } else {
                10
            }
        }

    /**
     * 是否是低端设备，根据 setDeviceLevel 或者用 setDeviceScore和 LOW_SCORE来计算
     */
    val isLowScoreDevice: Boolean
        get() = computeDeviceLevel() == 1003

    // Check if fallback to native calculation is needed
    @Suppress("UNREACHABLE_CODE")
    fun needsNativeFallback(creeperDeviceScore: Float): Boolean {
        // The fallback applies only when the score is exactly 80 and the feature set lacks
        // "score". Any exception while reading the features means no fallback.
        if (creeperDeviceScore == 80f) {
            try {
                val deviceFeatures = DeviceFeatureStore.getFeatures()
                return !deviceFeatures.contains("score")
            } catch (throwable: Throwable) {
            }
        }
        return false
    }

    fun savePerformanceInfo(force: Boolean = false) {
        if (scoreSaved && !force) {
            return
        }
        try {
            // The two level puts are applied asynchronously, and the final commit writes the score
            // synchronously through the same editor.
            spEditor.putInt("deviceLevel", DeviceLevelHelper.getDeviceLevel()).apply()
            spEditor.putInt("deviceLevelEasy", AliHAHardware.getInstance().getDeviceLevelInfo().level).apply()
            val creeperDeviceScore: Float = DeviceLevelHelper.getDeviceScore()
            val deviceScore = if (needsNativeFallback(creeperDeviceScore)) {
                calculateNativeScore()
            } else creeperDeviceScore
            spEditor.putFloat("deviceScore", deviceScore).commit()
            // Any exception above skips this line, leaving the flag false so the next call tries
            // again.
            scoreSaved = true

        } catch (throwable: Throwable) {
            Logger.debug(TAG, "getSimplePerformanceInfo fail")
        }
    }

    private val sp get() = spLazy.value

    private val spEditor get() = spEditorLazy.value
}
