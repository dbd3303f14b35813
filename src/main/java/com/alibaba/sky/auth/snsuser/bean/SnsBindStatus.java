/*
 * Single flag reporting whether a binding already exists.
 */
package com.alibaba.sky.auth.snsuser.bean;

public class SnsBindStatus {
    public boolean hasBinded;
}
