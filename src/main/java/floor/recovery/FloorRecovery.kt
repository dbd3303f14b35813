/*
 * Repairs a page response by replacing failed floors with the matching floor from a cached
 * response. recoverFloor walks the floor map at data.data and names each floor by one segment of
 * its spm. Every floor whose name is not in ignoredFloorTypes goes to recoverSingleFloor. That
 * method checks the errorCode and, for a failed floor, searches the cache through findCachedFloor.
 * It reports the outcome to MonitorReporter and returns a replacement only on a cache hit.
 */
package floor.recovery

import android.os.SystemClock
import app.monitor.MonitorReporter
import app.util.Logger
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

object FloorRecovery {

    /**
     * Entries are compared with the segment that getFloorSpm returns; the list is public and
     * mutable, so other code can extend what is skipped.
     */
    val ignoredFloorTypes = mutableListOf("divider")

    /**
     * 提供基本的楼层恢复
     * 1，楼层 errorCode 为 0 或者 1 的不进行恢复
     * 2，楼层没有 errorCode 的直接跳过
     * 3，spm 在 ignoredFloorTypes 中的楼层（如分割线 divider）不处理
     * 4，其余楼层从缓存数据中查找同一 spm 的可用楼层进行替换
     */
    fun recoverFloor(result: JSONObject?, cacheResult: JSONObject?): JSONObject? {

        Logger.info("floorSafe", "-----------recoverFloor start----------")
        val startTime = SystemClock.uptimeMillis()
        // Without a cache nothing can be replaced, so result is returned untouched.
        if (cacheResult == null) {
            Logger.info("floorSafe", "cache data is null, recovery fail.")
            return result
        }
        try {
            // Replacements are written into this map, which is taken from inside result; result,
            // not the map, is what gets returned.
            val topLevelDataMap = extractFloorMap(result)
            topLevelDataMap?.forEach {
                val floor = it.value as? JSONObject
                val floorSpm = getFloorSpm(floor)
                if (ignoredFloorTypes.contains(floorSpm)) {
                    // 这里可能存在分割线 divider 无需处理
                } else {

                    // 单层楼层的错误恢复
                    val recoveredFloor = recoverSingleFloor(floorSpm, floor, cacheResult)
                    recoveredFloor?.run {
                        // Only a non-null return replaces the floor; usable floors and floors that
                        // could not be recovered keep their original value.
                        topLevelDataMap[it.key] = this
                    }
                }
            }
        } catch (e: Throwable) {
            // Any error ends the pass early and returns result as it stands, keeping any
            // replacements already made.
            return result
        }
        val costTime = SystemClock.uptimeMillis() - startTime
        Logger.info("floorSafe", "-----------recoverFloor end total cost $costTime----------")
        return result
    }

    /**
     * A missing or non-object node at either level gives null, and recoverFloor and
     * findCachedFloor then process no floors.
     */
    private fun extractFloorMap(result: JSONObject?): JSONObject? {
        val data = result?.getJSONObject("data")
        return data?.get("data") as? JSONObject
    }

    /**
     * 取 spm 的第三段（不足三段时取最后一段）作为楼层名
     */
    fun getFloorSpm(floor: JSONObject?): String? {
        // Follows events.onAppear[0].fields.spm; if any step is missing or has the wrong type, the
        // fallback name is returned.
        val events = floor?.get("events") as? JSONObject
        val onAppear = events?.get("onAppear") as? JSONArray
        val fields = onAppear?.get(0) as? JSONObject
        val spm = (fields?.get("fields") as? JSONObject)?.get("spm") as? String
        spm?.run {
            val sp = this.split(".")
            // Example: "a.b.c.d" gives "c", "a.b" gives "b", and "a" gives "a".
            return if (sp.isNotEmpty()) sp[if (sp.size >= 3) 2 else sp.size - 1] else kotlin.run {
                sp[0]
            }
        }
        // Every floor without an spm gets this same name, so such floors can match each other in
        // the cache lookup.
        return "not_registered_name"
    }

