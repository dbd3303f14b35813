package com.welteria.module.navigation

/**
 * 重复注册导航处理异常
 */

internal class DuplicateNavHandlerException(message: String) : Exception(message)
