package unnamed;

import selnoVo.GameScreen;
import selnoVo.TerrainMidlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

/** Registration by SMS: the phone sends the message that the JAD names. */
public final class RegisterScreen extends Popup implements ActionOwner {
    private final String[] lines;

    public RegisterScreen() {
        this.lines = Font.normal.splitLines("Gửi tin nhắn để đăng ký tài khoản chơi mạng.", GameScreen.width - 20);
        this.left = new Button("Gửi", new OwnerDelegateAction(this));
        this.right = new Button("Trở về", new ConfirmAction(this));
    }

    public final void handleAction() {
        sendSms("Register", new RegisterSuccessAction(this), new RegisterFailureAction(this));
    }

    /** Asks the phone to send the SMS of the JAD's NAME-Number and NAME-Text, then performs sent or refused. */
    static void sendSms(final String name, final Action sent, final Action refused) {
        final TerrainMidlet midlet = TerrainMidlet.instance;
        try {
            midlet.platformRequest("sms:" + midlet.getAppProperty(name + "-Number") + "?body="
                    + midlet.getAppProperty(name + "-Text"));
        } catch (ConnectionNotFoundException e) {
            refused.perform();
            return;
        }
        sent.perform();
    }

    public final void paint(final Graphics g) {
        g.setColor(0xFFFFFF);
        for (int i = 0; i < this.lines.length; ++i) {
            Font.normal.drawString(g, this.lines[i], GameScreen.halfWidth, 40 + i * Font.normal.getHeight(), 2);
        }
        super.paint(g);
    }
}
