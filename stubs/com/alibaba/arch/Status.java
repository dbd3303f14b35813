// Stand-in for com.alibaba.arch.Status (the maker's architecture library): the state of a load.
package com.alibaba.arch;

public enum Status {
    RUNNING,
    SUCCESS,
    ERROR
}
