/*
 * Checks that the settings switch writes the status bar preference and that both the settings
 * screen and the start screen apply it to their windows. The settings screen changes its window as
 * soon as the switch is clicked. The start screen keeps its old flags until it is paused and
 * resumed, and a new settings screen starts with the switch showing the stored value.
 */
package quarevik.youaretheball;

import static android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static int fullscreenFlags(Activity activity) {
        // The mask keeps only the two full-screen flags, so each comparison shows exactly which of
        // them is set.
        return activity.getWindow().getAttributes().flags & (FLAG_FULLSCREEN | FLAG_FORCE_NOT_FULLSCREEN);
    }

    @Test
    public void switchFlipsTheStoredPreferenceAndBothScreensApplyIt() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("prefs", Context.MODE_PRIVATE);
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchCompat statusbarSwitch = (SwitchCompat) settings.findViewById(R.id.statusbar_preference_switch);
        assertFalse(statusbarSwitch.isChecked());
        assertEquals(FLAG_FULLSCREEN, fullscreenFlags(settings));

        statusbarSwitch.performClick();
        assertTrue(prefs.getBoolean("statusbarVisibility", false));
        assertTrue(statusbarSwitch.isChecked());
        assertEquals(FLAG_FORCE_NOT_FULLSCREEN, fullscreenFlags(settings));
        // The start screen, still resumed in the background, has not yet applied the change.
        assertEquals(FLAG_FULLSCREEN, fullscreenFlags(main.get()));
        main.pause().resume();
        // Resuming makes the start screen read the preference again and drop full-screen.
        assertEquals(FLAG_FORCE_NOT_FULLSCREEN, fullscreenFlags(main.get()));

        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        statusbarSwitch = (SwitchCompat) settings.findViewById(R.id.statusbar_preference_switch);
        // A new settings screen shows the stored true value in the switch.
        assertTrue(statusbarSwitch.isChecked());
        assertEquals(FLAG_FORCE_NOT_FULLSCREEN, fullscreenFlags(settings));
        // A second click turns the preference off again and restores the full-screen window.
        statusbarSwitch.performClick();
        assertFalse(prefs.getBoolean("statusbarVisibility", false));
        assertFalse(statusbarSwitch.isChecked());
        assertEquals(FLAG_FULLSCREEN, fullscreenFlags(settings));
    }
}
