/*
 * Holds one server connection. connect runs a ConnectTask on its own thread, and sendMessage only
 * queues a packet on the PacketQueueThread, never writing on the caller's thread. writeMessage
 * frames a packet, and because it is synchronized, two threads cannot interleave their frames on
 * the stream. close clears all three state flags and closes the socket, ignoring errors.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

/** The connection to the game server: frames of a command byte, the payload's length as a short, the payload. */
public final class NetworkClient {
    static boolean cancelled;
    boolean connecting;
    boolean running;
    boolean connected;
    DataInputStream input;
    Thread collectorThread;
    long connectTime;
    final MessageListener listener;
    SocketConnection socket;
    DataOutputStream output;
    final PacketQueueThread sender = new PacketQueueThread(this);

    public NetworkClient(final MessageListener listener) {
        this.listener = listener;
    }

    public final void connect(final String address) {
        new Thread(new ConnectTask(this, address)).start();
    }

    public final void sendMessage(final Packet p) {
        this.sender.enqueue(p);
    }

    final synchronized void writeMessage(final Packet p) throws IOException {
        final byte[] data = p.data();
        this.output.writeByte(p.command);
        this.output.writeShort(data.length);
        this.output.write(data);
        // Flushes so that each frame leaves at once.
        this.output.flush();
    }

    public final void close() {
        this.connecting = false;
        this.running = false;
        this.connected = false;
        try {
            // The socket stays null until a connection has been made, so close can run before
            // connect finishes.
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (IOException e) {
        }
    }
}
