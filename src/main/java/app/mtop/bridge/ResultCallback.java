package app.mtop.bridge;

/**
 * Callback invoked with a request result.
 */
public interface ResultCallback {

  /**
   * Called at most once per request, with either a success map or a failure map.
   */
  void invoke(Object result);
}
