/*
 * Builds two named EntryKey constants once, at class load, for credentials and sign-in. Each pairs
 * a label with its own client builder and a fresh ClientKey.
 */
package unnamed;

import com.google.android.gms.internal.auth_api.zbl;

public abstract class AuthApis {
    public static final EntryKey CREDENTIALS_API;
    public static final EntryKey GOOGLE_SIGN_IN_API;

    static {
        ClientKey credentialsKey = new ClientKey();
        ClientKey signInKey = new ClientKey();
        ApiClientBuilder credentialsBuilder = new ApiClientBuilder(2);
        SignInClientBuilder signInBuilder = new SignInClientBuilder(0);
        // Makes sure CommonApi is initialized first.
        EntryKey commonApi = CommonApi.instance;
        CREDENTIALS_API = new EntryKey("Auth.CREDENTIALS_API", credentialsBuilder, credentialsKey);
        GOOGLE_SIGN_IN_API = new EntryKey("Auth.GOOGLE_SIGN_IN_API", signInBuilder, signInKey);
        // The new instance is not stored anywhere.
        new zbl();
    }
}
