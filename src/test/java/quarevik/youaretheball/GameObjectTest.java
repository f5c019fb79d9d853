/*
 * Checks, in plain JUnit with no Android runtime, how a game object moves and how two objects
 * relate in space. Most cases build 100 by 100 boxes with the box helper, move or place them, and
 * then read back their edges, velocity, direction flags, distances and collision results.
 */
package quarevik.youaretheball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameObjectTest {

    /**
     * Arguments after the size are position then velocity, so every box here is 100 wide and 100
     * high, with its top-left corner at (x, y).
     */
    private static GameObject box(float x, float y, float dx, float dy) {
        return new GameObject(100, 100, x, y, dx, dy);
    }

    /**
     * The 0.001 tolerance absorbs float rounding after the edges have been moved.
     */
    private static void assertEdges(GameObject o, float left, float top, float right, float bottom) {
        assertEquals(left, o.getLeft(), 0.001f);
        assertEquals(top, o.getTop(), 0.001f);
        assertEquals(right, o.getRight(), 0.001f);
        assertEquals(bottom, o.getBottom(), 0.001f);
    }

    @Test
    public void movesByOffsetByVelocityAndOverTime() {
        GameObject o = box(10, 20, 1800, -2400);
        // An explicit offset moves the top-left from (10, 20) to (15, 15), and the far edges
        // follow 100 units on.
        o.move(5, -5);
        assertEdges(o, 15, 15, 115, 115);
        // With no argument, one full step of velocity is added: 15 + 1800 = 1815 and 15 - 2400 =
        // -2385.
        o.move();
        assertEdges(o, 1815, -2385, 1915, -2285);
        // The argument scales the velocity, so half a step adds 900 and -1200, giving 2715 and
        // -3585.
        o.move(0.5f);
        assertEdges(o, 2715, -3585, 2815, -3485);
    }

    @Test
    public void velocityIsSetTurnedAndReadAsDirection() {
        GameObject o = box(0, 0, 0, 0);
        o.setVelocity(3, -4);
        assertEquals(3, o.getDx(), 0);
        assertEquals(-4, o.getDy(), 0);
        assertTrue(o.isMovingRight());
        // A negative dy means moving up, so isMovingDown is false here.
        assertFalse(o.isMovingDown());

        o.invertHorizontalVelocity();
        o.invertVerticalVelocity();
        assertFalse(o.isMovingRight());
        assertTrue(o.isMovingDown());
    }

    @Test
    public void overlapAdjacencyAndContainment() {
        GameObject a = box(0, 0, 0, 0);
        GameObject overlapping = box(50, 50, 0, 0);
        // This box starts exactly at a's right edge (x 100), so the two share a side but cover no
        // common area.
        GameObject touchingSide = box(100, 0, 0, 0);
        GameObject touchingCorner = box(100, 100, 0, 0);
        GameObject apart = box(150, 0, 0, 0);

        assertTrue(a.overlapsWith(overlapping));
        assertFalse(a.isAdjacentTo(overlapping));
        // A bounce check reports true both for an overlap and for a shared edge, and false only
        // when the boxes are apart.
        assertTrue(a.collisionDetectionAndBounce(overlapping));

        assertFalse(a.overlapsWith(touchingSide));
        assertTrue(a.isAdjacentTo(touchingSide));
        // A shared corner alone, at (100, 100), still counts as adjacent.
        assertTrue(a.isAdjacentTo(touchingCorner));
        assertTrue(a.collisionDetectionAndBounce(touchingSide));

        assertFalse(a.overlapsWith(apart));
        // The 50-unit gap between a's right edge (100) and this box's left edge (150) makes it
        // neither overlapping nor adjacent.
        assertFalse(a.isAdjacentTo(apart));
        assertFalse(a.collisionDetectionAndBounce(apart));

        GameObject inner = new GameObject(10, 10, 10, 10, 0, 0);
        assertTrue(inner.isWithin(a));
        // Containment is inclusive, since a box lies within itself.
        assertTrue(a.isWithin(a));
        assertFalse(a.isWithin(inner));
    }

    @Test
    public void distancesAndCollisionDepths() {
        GameObject a = box(0, 0, 40, 40);
        GameObject right = box(150, 50, 30, -30);
        GameObject below = box(0, 160, 0, 0);

        // The gap is from a's right edge (100) to the other box's left edge (150), and it is the
        // same whichever box asks.
        assertEquals(50, a.getDistanceX(right), 0);
        assertEquals(50, right.getDistanceX(a), 0);
        // These boxes span y 0 to 100 and 50 to 150, so they overlap vertically and their vertical
        // distance is 0.
        assertEquals(0, a.getDistanceY(right), 0);
        assertEquals(60, a.getDistanceY(below), 0);
        assertEquals(60, below.getDistanceY(a), 0);

        // The expected depths are fixed for these velocities, and a box moving away from the other
        // gives 0.
        assertEquals(20, a.horizontalCollisionDepth(right), 0);
        assertEquals(0, right.horizontalCollisionDepth(box(-200, 0, -100, 0)), 0);
        assertEquals(10, a.verticalCollisionDepth(right), 0);
        assertEquals(0, a.verticalCollisionDepth(box(0, 160, 0, -40)), 0);
    }
}
