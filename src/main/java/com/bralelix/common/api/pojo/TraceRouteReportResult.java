/*
 * Wraps the single string result of a trace-route report.
 */
package com.bralelix.common.api.pojo;

public class TraceRouteReportResult {
	public String result;
}
