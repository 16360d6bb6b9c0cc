/*
 * Checks the registration screen and the lobby's top-up dialog. Each sends an SMS through the
 * phone's platformRequest and shows one message when that succeeds and another when it fails.
 * Failure comes from swapping the emulator held by MIDletBridge for Refusing, which forwards every
 * call to the real one except platformRequest. The real emulator, captured when the class loads,
 * is put back after each test. Each test starts from a restarted phone with no session, because
 * where the back key leads depends on whether Session.current is set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;

import selnoVo.GameScreen;
import selnoVo.Phone;
import selnoVo.Session;

public class RegisterTest {
    /**
     * Captured once so that restore can undo the swap made by sendThenRefuse.
     */
    private static final MicroEmulator PHONE = MIDletBridge.getMicroEmulator();

    /** The phone, but it refuses to send an SMS. */
    static final class Refusing implements MicroEmulator {
        private final MicroEmulator phone;

        Refusing(final MicroEmulator phone) {
            this.phone = phone;
        }

        public RecordStoreManager getRecordStoreManager() {
            return this.phone.getRecordStoreManager();
        }

        public Launcher getLauncher() {
            return this.phone.getLauncher();
        }

        public String getAppProperty(final String key) {
            return this.phone.getAppProperty(key);
        }

        public InputStream getResourceAsStream(final String name) {
            return this.phone.getResourceAsStream(name);
        }

        public void notifyDestroyed(final MIDletContext context) {
            this.phone.notifyDestroyed(context);
        }

        public void destroyMIDletContext(final MIDletContext context) {
            this.phone.destroyMIDletContext(context);
        }

        public int checkPermission(final String permission) {
            return this.phone.checkPermission(permission);
        }

        public boolean platformRequest(final String url) {
            // Throws ConnectionNotFoundException instead of sending, so this call never returns
            // normally.
            return Refusing.<RuntimeException>refuse(url);
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> boolean refuse(final String url) throws T {
            throw (T) new ConnectionNotFoundException(url);
        }
    }

    @Before
    public void start() throws Exception {
        Phone.start();
        Session.current = null;
    }

    @After
    public void restore() {
        MIDletBridge.setMicroEmulator(PHONE);
        Session.current = null;
    }

    private static void openRegister() {
        // From the starting screen, two steps down and then fire must land on the registration
        // screen.
        Phone.pressAction(Canvas.DOWN);
        Phone.pressAction(Canvas.DOWN);
        Phone.pressAction(Canvas.FIRE);
        assertTrue(GameScreen.screen instanceof RegisterScreen);
    }

    /** Presses the left soft key twice: the phone sends, then refuses; the two messages shown. */
    private static String[] sendThenRefuse() throws Exception {
        Phone.press(GameScreen.SOFT_LEFT);
        final String sent = Phone.message();
        // The first dialog is closed so the second press can open a new one, whose message is then
        // read.
        GameScreen.closeDialog();
        MIDletBridge.setMicroEmulator(new Refusing(PHONE));
        Phone.press(GameScreen.SOFT_LEFT);
        return new String[] { sent, Phone.message() };
    }

    @Test
    public void registerShowsWhetherThePhoneSentTheSms() throws Exception {
        openRegister();
        final String[] shown = sendThenRefuse();
        assertEquals("Đã gửi thông tin đăng ký thành công. Xin thoát game và chờ giây lát.", shown[0]);
        assertEquals("Không thể gởi tin nhắn đăng ký. Xin kiểm tra tiền và thử khởi động lại game.", shown[1]);
    }

    @Test
    public void topUpInTheLobbyShowsWhetherThePhoneSentTheSmsAndItsOtherKeyGoesHome() throws Exception {
        final AvatarData avatar = new AvatarData();
        avatar.id = 701;
        // The session's avatar id, 701, is stored in the record store beforehand; this test sets
        // up no connection.
        avatar.data = OnlineTest.png();
        ResourceCache.saveAvatar(avatar);
        Session.current = new Session("an", (short) 701);
        GameScreen.lobbyScreen = new LobbyScreen();
        GameScreen.lobbyScreen.show();
        final String[] shown = sendThenRefuse();
        assertEquals("Đã nạp tiền xong. Xin chờ tin nhắn xác nhận. Lưu ý bạn chỉ nạp được 3 lần trong 5 phút.", shown[0]);
        assertEquals("Không thể gởi tin nhắn nạp tiền. Xin kiểm tra tiền và thử khởi động lại game.", shown[1]);
        GameScreen.closeDialog();
        // In the lobby, the right soft key leads back to the home screen.
        Phone.press(GameScreen.SOFT_RIGHT);
        assertSame(GameScreen.homeScreen, GameScreen.screen);
    }

    @Test
    public void backGoesHomeWithoutASessionAndToTheLobbyWithOne() throws Exception {
        openRegister();
        Phone.press(GameScreen.SOFT_RIGHT);
        assertSame(GameScreen.homeScreen, GameScreen.screen);
        Session.current = new Session("an", (short) 1);
        // Any screen object serves here: assertSame only checks that back goes to whatever
        // lobbyScreen holds.
        GameScreen.lobbyScreen = new Popup();
        // Restarted so that openRegister's key presses run from the same starting screen as the
        // first time.
        Phone.start();
        openRegister();
        Phone.press(GameScreen.SOFT_RIGHT);
        assertSame(GameScreen.lobbyScreen, GameScreen.screen);
    }
}
