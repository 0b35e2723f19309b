/*
 * Static helper that asks PackageManager whether a package is installed and enabled.
 */
package com.bravilor;

import android.content.pm.PackageManager;

public final class PackageUtils {

    private PackageUtils() {
    }

    /**
     * True when the package is installed and enabled.
     */
    public static boolean isPackageEnabled(String packageName, PackageManager packageManager) {
        try {
            // Flags of 0 ask for no extra metadata; only the enabled flag is read.
            return packageManager.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed gives false instead of an exception.
            return false;
        }
    }
}
