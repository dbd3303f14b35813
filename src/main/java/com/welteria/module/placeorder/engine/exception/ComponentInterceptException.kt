/*
 * Intercept exception that keeps a FloorNode view model beside its source string and map.
 */
package com.welteria.module.placeorder.engine.exception

import app.placeorder.component.FloorNode

class ComponentInterceptException(
    from: String,
    val viewModel: FloorNode,
    map: Map<String, Any>?
) : InterceptException(from, map)
