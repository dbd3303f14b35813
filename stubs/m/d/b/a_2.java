// Stand-in for the mtop SDK's (obfuscated) cache adapter: a(key) the stored key, f(context) the content.
package m.d.b;

public abstract class a_2 {
    public abstract String a(String key);

    public abstract String f(m.c.a.a_2 context);
}
