/*
 * Sets and reads the ALPN protocol on an SSLSocket by invoking two Method objects supplied at
 * construction instead of calling socket methods directly. configureProtocols writes the protocol
 * names into the socket's SSL parameters, and getSelectedProtocol reads the negotiated name back.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

public final class AlpnSocketAdapter extends SocketAdapter {

    public final Method setProtocolsMethod;
    public final Method getSelectedProtocolMethod;

    public AlpnSocketAdapter(Method setProtocolsMethod, Method getSelectedProtocolMethod) {
        this.setProtocolsMethod = setProtocolsMethod;
        this.getSelectedProtocolMethod = getSelectedProtocolMethod;
    }

    @Override
    public final void configureProtocols(SSLSocket sslSocket, String path, List protocols) {
        try {
            SSLParameters sslParameters = sslSocket.getSSLParameters();

            final ArrayList names = SocketAdapter.alpnProtocolNames(protocols);
            // The String[] is wrapped in an Object[] so that invoke passes it as a single argument
            // rather than spreading it as the varargs array.
            setProtocolsMethod.invoke(sslParameters, new Object[] {names.toArray(new String[names.size()])});

            // Writes the modified parameters back so that the socket picks up the new protocol
            // list.
            sslSocket.setSSLParameters(sslParameters);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw ExceptionFactory.create("unable to set ssl parameters", e);
        }
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        try {
            String protocol = (String) getSelectedProtocolMethod.invoke(sslSocket);
            // Both a null and an empty name collapse to null for callers.
            if (protocol == null || protocol.equals("")) {
                return null;
            }
            return protocol;
        } catch (InvocationTargetException e) {
            // An UnsupportedOperationException thrown by the reflected method is treated as "no
            // protocol selected". Any other failure is rethrown through ExceptionFactory.
            if (e.getCause() instanceof UnsupportedOperationException) {
                return null;
            }
            throw ExceptionFactory.create("failed to get ALPN selected protocol", e);
        } catch (IllegalAccessException e) {
            throw ExceptionFactory.create("failed to get ALPN selected protocol", e);
        }
    }

}
