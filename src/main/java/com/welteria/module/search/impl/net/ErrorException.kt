package com.welteria.module.search.impl.net

/**
 * 自定义异常
 *
 */
class ErrorException(message: String) : Exception(message) {
}
