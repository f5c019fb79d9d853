/*
 * Tests the start screen under Robolectric: the high score it shows, its full-screen window, and
 * which activities its Play and Options buttons open. The two static helpers are shared with the
 * other test classes. One clicks a view found by its text, and the other writes the high score
 * into the preferences file that the app reads.
 */
package quarevik.youaretheball;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match only. If no view carries the text, get(0) throws, which fails the
        // test.
        found.get(0).performClick();
    }

    static void storeHighScore(int highscore) {
        // commit writes synchronously, so an activity started or resumed right after this reads
        // the new value.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .edit().putInt("highscore", highscore).commit();
    }

    @Test
    public void startScreenShowsStoredHighScoreOrKeepsLayoutText() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        TextView highscore = (TextView) main.findViewById(R.id.HighscoreTextView);
        // With no stored score, the text set in the layout is left in place.
        assertEquals("No high score yet", highscore.getText().toString());
        // The status bar preference is unset and treated as off, so the window is full-screen.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        storeHighScore(7);
        // A pause and resume is enough to show the new score, so the screen rereads the preference
        // when it resumes.
        controller.pause().resume();
        assertEquals("ô7", highscore.getText().toString());

        storeHighScore(12);
        main = Robolectric.buildActivity(Main.class).setup().get();
        highscore = (TextView) main.findViewById(R.id.HighscoreTextView);
        assertEquals("ô12", highscore.getText().toString());
    }

    @Test
    public void playAndOptionsOpenTheirScreens() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        View content = main.findViewById(android.R.id.content);

        clickText(content, "Play");
        // Each call takes the next recorded intent off the queue, so the second call sees the
        // intent from the Options click.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Game.class.getName(), started.getComponent().getClassName());

        clickText(content, "Options");
        started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    }
}
