/*
 * Records the time of the last refresh in private SharedPreferences and reports whether less than
 * 24 hours have passed since then.
 */
package com.lansavik.general.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A time kept in SharedPreferences: valid for PERIOD after the last refresh, never before one.
 */
public class ExpiringValue {
    static final String PREFERENCES = "expiring_value";
    static final String REFRESHED_AT = "refreshed_at";
    static final long PERIOD = 24 * 60 * 60 * 1000L;

    public static boolean isValid(Context context) {
        long refreshedAt = preferences(context).getLong(REFRESHED_AT, -1);
        long now = System.currentTimeMillis();
        // -1 (no refresh yet) and a time in the future both give false; refreshed at t, the value
        // holds until t + 86,399,999 ms.
        return refreshedAt >= 0 && now >= refreshedAt && now - refreshedAt < PERIOD;
    }

    public static void refresh(Context context) {
        // apply writes to disk later, but isValid reads the new time at once.
        preferences(context).edit().putLong(REFRESHED_AT, System.currentTimeMillis()).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
