/*
 * Fixed list of four accepted URLs: one host over http and https, each with and without a trailing
 * slash.
 */
package app.browser.config;

import java.util.Arrays;
import java.util.List;

public class WhitelistConfig {
    public static final List<String> allowedUrls = Arrays.asList(
            "http://www.shop.example",
            "http://www.shop.example/",
            "https://www.shop.example",
            "https://www.shop.example/"
    );
}
