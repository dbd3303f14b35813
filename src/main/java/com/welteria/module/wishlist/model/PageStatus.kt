package com.welteria.module.wishlist.model

import androidx.annotation.IntDef

/**
 * The page state a PageResource carries: 0 shows the floors, 1 loading, 2 a success hint, 3 an
 * error hint.
 */
@IntDef(0, 1, 2, 3)
@Retention(AnnotationRetention.SOURCE)
annotation class PageStatus
