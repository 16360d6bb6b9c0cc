/*
 * Implemented by a screen that hands itself to a button's action, as LobbyScreen does for its
 * top-up key.
 */
package unnamed;

public interface ActionOwner {
    void handleAction();
}
