// Stand-in for the UT A/B test SDK (com.alibaba.ut.abtest.UTABEnvironment).
package com.alibaba.ut.abtest;

public enum UTABEnvironment {
    Product, Prepare, Daily
}
