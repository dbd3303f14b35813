/*
 * Inline helpers that call the block only when every argument is non-null, passing the arguments
 * smart-cast to non-null types. Otherwise they return null and never call the block.
 */
package app.util.nullsafe

inline fun <T1: Any, T2: Any, T3: Any, R: Any> letIfAllNotNull3(flag1: T1?, flag2: T2?, flag3: T3?, block: (T1, T2, T3) -> R?): R? {
    if (flag1 != null && flag2 != null && flag3 != null) return block(flag1, flag2, flag3)
    return null
}

inline fun <T1: Any, T2: Any, R: Any> letIfAllNotNull2(flag1: T1?, flag2: T2?, block: (T1, T2) -> R?): R? {
    if (flag1 != null && flag2 != null) return block(flag1, flag2)
    return null
}
