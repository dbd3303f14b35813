/*
 * Declares what an error or empty page view supplies: a LiveData of page status with title,
 * message and two button ids, plus click listeners and title texts chosen by button index.
 */
package app.wishlist.ui

import android.view.View
import androidx.annotation.IdRes
import androidx.lifecycle.LiveData
import app.feature.floor.FloorDataSource

interface ErrorPageView<Data : Any?> : FloorDataSource {

    companion object

    /**获取用于当数据响应成功态之后的页面状态值，比如空页面 或者异常用于封装异常页面的按钮资源值
     */
    val pageResource : LiveData<PageResource?>

    /**通过index来对应到PageResource的1按钮或者2按钮
     */
    fun getClickListener(which:Int): View.OnClickListener?

    /**通过index 来对应到 PageResource 的 标题
     */
    fun getTitleText(which: Int):String?

    /**页面状态及其标题、文案、按钮资源
     */
    data class PageResource constructor(
        @com.welteria.module.wishlist.model.PageStatus val status: Int,
        val title:String? = null,
        val message:String? = null,
        @IdRes val button1 :Int = -1,
        @IdRes val button2:Int = -1
    )

}
