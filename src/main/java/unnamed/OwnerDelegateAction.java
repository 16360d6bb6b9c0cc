/*
 * Action that forwards perform to its ActionOwner's handleAction.
 */
package unnamed;

final class OwnerDelegateAction implements Action {
    private ActionOwner owner;

    OwnerDelegateAction(final ActionOwner o) {
        this.owner = o;
    }

    @Override
    public final void perform() {
        this.owner.handleAction();
    }
}
