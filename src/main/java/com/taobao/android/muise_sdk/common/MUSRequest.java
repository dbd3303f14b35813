/*
 * Plain holder for an outgoing request: url, method, body, extra string params in a concurrent
 * map, and a timeout that starts at 3000 ms.
 */
package com.taobao.android.muise_sdk.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSRequest {
  public static final int DEFAULT_TIMEOUT_MS = 3000;
  public String url;
  public String method;
  public String body;
  public int timeOutMs;
  public final Map<String, String> params = new ConcurrentHashMap();

  public MUSRequest() {
    this.timeOutMs = DEFAULT_TIMEOUT_MS;
  }
}
