/*
 * Implements the RC4 stream cipher. initState runs the key schedule to build a 256-entry
 * permutation, and crypt XORs bytes with the keystream while advancing that state. Encrypting and
 * decrypting are the same call.
 */
package app.crypto;

/**
 * RC4加解密
 */
public final class Rc4Cipher {

    /**
     * position and offset are the i and j indexes of the keystream generator. They are saved back
     * after each crypt, so a later call with the same state continues the stream.
     */
    public static class Rc4State {
        public int position;
        public int offset;
        public int[] box = new int[256];
    }

    public static Rc4State initState(String key) {
        if (key == null) {
            return null;
        }

        Rc4State rc4State = new Rc4State();
        for (int i = 0; i < 256; i++) {
            rc4State.box[i] = i;
        }
        rc4State.position = 0;
        rc4State.offset = 0;

        int x = 0;
        int y = 0;
        try {
            for (int i = 0; i < 256; i++) {
                // Cycles through the key characters. An empty key makes charAt throw, which the
                // catch turns into a null state.
                y = (key.charAt(x) + rc4State.box[i] + y) % 256;
                int tmpInt = rc4State.box[i];
                rc4State.box[i] = rc4State.box[y];
                rc4State.box[y] = tmpInt;
                x = (++x) % key.length();
            }
        } catch (Exception e) {
            return null;
        }

        return rc4State;
    }

    /**
     * Overwrites content in place and returns the same array. Null content or a null state yields
     * null.
     */
    public static byte[] crypt(byte[] content, Rc4State rc4State) {
        if (content == null || rc4State == null) {
            return null;
        }

        int i = rc4State.position;
        int j = rc4State.offset;

        for (int k = 0; k < content.length; k++) {
            i = (++i) % 256;
            j = (rc4State.box[i] + j) % 256;

            int tmpInt = rc4State.box[i];
            rc4State.box[i] = rc4State.box[j];
            rc4State.box[j] = tmpInt;

            int rc4OffsetInt = rc4State.box[(rc4State.box[i] + rc4State.box[j]) % 256];
            content[k] = (byte) (content[k] ^ rc4OffsetInt);
        }

        rc4State.position = i;
        rc4State.offset = j;

        return content;
    }

    public static byte[] applyDefaultKey(byte[] content) {
        if (content == null) {
            return null;
        }
        String key = "RC4_KEY_PLACEHOLDER";

        // Builds a fresh state on each call, so running this twice on the same bytes restores the
        // original.
        Rc4State initState = initState(key);
        if (initState == null) {
            return null;
        }
        return crypt(content, initState);
    }

}
