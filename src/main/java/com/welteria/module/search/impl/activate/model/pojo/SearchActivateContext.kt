/*
 * Holds the current input keyword for the activation page, starting empty.
 */
package com.welteria.module.search.impl.activate.model.pojo

import app.search.activate.Placeholder

class SearchActivateContext : Placeholder() {

    var inputKeyword = ""

}
