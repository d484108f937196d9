/*
 * Builds fixed TLS and cleartext connection specs from Z9 builders at class load and keeps two of
 * them, MODERN_TLS and CLEARTEXT. A spec copies the builder's flag, suite list, version list and
 * extension flag. isCompatible checks a socket's enabled protocols and suites against a spec, and
 * equals, hashCode and toString treat every TLS-disabled spec alike.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.net.ssl.SSLSocket;

public final class ConnectionSpec {
    public static final ConnectionSpec CLEARTEXT;
    public static final ConnectionSpec MODERN_TLS;
    public final String[] cipherSuites;
    public final boolean tlsEnabled;
    public final String[] tlsVersions;
    public final boolean supportsTlsExtensions;

    static {
        // Eleven suites, and the second list below repeats these eleven and then adds seven more,
        // 18 in all.
        CipherSuite[] cipherSuites = new CipherSuite[]{CipherSuite.q, CipherSuite.r, CipherSuite.s, CipherSuite.t, CipherSuite.u, CipherSuite.k, CipherSuite.m, CipherSuite.l, CipherSuite.n, CipherSuite.p, CipherSuite.o};
        CipherSuite[] cipherSuites2 = new CipherSuite[]{CipherSuite.q, CipherSuite.r, CipherSuite.s, CipherSuite.t, CipherSuite.u, CipherSuite.k, CipherSuite.m, CipherSuite.l, CipherSuite.n, CipherSuite.p, CipherSuite.o,
            CipherSuite.i, CipherSuite.j, CipherSuite.g, CipherSuite.h, CipherSuite.e, CipherSuite.f, CipherSuite.d};

        Z9 builder = new Z9(true);
        builder.a(cipherSuites);
        builder.c(new TlsVersion[]{TlsVersion.TLS_1_3, TlsVersion.TLS_1_2});
        // The builder's a flag becomes tlsEnabled, so this guard throws before d is set whenever a
        // is false.
        if (!builder.a) {
            throw new IllegalStateException("no TLS extensions for cleartext connections");
        }
        builder.d = true;
        new ConnectionSpec(builder);

        Z9 builder2 = new Z9(true);
        builder2.a(cipherSuites2);
        // MODERN_TLS accepts four versions from TLS 1.3 down to TLS 1.0, together with the longer
        // 18-suite list.
        builder2.c(new TlsVersion[]{TlsVersion.TLS_1_3, TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0});
        if (!builder2.a) {
            throw new IllegalStateException("no TLS extensions for cleartext connections");
        }
        builder2.d = true;
        MODERN_TLS = new ConnectionSpec(builder2);

        Z9 builder3 = new Z9(true);
        builder3.a(cipherSuites2);
        builder3.c(new TlsVersion[]{TlsVersion.TLS_1_0});
        if (!builder3.a) {
            throw new IllegalStateException("no TLS extensions for cleartext connections");
        }
        builder3.d = true;
        new ConnectionSpec(builder3);

        // Built from Z9(false) with no suites, versions or extension flag set on it.
        Z9 builder4 = new Z9(false);
        CLEARTEXT = new ConnectionSpec(builder4);

    }

    /**
     * The builder's a, b, c and d become tlsEnabled, cipherSuites, tlsVersions and
     * supportsTlsExtensions, and the arrays are kept as the same references.
     */
    public ConnectionSpec(Z9 builder) {
        this.tlsEnabled = builder.a;
        this.cipherSuites = builder.b;
        this.tlsVersions = builder.c;
        this.supportsTlsExtensions = builder.d;
    }

    /**
     * A disabled spec never matches. A null version or suite list skips its check, and each
     * non-null list must pass HH.p against the socket's enabled protocols or cipher suites.
     */
    public final boolean isCompatible(SSLSocket sSLSocket) {
        if (!this.tlsEnabled) {
            return false;
        }
        String[] versions = this.tlsVersions;
        if (versions != null) {
            if (!HH.p(HH.p, versions, sSLSocket.getEnabledProtocols())) {
                return false;
            }
        }
        String[] suites = this.cipherSuites;
        if (suites != null) {
            if (!HH.p(CipherSuite.b, suites, sSLSocket.getEnabledCipherSuites())) {
                return false;
            }
        }
        return true;
    }


    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ConnectionSpec)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        final ConnectionSpec connectionSpec = (ConnectionSpec) o;
        boolean otherTlsEnabled = connectionSpec.tlsEnabled;
        if (tlsEnabled != otherTlsEnabled) {
            return false;
        }
        // Two specs with TLS disabled are equal whatever their arrays or flags hold, which matches
        // hashCode returning 17 for both.
        if (otherTlsEnabled) {
            if (!Arrays.equals(this.cipherSuites, connectionSpec.cipherSuites)) {
                return false;
            }
            if (!Arrays.equals(this.tlsVersions, connectionSpec.tlsVersions)) {
                return false;
            }
            if (this.supportsTlsExtensions != connectionSpec.supportsTlsExtensions) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        if (!tlsEnabled) {
            return 17;
        }
        // A true extension flag adds 0 and a false one adds 1. Example: with both arrays null each
        // Arrays.hashCode is 0, so the result is (527*31)*31 = 506447 when the flag is true, or
        // 506448 when it is false.
        return (((527 + Arrays.hashCode(this.cipherSuites)) * 31) + Arrays.hashCode(this.tlsVersions)) * 31 + (!this.supportsTlsExtensions ? 1 : 0);
    }

    @Override
    public final String toString() {
        if (!tlsEnabled) {
            return "ConnectionSpec()";
        }
        // A null suite or version list prints as "[all enabled]"; otherwise each name is mapped
        // through CipherSuite.a or TlsVersion.a before listing.
        String str = "[all enabled]";
        String[] suites = this.cipherSuites;
        String str2 = "[all enabled]";
        if (suites != null) {
            ArrayList arrayList = new ArrayList(suites.length);
            for (String a : suites) {
                arrayList.add(CipherSuite.a(a));
            }
            str = Collections.unmodifiableList(arrayList).toString();
        }
        String[] versions = this.tlsVersions;
        if (versions != null) {
            ArrayList arrayList2 = new ArrayList(versions.length);
            for (String a2 : versions) {
                arrayList2.add(TlsVersion.a(a2));
            }
            str2 = Collections.unmodifiableList(arrayList2).toString();
        }
        return "ConnectionSpec(cipherSuites=" + str + ", tlsVersions=" + str2 + ", supportsTlsExtensions=" + this.supportsTlsExtensions + ")";
    }
}
