/*
 * Action that closes the open dialog, then shows the home screen when no session exists and the
 * lobby screen otherwise.
 */
package unnamed;

import selnoVo.GameScreen;
import selnoVo.Session;

final class ConfirmAction implements Action {

    ConfirmAction(RegisterScreen o) {}

    @Override
    public final void perform() {
        GameScreen.closeDialog();
        if (Session.current == null) {
            GameScreen.homeScreen.show();
        } else {
            GameScreen.lobbyScreen.show();
        }
    }
}
