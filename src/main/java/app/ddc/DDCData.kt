/*
 * Pairs a request id with a flag that isDone reads back.
 */
package app.ddc

data class DDCData(
    val requestId: String,
    private val done: Boolean
) {
    fun isDone(): Boolean {
        return done
    }
}
