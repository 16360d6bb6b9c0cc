/*
 * Drives a practice battle on the headless phone. Before each test, openPractice opens the home
 * screen, presses FIRE, checks that a GameState opened, and zeroes the wind so that flights
 * repeat. Tests then add shots either directly through ShotManager or by key presses. Next, flyOut
 * or mostAtOnce runs updates until the shot list is empty. Finally the test checks craters, hurt
 * players, splits, waterspouts and the turn. Because GameState keeps its state in static fields,
 * each test relies on the fresh battle that openPractice builds.
 */
package selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import unnamed.WaterWave;

public class BattleTest {
    private GameScreen canvas;
    private Projectile shot;

    @Before
    public void openPractice() throws Exception {
        this.canvas = Phone.start();
        Phone.pressAction(Canvas.FIRE);
        assertTrue(GameScreen.screen instanceof GameState);
        GameState.wind = 0;
    }

    private static int ground() {
        // Counts every solid pixel of the map, so a crater shows up as a smaller count.
        int n = 0;
        for (int y = 0; y < Stage.height; ++y) {
            for (int x = 0; x < Stage.width; ++x) {
                if (GameState.terrain.isSolid(x, y)) {
                    ++n;
                }
            }
        }
        return n;
    }

    private static int groundTop(final int x) {
        // Scans down column x from the top and returns the first solid row.
        int y = 0;
        while (!GameState.terrain.isSolid(x, y)) {
            ++y;
        }
        return y;
    }

    private void launch(final byte type, final int x, final int y, final int angle, final int power) {
        // Set again because a turn that ended in an earlier flyOut picked a new random wind.
        GameState.wind = 0;
        // ShotManager.add places the shot 12 pixels below y and gives it to the current shooter.
        GameState.shotManager.add(type, x, y, angle, power);
        this.shot = (Projectile) GameState.shotManager.shots.lastElement();
    }

    /** Updates until no shot is left; the number of updates. */
    private int flyOut() {
        int ticks = 0;
        while (!GameState.shotManager.shots.isEmpty()) {
            // With a cap of 500 updates, a shot that never ends fails the test instead of hanging
            // it.
            assertTrue("the shot ends", ++ticks < 500);
            this.canvas.update();
        }
        return ticks;
    }

    /** Updates until no shot is left; the most shots of the type that flew at once. */
    private int mostAtOnce(final byte type) {
        int most = 0;
        while (!GameState.shotManager.shots.isEmpty()) {
            this.canvas.update();
            int n = 0;
            for (int i = 0; i < GameState.shotManager.shots.size(); ++i) {
                // Counted after every update, so the peak catches split pieces even if they end at
                // different times.
                if (((Projectile) GameState.shotManager.shots.elementAt(i)).type == type) {
                    ++n;
                }
            }
            most = Math.max(most, n);
        }
        return most;
    }

    @Test
    public void aGunsShotLandsDigsTheGroundAndPassesTheTurn() {
        final int before = ground();
        // Key 2 selects gun 1, so the shot's type must be mapType(1).
        Phone.press(Canvas.KEY_NUM2);
        Phone.pressAction(Canvas.FIRE);
        assertEquals(1, GameState.shotManager.shots.size());
        this.shot = (Projectile) GameState.shotManager.shots.firstElement();
        assertEquals(Projectile.mapType((byte) 1), this.shot.type);
        this.flyOut();
        assertFalse("dug at the hit", GameState.terrain.isSolid(this.shot.posX, this.shot.posY));
        assertTrue(ground() < before);
        // The battle starts on turn 0, and endTurn flips it to 1 once the only shot ends.
        assertEquals(1, GameState.turn);
    }

    @Test
    public void aShotThatMeetsAPlayerBeforeTheGroundHitsThePlayer() throws Exception {
        final Player target = ItemManager.items[1];
        // Fired from 60 pixels to the left and 12 above the feet at angle 0, it reaches the
        // player's 24-pixel box before the ground; the stop point must lie before the box's right
        // edge.
        this.launch((byte) 1, target.x - 60, target.y - 12, 0, 10);
        this.flyOut();
        assertTrue(target.hurt > 0);
        assertTrue(this.shot.posX < target.x + 12);

        // Starts a fresh battle for the second case.
        this.openPractice();
        final Player grazed = ItemManager.items[1];
        // A fast, nearly flat shot whose steps can jump across the box, so the player is hurt only
        // if hits are checked between two ticks.
        this.launch((byte) 1, grazed.x - 70, grazed.y - 8, -5, 20);
        this.flyOut();
        assertTrue("a flat shot that meets the player between two ticks", grazed.hurt > 0);
    }

    @Test
    public void aShotThatLeavesTheMapEndsWithoutACrater() {
        final int before = ground();
        // Angle 180 from x 5 heads left, off the map.
        this.launch((byte) 1, 5, 50, 180, 20);
        this.flyOut();
        assertEquals(before, ground());
        assertEquals(1, GameState.turn);
    }

