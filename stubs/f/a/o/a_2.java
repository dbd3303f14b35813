// Stand-in for the anet network SDK's (obfuscated) byte chunk: c() the buffer, d() the length used.
package f.a.o;

public class a_2 {
    private final byte[] data;
    private final int length;

    public a_2(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }

    public byte[] c() {
        return data;
    }

    public int d() {
        return length;
    }
}
