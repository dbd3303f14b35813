package ultron.data

import com.taobao.android.ultron.common.model.IDMComponent

/**
 * "positionTxt" takes precedence; "position" is read only when it is absent.
 */
fun IDMComponent.positionText(): String? {
    val t1 = fields?.getString("positionTxt")
    if (t1 != null) {
        return t1
    }
    val t2 = fields?.getString("position")
    if (t2 != null) {
        return t2
    }
    return null
}

/** The same lookup for callers that pass the component (null gives null). */
@JvmName("positionTextOf")
fun positionText(component: IDMComponent?): String? = component?.positionText()
