package app.home.cache

import android.app.Application
import com.alibaba.fastjson.JSONObject
import floor.source.FloorDataSource
import app.core.service.task.executor.AsyncTasks
import app.core.service.task.executor.SchedulerFactory
import app.core.service.task.executor.Schedulers
import app.home.perf.HomeFlowMonitor
import app.home.perf.PerfSwitch
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the home floor JSON read from the local cache in a process-wide reference, so a fragment
 * created later can show it before the network response arrives.
 */
class HomeCache {

	fun preload(context: Application) {
		// Create a task and submit it to the global scheduler
		val task = AsyncTasks.Task<Unit?> {
			HomeFlowMonitor.INSTANCE.startDbCacheLoad() // Start DB cache load timing

			val jsonObject = HomeCacheLoader.INSTANCE.loadCache() // Attempt to load cache

			// A null load makes the task return null instead of Unit, and the end-of-load timing
			// is then never recorded.
			if (jsonObject != null) {
				HomeFlowMonitor.INSTANCE.endDbCacheLoad() // End DB cache load timing
				// Only data that passes the floor check is stored, so a stale or malformed cache
				// leaves the reference null.
				if (FloorDataSource.isValidResponse(jsonObject)) {
					getCachedData().set(jsonObject) // Update cache if the loaded data is valid

					HomeFlowMonitor.INSTANCE.startDbCacheParse() // Start DB cache parsing timing
					HomeFlowMonitor.INSTANCE.endDbCacheParse() // End DB cache parsing timing

					val tag = HomeFlowMonitor.tag
					if (PerfSwitch.INSTANCE.isEnabled()) {
						println("$tag: load cache success on application start")
					}
				}
				Unit
			} else {
				null
			}
		}

		// Runs at background priority; until it finishes, readers of cache see null.
		SchedulerFactory.getInstance().submit(task, null, Schedulers.TaskPriorityBase.BACKGROUND)
	}


	companion object {
		/**
		 * Shared across instances and threads, written by the background task and read from the
		 * main thread.
		 */
		private val cachedData : AtomicReference<JSONObject?> = AtomicReference()

		val cache: JSONObject?
			get() = getCachedData().get()

		fun getCachedData(): AtomicReference<JSONObject?> {
			return cachedData
		}
	}
}
