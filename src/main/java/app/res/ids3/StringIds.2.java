package app.res.ids3;

/**
 * Fixed resource ids. They must match the generated resource table.
 */
public final class StringIds {

    public static final int firstStringId = 0x7f120102;
    public static final int secondStringId = 0x7f1202c2;
    public static final int thirdStringId = 0x7f1202e0;
}
