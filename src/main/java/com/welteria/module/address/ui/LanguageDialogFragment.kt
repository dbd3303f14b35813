/*
 * Bottom sheet listing the available locales under the current locale's label. Tapping one
 * dismisses the sheet and then hands that Entity to block. bindViews sets binding, which initViews
 * then reads, so bindViews must run first.
 */
package com.welteria.module.address.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.address.res.LayoutIds
import app.address.layout.LanguageListBinding
import address.ui.BaseBottomSheetDialogFragment
import address.ui.EntityAdapter
import com.welteria.module.address.pojo.Entity
import com.welteria.module.address.pojo.LocaleContainer

/**
 * Dialog for Change Language (recyclerview). The defaults give the no-argument constructor that the
 * framework recreates a shown dialog with; such a dialog closes at once (BaseBottomSheetDialogFragment).
 */
class LanguageDialogFragment(
        private val data: LocaleContainer = LocaleContainer(),
        private val block: (Entity) -> Unit = {}) : BaseBottomSheetDialogFragment() {

    private lateinit var binding: LanguageListBinding

    override fun getLayoutId(): Int = LayoutIds.languageDialog


    override fun bindViews(root: View) {
        binding = LanguageListBinding.bind(root)

        binding.closeButton.setOnClickListener({
            dismiss()
        })

        binding.languageList.layoutManager = LinearLayoutManager(context)
    }

    override fun initViews() {
        // Set before the guards, so the label shows even when the context or the list is missing.
        binding.currentLanguageText.text = data.currentLocale?.label

        val context = context ?: return
        // A null list returns without an adapter, leaving the list empty instead of throwing as
        // the country dialog does.
        val availableLocale = data.availableLocale ?: return

        val adapter =
            EntityAdapter(context,
                availableLocale
            ) {
                // The sheet is dismissed before block receives the chosen Entity.
                dismiss()
                block(it)
            }
        binding.languageList.adapter = adapter
        adapter.notifyDataSetChanged()
    }
}
