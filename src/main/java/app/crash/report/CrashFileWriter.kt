/*
 * Writes a crash trace as bytes into a file in the app's private internal storage, and logs any
 * failure instead of throwing it.
 */
package app.crash.report

import android.content.Context
import app.base.ApplicationContext
import app.util.Logger

object CrashFileWriter {
    private val className = javaClass.canonicalName

    fun saveLastTrace(trace: String) {
        val context = ApplicationContext.getContext()
        writeFile(context, "lastCrashTrace.txt", trace)
    }

    private fun writeFile(context: Context, fileName: String, content: String) {
        try {
            // MODE_PRIVATE replaces any earlier content of the file, so only the most recent trace
            // is kept.
            val fout = context.openFileOutput(fileName, Context.MODE_PRIVATE)
            val bytes = content.toByteArray()
            fout.write(bytes)
            fout.close()
        } catch (ex: Exception) {
            ex.printStackTrace()
            Logger.info(className, "debug file write data fail:" + ex.message)
        }
    }
}