    /**
     * 判断楼层是否可用，errorCode 为 0 或 1 视为可用
     * index 为 0 表示服务端数据，否则为缓存数据
     */
    private fun checkFloorResult(floorSpm: String?, floor: JSONObject?, index: Int): SettingOption {
        // Only an Int errorCode of 0 or 1 counts as usable; a missing or non-Int code counts as
        // failed.
        val errorCode = floor?.get("errorCode") as? Int
        val errorMessage = floor?.get("errorMessage") as? String
        val source = if (index == 0) "server" else "cache"

        return if (errorCode == 0 || errorCode == 1) {
            Logger.info(
                "floorSafe",
                "【${source}】 floor $floorSpm errorCode = $errorCode, errorMsg = $errorMessage"
            )
            SettingOption(true)
        } else {
            Logger.info(
                "floorSafe",
                "【${source}】 floor $floorSpm errorCode = $errorCode, errorMsg = $errorMessage"
            )
            // The failure carries the message and the code as text, and recoverSingleFloor passes
            // them on to MonitorReporter.
            SettingOption(false, errorMessage, errorCode?.toString())
        }
    }

    private fun parseErrorInfo(floor: JSONObject?): StatusHolder {
        val errorCode = floor?.get("errorCode") as? Int
        val errorMessage = floor?.get("errorMessage") as? String
        // -1 marks a floor without an Int errorCode; recoverSingleFloor then skips it with no
        // recovery and no report.
        return StatusHolder(errorCode ?: -1, errorMessage)
    }

    private fun logFloorEnd(floorSpm: String?) {
        Logger.info("floorSafe", "-----------$floorSpm end-----------")
        Logger.info("floorSafe", "            ")
    }

    /**
     * 在缓存数据中查找同一 spm 的可用楼层，找不到时返回最后一次的检查结果
     */
    private fun findCachedFloor(cacheResult: JSONObject?, floorSpm: String?): Any? {
        // If no cached floor shares the spm, this initial failure is what gets returned.
        var checkResult = SettingOption(false)
        // runCatching is inline, so the return below leaves findCachedFloor directly; any
        // exception is swallowed, and the latest check result is returned.
        kotlin.runCatching {
            val topLevelDataMap = extractFloorMap(cacheResult)
            topLevelDataMap?.forEach {
                val floor = it.value as? JSONObject
                val cacheFloorSpm = getFloorSpm(floor)
                // The first usable cached floor with the same name wins; an unusable match only
                // updates checkResult, and the search goes on.
                if (cacheFloorSpm == floorSpm) {
                    Logger.info("floorSafe", "floor $floorSpm cache = $cacheFloorSpm hit")
                    checkResult = checkFloorResult(cacheFloorSpm, floor, 1)
                    if (checkResult.enabled) {
                        return floor
                    }
                }
            }
        }
        return checkResult
    }

    /**
     * 单个楼层的恢复操作，楼层不可用时尝试从缓存中恢复，并上报恢复结果
     */
    private fun recoverSingleFloor(
        floorSpm: String?,
        floor: JSONObject?,
        cacheResult: JSONObject?
    ): JSONObject? {
        Logger.info(
            "floorSafe", "            ",
        )
        Logger.info("floorSafe", "-----------$floorSpm start----------")
        // 检查楼层结果是否是可读楼层
        if (!checkFloorResult(floorSpm, floor, 0).enabled) {
            // 说明楼层不可用
            val errorInfo = parseErrorInfo(floor)
            if (errorInfo.status == -1) {
                Logger.info("floorSafe", "---没有数据节点跳过")
                return null
            }
            Logger.info("floorSafe", ">>> start recovery")
            // findCachedFloor returns either the cached JSONObject or the last SettingOption, so
            // the type decides between reporting success and failure.
            when (val cacheFloor = findCachedFloor(cacheResult, floorSpm)) {
                is JSONObject -> {
                    Logger.info("floorSafe", "*** success recover ***")
                    logFloorEnd(floorSpm)
                    MonitorReporter.commitFail(
                        "homepage",
                        "floorRecoveryV2",
                        floorSpm,
                        "1",
                        "客户端容灾成功"
                    )
                    return cacheFloor
                }

                is SettingOption -> {
                    Logger.info("floorSafe", "*** fail recover *** , data errorMsg = ${cacheFloor.name}")
                    logFloorEnd(floorSpm)
                    MonitorReporter.commitFail(
                        "homepage",
                        "floorRecoveryV2",
                        floorSpm,
                        cacheFloor.value,
                        cacheFloor.name
                    )
                    return null
                }

                else -> return null
            }
        } else {
            // A usable floor is never replaced; status 0 is reported as plain success, and status
            // 1 as a server-side fallback.
            when (parseErrorInfo(floor).status) {
                0 -> {
                    MonitorReporter.commitSuccess("homepage", "floorRecoveryV2", floorSpm)
                }

                1 -> {
                    MonitorReporter.commitFail(
                        "homepage",
                        "floorRecoveryV2",
                        floorSpm,
                        "0",
                        "服务端兜底成功"
                    )
                }
            }
        }
        return null
    }
}
