/*
 * Maps component keys to parsers and builds cart components through them.
 */
package page.ultron.parser

import com.taobao.android.ultron.common.model.IDMComponent

object ComponentFactoryRegistry {
    private val factoryMap = LinkedHashMap<String, MutableList<ComponentParser>>()

    fun findFactory(type: String?): ComponentParser? {
        if (type != null) {
            factoryMap[type]?.let {
                return it.getOrNull(0)
            }
        }
        return null
    }

    fun createComponent(type: String, component: IDMComponent): CartComponentBase? {
        val factory = findFactory(type)
        // Returns null when no parser is registered for the type.
        return factory?.parseComponent(component)
    }

    fun registerFactory(factory: ComponentParser) {
        synchronized(factoryMap) {
            factory.componentKeys.forEach { key ->
                val parsers = factoryMap.getOrPut(key) {
                    ArrayList()
                }
                // New parsers are inserted at the front, so findFactory returns the parser most
                // recently registered for a key; the lock covers registration only.
                parsers.add(0, factory)
            }
        }
    }

}
