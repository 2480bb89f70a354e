package com.evretro.official.util;

import android.os.Build;

public class VersionUtils {
    /**
     * Current api level >= the given api level (which must be > 0)
     * @param apiLevel
     * @return 大于或等于某api level
     */
    public static boolean isUpOrEqualVersion(int apiLevel) {
        // A non-positive apiLevel always gives false.
        return apiLevel >0 && Build.VERSION.SDK_INT >= apiLevel;
    }

}
