/*
 * Opens the socket for a NetworkClient on a worker thread and brings the client into the connected
 * state. run clears the static cancelled flag and starts a ConnectWatcher thread before
 * Connector.open. It then opens both data streams, starts the client's sender and a
 * MessageCollector thread, writes a first packet, and only then reports onConnectOK.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

final class ConnectTask implements Runnable {
    private final String address;
    final NetworkClient client;

    ConnectTask(final NetworkClient client, final String address) {
        this.client = client;
        this.address = address;
    }

    @Override
    public final void run() {
        NetworkClient.cancelled = false;
        final Thread t = new Thread(new ConnectWatcher(this));
        t.start();
        this.client.connecting = true;
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        this.client.running = true;
        try {
            System.out.println(">" + this.address + "<");
            this.client.socket = (SocketConnection) Connector.open(this.address);
            this.client.output = this.client.socket.openDataOutputStream();
            this.client.input = this.client.socket.openDataInputStream();
            new Thread(this.client.sender).start();
            this.client.collectorThread = new Thread(new MessageCollector(this.client));
            this.client.collectorThread.start();
            this.client.connectTime = System.currentTimeMillis();
            this.client.writeMessage(new Packet(229));
            this.client.connecting = false;
            this.client.connected = true;
            this.client.listener.onConnectOK();
        } catch (Exception e) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ex) {}
            // If cancelled was set during the 500 ms pause, the failure is dropped: the client is
            // not closed and onConnectFail is not called.
            if (NetworkClient.cancelled) {
                return;
            }
            System.out.println("cannot connect to " + this.address);
            // Without a listener the client is neither closed nor told of the failure.
            if (this.client.listener != null) {
                this.client.close();
                this.client.listener.onConnectFail();
            }
        }
    }
}
