package app.ddc

/** One device-data-collection request: its id and whether its page finished loading. */
data class DDCData(val requestId: String, private val done: Boolean) {
    fun isDone(): Boolean = done
}
