package com.tapdaq.sdk.helpers;

import android.content.Context;
import android.content.res.Configuration;

/** Stand-in for the Tapdaq mediation SDK: form factor and orientation of the device. */
public class TDDeviceInfo {

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isDevicePortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
