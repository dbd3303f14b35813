// Stand-in for the mtop SDK's (obfuscated) response cache; the stand-in keeps none.
package m.d.i.b.b;

public class b {
}
