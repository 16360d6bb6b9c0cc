package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/** What a NetworkClient tells: the connect's outcome, then each message of the server. */
public interface MessageListener {
    void onConnectOK();

    void onConnectFail();

    void onMessage(int command, DataInputStream payload) throws IOException;
}
