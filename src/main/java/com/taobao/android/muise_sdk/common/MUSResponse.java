/*
 * Plain holder for a response: status and error codes as strings, raw body bytes, multi-valued
 * headers and free-form extra parameters.
 */
package com.taobao.android.muise_sdk.common;

import java.util.List;
import java.util.Map;

public class MUSResponse {
  public String statusCode;
  public String errorCode;
  public String errorMsg;
  public byte[] originalData;
  public Map<String, List<String>> headers;
  public Map<String, Object> extendParams;
}
