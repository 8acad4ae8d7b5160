/*
 * Checks ExpiringValue's window: not valid before any refresh, valid right after one, and not
 * valid once the stored time is a full PERIOD old.
 */
package com.lansavik.general.util;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExpiringValueTest {

    @Test public void validOnlyWithinThePeriodAfterARefresh() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(ExpiringValue.isValid(app));
        ExpiringValue.refresh(app);
        assertTrue(ExpiringValue.isValid(app));
        // A time exactly PERIOD ago makes now − refreshedAt at least PERIOD, and isValid needs it
        // strictly below, so the boundary already counts as expired.
        app.getSharedPreferences(ExpiringValue.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putLong(ExpiringValue.REFRESHED_AT, System.currentTimeMillis() - ExpiringValue.PERIOD).apply();
        assertFalse(ExpiringValue.isValid(app));
    }
}
