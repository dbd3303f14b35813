// Stand-in for the anet network SDK's (obfuscated) session types: a = long-link (spdy) session.
package f.a.r;

public class d_2 {
    public static final int a = 1;
}
