// Stand-in for the mtop SDK's (obfuscated) cache-key builder: "api$version".
package m.d.i.a.b;

public class a_2 {
    public String key(m.c.a.a_2 context) {
        return context.a_11 == null ? null : context.a_11.getKey();
    }
}
