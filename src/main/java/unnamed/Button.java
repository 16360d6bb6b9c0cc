/*
 * A soft-key label paired with the action that the key runs.
 */
package unnamed;

public final class Button {
    public final String label;
    public final Action action;

    public Button(final String label, final Action action) {
        this.label = label;
        this.action = action;
    }
}
