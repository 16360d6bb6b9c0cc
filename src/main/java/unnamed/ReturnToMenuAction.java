/*
 * Action that shows the home screen; the constructor argument is ignored.
 */
package unnamed;

import selnoVo.GameScreen;

final class ReturnToMenuAction implements Action {

    ReturnToMenuAction(ActionOwner o) {}

    @Override
    public final void perform() {
        GameScreen.homeScreen.show();
    }
}
