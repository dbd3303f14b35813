package com.alibaba.arch;

/**
 * State of a load: still running, done, or failed.
 */
public enum Status {
    /**
     * Separate from PagingRequestHelper.Status, which names the failure FAILED.
     */
    RUNNING,
    SUCCESS,
    ERROR
}
