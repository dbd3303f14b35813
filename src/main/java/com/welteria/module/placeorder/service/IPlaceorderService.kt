/*
 * Declares an abstract place-order service type that adds nothing to ServiceLocator.
 */
package com.welteria.module.placeorder.service

import app.service.ServiceLocator

abstract class IPlaceorderService : ServiceLocator(){}
