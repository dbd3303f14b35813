/*
 * Holds one fixed array of three strings, read through the companion.
 */
package h.j.b.g.a.liststyle

internal class SearchApiConstants {
    companion object {
        val apiInfo = arrayOf("mtop.relationrecommend.aliexpressRecommend.recommend", "1.0", "f1")
    }
}
