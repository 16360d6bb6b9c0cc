/*
 * Holds the logged-in player's name and avatar id; LoginForm sets current after a successful
 * login.
 */
package selnoVo;

/** The logged-in player. */
public final class Session {
    public static Session current;
    public final String name;
    public final short avatar;

    public Session(final String name, final short avatar) {
        this.name = name;
        this.avatar = avatar;
    }
}
