/*
 * Mutable holder for three public byte fields.
 */
package unnamed;

public final class ByteState {
    public byte index;
    public byte slot;
    public byte type;

    /**
     * Only type is stored from the arguments; first, second and third are ignored.
     */
    public ByteState(final byte first, final byte second, final byte third, final byte type) {
        this.index = -1;
        this.slot = 0;
        this.type = type;
    }

    public ByteState() {
    }
}
