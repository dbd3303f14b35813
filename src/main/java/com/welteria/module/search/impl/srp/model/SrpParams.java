/*
 * Declares an empty search-page parameter type with no fields or methods.
 */
package com.welteria.module.search.impl.srp.model;

public class SrpParams {

}
