package app.feature.floor

import androidx.recyclerview.widget.DiffUtil

/**
 * 抽象楼层实例
 */
interface Floor {

    // region 楼层分发

    val viewTypeId: String
        get() = buildKey(floorType, floorName, floorVersion)

    val floorType: String

    val floorName: String

    val floorVersion: String

    /**
     * 是否需要悬浮显示
     */
    val isFloating: Boolean

    /**
     * 是否可滚动
     */
    val isScrollable: Boolean

    // endregion

    // region Diff

    /**
     * 是否为同一楼层，供 [FloorDiff.diffCallback] 使用
     */
    fun sameItem(other: Floor): Boolean

    /**
     * 楼层内容是否相同，供 [FloorDiff.diffCallback] 使用
     */
    fun sameContent(other: Floor): Boolean

    /**
     * 变更的附加数据，供 [FloorDiff.diffCallback] 使用
     */
    fun getChangePayload(other: Floor): Any?

    // endregion

    companion object FloorDiff {

        // Two floors share a view type only when type, name and version all match. For example,
        // native, container_loading and an empty version give "native:container_loading:".
        fun buildKey(floorType: String, floorName: String, floorVersion: String): String {
            return "$floorType:$floorName:$floorVersion"
        }

        /**
         * 用于比较 [Floor] 的 [DiffUtil.ItemCallback]
         */
        val diffCallback = object : DiffUtil.ItemCallback<Floor>() {

            // Compares content. Only reached once areItemsTheSame has matched the item.
            override fun areContentsTheSame(oldItem: Floor, newItem: Floor): Boolean {
                return oldItem.sameContent(newItem)
            }

            // Decides whether the old and new entries are the same floor.
            override fun areItemsTheSame(oldItem: Floor, newItem: Floor): Boolean {
                return oldItem.sameItem(newItem)
            }

            override fun getChangePayload(oldItem: Floor, newItem: Floor): Any? = oldItem.getChangePayload(newItem)
        }
    }
}
