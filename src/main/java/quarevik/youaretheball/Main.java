/*
 * The menu screen. It applies the stored status bar preference, shows the stored high score, and
 * opens the game or settings screens from its button methods. onResume repeats the preference and
 * score steps, so a change made in settings or a new record from a game appears when the user
 * returns here.
 */
package quarevik.youaretheball;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class Main extends AppCompatActivity {

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);

        // Clearing the opposite flag first makes sure that only one of the two fullscreen flags
        // stays set.
        if (prefs.getBoolean("statusbarVisibility", false)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        DataBindingUtil.setContentView(this, R.layout.activity_main);
        highscoreDisplay();
    }

    public void onResume() {
        super.onResume();

        // Re-applied here because the setting may have been toggled in SettingsActivity while this
        // screen was in the background.
        if (prefs.getBoolean("statusbarVisibility", false)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        highscoreDisplay();
    }

    public void playButton(View view) {
        startActivity(new Intent(Main.this, Game.class));
    }

    public void optionButton(View view) {
        startActivity(new Intent(Main.this, SettingsActivity.class));
    }

    public void highscoreDisplay() {
        int highscore = prefs.getInt("highscore", 0);
        // With no stored score (default 0), the text view keeps whatever the layout gives it.
        if (highscore > 0) {
            TextView highscoreTextView = (TextView) findViewById(R.id.HighscoreTextView);
            highscoreTextView.setText("ô" + String.valueOf(highscore));
        }
    }
}
