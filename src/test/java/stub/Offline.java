/*
 * Makes HTTP requests fail: the first call opens a loopback socket on a free port whose daemon
 * thread accepts and at once closes every connection, and each call points http.proxyPort at it
 * until StubServer.start() points it back.
 */
package stub;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/** Points the JVM's HTTP proxy at a local port that closes each connection: the app offline. */
public class Offline {
    private static ServerSocket socket;

    public static synchronized void on() throws IOException {
        if (socket == null) {
            socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread closer = new Thread(() -> {
                while (true) {
                    try {
                        socket.accept().close();
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            closer.setDaemon(true);
            closer.start();
        }
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
    }
}
