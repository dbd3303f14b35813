package app.splitinstall

/**
 * Names of a finished install's progress values for the install reports.
 */
object SplitInstallFormatter {
    /** The status FeatureManager records when a request ends. */
    fun statusName(status: Int) = when (status) {
        // Values outside 0 to 3 keep their number, e.g. UNKNOWN(7), so reports still show the raw
        // status.
        0 -> "NO_SESSION"
        1 -> "INSTALLED"
        2 -> "FAILED"
        3 -> "CANCELED"
        else -> "UNKNOWN($status)"
    }

    /** Whether the user had to confirm the install. */
    fun confirmationName(status: Int) = when (status) {
        // Values outside 0 to 2 are named UNKNOWN with the raw number.
        0 -> "NOT_REQUIRED"
        1 -> "CONFIRMED"
        2 -> "DECLINED"
        else -> "UNKNOWN($status)"
    }

    /** The download size bucket of DownloadProgress.indexOfSize. */
    fun sizeName(bucket: Int) = if (bucket < 0) "UNKNOWN" else "BUCKET_$bucket"
}
