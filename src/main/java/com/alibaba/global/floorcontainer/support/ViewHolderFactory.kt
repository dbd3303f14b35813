/*
 * Maps floor view models to integer view types and builds the matching view holders for the floor
 * adapter. registerByTypeId and registerByClass each take a fresh view type from a counter. They
 * store it both under their own key and in viewTypeHolders, which createViewHolder reads.
 * getItemViewType tries the type id first and then the exact runtime class. Holder wraps binding
 * with timing and error reporting.
 */
package com.alibaba.global.floorcontainer.support

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.feature.adapter.BaseAdapterDelegate
import app.feature.config.ViewHolderCreator
import app.feature.floor.Floor
import com.alibaba.global.floorcontainer.widget.FloorContainerView

/**
 * 注册ViewHolderCreator, 告诉框架如何正确的创建已经绑定好数据的item
 *
 * usage:
 * ```
 * val factory = ViewHolderFactory.createFrom(mFloorContainer);
 * //假设我知道从type为nav，name为navBar且版本为1.0 的楼层数据构建视图的逻辑
 *factory.registerByTypeNameVersion("nav","navBar","1.0", ViewHolderCreator(){...})
 * ```
 */
class ViewHolderFactory private constructor() : BaseAdapterDelegate<ViewHolderFactory.Holder<*>>() {

    // 通过viewTypeId注册的，优先级高
    private val typeIdHolders = linkedMapOf<String, ViewTypeHolder>()

    // 通过ClassName注册的，第二级
    private val classHolders = linkedMapOf<Class<out Floor>, ViewTypeHolder>()

    // viewType 映射的creator
    private val viewTypeHolders = linkedMapOf<Int, ViewTypeHolder>()

    /**
     * View types start at 1 and are never reused. Example: registerByClass(A) gets 1,
     * registerByTypeId("x") gets 2, and registering A again gets 3 and drops 1.
     */
    private var nextViewType = 1

    override fun getItemViewType(viewModel: Floor): Int? {
        // A type-id match wins even when the floor's class is also registered.
        val typeIdHolder = typeIdHolders[viewModel.viewTypeId]
        // The class lookup uses the exact runtime class, so a subclass of a registered class does
        // not match. A null result means this delegate does not handle the floor.
        val holder: ViewTypeHolder? = typeIdHolder ?: classHolders[viewModel::class.java]

        return holder?.viewType?.also {
            val message = "itemType $it  vm name ${viewModel.floorName}"
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): Holder<out Floor> {
        val p0 = System.currentTimeMillis()
        // Only types issued by the register methods and not since replaced are found here; any
        // other type reaches the throw below.
        val viewTypeHolder = viewTypeHolders[viewType]
        val creator = viewTypeHolder?.creator

        val vh: Holder<*>? = creator?.create(parent)
        if (vh != null) {
            // With a null lifecycleOwner the holder is not observed and owner stays null.
            lifecycleOwner?.lifecycle?.addObserver(vh)
            vh.owner = lifecycleOwner
            val p1 = System.currentTimeMillis()
            val message = "createView type $viewType ${p1 - p0} "
            return vh
        }

        throw RuntimeException("Can't find creator for viewType: $viewType")
    }

    /**
     * 根据楼层数据对象的class注册，用于绑定数据和创建ViewHolder
     */
    fun registerByClass(clazz: Class<out Floor>, creator: ViewHolderCreator<*>) {
        val viewTypeHolder = ViewTypeHolder(nextViewType++, creator)
        // put returns the holder previously registered for the same class, if any.
        val old: ViewTypeHolder? = classHolders.put(clazz, viewTypeHolder)
        old?.also {
            // Dropping the replaced view type means createViewHolder can no longer build views
            // with the old creator.
            viewTypeHolders.remove(old.viewType)
        }
        viewTypeHolders.put(viewTypeHolder.viewType, viewTypeHolder)
    }

    /**
     * 根据楼层的typeId，用于绑定数据和创建ViewHolder
     */
    fun registerByTypeId(viewTypeId: String, creator: ViewHolderCreator<*>) {
        val viewTypeHolder = ViewTypeHolder(nextViewType++, creator)
        val old: ViewTypeHolder? = typeIdHolders.put(viewTypeId, viewTypeHolder)
        old?.also {
            viewTypeHolders.remove(old.viewType)
        }
        viewTypeHolders.put(viewTypeHolder.viewType, viewTypeHolder)
    }

    /**
     * 根据楼层的type、name、version，用于绑定数据和创建ViewHolder
     * @see Floor.buildKey
     */
    fun registerByTypeNameVersion(
        type: String,
        name: String,
        version: String,
        creator: ViewHolderCreator<*>
    ) {
        // Goes through registerByTypeId, so it shares that map and its priority over class
        // registrations.
        registerByTypeId(Floor.buildKey(type, name, version), creator)
    }

    /**
     * 绑定数据 && 创建视图
     */
    abstract class Holder<T : Floor> @JvmOverloads constructor(
        itemView: View,
        requireVisibleRect: Boolean = false
    ) : BaseAdapterDelegate.SimpleViewHolder(itemView, requireVisibleRect), LifecycleObserver {
        /**
         * Set by createViewHolder to the factory's lifecycle owner at creation time.
         */
        var owner: LifecycleOwner? = null
        override fun bind(viewModel: Floor?) {
            // Any exception thrown by onBind is caught here and passed to bindErrorReport instead
            // of escaping bind.
            kotlin.runCatching {
                val t = System.currentTimeMillis()
                // Since T is erased, as? T does not filter by type; only a null viewModel reaches
                // onBind as null.
                @Suppress("UNCHECKED_CAST")
                onBind(viewModel as? T)
                val bindTime = System.currentTimeMillis() - t
                Log.d(
                    "FloorPerformance",
                    "bind time type vm ${viewModel?.floorName} time $bindTime"
                )
            }.onFailure(this::bindErrorReport)
        }

        abstract fun onBind(viewModel: T?)
        /**
         * Subclasses may override this to report bind failures; the default only logs.
         */
        open fun bindErrorReport(error: Throwable?) {
            Log.e("ViewHolderFactory", "bind error $error")
        }
    }

    /**
     * itemType映射的ViewHolder Creator
     *
     * @property viewType itemViewType
     * @property creator ViewHolderCreator
     */
    internal data class ViewTypeHolder(val viewType: Int, val creator: ViewHolderCreator<*>)

    companion object {
        /**
         * 创建ViewHolderFactory并添加到floorContainerView.
         */
        @JvmStatic
        fun createFrom(floorContainerView: FloorContainerView): ViewHolderFactory {
            val factory = ViewHolderFactory()
            // Registers the new factory with the container so it takes part in item typing;
            // createEmpty skips this and leaves registration to the caller.
            floorContainerView.addAdapterDelegate(factory)
            return factory
        }

        @JvmStatic
        fun createEmpty(): ViewHolderFactory {
            return ViewHolderFactory()
        }
    }
}
