/*
 * A moving axis-aligned rectangle with float edges, a velocity (dx, dy) and an RGB array. Game
 * sets a rectangle up with setSizePositionVelocity, advances it with move(time), flips its
 * direction with the invert methods and tests contact with overlapsWith and the isMoving checks.
 * GameView reads the four edges and the colour array to paint it. The distance, depth, containment
 * and adjacency helpers compare two rectangles edge by edge.
 */
package quarevik.youaretheball;

public class GameObject {

    /**
     * Edges are in world units, with y growing downward, so top is less than bottom for a positive
     * height.
     */
    float top, left, right, bottom;
    /**
     * Velocity; move(float) treats it as units per second, while move() adds it once per call.
     */
    float dx, dy;
    int color;
    /**
     * Holds the caller's array itself, so objects built from the same array share one colour:
     * Game's two pads both use padColor.
     */
    int rgb[];

    public GameObject() {
        top = 0;
        left = 0;
        right = 0;
        bottom = 0;
    }

    public GameObject(float left, float right, float top, float bottom, float dx, float dy) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.dx = dx;
        this.dy = dy;
    }

    public GameObject(int width, int height, float x, float y, float dx, float dy) {
        this.left = x;
        this.right = width + x;
        this.top = y;
        this.bottom = height + y;
        this.dx = dx;
        this.dy = dy;
    }

    public GameObject(int width, int height, float x, float y, float dx, float dy, int [] rgb) {
        // Checked only when the runtime enables assertions; otherwise any length is accepted, and
        // GameView reads indices 0 to 2.
        assert rgb.length == 3;

        this.left = x;
        this.right = width + x;
        this.top = y;
        this.bottom = height + y;
        this.dx = dx;
        this.dy = dy;
        this.rgb = rgb;
    }

    public void move(float x, float y) {
        left += x;
        right += x;
        top += y;
        bottom += y;
    }

    public void move() {
        left += dx;
        right += dx;
        top += dy;
        bottom += dy;
    }

    /**
     * Example: dx 1200 and time 0.02 shift left and right by 24 units.
     */
    public void move(float time) {
        left += dx * time;
        right += dx * time;
        top += dy * time;
        bottom += dy * time;
    }

    public void invertHorizontalVelocity() {
        dx *= -1;
    }

    public void invertVerticalVelocity() {
        dy *= -1;
    }

    public void setVelocity(float x, float y) {
        dx = x;
        dy = y;
    }

    public void setSizePositionVelocity(int width, int height, float x, float y, float dx, float dy) {
        this.left = x;
        this.right = width + x;
        this.top = y;
        this.bottom = height + y;
        this.dx = dx;
        this.dy = dy;
    }

    public void setRgbColor (int r, int g, int b) {
        // Writes into the shared array, so in Game recolouring pad1 also recolours pad2.
        rgb[0] = r;
        rgb[1] = g;
        rgb[2] = b;
    }

    public float getDx() {
        return dx;
    }

    public float getDy() {
        return dy;
    }

    public int[] getRgbColor() {
        return rgb;
    }

    public float getTop() {
        return top;
    }

    public float getBottom() {
        return bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public boolean isMovingRight() {
        // Zero velocity counts as not moving right, so the wall checks in Game treat it like
        // moving left.
        if (dx > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isMovingDown() {
        if (dy > 0) {
            return true;
        } else {
            return false;
        }
    }

    public float horizontalCollisionDepth(GameObject x) {
        // Adds the two velocities, and only a positive sum gives a depth. Example: dx 30 and 10
        // with a gap of 25 give 40 - 25 = 15.
        float rdx = (this.dx + x.dx);
        //relative dx
        if (rdx > 0) {
            return Math.abs(rdx) - getDistanceX(x);
        } else {
            return 0;
        }
    }

    public float verticalCollisionDepth(GameObject x) {
        float rdy = (this.dy + x.dy);
        //relative dy
        if (rdy > 0) {
            return Math.abs(rdy) - getDistanceY(x);
        } else {
            return 0;
        }
    }

    public float getDistanceX(GameObject x) {
        // Gap along x between the two rectangles, or 0 when their x ranges overlap or touch.
        if (this.left > x.right) {
            return this.left - x.right;
        } else if (x.left > this.right) {
            return x.left - this.right;
        } else {
            // This will return 0 in case of overlap, but shouldn't
            // be called when anything overlaps.
            return 0;
        }
    }

    public float getDistanceY(GameObject x) {
        if (this.top > x.bottom) {
            return this.top - x.bottom;
        } else if (x.top > this.bottom) {
            return x.top - this.bottom;
        } else {
            // This will return 0 in case of overlap, but shouldn't
            // be called when anything overlaps.
            return 0;
        }
    }

    public boolean collisionDetectionAndBounce(GameObject x) {
        // Reports contact only; neither object's velocity is changed.
        if (overlapsWith(x) || isAdjacentTo(x)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean overlapsWith(GameObject x) {
        // Strict comparisons, so rectangles that share only an edge do not overlap. A box with
        // right 100 and another with left 100 return false here.
        if (this.top < x.bottom &&
                this.bottom > x.top &&
                this.left < x.right &&
                this.right > x.left) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isWithin(GameObject x) {
        // Inclusive comparisons, so a rectangle equal to x counts as within it.
        if (this.top >= x.top &&
            this.bottom <= x.bottom &&
            this.left >= x.left &&
            this.right <= x.right) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAdjacentTo(GameObject x) {
        // True when one pair of edges coincides exactly in float terms and the ranges on the other
        // axis overlap or touch. This covers side-by-side and stacked rectangles, including corner
        // contact.
        if ((this.top <= x.bottom && this.bottom >= x.top && (this.left == x.right | this.right == x.left)) |
                ((this.top == x.bottom | this.bottom == x.top) && this.left <= x.right && this.right >= x.left)) {
            return true;
        } else {
            return false;
        }
    }
}
