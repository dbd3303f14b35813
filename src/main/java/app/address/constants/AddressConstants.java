/*
 * Holds the four-entry string array passed to the address request's base constructor.
 */
package app.address.constants;

public class AddressConstants {

    public static final String []config = new String[]{
            "address_country",
            "address.country",
            "100",
            "POST"
    };
}
