package app.res.ids3;

/**
 * Fixed resource ids. They must match the generated resource table.
 * The error messages default to the fixed ids and may be assigned other ids at runtime.
 */
public final class StringIds {

    public static final int firstStringId = 0x7f120102;
    public static final int secondStringId = 0x7f1202c2;
    public static final int thirdStringId = 0x7f1202e0;

	public static int serverErrorMessage = secondStringId;
	public static int defaultErrorMessage = thirdStringId;

    public static final int crash_toast = firstStringId;
}
