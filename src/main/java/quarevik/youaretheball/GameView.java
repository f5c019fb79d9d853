/*
 * A SurfaceView that paints Game's visible objects and forwards touches to the game. When the
 * surface is created it computes the scale from world units to pixels and creates the Paint.
 * Game's loop thread then calls onDraw itself with a canvas locked from this view's holder.
 */
package quarevik.youaretheball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    SurfaceHolder surfaceholder;
    Game game;
    Paint paint;
    float scaleFactorX;
    float scaleFactorY;

    public GameView(Context context, Game game) {
        super(context);
        this.game = game;
        this.getHolder().addCallback(this);
    }

    /**
     * Null canvases are skipped, because Game passes whatever lockCanvas returned.
     */
    protected void onDraw(Canvas canvas) {
        if (canvas != null) {
            super.onDraw(canvas);

            // Saved and restored so the scale applies only to this frame.
            canvas.save();

            canvas.scale(scaleFactorX, scaleFactorY);

            canvas.drawColor(Color.BLACK);

            int[] rgb;

            GameObject[] visibleGameObjects = game.getVisibleGameObjects();

            for (int i = 0; i < visibleGameObjects.length; i++) {
                rgb = visibleGameObjects[i].getRgbColor();
                paint.setColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
                canvas.drawRect(visibleGameObjects[i].getLeft(),
                        visibleGameObjects[i].getTop(),
                        visibleGameObjects[i].getRight(),
                        visibleGameObjects[i].getBottom(),
                        paint);
            }
            canvas.restore();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Touches after game over are ignored, so they cannot change the ball of a finished game.
        if (game.isRunning() == true) {
            game.playerGameInput();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        surfaceholder = this.getHolder();

        float canvasWidth = getWidth();
        float canvasHeight = getHeight();

        // Per-axis scale, so the world is stretched to fill the view: a 1080-pixel-wide view gives
        // 1080 / 3000 = 0.36.
        scaleFactorX = canvasWidth / game.getWidth();
        scaleFactorY = canvasHeight / game.getHeight();
        paint = new Paint();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //do nothing
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
