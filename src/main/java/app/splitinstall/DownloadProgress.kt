/*
 * Tracks mutable counters and timestamps for one install request; reset() returns every field to
 * -1 or 0, and updateTotalBytes keeps bucket matched to totalBytes.
 */
package app.splitinstall

class DownloadProgress(
		val splits: String,
		val isLanguageSplit: Boolean,
		val language: String?
) {
	companion object {
		/** The upper bounds sizes (KiB) of the discrete progress indicator sizes. */
		private val sizeThresholds = listOf(0, 200, 500, 1024, 3072, 5120, 7168, 10240, 50 * 1024)

		/**
		 * Returns the index of the largest threshold not above size in KiB: 300 KiB misses, inv()
		 * gives 2, so the bucket is 1. Sizes of zero or less give -1.
		 */
		fun indexOfSize(size: Long) = when {
			size <= 0L -> -1
			else -> sizeThresholds.binarySearch((size ushr 10).toInt()).run {
				if (this < 0) Math.max(inv() - 1, 0)
				else this
			}
		}
	}

	var status = 0
	var installedModules = 0
	var failedModules = 0
	var bucket = -1
	var bytesDownloaded = -1L
	var totalBytes: Long = -1L
		private set
	var bytesToDownload = -1L
	var totalBytesToDownload = -1L
	var startTime = -1L
	var endTime = -1L
	var beginDownloadingTime = -1L
	var beginInstallingTime = -1L
	var installedStatus = 0
	var errorCode = 0

	fun reset() {
		status = 0
		installedModules = 0
		failedModules = 0
		bucket = -1
		bytesDownloaded = -1L
		updateTotalBytes(-1L)
		bytesToDownload = -1L
		totalBytesToDownload = -1L
		startTime = -1L
		endTime = -1L
		beginDownloadingTime = -1L
		beginInstallingTime = -1L
		installedStatus = 0
		errorCode = 0
	}

	fun updateTotalBytes(bytes: Long) {
		// Recomputes bucket only when the total actually changes.
		if (totalBytes != bytes) {
			totalBytes = bytes
			bucket = indexOfSize(bytes)
		}
	}
}
