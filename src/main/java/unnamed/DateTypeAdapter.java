/*
 * Converts Date values to and from JSON strings, writing in a US medium date-time format and
 * reading with three formats tried in turn. Every use of the formats holds the adapter's lock
 * because DateFormat instances are not thread-safe.
 */
package unnamed;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTypeAdapter extends TypeAdapter {

    public static final DateTypeAdapterFactory FACTORY = new DateTypeAdapterFactory();
    public final DateFormat defaultFormat;
    public final SimpleDateFormat isoFormat;
    public final DateFormat usFormat;

    @Override
    public final Object read(JsonReader2 jsonReader) {
        // Token 9 is consumed with nextNull and read as a null date.
        if (jsonReader.peek() == 9) {
            jsonReader.nextNull();
            return null;
        }

        String nextString = jsonReader.nextString();
        Date date = null;
        synchronized (DateTypeAdapter.this) {
            try {
                // The default-locale format is tried first, then the US format, then the UTC ISO
                // pattern; only when all three fail is a WrappedException carrying the input
                // thrown.
                date = this.defaultFormat.parse(nextString);

                return date;
            } catch (ParseException e) {
                try {
                    return this.usFormat.parse(nextString);
                } catch (ParseException e2) {
                    try {
                        return this.isoFormat.parse(nextString);
                    } catch (ParseException e3) {
                        throw new WrappedException(nextString, e3);
                    }
                }
            }
        }

    }

    public DateTypeAdapter() {
        // Style 2 is DateFormat.MEDIUM for both date and time.
        this.usFormat = DateFormat.getDateTimeInstance(2, 2, Locale.US);
        // default
        this.defaultFormat = DateFormat.getDateTimeInstance(2, 2);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        this.isoFormat = simpleDateFormat;
        // The pattern's Z is a quoted literal, so without this zone the text would be read as
        // device-local time.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object object) throws IOException {
        Date date = (Date) object;
        synchronized (DateTypeAdapter.this) {
            if (date == null) {
                jsonWriter.nullValue();
                return;
            }
            // Writing always uses the US format, which read accepts through its second attempt
            // even when the default locale differs.
            jsonWriter.value(this.usFormat.format(date));
        }
    }
}
