// Stand-in for the game server, which this project does not have: run with `java stubs/GameServer.java [port]`
// from the project's folder. It accepts clients, prints every frame it gets (command and payload), answers the
// login (command 1) with success and the player's avatar id, answers the avatar request (command 38) with
// stubs/avatar.png, and does nothing else.
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

public class GameServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8180;
        byte[] avatar = Files.readAllBytes(Paths.get("stubs", "avatar.png"));
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("game server stand-in on port " + port);
        while (true) {
            Socket client = server.accept();
            new Thread(() -> serve(client, avatar)).start();
        }
    }

    static void serve(Socket client, byte[] avatar) {
        try (DataInputStream in = new DataInputStream(client.getInputStream());
             DataOutputStream out = new DataOutputStream(client.getOutputStream())) {
            while (true) {
                int command = in.readUnsignedByte();
                byte[] payload = new byte[in.readUnsignedShort()];
                in.readFully(payload);
                StringBuilder hex = new StringBuilder();
                for (byte b : payload) {
                    hex.append(String.format(" %02x", b));
                }
                System.out.println("frame: command " + command + ", " + payload.length + " bytes:" + hex);
                DataInputStream body = new DataInputStream(new ByteArrayInputStream(payload));
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                DataOutputStream w = new DataOutputStream(reply);
                if (command == 1) {
                    String name = body.readUTF();
                    w.writeBoolean(true);
                    w.writeShort(Math.abs(name.hashCode() % 1000));
                } else if (command == 38) {
                    w.writeShort(body.readShort());
                    w.write(avatar);
                } else {
                    continue;
                }
                out.writeByte(command);
                out.writeShort(reply.size());
                out.write(reply.toByteArray());
                out.flush();
            }
        } catch (IOException e) {
            System.out.println("client left: " + e);
        }
    }
}
