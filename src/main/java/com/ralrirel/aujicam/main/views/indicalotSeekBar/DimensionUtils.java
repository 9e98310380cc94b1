/*
 * Converts between dp, sp and pixels with the current display metrics, rounding by adding 0.5 and
 * truncating.
 */
package com.ralrirel.aujicam.main.views.indicalotSeekBar;

import android.content.Context;

/**
 * Size conversions for the seek bar and its indicator. Results are rounded to the nearest pixel
 * (or sp). dp follows the screen density, sp also follows the user's font scale.
 */
class DimensionUtils {

    static int dp2px(Context context, float dpValue) {
        // 10 dp at density 2.75 gives 27.5, plus 0.5 is 28.0, so 28 px; for negative values the
        // cast truncates toward zero.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    static int px2sp(Context context, float pxValue) {
        // The inverse of sp2px: 42 px at a scaled density of 3 gives 14 sp.
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
