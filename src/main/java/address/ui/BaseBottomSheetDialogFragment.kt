package address.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.address.res.ResIdsQuinary
import app.base.BaseDialogFragment
import app.info.DeviceInfo

abstract class BaseBottomSheetDialogFragment : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置无标题样式
        setStyle(STYLE_NO_TITLE, ResIdsQuinary.firstResId)
    }

    abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Recreated by the framework (rotation, restore), the dialog has lost what its host handed
        // it: it closes, and the host shows it again from the data it keeps.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return null
        }
        val root = inflater.inflate(getLayoutId(), container, false)
        bindViews(root)
        initViews()
        return root
    }

    abstract fun bindViews(root: View)
    abstract fun initViews()

    /**
     * Window settings are applied in onStart because the dialog window exists by then.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // 1. 设置底部对齐
            setGravity(Gravity.BOTTOM)

            // 2. 按需限制宽度，-1 表示不限制
            val width = if (DeviceInfo.shouldLimitWidth()) {
                DeviceInfo.getScreenWidth().coerceAtMost(DeviceInfo.getScreenHeight())
            } else
                -1
            val layoutParams = attributes
            // -1 leaves the window's existing width alone.
            if (width != -1) {
                layoutParams?.width = width
            }
            // 3. 设置窗口动画
            layoutParams?.windowAnimations = ResIdsQuinary.secondResId
            // 4. 应用布局参数
            attributes = layoutParams

        }
    }
}
