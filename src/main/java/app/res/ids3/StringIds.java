package app.res.ids3;

/**
 * Resource ids filled in at runtime; they stay 0 until assigned.
 */
public final class StringIds {
	public static int serverErrorMessage;
	public static int defaultErrorMessage;
}
