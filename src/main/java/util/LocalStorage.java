package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key-value storage in one SharedPreferences file. A missing string reads as "" and a
 * missing flag as false.
 */
public class LocalStorage {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("leyo_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    // Keeps the price a product was last bought at.
    public static void savePrice(Context context, String productId, double price) {
        putString(context, "leyo_price_" + productId, String.valueOf(price));
    }
}
