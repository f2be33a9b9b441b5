/*
 * Reads the country of the default locale, which is empty when the locale has none.
 */
package util;

import java.util.Locale;

public class CountryUtils {
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
