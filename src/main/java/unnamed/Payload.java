package unnamed;

/**
 * A batch of telemetry events to encode and send.
 */
public final class Payload {
}
