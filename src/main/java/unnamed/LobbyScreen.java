/*
 * Shown after login: the avatar image and player name in the middle, the top-up key on the left
 * and the key back to the menu on the right. The top-up key reaches handleAction through
 * OwnerDelegateAction, which sends a top-up SMS with success and failure actions. The avatar is
 * looked up once in the cache; its bytes may arrive later, so paint builds the image when they
 * appear.
 */
package unnamed;

import selnoVo.GameScreen;
import selnoVo.Session;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The screen after login: the player's name and avatar, top-up and return. */
final class LobbyScreen extends Popup implements ActionOwner {
    private final AvatarData avatar;
    private Image avatarImage;

    LobbyScreen() {
        this.avatar = ResourceCache.getAvatar(Session.current.avatar);
        this.left = new Button("Nạp tiền", new OwnerDelegateAction(this));
        this.right = new Button("Thoát", new ReturnToMenuAction(this));
    }

    public final void handleAction() {
        RegisterScreen.sendSms("TopUp", new TopUpSuccessAction(this), new TopUpFailureAction(this));
    }

    public final void paint(final Graphics g) {
        final byte[] data = this.avatar.data;
        // The avatar bytes may arrive after this screen is built (command 38 in LoginForm); the
        // image is decoded once and kept.
        if (this.avatarImage == null && data != null) {
            this.avatarImage = Image.createImage(data, 0, data.length);
        }
        if (this.avatarImage != null) {
            g.drawImage(this.avatarImage, GameScreen.halfWidth, 30, Graphics.HCENTER | Graphics.TOP);
        }
        g.setColor(0xFFFFFF);
        Font.normal.drawString(g, Session.current.name, GameScreen.halfWidth, 100, 2);
        // Painted last, so what the base screen draws lies over the avatar and name.
        super.paint(g);
    }
}
