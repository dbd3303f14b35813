/*
 * Base for bottom sheet dialogs whose content height is a fraction of the screen. Subclasses
 * supply the ratio and the content view. onCreateDialog builds a themed BottomSheetDialog, sizes
 * the content through createContentLayoutParams and opens it fully through expandBottomSheet.
 * toggleDialog shows or hides the instance under one fixed fragment tag.
 */
package app.cylara.widget

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog as a_2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as b
import com.welteria.welteria.R

/**
 * 底部弹出 BottomSheetDialog 抽象父类
 */
abstract class BaseBottomSheetDialog : b() {

    abstract fun getHeightRatio(): Float

    abstract fun createContentView(): View

    // 重写 onCreateDialog 以创建 a_2 实例
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context, falls back to the parent's default dialog, with no sizing or
        // expansion.
        if (context != null) {
            val bottomSheetDialog = a_2(requireContext(), R.style.primary)
            val contentView = createContentView()

            bottomSheetDialog.setContentView(contentView, createContentLayoutParams())
            expandBottomSheet(bottomSheetDialog)

            return bottomSheetDialog
        }
        return super.onCreateDialog(savedInstanceState)
    }

    // 计算内容视图的布局参数
    fun createContentLayoutParams(): ViewGroup.LayoutParams {
        // Uses the whole device's display height, e.g. 2000 px at ratio 0.7 gives 1400 px,
        // truncated by toInt.
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        val desiredHeight = (screenHeight * getHeightRatio()).toInt()

        return ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            desiredHeight
        )
    }

    /**
     * 使用 BottomSheetBehavior.from 对 BottomSheetDialog 进行手动展开
     */
    fun expandBottomSheet(dialog: a_2) {
        val bottomSheetInternal = dialog.findViewById<View>(R.id.design_bottom_sheet)
        // Throws if the dialog has no design_bottom_sheet view; STATE_EXPANDED opens the sheet at
        // full content height instead of its peek height.
        val behavior = BottomSheetBehavior.from(bottomSheetInternal!!)
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    // 移除同 tag 的已有弹窗后，切换本弹窗的显示状态
    fun toggleDialog(fragmentManager: FragmentManager?): BaseBottomSheetDialog? {
        if (fragmentManager == null) return null

        val ft = fragmentManager.beginTransaction()
        // Every subclass shares this tag, so any sheet already shown under it is removed first.
        val prevDialog = fragmentManager.findFragmentByTag("TitleListFloatingDialog")

        prevDialog?.let { ft.remove(it) }

        ft.addToBackStack(null)
        ft.commit()

        try {
            // A shown instance is dismissed; otherwise showNow adds it synchronously under the
            // shared tag.
            if (isAdded) {
                dismissAllowingStateLoss()
            } else {
                showNow(fragmentManager, "TitleListFloatingDialog")
            }
        } catch (e: Exception) {
            e.toString()
        }

        return this
    }

}
