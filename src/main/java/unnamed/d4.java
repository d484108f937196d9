/*
 * Immutable log event value holding event and uptime timestamps, an optional event code, a source
 * extension as bytes and as a JSON string, the time zone offset, and network connection info.
 * Equality, hash and text form all cover every field. The byte array is compared, hashed and
 * printed by content.
 */
package unnamed;

import java.util.Arrays;

public final class d4 extends Wo {

    public final g4 networkConnectionInfo;
    public final long eventTimeMs;
    public final long timezoneOffsetSeconds;
    public final String sourceExtensionJsonProto3;
    public final Integer eventCode;
    public final long eventUptimeMs;
    /**
     * Stored as the array passed in, so changing its contents later changes the results of equals
     * and hashCode.
     */
    public final byte[] sourceExtension;

    public d4(
            final long eventTimeMs,
            final Integer eventCode,
            final long eventUptimeMs,
            final byte[] sourceExtension,
            final String sourceExtensionJsonProto3,
            final long timezoneOffsetSeconds,
            final g4 networkConnectionInfo) {
        this.eventTimeMs = eventTimeMs;
        this.eventCode = eventCode;
        this.eventUptimeMs = eventUptimeMs;
        this.sourceExtension = sourceExtension;
        this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
        this.networkConnectionInfo = networkConnectionInfo;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Wo)) {
            return false;
        }
        d4 that = (d4) o;
        // Nullable fields match when both are null or both are equal. The byte array is compared
        // by content with Arrays.equals.
        return this.eventTimeMs == that.eventTimeMs
                && (this.eventCode == null ? that.eventCode == null : this.eventCode.equals(that.eventCode))
                && this.eventUptimeMs == that.eventUptimeMs
                && Arrays.equals(this.sourceExtension, that.sourceExtension)
                && (this.sourceExtensionJsonProto3 == null
                        ? that.sourceExtensionJsonProto3 == null
                        : this.sourceExtensionJsonProto3.equals(that.sourceExtensionJsonProto3))
                && this.timezoneOffsetSeconds == that.timezoneOffsetSeconds
                && (this.networkConnectionInfo == null
                        ? that.networkConnectionInfo == null
                        : this.networkConnectionInfo.equals(that.networkConnectionInfo));
    }

    @Override
    public final int hashCode() {
        // Each field is XORed into the hash, which is then multiplied by 1000003. Field order
        // therefore matters, int overflow wraps, and null fields add 0.
        int hash = 1000003;
        // A long is folded into an int by XORing its high and low halves. For 4294967301 (2^32 +
        // 5) that gives 4294967301 ^ 1, whose low 32 bits are 4.
        hash ^= (int) (this.eventTimeMs ^ (this.eventTimeMs >>> 32));
        hash *= 1000003;
        hash ^= this.eventCode == null ? 0 : this.eventCode.hashCode();
        hash *= 1000003;
        hash ^= (int) (this.eventUptimeMs ^ (this.eventUptimeMs >>> 32));
        hash *= 1000003;
        // Hashed by content, matching the Arrays.equals comparison in equals.
        hash ^= Arrays.hashCode(this.sourceExtension);
        hash *= 1000003;
        hash ^= this.sourceExtensionJsonProto3 == null ? 0 : this.sourceExtensionJsonProto3.hashCode();
        hash *= 1000003;
        hash ^= (int) (this.timezoneOffsetSeconds ^ (this.timezoneOffsetSeconds >>> 32));
        hash *= 1000003;
        hash ^= this.networkConnectionInfo == null ? 0 : this.networkConnectionInfo.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("LogEvent{eventTimeMs=");
        builder.append(this.eventTimeMs);
        builder.append(", eventCode=");
        builder.append(this.eventCode);
        builder.append(", eventUptimeMs=");
        builder.append(this.eventUptimeMs);
        builder.append(", sourceExtension=");
        // The array is printed element by element, and null fields print as null.
        builder.append(Arrays.toString(this.sourceExtension));
        builder.append(", sourceExtensionJsonProto3=");
        builder.append(this.sourceExtensionJsonProto3);
        builder.append(", timezoneOffsetSeconds=");
        builder.append(this.timezoneOffsetSeconds);
        builder.append(", networkConnectionInfo=");
        builder.append(this.networkConnectionInfo);
        builder.append("}");
        return builder.toString();
    }
}
