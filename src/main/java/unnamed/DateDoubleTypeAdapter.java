/*
 * Reads and writes one JSON value either as a java.sql.Date in "MMM d, yyyy" text or as a double.
 * The no-argument constructor picks the date mode, and the DoubleHelper constructor picks the
 * number mode. In both modes a JSON null becomes a Java null, and a Java null is written back as a
 * JSON null.
 */
package unnamed;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class DateDoubleTypeAdapter extends ValueAdapter {
    public static final CompositeTypeAdapterFactory FACTORY = new CompositeTypeAdapterFactory(1);
    // 0: java.sql.Date in "MMM d, yyyy" form; 1: double values checked by the helper
    public final int kind;
    /**
     * Holds a SimpleDateFormat when kind is 0 and a DoubleHelper when kind is 1; read and write
     * cast it by kind, so the two must stay paired.
     */
    public final Object format;

    public DateDoubleTypeAdapter() {
        this.kind = 0;
        this.format = new SimpleDateFormat("MMM d, yyyy");
    }

    @Override
    public final Object read(JsonInput jsonInput) throws ReadException {
        switch (this.kind) {
            case 0:
                // SimpleDateFormat keeps mutable parse state, so every use of this adapter's
                // formatter is serialized on the adapter.
                synchronized (this) {
                    // A JSON null is consumed with nextNull and returns null instead of being
                    // handed to the parser.
                    if (jsonInput.peek() == 9) {
                        jsonInput.nextNull();
                        return null;
                    }
                    try {
                        return new Date(((SimpleDateFormat) this.format).parse(jsonInput.nextString()).getTime());
                    } catch (ParseException e) {
                        throw new WrappedException(e);
                    }
                }
            default:
                if (jsonInput.peek() == 9) {
                    jsonInput.nextNull();
                    return null;
                }
                return Double.valueOf(jsonInput.nextDouble());
        }
    }

    @Override
    public final void write(JsonOutput jsonOutput, Object obj) throws IOException {
        switch (this.kind) {
            case 0:
                Date date = (Date) obj;
                synchronized (this) {
                    jsonOutput.value(date == null ? null : ((SimpleDateFormat) this.format).format(date));
                }
                return;
            default:
                Number number = (Number) obj;
                if (number == null) {
                    jsonOutput.nullValue();
                    return;
                }
                double doubleValue = number.doubleValue();
                // The helper checks the double form of the value first, but the original Number,
                // not the converted double, is what gets written.
                DoubleHelper.checkValue((DoubleHelper) this.format, doubleValue);
                jsonOutput.value(number);
                return;
        }
    }

    public DateDoubleTypeAdapter(DoubleHelper doubleHelper) {
        this.kind = 1;
        this.format = doubleHelper;
    }
}
