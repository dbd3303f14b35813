/*
 * Passes view holder factories on to the ViewHolderCallback given at construction, through its
 * registerFactory.
 */
package floor.callback

import com.alibaba.global.floorcontainer.support.ViewHolderFactory

class ViewHolderRegistrar(private val register: ViewHolderCallback) {
    /**
     * 注册设配器
     */
    fun registerViewHolderFactory(viewHolderFactory: ViewHolderFactory) {
        register.registerFactory(viewHolderFactory)
    }
}
