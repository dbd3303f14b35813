/*
 * Two fixed int ids, set once when the class initializes.
 */
package ui.res;

public final class ResourceIds {
    public static final int primaryId, secondaryId;

    static {
        primaryId = 2131558682;
        secondaryId = 2131558860;
    }
}
