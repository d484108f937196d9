/*
 * Parses a JSON log response for its nextRequestWaitMillis value and wraps it in an immutable
 * value object with field-based equality.
 */
package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.BufferedReader;
import java.io.IOException;

public final class LogResponse {
  public final long nextRequestWaitMillis;

  public LogResponse(long nextRequestWaitMillis) {
    this.nextRequestWaitMillis = nextRequestWaitMillis;
  }

  public static LogResponse a(BufferedReader reader) throws IOException {
    JsonReader jsonReader = new JsonReader(reader);
    try {
      jsonReader.beginObject();
      while (jsonReader.hasNext()) {
        String name = jsonReader.nextName();
        if (name.equals("nextRequestWaitMillis")) {
          // The value is accepted as either a JSON string or a number, so "5000" and 5000 both
          // yield 5000; a non-numeric string throws NumberFormatException.
          long nextRequestWait =
              jsonReader.peek() == JsonToken.STRING
                  ? Long.parseLong(jsonReader.nextString())
                  : jsonReader.nextLong();
          // Returns on the first matching field, leaving later fields unread; the finally block
          // still closes the reader.
          return new LogResponse(nextRequestWait);
        } else {
          jsonReader.skipValue();
        }
      }
      throw new IOException("Response is missing nextRequestWaitMillis field.");
    } finally {
      jsonReader.close();
    }
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (other instanceof LogResponse) {
      LogResponse logResponse = (LogResponse) other;
      return this.nextRequestWaitMillis == logResponse.nextRequestWaitMillis;
    }
    return false;
  }

  @Override
  public int hashCode() {
    long value = this.nextRequestWaitMillis;
    // Folds the long's high and low halves together, then XORs with 1000003; a wait of 1 gives
    // 1000002.
    return (int) (value ^ (value >>> 32)) ^ 1000003;
  }

  @Override
  public String toString() {
    return "LogResponse{nextRequestWaitMillis=" + nextRequestWaitMillis + "}";
  }
}
