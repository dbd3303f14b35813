/*
 * Holds a NoticeInfo parsed once from a component's fields for read-only access. Any parse
 * exception leaves it null.
 */
package cylara.component.notice

import com.alibaba.fastjson.JSON
import com.welteria.module.cylara.components.notice.data.NoticeInfo
import com.taobao.android.ultron.common.model.IDMComponent
import page.ultron.parser.CartComponentBase

class NoticeComponent(private val component: IDMComponent): CartComponentBase(component) {
    private var noticeInfo: NoticeInfo? = runCatching {
        JSON.parseObject(component.fields?.toJSONString(), NoticeInfo::class.java)
    }.getOrNull()

    fun getNoticeInfo(): NoticeInfo? = noticeInfo
}
