/*
 * Creates an AutoClearedValue bound to this fragment, typed by the caller.
 */
package app.fragment

import androidx.fragment.app.Fragment
import com.alibaba.arch.utils.AutoClearedValue

fun <T : Any> Fragment.autoCleared() = AutoClearedValue<T>(this)
