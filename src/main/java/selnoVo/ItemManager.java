package selnoVo;

public final class ItemManager {
    /** The players on the map. */
    public static Player[] items;

    public static void teleport(final byte index, final short x, final short y) {
        items[index].x = x;
        items[index].y = y;
    }
}
