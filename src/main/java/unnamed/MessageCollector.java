/*
 * Splits the client's input into frames while its running flag holds: a command byte, an unsigned
 * 16-bit length, then that many bytes, each passed to the listener.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/** Reads the server's frames and hands each to the client's listener. */
final class MessageCollector implements Runnable {
    private final NetworkClient client;

    MessageCollector(final NetworkClient client) {
        this.client = client;
    }

    public final void run() {
        try {
            while (this.client.running) {
                final int command = this.client.input.readByte();
                final byte[] payload = new byte[this.client.input.readUnsignedShort()];
                this.client.input.readFully(payload);
                this.client.listener.onMessage(command, new DataInputStream(new ByteArrayInputStream(payload)));
            }
        } catch (IOException e) {
            // Any IOException, from a read at end of stream or from the listener, ends the loop
            // and closes the client.
            this.client.close();
        }
    }
}
