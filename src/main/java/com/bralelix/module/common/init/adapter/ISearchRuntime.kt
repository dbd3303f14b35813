/*
 * Supplies the current user id and app id as strings.
 */
package com.bralelix.module.common.init.adapter

interface ISearchRuntime {

    fun getUserId(): String

    fun getAppId(): String
}
