/*
 * An avatar's id with its image bytes; LobbyScreen draws nothing while data is null.
 */
package unnamed;

public final class AvatarData {
    public short id;
    public byte[] data;
}
