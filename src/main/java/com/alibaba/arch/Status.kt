package com.alibaba.arch

/**
 * State of a load: running, finished with data, or failed.
 */
enum class Status {
    RUNNING,
    SUCCESS,
    ERROR
}
