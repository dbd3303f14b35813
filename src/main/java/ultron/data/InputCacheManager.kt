/*
 * Keeps a mutable map per floor id, created empty on first request and reused afterwards.
 */
package ultron.data

class InputCacheManager {
    private val floors: MutableMap<String, MutableMap<String, Any>> = mutableMapOf()

    fun floorData(floorId: String): MutableMap<String, Any> {
        val result = floors[floorId]
            ?: mutableMapOf()
        floors[floorId] = result
        return result
    }
}
