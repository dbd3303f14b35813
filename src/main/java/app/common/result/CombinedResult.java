package app.common.result;

/**
 * A pending result that identical in-flight requests share instead of each sending their own.
 */
public interface CombinedResult {
}
