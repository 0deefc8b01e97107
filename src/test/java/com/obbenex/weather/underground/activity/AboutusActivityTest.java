/*
 * Robolectric test of the About screen. After a full setup it checks the toolbar title and the
 * version text, then presses the up arrow and expects the activity to finish with RESULT_OK.
 */
package com.obbenex.weather.underground.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutusActivityTest {
    @Test
    public void showsNameWithVersionAndUpArrowReturnsOk() {
        AboutusActivity activity = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        assertEquals("About Us", activity.toolbar.getTitle().toString());
        assertEquals("Weather (V 1.0)", activity.versionText.getText().toString());

        // Reuses the toolbar-click helper from the add-location tests.
        AddLocationActivityTest.clickUp(activity.toolbar);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
