/*
 * Action that shows a top-up confirmation message, noting a limit of three top-ups per five
 * minutes.
 */
package unnamed;

import selnoVo.GameScreen;

final class TopUpSuccessAction implements Action {

    TopUpSuccessAction(ActionOwner o) {}

    @Override
    public final void perform() {
        GameScreen.showMessage("Đã nạp tiền xong. Xin chờ tin nhắn xác nhận. Lưu ý bạn chỉ nạp được 3 lần trong 5 phút.");
    }
}
