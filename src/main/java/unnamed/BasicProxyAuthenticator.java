package unnamed;

import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.Credentials;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.net.Proxy;

/**
 * Answers a proxy's Basic challenge with the stored user name and password.
 */
public final class BasicProxyAuthenticator implements Authenticator {
    public final String username;
    public final String password;

    public BasicProxyAuthenticator(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /** Only proxy challenges are answered. */
    @Override
    public Request authenticate(Proxy proxy, Response response) {
        return null;
    }

    @Override
    public Request authenticateProxy(Proxy proxy, Response response) {
        return response.request().newBuilder()
                .header("Proxy-Authorization", Credentials.basic(this.username, this.password))
                .build();
    }
}
