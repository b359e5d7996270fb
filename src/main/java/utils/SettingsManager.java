/*
 * Stores the chosen sort position in a private preferences file named settings, through one shared
 * instance built from the application context.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class SettingsManager {
    private static SettingsManager instance;
    private final SharedPreferences preferences;

    private SettingsManager(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsManager getInstance(Context context) {
        if (instance == null)
            instance = new SettingsManager(context.getApplicationContext());
        return instance;
    }

    public int getSortPosition() {
        // Gives 0, the first option, until a position has been saved.
        return preferences.getInt("sortPosition", 0);
    }

    public void setSortPosition(int position) {
        // apply writes to disk in the background, but the new value can be read back at once.
        preferences.edit().putInt("sortPosition", position).apply();
    }
}
