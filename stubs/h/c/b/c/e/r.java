// Stand-in for the UT analytics SDK's TPK item (obfuscated here as h.c.b.c.e.r): a tracking
// parameter kept for the next pages.
package h.c.b.c.e;

public class r {
    public String kn;
    public String v;
}
