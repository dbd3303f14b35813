// Stand-in for androidx.appcompat's menu builder under its shrunk name e.b.p.j.f, as the code
// imports it: only the callback type that the code implements, with no members called.
package e.b.p.j;

public class f_2 {
    public interface a_2 {
    }
}
