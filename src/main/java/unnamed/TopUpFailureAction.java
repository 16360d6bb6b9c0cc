/*
 * Action that shows a message saying the top-up text message failed, advising a balance check and
 * a restart.
 */
package unnamed;

import selnoVo.GameScreen;

final class TopUpFailureAction implements Action {

    TopUpFailureAction(ActionOwner o) {}

    @Override
    public final void perform() {
        GameScreen.showMessage("Không thể gởi tin nhắn nạp tiền. Xin kiểm tra tiền và thử khởi động lại game.");
    }
}
