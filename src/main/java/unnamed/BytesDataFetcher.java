/*
 * Fetcher that passes its byte array to the converter and delivers the converted value straight to
 * the callback inside loadData. cancel and cleanup are empty.
 */
package unnamed;

public final class BytesDataFetcher implements AssetLoader {
    public final byte[] data;
    public final ByteArrayConverter parser;

    @Override
    public final void cancel() {
    }

    public BytesDataFetcher(byte[] bArr, ByteArrayConverter converter) {
        this.data = bArr;
        this.parser = converter;
    }

    @Override
    public final Class getDataClass() {
        return this.parser.getDataClass();
    }

    @Override
    public final void cleanup() {
    }

    @Override
    public final int getDataSource() {
        return 1;
    }

    @Override
    public final void loadData(Priority2 priority2, Callback2 callback2) {
        // The callback fires on the calling thread before loadData returns.
        callback2.onDataReady(this.parser.convert(this.data));
    }
}
