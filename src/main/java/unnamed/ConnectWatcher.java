/*
 * Sleeps for TIMEOUT, then, if the client is still connecting, marks the connect cancelled, closes
 * the client and reports the failure to the client's listener.
 */
package unnamed;

/** Gives up a connect that still hangs after the timeout. */
final class ConnectWatcher implements Runnable {
    /**
     * 10000 ms, that is ten seconds.
     */
    static final long TIMEOUT = 10000L;
    private final ConnectTask task;

    ConnectWatcher(final ConnectTask task) {
        this.task = task;
    }

    public final void run() {
        try {
            Thread.sleep(TIMEOUT);
        } catch (InterruptedException e) {
        }
        final NetworkClient client = this.task.client;
        if (client.connecting) {
            NetworkClient.cancelled = true;
            client.close();
            client.listener.onConnectFail();
        }
    }
}
