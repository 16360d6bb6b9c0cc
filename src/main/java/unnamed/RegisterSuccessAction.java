/*
 * Action that shows a message saying the registration was sent, advising the user to quit the game
 * and wait.
 */
package unnamed;

import selnoVo.GameScreen;

final class RegisterSuccessAction implements Action {

    RegisterSuccessAction(final RegisterScreen instance) {}

    @Override
    public final void perform() {
        GameScreen.showMessage("Đã gửi thông tin đăng ký thành công. Xin thoát game và chờ giây lát.");
    }
}
