/*
 * Wraps an AndroidInfo as a ClientInfo whose client type is always ANDROID_FIREBASE, so equality,
 * hashing and text all depend only on androidInfo.
 */
package unnamed;

public final class AndroidClientInfo extends ClientInfo {
    public final AndroidInfo androidInfo;

    public AndroidClientInfo(AndroidInfo androidInfo) {
        this.androidInfo = androidInfo;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any ClientInfo argument is cast to AndroidClientInfo, so an argument of another
        // ClientInfo subclass throws ClassCastException instead of returning false.
        if (o instanceof ClientInfo) {
            ClientInfo clientInfo = (ClientInfo) o;
            ((AndroidClientInfo) clientInfo).getClass();
            return ClientType.ANDROID_FIREBASE.equals(ClientType.ANDROID_FIREBASE) && this.androidInfo.equals(((AndroidClientInfo) clientInfo).androidInfo);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The constant type hash is folded in with the 1000003 multiplier, and objects with equal
        // androidInfo get equal hashes, as equals requires.
        return (ClientType.ANDROID_FIREBASE.hashCode() ^ 1000003) * 1000003 ^ this.androidInfo.hashCode();
    }

    @Override
    public final String toString() {
        return "ClientInfo{clientType=" + ClientType.ANDROID_FIREBASE + ", androidClientInfo=" + this.androidInfo + "}";
    }
}
