/*
 * Holds an init entry point whose body is empty, so calling it has no effect.
 */
package h.d.j.share;

public class ShareDefaults
{
    public static void init() {
    }


}
