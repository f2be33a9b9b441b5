/*
 * Reads the device locale and the installed package info through AppActivity.context, and reports
 * a language name and the app's version name.
 */
package org.cocos2dx.javascript.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.cocos2dx.javascript.AppActivity;

public class VersionUtil {
    public static String getSystemLanguage() {
        String language = "english";
        String fLanguage = AppActivity.context.getResources().getConfiguration().locale.getLanguage();
        String fCountry = AppActivity.context.getResources().getConfiguration().locale.getCountry();
        // Only Chinese locales are told apart: zh-CN and zh-SG map to chinese, zh-TW, zh-HK and
        // zh-MO map to traditional, and any other pairing, such as zh-US or fr-FR, stays english.
        if (fLanguage.equals("zh")) {
            if (fCountry.equals("CN") || fCountry.equals("SG"))
                language = "chinese";
            if (fCountry.equals("TW") || fCountry.equals("HK") || fCountry.equals("MO"))
                language = "traditional";
        }
        return language;
    }

    public static String getVersion() {
        // This value is returned when the package lookup throws.
        String version = "1.0.1";
        try {
            PackageManager manager = AppActivity.context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(AppActivity.context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
