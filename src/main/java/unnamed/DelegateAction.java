/*
 * Action that forwards perform to the Menu it was built with.
 */
package unnamed;

final class DelegateAction implements Action {
    private Menu owner;

    DelegateAction(final Menu owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        this.owner.execute();
    }
}
