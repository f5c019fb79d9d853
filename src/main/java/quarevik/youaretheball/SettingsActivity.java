/*
 * Lets the user switch the status bar on or off. The choice is stored as the "statusbarVisibility"
 * boolean in the shared "prefs" file, which Main and Game read when they create or resume their
 * windows. Each click inverts the stored value, applies it to this window at once, and sets the
 * switch to match what was saved.
 */
package quarevik.youaretheball;

import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;

public class SettingsActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    private SharedPreferences.Editor yatbSharedPrefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // One editor is kept for the activity's lifetime and reused on each click.
        yatbSharedPrefsEditor = prefs.edit();

        if (prefs.getBoolean("statusbarVisibility", false)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        DataBindingUtil.setContentView(this, R.layout.activity_settings);
        SwitchCompat statusbarPreferenceSwitch = (SwitchCompat) findViewById(R.id.statusbar_preference_switch);
        // Starts the switch from the stored value; the default false means the status bar is
        // hidden.
        statusbarPreferenceSwitch.setChecked(prefs.getBoolean("statusbarVisibility", false));
    }

    public void statusbarPreferenceSwitchOnClick(View v) {
        // Inverts the stored value rather than reading the switch, so the saved setting stays the
        // source of truth.
        yatbSharedPrefsEditor.putBoolean("statusbarVisibility", !prefs.getBoolean("statusbarVisibility", false));
        // apply() updates the in-memory preferences at once, so the reads below already see the
        // new value while the disk write finishes in the background.
        yatbSharedPrefsEditor.apply();

        if (prefs.getBoolean("statusbarVisibility", false)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // show the saved value on the switch
        SwitchCompat statusbarPreferenceSwitch = (SwitchCompat) findViewById(R.id.statusbar_preference_switch);
        statusbarPreferenceSwitch.setChecked(prefs.getBoolean("statusbarVisibility", false));
    }
}
