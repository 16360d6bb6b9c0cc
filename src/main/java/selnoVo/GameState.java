/*
 * Runs one battle between two players. The constructor loads the bullet tables, the map and a
 * fresh ShotManager, places both players, empties the shared effect and waterspout lists, then
 * calls nextTurn to choose who moves first. Each update reads aiming keys only while no shot
 * flies, then advances shots, players, particles, waterspouts and blasts in that order. It then
 * centres the camera on the followed shot, or on the current player, clamped to the map. paint
 * draws the sky, shifts the Graphics by the camera for the world layers, then shifts back for the
 * status text.
 */
package selnoVo;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Effect;
import unnamed.Effect2;
import unnamed.EffectList;
import unnamed.Font;
import unnamed.Popup;
import unnamed.WaterWave;

/** The battle: the map, two players taking turns, their shots and the effects. */
public final class GameState extends Popup {
    public static final EffectList effects = new EffectList();
    public static Stage terrain;
    public static ShotManager shotManager;
    public static int tick;
    public static int wind;
    public static int gameMode;
    public static int graphicsLevel;
    public static boolean localPlay;
    public static boolean specialShot;
    /**
     * Index into ItemManager.items of the player whose turn it is; nextTurn only ever flips it
     * between 0 and 1.
     */
    static int turn;
    private int cameraX;

    public GameState() {
        loadTables();
        terrain = new Stage(MathUtil.loadImage("/map.png"), true);
        shotManager = new ShotManager();
        ItemManager.items = new Player[] { new Player(Stage.width / 5, 45), new Player(Stage.width * 4 / 5, 135) };
        effects.items.removeAllElements();
        BulletManager.waves.removeAllElements();
        // Starts at 1 so that the flip in nextTurn makes player 0 the first to aim.
        turn = 1;
        nextTurn();
    }

    /** Projectile's tables, one byte per bullet type: the wind factor (%), then the gravity (tenths). */
    static void loadTables() {
        // 31 entries, one per bullet type; if the resource is short, readFully throws, the error
        // is only logged, and any entries not read stay 0.
        Projectile.windTable = new byte[31];
        Projectile.gravityTable = new byte[31];
        final DataInputStream in = new DataInputStream(GameState.class.getResourceAsStream("/bullet.dat"));
        try {
            in.readFully(Projectile.windTable);
            in.readFully(Projectile.gravityTable);
            in.close();
        } catch (IOException e) {
            GameUtil.log("bullet.dat: " + e);
        }
    }

    static void nextTurn() {
        turn = 1 - turn;
        wind = GameUtil.randomRange(-20, 20);
        // Camera mode 0 follows the new player until fire sets mode 1.
        shotManager.cameraMode = 0;
    }

    public final void update() {
        ++tick;
        // Input is read only while no shot is in flight, so a player cannot fire again or switch
        // guns until the turn ends.
        if (shotManager.shots.isEmpty()) {
            this.aim(ItemManager.items[turn]);
        }
        shotManager.update();
        for (int i = 0; i < ItemManager.items.length; ++i) {
            ItemManager.items[i].update();
        }
        // The list is walked backwards, so an item that removes itself during its update does not
        // make the loop skip another.
        for (int i = effects.items.size() - 1; i >= 0; --i) {
            ((Effect2) effects.items.elementAt(i)).update();
        }
        for (int i = BulletManager.waves.size() - 1; i >= 0; --i) {
            ((WaterWave) BulletManager.waves.elementAt(i)).update();
        }
        // Recomputed after the waterspouts update, so it turns false in the same tick the last one
        // leaves.
        BulletManager.wavesActive = !BulletManager.waves.isEmpty();
        Effect.updateAll();
        final Projectile shot = shotManager.followed();
        final int x = shot != null ? shot.posX : ItemManager.items[turn].x;
        final int y = shot != null ? shot.posY : ItemManager.items[turn].y;
        // Example: with a 176-wide screen and halfWidth 88, a target at x 50 gives 50 - 88 = -38,
        // clamped to 0; near the right edge the view stops at Stage.width - 176, so it never
        // leaves the map.
        this.cameraX = Math.max(0, Math.min(x - GameScreen.halfWidth, Stage.width - GameScreen.width));
        Player.offsetY = Math.max(0, Math.min(y - GameScreen.height / 2, Stage.height - GameScreen.height));
        super.update();
    }

    /** LEFT/RIGHT turn the angle, UP/DOWN the power, 1..9 choose the gun, FIRE shoots. */
    private void aim(final Player p) {
        final int key = GameScreen.key();
        final int action = GameScreen.gameAction();
        // Number keys come before game actions: KEY_NUM1..KEY_NUM9 are consecutive codes, so key 2
        // gives gun 1.
        if (key >= Canvas.KEY_NUM1 && key <= Canvas.KEY_NUM9) {
            p.gun = key - Canvas.KEY_NUM1;
        } else if (action == Canvas.LEFT) {
            p.angle = GameUtil.normalizeAngle(p.angle + 3);
        } else if (action == Canvas.RIGHT) {
            p.angle = GameUtil.normalizeAngle(p.angle - 3);
        } else if (action == Canvas.UP) {
            // Power stays between 5 and 30.
            p.power = Math.min(30, p.power + 1);
        } else if (action == Canvas.DOWN) {
            p.power = Math.max(5, p.power - 1);
        } else if (action == Canvas.FIRE) {
            // Once fire adds a shot the list is no longer empty, so aim stops being called until
            // endTurn.
            shotManager.fire(p, (byte) turn);
        }
    }

    public final void paint(final Graphics g) {
        g.setColor(0x80C0FF);
        g.fillRect(0, 0, GameScreen.width, GameScreen.height);
        g.translate(-this.cameraX, -Player.offsetY);
        terrain.paint(g);
        for (int i = 0; i < ItemManager.items.length; ++i) {
            ItemManager.items[i].paint(g);
        }
        shotManager.paint(g);
        for (int i = 0; i < effects.items.size(); ++i) {
            ((Effect2) effects.items.elementAt(i)).paint(g);
        }
        for (int i = 0; i < BulletManager.waves.size(); ++i) {
            ((WaterWave) BulletManager.waves.elementAt(i)).paint(g);
        }
        Effect.paintAll(g);
        // Undoes the camera shift, so the status text below is drawn in screen coordinates.
        g.translate(this.cameraX, Player.offsetY);
        final Player p = ItemManager.items[turn];
        g.setColor(0x000000);
        // The player and gun numbers are shown counted from 1.
        Font.normal.drawString(g, "P" + (turn + 1) + "  Súng " + (p.gun + 1) + "  Gió " + wind, 2, 2, 0);
        Font.normal.drawString(g, "Góc " + p.angle + "  Lực " + p.power, 2, 2 + Font.normal.getHeight(), 0);
        super.paint(g);
    }
}
