/*
 * Drives the networked client against a ServerSocket on the loopback interface that plays the
 * server's side of the wire format. Each frame is an unsigned command byte, then an unsigned
 * 16-bit payload length, then the payload. Most tests open the listener and let the client
 * connect. They read what it writes through frame, answer through reply, and poll with short
 * sleeps for effects that land on other threads. Setup restarts the phone and turns off local
 * play. Teardown closes whatever the test opened. The last two tests use only the record store and
 * open no socket.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import selnoVo.GameScreen;
import selnoVo.GameState;
import selnoVo.Phone;
import selnoVo.Session;
import selnoVo.TerrainMidlet;

public class OnlineTest {
    /**
     * Bytes of the player placeholder, reloaded by start before each test.
     */
    private static byte[] PNG;
    private ServerSocket server;

    /** A real PNG: the game's own placeholder of the player. */
    static byte[] png() throws IOException {
        final java.io.InputStream png = OnlineTest.class.getResourceAsStream("/player.png");
        final byte[] data = new byte[png.available()];
        new DataInputStream(png).readFully(data);
        return data;
    }

    private Socket peer;
    private DataInputStream in;
    private NetworkClient client;

    @Before
    public void start() throws Exception {
        Phone.start();
        PNG = png();
        // Online mode, so the sender writes battle frames; theBattleSendsNothingInLocalPlay
        // switches local play back on inside its own test.
        GameState.localPlay = false;
    }

    @After
    public void stop() throws IOException {
        // Each resource is null-checked because some tests never open it; the client closes first,
        // then the accepted socket, then the listener.
        if (this.client != null) {
            this.client.close();
        }
        if (this.peer != null) {
            this.peer.close();
        }
        if (this.server != null) {
            this.server.close();
        }
    }

    private void listen(final int port) throws IOException {
        // A backlog of one on loopback only, since each test expects a single client; the
        // five-second timeout makes accept fail rather than hang if the client never connects.
        this.server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        this.server.setSoTimeout(5000);
    }

    private DataInputStream accept() throws IOException {
        this.peer = this.server.accept();
        // Reads also time out after five seconds, so a frame the client never sends fails the test
        // instead of blocking it.
        this.peer.setSoTimeout(5000);
        this.in = new DataInputStream(this.peer.getInputStream());
        return this.in;
    }

    /** Reads a frame: its command must be the one given; its payload is returned. */
    private DataInputStream frame(final int command) throws IOException {
        assertEquals(command, this.in.readUnsignedByte());
        // The length is an unsigned short, so payloads run from 0 to 65535 bytes; readFully throws
        // EOFException if the socket closes before the payload is complete.
        final byte[] payload = new byte[this.in.readUnsignedShort()];
        this.in.readFully(payload);
        return new DataInputStream(new java.io.ByteArrayInputStream(payload));
    }

    private void reply(final int command, final byte[] payload) throws IOException {
        final DataOutputStream out = new DataOutputStream(this.peer.getOutputStream());
        out.writeByte(command);
        out.writeShort(payload.length);
        out.write(payload);
        out.flush();
    }

    private static void waitFor(final String what, final boolean[] done) throws InterruptedException {
        // At most 100 polls of 50 ms, about five seconds, ending early once another thread sets
        // done[0].
        for (int i = 0; i < 100 && !done[0]; ++i) {
            Thread.sleep(50);
        }
        assertTrue(what, done[0]);
    }

    @Test
    public void loginFromTheFormReachesTheLobbyAndFetchesTheAvatar() throws Exception {
        final String address = TerrainMidlet.instance.getAppProperty("Server-Address");
        // The port is the text after the last colon of the configured address, so the form's login
        // reaches this listener.
        this.listen(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        ResourceCache.saveString("name", "an");
        ResourceCache.saveString("password", "pw");
        final LoginForm form = new LoginForm();
        form.commandAction(form.login, form);
        this.client = form.client;
        this.accept();
        // The client first sends command 229 with an empty payload, and only then the login.
        assertEquals("the handshake", 0, this.frame(229).available());
        final DataInputStream login = this.frame(1);
        assertEquals("an", login.readUTF());
        assertEquals("pw", login.readUTF());
        // A third string follows the password; its value is not checked, but the payload must end
        // right after it.
        login.readUTF();
        assertEquals(0, login.available());

        // The login answer is a true boolean, then the short 0x01F5, which is 1*256 + 245 = 501:
        // the avatar id the lobby then requests with command 38.
        this.reply(1, new byte[] { 1, 1, (byte) 0xF5 });
        assertEquals("the lobby asks for its avatar", 501, this.frame(38).readShort());
        // The switch to the lobby happens off the test thread, so it is polled the same way
        // waitFor does.
        for (int i = 0; i < 100 && !(GameScreen.screen instanceof LobbyScreen); ++i) {
            Thread.sleep(50);
        }
        assertTrue(GameScreen.screen instanceof LobbyScreen);
        assertEquals("an", Session.current.name);
        assertEquals("an", TerrainMidlet.canvas.name);

        final java.io.ByteArrayOutputStream avatar = new java.io.ByteArrayOutputStream();
        // The avatar answer is the id 501 as the two bytes 1 and 0xF5, followed by the PNG bytes
        // up to the end of the payload.
        avatar.write(new byte[] { 1, (byte) 0xF5 });
        avatar.write(PNG);
        this.reply(38, avatar.toByteArray());
        final AvatarData data = ResourceCache.getAvatar((short) 501);
        // getAvatar returns the entry at once, and its data is filled in when the reply is
        // handled, so the test polls until it is non-null.
        for (int i = 0; i < 100 && data.data == null; ++i) {
            Thread.sleep(50);
        }
        assertArrayEquals(PNG, data.data);
        // Painting the lobby with the loaded avatar must not throw.
        GameScreen.screen.paint(javax.microedition.lcdui.Image.createImage(10, 10).getGraphics());
    }

    @Test
    public void aConnectThatFailsShowsAMessage() throws Exception {
        // Port 0 picks a free port; closing the listener at once leaves nothing bound there, so
        // the connect is refused.
        this.listen(0);
        final int port = this.server.getLocalPort();
        this.server.close();
        final LoginForm form = new LoginForm();
        form.client = new NetworkClient(form);
        form.client.connect("socket://localhost:" + port);
        for (int i = 0; i < 100 && Phone.message() == null; ++i) {
            Thread.sleep(50);
        }
        assertEquals("Không thể kết nối máy chủ.", Phone.message());
    }

    /**
     * Connects a NetworkClient whose listener only records onConnectOK, consumes the handshake,
     * and points the shared PacketSender at this client.
     */
    private PacketSender connected() throws Exception {
        this.listen(0);
        final boolean[] ok = new boolean[1];
        this.client = new NetworkClient(new MessageListener() {
            public void onConnectOK() {
                ok[0] = true;
            }

            public void onConnectFail() {
            }

            public void onMessage(final int command, final DataInputStream payload) {
            }
        });
        this.client.connect("socket://localhost:" + this.server.getLocalPort());
        this.accept();
        // Swallows the 229 handshake so that the next frame read is the one under test.
        this.frame(229);
        waitFor("connected", ok);
        final PacketSender sender = PacketSender.getInstance();
        sender.setConnection(this.client);
        return sender;
    }

    @Test
    public void sendFireWritesForce2OnlyForTheTypesThatSplit() throws Exception {
        final PacketSender sender = this.connected();
        // Type 19 writes every field: a byte, three shorts, a byte, force2 and a byte, which makes
        // a 10-byte payload.
        sender.sendFire((byte) 19, (short) 45, (short) 15, (short) 300, (byte) 1, (byte) 7, (byte) 2);
        DataInputStream fire = this.frame(22);
        assertEquals(19, fire.readByte());
        assertEquals(45, fire.readShort());
        assertEquals(15, fire.readShort());
        assertEquals(300, fire.readShort());
        assertEquals(1, fire.readByte());
        assertEquals("force2", 7, fire.readByte());
        assertEquals(2, fire.readByte());
        assertEquals(0, fire.available());
        sender.sendFire((byte) 1, (short) 45, (short) 15, (short) 300, (byte) 1, (byte) 7, (byte) 2);
        fire = this.frame(22);
        // For type 1 the first five fields take 1+2+2+2+1 = 8 bytes, and the next byte is already
        // the last argument, 2. So force2 is left out and the payload is 9 bytes.
        fire.skip(8);
        assertEquals("no force2", 2, fire.readByte());
        assertEquals(0, fire.available());
        sender.sendFlag((byte) 3);
        assertEquals("the flag", 3, this.frame(58).readByte());
    }

    @Test
    public void theBattleSendsNothingInLocalPlay() throws Exception {
        final PacketSender sender = this.connected();
        // Set after connected, so the handshake has already gone out in online mode.
        GameState.localPlay = true;
        sender.sendMove((short) 1, (short) 2);
        sender.sendFire((byte) 19, (short) 45, (short) 15, (short) 300, (byte) 1, (byte) 7, (byte) 2);
        sender.sendEndShoot((byte) 0, null, null, null, null, (byte) 0, null, null, null);
        sender.sendUpdateXY((short) 1, (short) 2);
        sender.sendSkipTurn();
        sender.sendUseItem((byte) 3);
        sender.sendKeepAlive();
        // The first frame to arrive must be command 44 with no payload, so every call before it
        // wrote nothing.
        assertEquals(0, this.frame(44).available());
    }

    @Test
    public void anAvatarSavedIsReadBackFromTheRecordStore() {
        final AvatarData saved = new AvatarData();
        saved.id = 601;
        saved.data = PNG;
        ResourceCache.saveAvatar(saved);
        // The connection is cleared before the read, so the asserted bytes must come from the
        // record written by saveAvatar.
        PacketSender.getInstance().setConnection(null);
        assertArrayEquals(PNG, ResourceCache.getAvatar((short) 601).data);
    }

    @Test
    public void aStringSavedIsReadBack() {
        ResourceCache.saveString("test-key", "an");
        assertEquals("an", ResourceCache.readString("test-key"));
        // A key that was never saved reads back as an empty string, not null.
        assertEquals("", ResourceCache.readString("no-such-key"));
    }
}
