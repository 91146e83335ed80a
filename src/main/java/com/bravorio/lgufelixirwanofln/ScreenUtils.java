package com.bravorio.lgufelixirwanofln;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen facts used to fit the launcher's grid.
 */
final class ScreenUtils {

    private ScreenUtils() {
    }

    static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /** The screen width in pixels. */
    static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
