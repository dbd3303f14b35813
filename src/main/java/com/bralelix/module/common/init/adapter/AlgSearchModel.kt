/*
 * Empty open base type that bounds the model type parameter of the search list adapter.
 */
package com.bralelix.module.common.init.adapter

open class AlgSearchModel {
}