    @Test
    public void splittingTypesSplitAtTheShootersSplitTime() {
        // The extra shots belong to player 0, since add uses the manager's shooter; with split
        // time 5, the chicken is still alone after 4 updates and splits on the 5th.
        ItemManager.items[0].splitTime = 5;
        this.launch((byte) 19, 100, 40, 90, 10);
        for (int i = 0; i < 4; ++i) {
            this.canvas.update();
        }
        assertEquals(1, GameState.shotManager.shots.size());
        this.canvas.update();
        assertEquals("the chicken lays three eggs", 4, GameState.shotManager.shots.size());
        assertEquals(20, ((Projectile) GameState.shotManager.shots.lastElement()).type);
        this.flyOut();

        // The finished flight passed the turn to 1, so it is set back to 0 before the hammer's
        // flight.
        GameState.turn = 0;
        this.launch((byte) 17, 100, 40, 90, 10);
        for (int i = 0; i < 5; ++i) {
            this.canvas.update();
        }
        assertEquals(1, GameState.shotManager.shots.size());
        // One shot is left and it is type 18, so the hammer has ended and only its extra flies.
        assertEquals("the hammer fires its extra", 18, ((Projectile) GameState.shotManager.shots.firstElement()).type);
    }

    @Test
    public void theWallTypesStrikeTheirTarget() {
        final int tx = 300;
        // Two rows below the ground top, so the target is solid before the strike.
        final int ty = groundTop(tx) + 2;
        GameState.shotManager.shots.addElement(new Projectile((byte) 3, 250, 20, 270, (byte) 2, (byte) 0, tx, ty));
        this.flyOut();
        assertFalse(GameState.terrain.isSolid(tx, ty));
        assertEquals(2, Player.shotResult);

        final int lx = 60;
        final int ly = groundTop(lx) + 2;
        GameState.shotManager.shots.addElement(new Projectile((byte) 15, lx, ly, (byte) 0, lx, ly));
        // The beam ends exactly 26 updates after it is added.
        assertEquals("the beam lasts its fuse", 26, this.flyOut());
        assertFalse(GameState.terrain.isSolid(lx, ly));
    }

    @Test
    public void aShotThatReachesTheWaterSplashesAndSinks() {
        final int before = ground();
        this.launch((byte) 0, 200, 100, 270, 2);
        int particles = GameState.effects.items.size();
        // The count is taken just before each update, so after the loop it is the count before the
        // update in which the shot crossed the water line.
        while (this.shot.posY < Stage.height - Stage.WATER_DEPTH) {
            particles = GameState.effects.items.size();
            this.canvas.update();
        }
        assertTrue(GameState.effects.items.size() >= particles + 8);
        this.flyOut();
        // A sinking shot digs no crater.
        assertEquals(before, ground());
    }

    @Test
    public void aWaterspoutTurnsAShotAsideAndLeavesWhenItsLifeIsOver() {
        // A flight with no waterspout gives the landing to compare against.
        this.launch((byte) 1, 120, 60, 0, 10);
        this.flyOut();
        final int freeLanding = this.shot.posX;
        final WaterWave wave = new WaterWave(200, Stage.height, 0);
        BulletManager.waves.addElement(wave);
        // With life 0, the test expects endTurn's decrement to push the waterspout out on the
        // following update.
        wave.life = 0;
        this.launch((byte) 1, 120, 60, 0, 10);
        this.flyOut();
        // The waterspout at x 200 stands in the path of a shot fired rightward from 120, so the
        // shot must land more than 20 pixels short.
        assertTrue(this.shot.posX + " against " + freeLanding, this.shot.posX < freeLanding - 20);
        this.canvas.update();
        assertTrue(BulletManager.waves.isEmpty());
        assertFalse(BulletManager.wavesActive);
    }

    @Test
    public void theServersSpecialTypesSplitAndBlastAsTheirNamesSay() {
        this.launch((byte) 5, 100, 100, 30, 10);
        this.flyOut();
        // Type 5 moves the shooter, player 0, to where the shot ended.
        assertEquals("the shooter is teleported", this.shot.posX, ItemManager.items[0].x);
        this.launch((byte) 16, 100, 100, 30, 10);
        assertEquals("the special splits in three", 3, this.mostAtOnce((byte) 4));
        this.launch((byte) 28, 100, 100, 30, 10);
        assertEquals("the cloud rains five rockets", 5, this.mostAtOnce((byte) 29));
        this.launch((byte) 26, 100, 100, 30, 10);
        assertEquals("a bomb from the roof", 1, this.mostAtOnce((byte) 3));
        this.launch((byte) 14, 100, 100, 30, 10);
        this.flyOut();
        // The constructor emptied the waterspout list, so exactly one means type 14 raised it.
        assertEquals("a waterspout", 1, BulletManager.waves.size());
    }
}
