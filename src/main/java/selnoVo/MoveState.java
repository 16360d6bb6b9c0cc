package selnoVo;

public final class MoveState {
    /** While set, the player's position is not sent to the server. */
    public static boolean suspended;
}
