// Stand-in for the mtop SDK's (obfuscated) cache checker: a(key, content) tells whether an entry
// is present and current. No instance is installed by default.
package g.b.a;

public interface b {
    boolean a(String key, String content);
}
