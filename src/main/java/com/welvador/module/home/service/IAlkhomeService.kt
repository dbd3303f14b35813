/*
 * Declares an abstract service type that adds no members to ServiceLocator.
 */
package com.welvador.module.home.service

import app.service.ServiceLocator

abstract class IAlkhomeService : ServiceLocator() {

}
