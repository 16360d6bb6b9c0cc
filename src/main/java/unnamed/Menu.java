/*
 * Home screen: the scrolling banner over four entries. UP and DOWN move the highlight with
 * wrap-around; execute runs the highlighted entry: practice, online play, registration, or cycling
 * the graphics level. The level is saved so the next GameScreen reads it back.
 */
package unnamed;

import selnoVo.GameScreen;
import selnoVo.GameState;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The home screen: the scrolling banner over the menu of the game. */
public final class Menu extends Popup {
    private static final String[] ENTRIES = { "Luyện tập", "Chơi mạng", "Đăng ký", "Đồ họa: " };
    private static final String[] LEVELS = { "cao", "vừa", "thấp" };
    private int selected;

    public Menu() {
        this.center = new Button("Chọn", new DelegateAction(this));
    }

    public final void execute() {
        switch (this.selected) {
        case 0:
            GameState.localPlay = true;
            final GameState battle = new GameState();
            battle.right = new Button("Về", new ReturnToMenuAction(null));
            battle.show();
            break;
        case 1:
            new LoginForm().open();
            break;
        case 2:
            new RegisterScreen().show();
            break;
        default:
            // Cycles 0, 1, 2, 0 and saves it under "graphics", the key the GameScreen constructor
            // reads.
            GameState.graphicsLevel = (GameState.graphicsLevel + 1) % 3;
            ResourceCache.saveByte("graphics", GameState.graphicsLevel);
        }
    }

    public final void update() {
        ScrollingBanner.updatePositions();
        final int action = GameScreen.gameAction();
        if (action == Canvas.UP) {
            // Adding length - 1 keeps the sum positive: from 0 it goes to 3, the last entry.
            this.selected = (this.selected + ENTRIES.length - 1) % ENTRIES.length;
        } else if (action == Canvas.DOWN) {
            this.selected = (this.selected + 1) % ENTRIES.length;
        }
        super.update();
    }

    public final void paint(final Graphics g) {
        ScrollingBanner.drawBanner(g);
        // Rows start at y = 90 and lie one font height plus 4 pixels apart; the highlight starts 2
        // pixels above its text.
        final int lineHeight = Font.normal.getHeight() + 4;
        int y = 90;
        for (int i = 0; i < ENTRIES.length; ++i) {
            if (i == this.selected) {
                g.setColor(0x3060A0);
                g.fillRect(20, y - 2, GameScreen.width - 40, lineHeight);
            }
            g.setColor(0xFFFFFF);
            String s = ENTRIES[i];
            if (i == 3) {
                // Appends the level's name; graphicsLevel must be 0..2 to index LEVELS.
                s += LEVELS[GameState.graphicsLevel];
            }
            Font.normal.drawString(g, s, GameScreen.halfWidth, y, 2);
            y += lineHeight;
        }
        super.paint(g);
    }
}
