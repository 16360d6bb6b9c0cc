/*
 * Action that shows a message saying the registration text message could not be sent, advising a
 * balance check and a restart.
 */
package unnamed;

import selnoVo.GameScreen;

final class RegisterFailureAction implements Action {

    RegisterFailureAction(final RegisterScreen instance) {}

    @Override
    public final void perform() {
        GameScreen.showMessage("Không thể gởi tin nhắn đăng ký. Xin kiểm tra tiền và thử khởi động lại game.");
    }
}
