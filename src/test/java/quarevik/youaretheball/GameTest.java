/*
 * Runs the game activity under Robolectric and checks a round from start to game over: movement,
 * wall and pad turns, scoring, the stored high score, touch input, restart and drawing. Setting up
 * the activity starts a loop thread, so most tests stop it first. They then place the ball and the
 * two pads by hand and call run on the test thread, which returns only when the loop stops, so
 * every assertion afterwards sees a finished round. Text on the game-over screen is set through
 * the main looper, so a test idles the looper before reading it.
 */
package quarevik.youaretheball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private Game game;

    private Game start() {
        // The setup call takes the activity through create, start and resume, which starts the
        // loop thread.
        game = Robolectric.buildActivity(Game.class).setup().get();
        return game;
    }

    /** Ends the loop thread that the activity started; the test then runs the loop itself. */
    private void stopLoop() throws InterruptedException {
        game.setRunning(false);
        // The pause gives the loop thread time to see the flag and exit before the test takes over
        // the objects.
        Thread.sleep(100);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Runs after every test, so a loop started by a test, for example by Play again, does not
        // outlive it.
        stopLoop();
    }

    /** Runs the loop on this thread with the pads still, pad1 at x 1250 and pad2 at x 2200. */
    private void play(float ballX, float ballY, float ballDy) {
        GameObject[] objects = game.getVisibleGameObjects();
        // Index 0 is the ball and indexes 1 and 2 are the pads. The arguments are width, height,
        // x, y, dx and dy.
        objects[0].setSizePositionVelocity(100, 100, ballX, ballY, 0, ballDy);
        objects[1].setSizePositionVelocity(500, 100, 1250, 500, 0, 0);
        // This pad spans x 2200 to 2700 and y 5400 to 5500, while the other spans x 1250 to 1750
        // and y 500 to 600.
        objects[2].setSizePositionVelocity(500, 100, 2200, 5400, 0, 0);
        game.setRunning(true);
        // The round keeps running until the ball leaves the field, and the score is not reset
        // between calls to play.
        game.run();
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private int gameOverVisibility() {
        return game.findViewById(R.id.activity_game_gameover_layout).getVisibility();
    }

    @Test
    public void roundMovesObjectsUntilTheBallLeavesThenShowsGameOver() throws InterruptedException {
        GameObject[] objects = start().getVisibleGameObjects();
        assertEquals("0", text(R.id.activity_game_score_textview));
        assertEquals(View.GONE, gameOverVisibility());
        float ballTop = objects[0].getTop();
        float padLeft = objects[1].getLeft();
        Thread.sleep(200);
        // After 200 ms the loop thread must have moved both the ball and a pad by more than 1
        // unit.
        assertNotEquals(ballTop, objects[0].getTop(), 1);
        assertNotEquals(padLeft, objects[1].getLeft(), 1);

        // Polls for up to 50 times 100 ms, about 5 seconds, for the round to end by itself.
        for (int i = 0; i < 50 && game.isRunning(); i++) {
            Thread.sleep(100);
        }
        assertFalse(game.isRunning());
        // The round ended because the ball left past the top of the field.
        assertTrue(objects[0].getBottom() <= 0);
        // The game-over views are updated through the main looper, so queued work must run before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, gameOverVisibility());
        assertEquals("", text(R.id.activity_game_score_textview));
        assertEquals("0", text(R.id.activity_game_endScore_textview));
        assertEquals("ô0", text(R.id.activity_game_highScore_textview));
    }

    @Test
    public void ballTurnsAtTheWallsAndPadsTurn300UnitsFromThem() throws InterruptedException {
        start();
        stopLoop();
        GameObject[] objects = game.getVisibleGameObjects();
        // The ball touches the right wall while leaving past the top, so the loop ends after one tick.
        objects[0].setSizePositionVelocity(100, 100, 2950, -100, 1800, -2400);
        // This pad's right edge is at 2700, 300 short of the right wall at 3000, and it is moving
        // right.
        objects[1].setSizePositionVelocity(500, 100, 2200, 500, 1200, 0);
        // This pad's left edge is at 301, about 300 from the left wall, and it is moving left.
        objects[2].setSizePositionVelocity(500, 100, 301, 5400, -1200, 0);
        game.setRunning(true);
        game.run();
        assertFalse(objects[0].isMovingRight());
        assertFalse(objects[1].isMovingRight());
        assertFalse(objects[2].isMovingRight());
    }

    @Test
    public void padsMetHeadOnScoreAndTheHighScoreIsStoredOncePassed() throws InterruptedException {
        MainTest.storeHighScore(2);
        start();
        stopLoop();
        Context context = RuntimeEnvironment.getApplication();

        // The ball spans y 5350 to 5450 and sits over the pad at y 5400 while moving down, so it
        // bounces up and scores 1.
        play(2300, 5350, 30000);
        assertEquals(1, game.getScore());
        assertFalse(game.getVisibleGameObjects()[0].isMovingDown());
        // A score of 1 does not beat the stored 2, so the stored value stays as it was.
        assertEquals(2, context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("highscore", 0));
        // The ball meets the other pad from below while moving up, so it turns down and the score
        // reaches 2.
        play(1450, 550, -30000);
        assertEquals(2, game.getScore());
        assertTrue(game.getVisibleGameObjects()[0].isMovingDown());
        play(2300, 5350, 30000);
        // The third hit makes the score 3, which passes the stored 2, so 3 is written.
        assertEquals(3, context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("highscore", 0));

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", text(R.id.activity_game_endScore_textview));
        assertEquals("ô3", text(R.id.activity_game_highScore_textview));
    }

    @Test
    public void touchTurnsTheBallOnlyWhileTheRoundRuns() throws InterruptedException {
        start();
        stopLoop();
        GameObject ball = game.getVisibleGameObjects()[0];
        View gameView = ((FrameLayout) game.findViewById(R.id.activity_game_frame_layout)).getChildAt(0);
        game.setRunning(true);
        float dx = ball.getDx();
        gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Any touch while the round runs reverses the ball's horizontal velocity.
        assertEquals(-dx, ball.getDx(), 0);

        game.gameOver();
        gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // After game over a touch no longer changes dx, so it stays at the once-reversed value.
        assertEquals(-dx, ball.getDx(), 0);
    }

    @Test
    public void playAgainStartsANewRound() throws InterruptedException {
        start();
        stopLoop();
        play(2300, 5350, 30000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, gameOverVisibility());

        // Clicking the button starts a new round with a new loop thread, and tearDown stops that
        // thread.
        MainTest.clickText(game.findViewById(R.id.activity_game_gameover_layout), "Play again");
        GameObject ball = game.getVisibleGameObjects()[0];
        assertTrue(game.isRunning());
        assertEquals(0, game.getScore());
        // The wide tolerances allow for the new loop thread having moved the ball already.
        assertEquals(1450, ball.getLeft(), 300);
        assertEquals(5400, ball.getTop(), 400);
        assertEquals(View.GONE, gameOverVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gameViewScalesTheGameSpaceAndDrawsObjectsOnBlack() throws InterruptedException {
        start();
        stopLoop();
        GameView view = (GameView) ((FrameLayout) game.findViewById(R.id.activity_game_frame_layout)).getChildAt(0);
        // Called by hand so that the view sets itself up the way it does when its surface is
        // created.
        view.surfaceCreated(view.getHolder());
        GameObject[] objects = game.getVisibleGameObjects();
        // The game space is 3000 by 6000 and is scaled to the view, so game point (2700, 5700),
        // the ball's centre, lands at width*2700/3000 and height*5700/6000.
        objects[0].setSizePositionVelocity(600, 600, 2400, 5400, 0, 0);
        objects[1].setSizePositionVelocity(600, 600, 0, 0, 0, 0);
        objects[2].setSizePositionVelocity(600, 600, 0, 5400, 0, 0);
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.onDraw(new Canvas(bitmap));

        assertEquals(Color.rgb(17, 232, 255), bitmap.getPixel(width * 2700 / 3000, height * 5700 / 6000));
        assertEquals(Color.rgb(239, 28, 193), bitmap.getPixel(width * 300 / 3000, height * 300 / 6000));
        // The middle of the view is covered by no object, so it shows the black background.
        assertEquals(Color.BLACK, bitmap.getPixel(width / 2, height / 2));
    }
}
