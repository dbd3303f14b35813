/*
 * Counts whole calendar months between two epoch-millisecond instants in the default time zone,
 * returning -1 for negative or reversed input.
 */
package app.util.date

import java.util.Calendar

object MonthDiff {
    fun monthsBetween(startMs: Long, endMs: Long): Int {
        if (startMs < 0 || endMs < 0 || endMs < startMs) return -1
        val c = Calendar.getInstance()

        // start ymd
        c.timeInMillis = startMs
        val sy = c.get(Calendar.YEAR)
        val sm = c.get(Calendar.MONTH)
        val sd = c.get(Calendar.DAY_OF_MONTH)

        // end ymd
        c.timeInMillis = endMs
        val ey = c.get(Calendar.YEAR)
        val em = c.get(Calendar.MONTH)
        val ed = c.get(Calendar.DAY_OF_MONTH)

        var months = (ey - sy) * 12 + (em - sm)
        // 日期尚未达到锚点，按“自然月”规则少算 1
        if (ed < sd) months -= 1
        return months
    }

}
