/*
 * Names three network speed grades, declared in order from LOW up to GOOD.
 */
package com.bralelix.imagestrategy.image;

public enum NetworkSpeed {
    LOW,
    NORMAL,
    GOOD;
}
