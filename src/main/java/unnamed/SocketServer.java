package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * The remote-control socket server. Phones connect to serverSocket (accepted on acceptThread,
 * each served on a thread of its own kept in connections; their sockets are in clients);
 * messages for them are queued and written on handlerThread, each as one type byte, a 4-byte
 * big-endian length and the payload.
 */
public final class SocketServer {
    public ServerSocket serverSocket;
    public Thread acceptThread;
    public HandlerThread handlerThread;
    public Handler sendHandler;
    public ArrayList clients;
    public ArrayList connections;
    public ArrayDeque messageQueue;
    public Runnable sendTask;
    public TransportHolder listener;
    public Connection current;

    /**
     * One connected phone.
     */
    public static final class Connection {
        public final SocketServer server;
        public final Socket socket;

        public Connection(SocketServer server, Socket socket) {
            this.server = server;
            this.socket = socket;
        }

        /**
         * Queues a message of the given type for this phone.
         */
        public final void send(byte type, byte[] payload) {
            this.server.enqueue(this, type, payload);
        }
    }

    /**
     * A queued message and the connection it goes to.
     */
    public static final class Message {
        public final Connection connection;
        public final byte type;
        public final byte[] payload;

        public Message(Connection connection, byte type, byte[] payload) {
            this.connection = connection;
            this.type = type;
            this.payload = payload;
        }
    }

    /**
     * The phone that connected last, or null.
     */
    public final synchronized Connection getConnection() {
        if (this.clients == null || this.clients.isEmpty()) {
            return null;
        }
        Socket socket = (Socket) this.clients.get(this.clients.size() - 1);
        if (this.current == null || this.current.socket != socket) {
            this.current = new Connection(this, socket);
        }
        return this.current;
    }

    public final void enqueue(Connection connection, byte type, byte[] payload) {
        Handler handler;
        synchronized (this) {
            this.messageQueue.add(new Message(connection, type, payload));
            if (this.handlerThread == null) {
                this.handlerThread = new HandlerThread("RemoteControlSender");
                this.handlerThread.start();
                this.sendHandler = new Handler(this.handlerThread.getLooper());
            }
            handler = this.sendHandler;
        }
        handler.post(this.sendTask);
    }

    /**
     * Writes every queued message; a connection that fails is dropped.
     */
    public final void sendPending() {
        while (true) {
            Message message;
            synchronized (this) {
                message = (Message) this.messageQueue.poll();
            }
            if (message == null) {
                return;
            }
            try {
                DataOutputStream out = new DataOutputStream(message.connection.socket.getOutputStream());
                out.writeByte(message.type);
                out.writeInt(message.payload.length);
                out.write(message.payload);
                out.flush();
            } catch (IOException e) {
                drop(message.connection);
            }
        }
    }

    /**
     * Serves one phone on its own thread (MultiTaskRunnable kind 2 accepts it, LogSaver kind 5
     * runs this): it is the phone messages go to while connected. What it sends has no reader on
     * this side, so its stream is drained until it disconnects.
     */
    public final void serveClient(Socket client) {
        synchronized (this) {
            this.clients.add(client);
        }
        byte[] buffer = new byte[1024];
        try {
            InputStream in = client.getInputStream();
            while (in.read(buffer) >= 0) {
            }
        } catch (IOException e) {
            e.getMessage();
        }
        drop(new Connection(this, client));
    }

    public final void drop(Connection connection) {
        synchronized (this) {
            if (this.current != null && this.current.socket == connection.socket) {
                this.current = null;
            }
            if (this.clients != null) {
                this.clients.remove(connection.socket);
            }
        }
        try {
            connection.socket.close();
        } catch (IOException e) {
            e.getMessage();
        }
    }
}
