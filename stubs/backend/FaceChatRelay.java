/*
 * Part of the stand-in for the app's servers (see Backend): the face-chat relay (job 39), plain. It listens on the
 * Lucy host's address, port 7000 (the address /vc/getvcsInfo hands out), takes the vidconfengine's TCP connection and
 * answers each request frame of its protocol with a success ack (result code 0) of the same command; the replies to
 * create (0x01), join (0x10) and view (0x30) carry the media block naming this address and port. No media is relayed;
 * heartbeats (0x60) get no answer. As the face chat server tells the chat server, a create (0x01) or join (0x10) seats
 * its member (known by the session token the frame carries) in the room that member last asked /vc/getvcsInfo about
 * (kept on the room as "faceChatDialing"), and a leave (0x20) or the connection's end frees the seat.
 */
package backend;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class FaceChatRelay implements AutoCloseable {
    private final ServerSocket server;
    private final Store store;

    private FaceChatRelay(ServerSocket server, Store store) {
        this.server = server;
        this.store = store;
    }

    static void start(Backend b) {
        try {
            ServerSocket s = new ServerSocket(7000, 50, InetAddress.getByName("lucy.allerio.com"));
            FaceChatRelay relay = new FaceChatRelay(s, b.store);
            b.closeWithBackend(relay);
            Thread t = new Thread(relay::accept, "backend-facechat-relay");
            t.setDaemon(true);
            t.start();
        } catch (Exception e) {
            System.out.println("backend: face chat relay not started: " + e);
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket c = server.accept();
                Thread t = new Thread(() -> serve(c), "backend-facechat-conn");
                t.setDaemon(true);
                t.start();
            } catch (Exception e) {
                return;
            }
        }
    }

    /** Frames: big-endian length (whole frame) in bytes 0-1, version, magic 0x09, sequence (4), command. */
    private void serve(Socket c) {
        String[] seat = null; // room number, member id
        try (Socket s = c) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                int length = in.readUnsignedShort();
                byte[] frame = new byte[length - 2];
                in.readFully(frame);
                int command = frame[6] & 0xFF;
                System.out.println("backend: face chat relay command 0x" + Integer.toHexString(command));
                if (command == 0x60) continue;
                if (command == 0x01 || command == 0x10) seat = take(frame);
                if (command == 0x20 && seat != null) seat = free(seat);
                out.write(ack(frame, command, s.getLocalAddress().getHostAddress(), s.getLocalPort()));
                out.flush();
            }
        } catch (Exception e) {
            // the engine closed the connection (hang-up)
        }
        if (seat != null) free(seat);
    }

    /** Seats the frame's member (session token in the signature field) in the room being dialled: the next free place 1-4. */
    private String[] take(byte[] frame) {
        String token = new String(frame, 106, 64, StandardCharsets.US_ASCII).trim();
        JsonObject me = store.memberByToken(token);
        if (me == null) return null;
        String id = Store.str(me, "id");
        synchronized (store) {
            JsonObject room = store.all("chatRooms", r -> r.has("faceChatDialing") && r.getAsJsonArray("faceChatDialing").contains(new JsonPrimitive(id)))
                    .stream().findFirst().orElse(null);
            if (room == null) return null;
            room.getAsJsonArray("faceChatDialing").remove(new JsonPrimitive(id));
            if (!room.has("faceChat")) room.add("faceChat", new JsonObject());
            JsonObject places = room.getAsJsonObject("faceChat");
            if (!places.has(id)) {
                int pos = 1;
                while (taken(places, pos)) pos++;
                JsonObject mine = new JsonObject();
                mine.addProperty("pos", pos);
                mine.addProperty("viewType", 0);
                places.add(id, mine);
            }
            room.addProperty("faceyn", "Y");
            return new String[] {Store.str(room, "roomno"), id};
        }
    }

    private static boolean taken(JsonObject places, int pos) {
        for (String k : places.keySet()) if (places.getAsJsonObject(k).get("pos").getAsInt() == pos) return true;
        return false;
    }

    private String[] free(String[] seat) {
        synchronized (store) {
            JsonObject room = store.find("chatRooms", "roomno", seat[0]);
            if (room != null && room.has("faceChat")) {
                room.getAsJsonObject("faceChat").remove(seat[1]);
                if (room.getAsJsonObject("faceChat").size() == 0) room.addProperty("faceyn", "N");
            }
        }
        return null;
    }

    /** The ack: header with the request's sequence and command, result code 0, and for 0x01/0x10/0x30 the media block. */
    private static byte[] ack(byte[] frame, int command, String host, int port) {
        boolean media = command == 0x01 || command == 0x10 || command == 0x30;
        int size = 11 + (media ? 40 : 0) + (command == 0x01 ? 64 : command == 0x30 ? 4 : 0);
        ByteBuffer b = ByteBuffer.allocate(size);
        b.putShort((short) size).put((byte) 1).put((byte) 0x09).put(frame, 2, 4).put((byte) command).putShort((short) 0);
        if (media) {
            byte[] name = new byte[16];
            byte[] ip = host.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(ip, 0, name, 0, Math.min(ip.length, 16));
            b.put(name).putInt(port).put(name).putInt(port);
            if (command == 0x01) b.put(frame, 10, 64); // the chat id: the request's session key
            if (command == 0x30) b.putInt(0); // the viewer's place
        }
        return b.array();
    }

    @Override
    public void close() throws Exception {
        server.close();
    }
}
