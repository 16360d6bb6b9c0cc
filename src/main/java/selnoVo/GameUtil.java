/*
 * Fixed-point trigonometry from a 360-entry sine table scaled by 1024, plus angle finding,
 * rectangle tests and random numbers. The table is filled once in a static block; sin wraps any
 * int angle into 0..359 before the lookup, and cos reuses sin shifted by 90 degrees.
 */
package selnoVo;

import java.util.Random;

public final class GameUtil {
    public static final Random rng = new Random();
    private static final int[] SINES = new int[360];

    static {
        for (int a = 0; a < 360; ++a) {
            // Rounds to the nearest integer: sin 30 is 0.5 × 1024 = 512, and sin 90 gives 1024.
            SINES[a] = (int) Math.floor(Math.sin(Math.toRadians(a)) * 1024 + 0.5);
        }
    }

    /** The cosine of an angle in degrees, times 1024. */
    public static int cos(final int degrees) {
        // cos 0 reads SINES[90] = 1024; cos 180 reads SINES[270] = -1024.
        return sin(degrees + 90);
    }

    /** The sine of an angle in degrees, times 1024. */
    public static int sin(final int degrees) {
        return SINES[normalizeAngle(degrees)];
    }

    public static int normalizeAngle(final int degrees) {
        // Java's % keeps the sign, hence the extra +360: -90 % 360 = -90, +360 = 270, % 360 = 270.
        return (degrees % 360 + 360) % 360;
    }

    /** The direction of (dx, dy) in whole degrees, 0..359, 0 along x and 90 along y. */
    public static int angleOf(final int dx, final int dy) {
        int best = 0;
        long bestDot = Long.MIN_VALUE;
        for (int a = 0; a < 360; ++a) {
            // Picks the table angle whose unit vector has the largest dot product with (dx, dy);
            // (0, 5) gives 90. On a tie the lowest angle wins, so (0, 0) gives 0.
            final long dot = (long) cos(a) * dx + (long) sin(a) * dy;
            if (dot > bestDot) {
                bestDot = dot;
                best = a;
            }
        }
        return best;
    }

    public static int distance(final int x1, final int y1, final int x2, final int y2) {
        final int dx = x2 - x1;
        final int dy = y2 - y1;
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    public static boolean pointInRect(final int px, final int py, final int x, final int y, final int w, final int h) {
        return px >= x && px < x + w && py >= y && py < y + h;
    }

    public static boolean rectsIntersect(final int x1, final int y1, final int w1, final int h1,
            final int x2, final int y2, final int w2, final int h2) {
        return x1 < x2 + w2 && x2 <= x1 + w1 && y1 < y2 + h2 && y2 <= y1 + h1;
    }

    /** 0..n-1. */
    public static int random(final int n) {
        return rng.nextInt(n);
    }

    /** a..b, both included. */
    public static int randomRange(final int a, final int b) {
        // b must not be below a, since nextInt throws for a bound of zero or less; randomRange(-3,
        // 3) calls nextInt(7).
        return a + rng.nextInt(b - a + 1);
    }

    public static void log(final String s) {
        System.out.println(s);
    }
}
