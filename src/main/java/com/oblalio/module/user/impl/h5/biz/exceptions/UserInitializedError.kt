/*
 * An Error subclass whose four constructors pass message and cause straight to Error, so a catch
 * of Exception never catches it.
 */
package com.oblalio.module.user.impl.h5.biz.exceptions

class UserInitializedError : Error {
    constructor() : super() {}
    constructor(detailedMessage: String) : super(detailedMessage) {}
    constructor(detailedMessage: String, throwable: Throwable) : super(detailedMessage, throwable) {}
    constructor(throwable: Throwable) : super(throwable) {}
}
