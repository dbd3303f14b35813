/*
 * Feeds LanguageDialogFragment: the current locale's label and the selectable locales.
 */
package com.welteria.module.address.pojo

class LocaleContainer {
    var currentLocale:Entity?=null
    var availableLocale:List<Entity>?=null
}
