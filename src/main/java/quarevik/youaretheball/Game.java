/*
 * Runs the game on a background thread, inside a fixed 3000 by 6000 unit world that GameView
 * scales to the screen. Each tick of run() bounces the ball off the two pads and the side walls.
 * It also reverses the pads near the walls, ends the game when the ball fully leaves the top or
 * bottom, moves every object by the elapsed seconds, draws through the SurfaceHolder and sleeps to
 * hold about tickRate ticks per second. A touch flips the ball's horizontal direction. Each pad
 * bounce scores a point, and the high score is kept in the "prefs" shared preferences. Text views
 * are only changed through Runnables posted to the layout's Handler, because the loop thread
 * cannot touch views directly.
 */
package quarevik.youaretheball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Game extends Activity implements Runnable {

    private SharedPreferences prefs;
    private SharedPreferences.Editor yatbSharedPrefsEditor;

    private FrameLayout activity_game_layout;
    private LinearLayout activity_game_gameover_layout;
    private TextView activity_game_score_textView;
    private TextView activity_game_endScore_textView;
    private TextView activity_game_highScore_textView;

    private GameView gameView;
    private SurfaceHolder surfaceHolder;

    private int WIDTH = 3000;
    private int HEIGHT = 6000;
    /**
     * Ticks per second, turned into a per-tick time budget at the start of run().
     */
    private int tickRate = 60; //Hz
    private int score = 0;
    private int oldHighScore = 0;
    /**
     * Polled by the loop thread and flipped by gameOver() and loadGameSetup(), so clearing it ends
     * the loop after the current tick.
     */
    private boolean running = true;

    private int ballColor[] = {17, 232, 255};
    private int padColor[] = {239, 28, 193};
    /**
     * Pads reverse this many world units before reaching either side wall.
     */
    private int padBorderTurnDistance = 300;

    private GameObject ball = new GameObject(0, 0, 0, 0, 0, 0, ballColor);
    private GameObject pad1 = new GameObject(0, 0, 0, 0, 0, 0, padColor);
    private GameObject pad2 = new GameObject(0, 0, 0, 0, 0, 0, padColor);
    /**
     * Array order is draw order in GameView.onDraw, so the pads are painted over the ball.
     */
    GameObject[] visibleObjects = {ball, pad1, pad2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same preferences file that Main and SettingsActivity read, so the status bar setting and
        // high score are shared across all three screens.
        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);

        if (prefs.getBoolean("statusbarVisibility", false)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        DataBindingUtil.setContentView(this, R.layout.activity_game);

        activity_game_layout = (FrameLayout) findViewById(R.id.activity_game_frame_layout);
        activity_game_gameover_layout = (LinearLayout) findViewById(R.id.activity_game_gameover_layout);
        activity_game_score_textView = (TextView) findViewById(R.id.activity_game_score_textview);
        activity_game_endScore_textView = (TextView) findViewById(R.id.activity_game_endScore_textview);
        activity_game_highScore_textView = (TextView) findViewById(R.id.activity_game_highScore_textview);

        // Inserted at index 0 so the score and game-over views declared in the layout stay drawn
        // on top of the game surface.
        gameView = new GameView(this, this);
        activity_game_layout.addView(gameView, 0);
        surfaceHolder = gameView.getHolder();

        yatbSharedPrefsEditor = prefs.edit();

        // Starts the loop thread right away, before the surface may exist; until it does,
        // lockCanvas can return null and that frame is skipped.
        startGame();
    }

    @Override
    @SuppressLint("WrongCall")
    public void run() {


        long lastMovementNanos = System.nanoTime();

        long tickRateLatencyStart;
        // For 60 Hz this is 1,000,000,000 / 60 = 16,666,666 ns per tick.
        long tickDurationNanos = 1000000000 / tickRate;


        tickRateLatencyStart = System.nanoTime();
        while (running) {

            //pad collision
            if ((ball.overlapsWith(pad1) && ball.isMovingDown() == false) |
                    (ball.overlapsWith(pad2) && ball.isMovingDown() == true)) {
                // The direction test keeps a ball that stays inside a pad for several ticks from
                // flipping back each tick. At the start the ball sits on pad2 but moves up, so it
                // leaves without bouncing or scoring.
                ball.invertVerticalVelocity();
                scoreIncrease();
            }

            //wall collision
            if ((ball.getRight() >= WIDTH && ball.isMovingRight() == true) |
                    (ball.getLeft() <= 0 && ball.isMovingRight() == false)) {
                ball.invertHorizontalVelocity();
            }

            // Top >= HEIGHT means the ball is entirely below the world and bottom <= 0 means
            // entirely above it, so the whole ball must pass a pad's edge before the game ends.
            if ((ball.getTop() >= HEIGHT) |
                    (ball.getBottom() <= 0)) {
                gameOver();
            }

            if ((pad1.getRight() >= (WIDTH - padBorderTurnDistance) && pad1.isMovingRight() == true) |
                    (pad1.getLeft() <= padBorderTurnDistance && pad1.isMovingRight() == false)) {
                pad1.invertHorizontalVelocity();
            }
            if ((pad2.getRight() >= (WIDTH - padBorderTurnDistance) && pad2.isMovingRight() == true) |
                    (pad2.getLeft() <= padBorderTurnDistance && pad2.isMovingRight() == false)) {
                pad2.invertHorizontalVelocity();
            }

            // seconds since the last movement
            float movementTime = (System.nanoTime() - lastMovementNanos) / 1E09F;
            // Movement uses real elapsed seconds, so speed does not depend on tick length. For
            // example, 0.0167 s at dx 1800 moves the ball about 30 units.
            ball.move(movementTime);
            pad1.move(movementTime);
            pad2.move(movementTime);
            lastMovementNanos = System.nanoTime();

            Canvas c = null;
            try {
                c = surfaceHolder.lockCanvas();
                synchronized (surfaceHolder) {
                    // Called directly on this thread with the locked canvas; the Android
                    // framework's own drawing pass is not used for the game surface.
                    gameView.onDraw(c);
                }
            } finally {
                if (c != null) {
                    // Runs in finally so a failure while drawing still releases the canvas.
                    surfaceHolder.unlockCanvasAndPost(c);
                }
            }

            try {
                long sleeptime = (tickDurationNanos - (System.nanoTime() - tickRateLatencyStart)) / 1000000;
                System.out.println(sleeptime);
                // Sleeps only for what is left of the budget, truncated to whole milliseconds: a 4
                // ms tick at 60 Hz sleeps 12 ms. If the tick overran, the argument is negative,
                // Thread.sleep throws IllegalArgumentException, and the catch moves straight on to
                // the next tick.
                Thread.sleep((tickDurationNanos - (System.nanoTime() - tickRateLatencyStart)) / 1000000);
            } catch (Exception e) {
            } finally {
                // The next tick's budget is measured from here, after the sleep.
                tickRateLatencyStart = System.nanoTime();
            }
        }
    }


    public void startGame() {
        loadGameSetup();
        // The stored record is read once per game, and scoreIncrease compares against it.
        oldHighScore = prefs.getInt("highscore", 0);
        activity_game_gameover_layout.setVisibility(View.GONE);
        // A new loop thread is created on every call.
        new Thread(this).start();
    }

    public void gameOver() {
        running = false;

        try {
            activity_game_gameover_layout.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Reads the value that scoreIncrease may have just stored, so the shown high
                    // score includes this game's score when it set a new record.
                    int highscore = prefs.getInt("highscore", 0);
                    activity_game_gameover_layout.setVisibility(View.VISIBLE);
                    activity_game_score_textView.setText("");
                    activity_game_endScore_textView.setText(String.valueOf(score));
                    activity_game_highScore_textView.setText("ô" + String.valueOf(highscore));
                }
            });
        } catch (Exception e) {
            //Handler death, do nothing for now
        }
    }

    private void loadGameSetup() {
        // The ball is 100 by 100 units, with its centre at x 1500, the middle of the 3000-unit
        // width. It starts on pad2's row and moves up and right at 1800 and -2400 units per
        // second.
        ball.setSizePositionVelocity(100, 100, 1450, 5400, 1800, -2400);
        // The pads are 500 units wide, centred like the ball, and placed near the top and bottom
        // of the world. They move sideways in opposite directions at 1200 units per second.
        pad1.setSizePositionVelocity(500, 100, 1250, 500, -1200, 0);
        pad2.setSizePositionVelocity(500, 100, 1250, 5400, 1200, 0);
        score = 0;
        try {
            activity_game_gameover_layout.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    activity_game_score_textView.setText(String.valueOf(score));
                }
            });
        } catch (Exception e) {
        }
        // Set before startGame spawns the thread, so the new loop enters its while body.
        running = true;
    }


    public void playerGameInput() {
        ball.invertHorizontalVelocity();
    }

    /**
     * Called from the loop thread on each pad bounce.
     */
    private void scoreIncrease() {
        score++;
        // Once the score passes the record read at game start, every later point is written too.
        // apply() saves in the background without blocking the loop.
        if (score > oldHighScore) {
            yatbSharedPrefsEditor.putInt("highscore", score);
            yatbSharedPrefsEditor.apply();
        }

        try {
            activity_game_gameover_layout.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    activity_game_score_textView.setText(String.valueOf(score));
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Restarts play by resetting the objects and spawning a fresh loop thread.
     */
    public void playButton(View view) {
        startGame();
    }

    public void setRunning (boolean b) {
        running = b;
    }

    public int getScore () {
        return score;
    }

    public boolean isRunning() {
        return running;
    }

    public int getWidth() {
        return WIDTH;
    }

    public int getHeight() {
        return HEIGHT;
    }

    public GameObject[] getVisibleGameObjects() {
        return visibleObjects;
    }

}
