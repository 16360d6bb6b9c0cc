/*
 * The online login form and the network client's listener for it. A command first returns the
 * display to the game canvas; login also saves the fields, makes a NetworkClient and connects to
 * the server address from the app properties. On connect the sender gets the client and sends the
 * login; reply 1 brings success and the avatar id and opens the lobby, and reply 38 brings avatar
 * bytes that are stored in the cache.
 */
package unnamed;

import selnoVo.GameScreen;
import selnoVo.Session;
import selnoVo.TerrainMidlet;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/** Online: the login form, then the client's listener that logs in and fetches the avatar. */
final class LoginForm extends Form implements CommandListener, MessageListener {
    /**
     * Both fields start with the values saved at the last login.
     */
    private final TextField name = new TextField("Tên", ResourceCache.readString("name"), 20, TextField.ANY);
    private final TextField password = new TextField("Mật khẩu", ResourceCache.readString("password"), 20,
            TextField.PASSWORD);
    final Command login = new Command("Đăng nhập", Command.OK, 1);
    NetworkClient client;

    LoginForm() {
        super("Chơi mạng");
        this.append(this.name);
        this.append(this.password);
        this.addCommand(this.login);
        this.addCommand(new Command("Trở về", Command.BACK, 2));
        this.setCommandListener(this);
    }

    final void open() {
        Display.getDisplay(TerrainMidlet.instance).setCurrent(this);
    }

    public final void commandAction(final Command c, final Displayable d) {
        // Every command, Back included, returns the display to the canvas before anything else.
        Display.getDisplay(TerrainMidlet.instance).setCurrent(TerrainMidlet.canvas);
        if (c == this.login) {
            ResourceCache.saveString("name", this.name.getString());
            ResourceCache.saveString("password", this.password.getString());
            this.client = new NetworkClient(this);
            this.client.connect(TerrainMidlet.instance.getAppProperty("Server-Address"));
        }
    }

    public final void onConnectOK() {
        final PacketSender sender = PacketSender.getInstance();
        // The sender needs the connection before it can send the login.
        sender.setConnection(this.client);
        sender.sendLogin(this.name.getString(), this.password.getString(),
                String.valueOf(System.getProperty("microedition.platform")));
    }

    public final void onConnectFail() {
        GameScreen.showMessage("Không thể kết nối máy chủ.");
    }

    public final void onMessage(final int command, final DataInputStream payload) throws IOException {
        if (command == 1) {
            // A false flag shows a message and stops; the avatar id is read only after success.
            if (!payload.readBoolean()) {
                GameScreen.showMessage("Đăng nhập không thành công.");
                return;
            }
            // The name comes from the text field; the server sends only the avatar id.
            Session.current = new Session(this.name.getString(), payload.readShort());
            TerrainMidlet.canvas.name = Session.current.name;
            GameScreen.lobbyScreen = new LobbyScreen();
            GameScreen.lobbyScreen.show();
        } else if (command == 38) {
            final AvatarData avatar = ResourceCache.getAvatar(payload.readShort());
            // Takes all the rest of the payload as the image bytes.
            avatar.data = new byte[payload.available()];
            payload.readFully(avatar.data);
            ResourceCache.saveAvatar(avatar);
        }
    }
}
