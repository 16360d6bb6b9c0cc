/*
 * Queues packets in a Vector and writes them in arrival order to the NetworkClient from its own
 * thread. The loop lasts while client.running, drains the queue only while client.connected, then
 * sleeps 10 ms, so packets enqueued earlier wait for the connection.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

final class PacketQueueThread implements Runnable {
    private final Vector queue;
    private NetworkClient client;

    public PacketQueueThread(final NetworkClient client) {
        this.client = client;
        this.queue = new Vector();
    }

    public final void enqueue(final Packet packet) {
        this.queue.addElement(packet);
    }

    @Override
    public final void run() {
        try {
            while (this.client.running) {
                if (this.client.connected) {
                    while (this.queue.size() > 0) {
                        final Packet obj = (Packet) this.queue.elementAt(0);
                        this.queue.removeElementAt(0);
                        this.client.writeMessage(obj);
                    }
                }
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException ex) {
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
