/*
 * Turns a colour resource id into a packed ARGB int through ContextCompat.
 */
package utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads colours from the app's resources.
 */
public class ThemeColors {
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
