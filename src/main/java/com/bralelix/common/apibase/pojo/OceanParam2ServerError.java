package com.bralelix.common.apibase.pojo;

/**
 * Server error body with a numeric code, message and exception text.
 */
public class OceanParam2ServerError {
	public int error_code;
	public String error_message;
	public String exception;
}
