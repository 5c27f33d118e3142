/*
 * Part of the stand-in for the app's servers (see Backend): the chat socket (the Lucy host, port 443, TLS, on the address
 * that the hosts file gives lucy.allerio.com). It speaks the app's own frame (one opcode byte, four ASCII length digits, the UTF-8 JSON body; see the app's Packet, ClientEncoder
 * and ClientDecoder): a ping (opcode 11, echo.userNo) registers the connection as that member's and is answered with the
 * echo's serverId/channelId; Chat pushes new messages and read counts as opcode 14 ({header, data}), which the app
 * acknowledges with opcode 15.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import javax.net.ssl.SSLServerSocket;

final class ChatSocket implements AutoCloseable {
    private final SSLServerSocket server;
    /** Member id → its open connections. */
    private final Map<String, List<Socket>> byMember = new ConcurrentHashMap<>();
    private final AtomicLong channels = new AtomicLong();
    /** The socket of the running back end. */
    static volatile ChatSocket current;

    private ChatSocket(SSLServerSocket server) {
        this.server = server;
    }

    static ChatSocket start(Backend b) {
        try {
            SSLServerSocket s = (SSLServerSocket) Backend.sslContext().getServerSocketFactory()
                    .createServerSocket(443, 50, InetAddress.getByName("lucy.allerio.com"));
            ChatSocket cs = new ChatSocket(s);
            b.closeWithBackend(cs);
            current = cs;
            Thread t = new Thread(cs::accept, "backend-chat-socket");
            t.setDaemon(true);
            t.start();
            return cs;
        } catch (Exception e) {
            // another back end holds the address: this one runs without a chat socket (pushes go nowhere)
            System.out.println("backend: chat socket not started: " + e);
            return new ChatSocket(null);
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket c = server.accept();
                Thread t = new Thread(() -> serve(c), "backend-chat-conn");
                t.setDaemon(true);
                t.start();
            } catch (Exception e) {
                return;
            }
        }
    }

    private void serve(Socket c) {
        String member = null;
        long channel = channels.incrementAndGet();
        try {
            DataInputStream in = new DataInputStream(c.getInputStream());
            while (true) {
                int opcode = in.readUnsignedByte();
                byte[] len = new byte[4];
                in.readFully(len);
                byte[] body = new byte[Integer.parseInt(new String(len, StandardCharsets.US_ASCII).trim())];
                in.readFully(body);
                JsonObject json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                System.out.println("backend: chat socket < " + opcode + " " + json);
                if (opcode == 11) {
                    JsonObject echo = json.getAsJsonObject("echo");
                    if (member == null && echo.has("userNo")) {
                        member = echo.get("userNo").getAsString();
                        byMember.computeIfAbsent(member, k -> new CopyOnWriteArrayList<>()).add(c);
                    }
                    echo.addProperty("serverId", 1);
                    echo.addProperty("channelId", channel);
                    JsonObject reply = new JsonObject();
                    reply.add("echo", echo);
                    send(c, 11, reply.toString());
                }
            }
        } catch (Exception e) {
            // the app closed the connection
        } finally {
            if (member != null) byMember.getOrDefault(member, new CopyOnWriteArrayList<>()).remove(c);
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Sends {header: {msgType, from, to}, data} to every connection of the member. */
    void push(String to, int from, int msgType, JsonObject data) {
        JsonObject header = new JsonObject();
        header.addProperty("msgType", msgType);
        header.addProperty("from", from);
        header.addProperty("to", Integer.parseInt(to));
        JsonObject msg = new JsonObject();
        msg.add("header", header);
        msg.add("data", data);
        for (Socket c : byMember.getOrDefault(to, new CopyOnWriteArrayList<>())) {
            try {
                send(c, 14, msg.toString());
                System.out.println("backend: chat socket > " + to + " " + msg);
            } catch (Exception e) {
                byMember.get(to).remove(c);
            }
        }
    }

    /** Whether the member has a connection open (the app's ping came). */
    boolean connected(String member) {
        return !byMember.getOrDefault(member, new CopyOnWriteArrayList<>()).isEmpty();
    }

    private static void send(Socket c, int opcode, String body) throws Exception {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        byte[] len = String.format("%04d", b.length).getBytes(StandardCharsets.US_ASCII);
        synchronized (c) {
            OutputStream out = c.getOutputStream();
            out.write(opcode);
            out.write(len);
            out.write(b);
            out.flush();
        }
    }

    @Override
    public void close() throws Exception {
        if (server != null) server.close();
        for (List<Socket> l : byMember.values()) for (Socket c : l) c.close();
    }
}
