/*
 * Turns a throwable and a map of extra values into text and hands it to CrashFileWriter.
 * buildTrace writes a header line with the class name and message, then one line per stack frame
 * up to a length cap. report copies the map into the shared extras field and appends each entry
 * after the trace.
 */
package app.crash.report

import app.config2.ConfigHelper

/**
 * Crash reporter; in debug builds the last crash trace is written to a file.
 */
object CrashReporter {
    var extras: Map<String, Any> = HashMap<String, Any>()

    fun buildTrace( header: String?, t: Throwable?): String? {
        if (t == null) {
            return null
        }
        val sb = StringBuilder()
        val throwableStr = t.message
        val throwableName = t.javaClass.name
        // A null header is appended as the text "null". For header "" the line reads
        // "\t\tjava.lang.IllegalStateException  msg\r\n".
        sb.append("\t").append(header + "\t").append(throwableName).append("  ").append(throwableStr).append("\r\n")
        val arr = t.stackTrace

        // Throwables without stack frames produce only the header line.
        if (arr.isNotEmpty()) {
            val count = arr.size
            for (i in 0..count - 1) {
                // The cap is checked before each frame, so the text can pass 30720 characters by
                // one frame line. The first time the length is 30720 or more, a marker with the
                // total frame count is added and the loop stops.
                if (sb.length < 30720) {
                    sb.append("\tat  ").append(arr[i]).append("\r\n")
                } else {
                    sb.append("...").append(String.format("\tTotal count %d. Ignore by overflow\r\n", arr.size))
                    break
                }
            }
            return sb.toString()
        } else {
            return sb.toString()
        }
    }

    fun report(throwable: Throwable, map: Map<String, Any>) {
        try {
            if (ConfigHelper.getInstance().appConfig != null && ConfigHelper.getInstance().appConfig.isDebug) {
                val tempMap = HashMap<String, Any>(3)
                tempMap.putAll(map)
                // extras is replaced, not merged, so it holds only the map from the latest report.
                this.extras = tempMap


                val sb = StringBuilder()
                val title = buildTrace("", throwable)
                sb.append(title + "\n")
                for (entry in this.extras.entries.iterator()) {
                    sb.append(entry.key + "-> " + entry.value.toString() + "\n\n")
                }
                val crash = sb.toString()
                CrashFileWriter.saveLastTrace(crash)
            }
        } catch (e: Exception) {
            // do nothing
        }
    }
}
