/*
 * Each call to getMyJSONPreferences wraps the app-private "json_preferences" file in a new
 * JSONPreference. The wrapper only holds the SharedPreferences and offers no read or write methods
 * of its own.
 */
package com.elvitro.dztqyb.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以 JSON 形式保存的设置
 */
public class MyPreferencesManager {

    public static JSONPreference getMyJSONPreferences(Context context) {
        return new JSONPreference(context.getSharedPreferences("json_preferences", Context.MODE_PRIVATE));
    }

    public static class JSONPreference {
        private final SharedPreferences preferences;

        JSONPreference(SharedPreferences preferences) {
            this.preferences = preferences;
        }
    }
}
