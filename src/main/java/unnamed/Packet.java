package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A message to the server: its command and the payload its writer fills. */
public final class Packet {
    final byte command;
    private final ByteArrayOutputStream payload = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(this.payload);

    public Packet(final int command) {
        this.command = (byte) command;
    }

    public final DataOutputStream writer() {
        return this.out;
    }

    /** Releases the writer; the payload written stays for the send. */
    public final void cleanup() {
        try {
            this.out.close();
        } catch (IOException e) {
        }
    }

    final byte[] data() {
        return this.payload.toByteArray();
    }
}
