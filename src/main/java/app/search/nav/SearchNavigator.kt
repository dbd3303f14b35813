package app.search.nav

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import app.cache.tracking.EventTracker
import app.search.util.SearchTrackUtil

import com.welteria.module.search.impl.activate.SearchActivateActivity
import com.welteria.module.search.impl.category.sub.SubCategoryActivity
import com.bralelix.service.nav.Nav

class SearchNavigator {
    companion object{

        /**
         * 执行搜索
         *
         * @param context 上下文
         * @param keyword 搜索关键字
         */
        fun openSearch(context: Context?, keyword: String?) {
            // The empty cateName and cateId are still put into the extras as empty strings.
            openSearchWithCategory(context, keyword, "", "")
        }


        /**
         * 执行搜索
         *
         * @param context 上下文
         * @param keyword 搜索关键字
         * @param cateName 搜索的cateName 品类名称
         * @param cateId 搜索的cateId 品类 id
         */
        fun openSearchWithCategory(context: Context?, keyword: String?, cateName: String?, cateId: String?) {
            val bundle: Bundle = Bundle()
            val trackParams = SearchTrackUtil.extractSearchParams(context);
            // The tracking params are copied first, so a tracking key named "keywords", "cateId"
            // or "cateName" is replaced by the explicit values below.
            for (key in trackParams.keys) {
                bundle.putString(key, trackParams[key])
            }
            bundle.putString("keywords", keyword)
            bundle.putString("cateId", cateId)
            bundle.putString("cateName", cateName)

            // Pending tracked events are flushed before the page changes.
            EventTracker.startSearch()

            // A null or empty keyword leads to the category page. If cateId is also null, the
            // formatted URL contains "null".
            if (!TextUtils.isEmpty(keyword)) {
                /*搜索关键字映射成对应的SEO搜索地址并跳转*/
                val nav = Nav.from(context)
                nav.withExtras(bundle)
                // The keyword is URL encoded before it goes into the path.
                val url = String.format("https://www.storefront.example/s/en/%s.html", Uri.encode(keyword))
                nav.toUri(url)
            } else {
                val nav = Nav.from(context)
                nav.withExtras(bundle)
                val url = String.format("https://www.storefront.example/category/%s.html", cateId)
                nav.toUri(url)
            }
        }

        /**
         * 打开搜索激活的activity
         *
         * @param context
         */
        fun openSearchActivation(context: Context) {
            val intent = Intent(context, SearchActivateActivity::class.java)
            context.startActivity(intent)
        }



        /**
         * 打开 App Url
         *
         * @param context  上下文
         * @param id       模块id
         * @param content  跳转的内容
         * @param appUrl   模块的跳转链接
         */
        fun openAppUrl(context: Context, id: String, content: String?, appUrl: String) {

            // The bundle is empty; id and content are not forwarded to the target.
            val bundle = Bundle()

            val nav = Nav.from(context)
            nav.withExtras(bundle)
            nav.toUri(appUrl)

        }

        /**
         * 打开二层分类
         *
         * @param context    上下文
         * @param categoryId cateId 二层分类id
         * @param title      cateName 二层分类标题
         */
        fun openSubCategory(context: Context, categoryId: String, title: String?) {
            val intent = Intent(context, SubCategoryActivity::class.java)
            // The extra keys match those used by openSearchWithCategory.
            intent.putExtra("cateId", categoryId)
            intent.putExtra("cateName", title)
            context.startActivity(intent)
        }


    }
}
