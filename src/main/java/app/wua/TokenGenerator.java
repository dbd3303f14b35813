package app.wua;

import java.util.Random;

import base.util.NumberCodec;

public class TokenGenerator {
    public static final Random random = new Random();


    public static String generateToken() {
        // Drops the first three digits of the millisecond clock; any leading zeros left after that
        // vanish in Long.valueOf.
        long timestamp = Long.valueOf((String.valueOf(System.currentTimeMillis())).substring(3));
        // code is 1 to 999, so the modulo below never divides by zero.
        int code = random.nextInt(999) + 1;
        int check = (int) (timestamp % code % 9);
        // parity is 1 to 9, so the reversed string never starts with zero and no digit is lost.
        // For example, 4567890123 with code 10 gives check 3 and parity 4, and "4567890123104"
        // reversed is "4013210987654".
        int parity = check + 1;
        StringBuilder sb = new StringBuilder();
        sb.append(timestamp );
        sb.append(code) ;
        sb.append(parity);
        timestamp = Long.valueOf(sb.reverse().toString());
        return NumberCodec.encode(timestamp);
    }

}
