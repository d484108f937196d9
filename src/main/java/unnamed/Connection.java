/*
 * Holds the state of one network connection: its socket, the okio source and sink, the host, the
 * negotiated protocol and whether it is secure.
 */
package unnamed;

import com.squareup.okhttp.Protocol;
import java.net.Socket;
import okio.BufferedSink;
import okio.BufferedSource;

public final class Connection {
    public BufferedSink sink;
    public Socket socket;
    public BufferedSource source;
    public String host;
    public Protocol protocol;
    public boolean secure;
}
