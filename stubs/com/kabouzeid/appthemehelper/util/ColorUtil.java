// Stand-in for appthemehelper's ColorUtil (com.kabouzeid.appthemehelper.util.ColorUtil), a theming
// library that is not served here: tells light colours from dark ones by their luminance.
package com.kabouzeid.appthemehelper.util;

import android.graphics.Color;

public class ColorUtil {

    /**
     * True when the colour's perceived luminance (Rec. 601 weights of R, G, B) is at least half.
     */
    public static boolean isColorLight(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance >= 0.5;
    }
}
