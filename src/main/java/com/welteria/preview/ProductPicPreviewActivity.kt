/*
 * Shows the intent's images in a pager starting at the given position, with the toolbar titled by
 * page out of total. The enter transition waits until the indicator is about to draw. When shared
 * elements are mapped, the current page's view is shared and its index is set as the result.
 */
package com.welteria.preview

import android.app.Activity
import android.app.SharedElementCallback
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.OneShotPreDrawListener
import androidx.viewpager.widget.ViewPager
import app.preview.R
import app.preview.pager.PreviewImagePagerAdapter
import com.alibaba.felin.core.pager.MaterialPagerIndicator
import com.welteria.common.uikit.impl.ALKToolBar
import com.welteria.preview.adapter.PreviewImages

class ProductPicPreviewActivity :AppCompatActivity(){

    private lateinit var viewPager: ViewPager
    private lateinit var toolbar: ALKToolBar
    /**
     *  是否为第一次触摸
     */
    private var firstTouch = true

    private fun setupViewPager() {
        intent?.let { intent ->
            val images = intent.getParcelableExtra<PreviewImages>("images")
            // A missing images extra gives an empty list, so the pager has no pages.
            val imagePathList = images?.items ?: listOf()
            val startPos = intent.getIntExtra("pos", 0)
            val indicator = findViewById<MaterialPagerIndicator>(R.id.indicator)!!
            val previewImagePagerAdapter =
                PreviewImagePagerAdapter(imagePathList, this@ProductPicPreviewActivity) {
                    if (firstTouch) {
                        firstTouch = false
                    }
                }
            // Resumes the transition postponed in onCreate, once, just before the indicator next
            // draws.
            OneShotPreDrawListener.add(indicator, Runnable { startPostponedEnterTransition() })
            // Titles are 1-based: startPos 2 with 5 images gives "3/5".
            toolbar.setTitle("${startPos + 1}/${previewImagePagerAdapter.count}")
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    toolbar.setTitle("${position + 1}/${previewImagePagerAdapter.count}")
                }
            })
            viewPager.adapter = previewImagePagerAdapter
            // Comes after the adapter is set, since the pager ignores a new position while it has
            // no adapter; scrolls smoothly to the start page.
            viewPager.setCurrentItem(startPos, true)
            indicator.setViewPager(viewPager)
            setEnterSharedElementCallback(object : SharedElementCallback() {
                override fun onMapSharedElements(names: MutableList<String>?, sharedElements: MutableMap<String, View>?) {
                    super.onMapSharedElements(names, sharedElements)
                    names?.firstOrNull()?.let {
                        val currentItem = viewPager.currentItem
                        // Page views are found by a tag such as "3_img" for the fourth page; if
                        // none matches, the map stays as super left it.
                        val tag = "${currentItem}_img"
                        viewPager.findViewWithTag<View>(tag)?.apply {
                            sharedElements?.put(it, this)
                        }
                        // Puts the page shown at mapping time under "pos" in a RESULT_OK intent.
                        val intent = Intent()
                        intent.putExtra("pos", currentItem)
                        setResult(Activity.RESULT_OK, intent)
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        // Detaches the adapter before teardown so the pager no longer holds it.
        viewPager.adapter = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_pic_preview)
        // Postponed before setupViewPager, which adds the pre-draw listener that resumes it.
        postponeEnterTransition()
        toolbar = findViewById<ALKToolBar>(R.id.alg_topBar)!!
        viewPager = findViewById<ViewPager>(R.id.view_pager)!!
        toolbar.addCloseButton()
        toolbar.addDefaultBackButton()
        toolbar.setTitle("").setTextColor(Color.WHITE)
        // Runs last because it uses toolbar and viewPager, lateinit fields assigned just above.
        setupViewPager()
    }
}
