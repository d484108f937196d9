/*
 * HPACK encoder pieces that write to a Buffer2 sink. The dynamic header table is kept newest-first
 * at the high end of a growable array, and the oldest entries are evicted to stay within a byte
 * budget. insertEntry evicts before it adds, and an entry larger than maxByteCount empties the
 * table. writeByteString writes a string either Huffman-coded or raw, with its length written by
 * writeInt.
 */
package unnamed;

import java.util.Arrays;

public final class HpackDynamicTable {
    public boolean useCompression;
    public int sizeLimit = Integer.MAX_VALUE;
    public HeaderEntry[] entries = new HeaderEntry[8];
    /**
     * Slot for the next insert. Entries fill downward from the end, so live entries occupy
     * nextFreeIndex+1 up to the last slot, newest first.
     */
    public int nextFreeIndex = 7;
    public int entryCount = 0;
    public int byteCount = 0;
    /**
     * Byte budget for the table; 4096 is the HPACK default table size.
     */
    public int maxByteCount = 4096;
    public final Buffer2 sink;

    public HpackDynamicTable(Buffer2 sink) {
        this.sink = sink;
    }

    /**
     * Walks back from the array's end, where the oldest entry sits, dropping entries until at
     * least i bytes are freed, then shifts the survivors up and nulls the vacated slots. For
     * example, with entries of 40, 50 and 60 bytes (oldest first) and i = 70, the 40 and 50 byte
     * entries are dropped.
     */
    public final void evictToRecover(int i) {
        if (i > 0) {
            int length = this.entries.length;
            int i2 = 0;
            while (true) {
                length--;
                if (length < this.nextFreeIndex || i <= 0) {
                    break;
                }
                HeaderEntry[] headerEntryArr = this.entries;
                int i3 = headerEntryArr[length].size;
                i -= i3;
                this.byteCount -= i3;
                this.entryCount--;
                i2++;
            }
            HeaderEntry[] headerEntryArr2 = this.entries;
            int i4 = this.nextFreeIndex;
            // entryCount has already been reduced, so exactly the remaining entries are moved.
            System.arraycopy(headerEntryArr2, i4 + 1, headerEntryArr2, i4 + 1 + i2, this.entryCount);
            HeaderEntry[] headerEntryArr3 = this.entries;
            int i5 = this.nextFreeIndex;
            Arrays.fill(headerEntryArr3, i5 + 1, i5 + 1 + i2, (Object) null);
            this.nextFreeIndex += i2;
        }
    }

    public final void insertEntry(HeaderEntry headerEntry) {
        int i = this.maxByteCount;
        int i2 = headerEntry.size;
        // An entry larger than the whole budget is not stored, and every existing entry is
        // cleared.
        if (i2 > i) {
            Arrays.fill(this.entries, (Object) null);
            this.nextFreeIndex = this.entries.length - 1;
            this.entryCount = 0;
            this.byteCount = 0;
            return;
        }
        // Evicts just enough for byteCount plus the new size to fit within maxByteCount; a zero or
        // negative amount evicts nothing.
        evictToRecover((this.byteCount + i2) - i);
        int i3 = this.entryCount + 1;
        HeaderEntry[] headerEntryArr = this.entries;
        // A full array doubles and the old entries move to its upper half, keeping the downward
        // fill: for example, 8 slots become 16 with the old entries at 8 to 15 and nextFreeIndex
        // 7.
        if (i3 > headerEntryArr.length) {
            HeaderEntry[] headerEntryArr2 = new HeaderEntry[headerEntryArr.length * 2];
            System.arraycopy(headerEntryArr, 0, headerEntryArr2, headerEntryArr.length, headerEntryArr.length);
            this.nextFreeIndex = this.entries.length - 1;
            this.entries = headerEntryArr2;
        }
        int i4 = this.nextFreeIndex;
        this.nextFreeIndex = i4 - 1;
        this.entries[i4] = headerEntry;
        this.entryCount++;
        this.byteCount += i2;
    }

    public final void writeByteString(ByteString byteString) {
        HpackHuffman.INSTANCE.getClass();
        long j = 0;
        long j2 = 0;
        int i2 = 0;
        while (true) {
            if (i2 >= byteString.size()) {
                break;
            }
            // Adds up the Huffman code lengths in bits, to compare the encoded size with the raw
            // size.
            j2 += HpackHuffman.CODE_LENGTHS[byteString.getByte(i2) & 255];
            i2++;
        }
        // Huffman-encode only when that makes the string shorter
        if (this.useCompression && ((int) ((j2 + 7) >> 3)) < byteString.size()) {
            Buffer2 huffmanBuffer = new Buffer2();
            HpackHuffman.INSTANCE.getClass();
            int i3 = 0;
            for (int i4 = 0; i4 < byteString.size(); i4++) {
                int octet = byteString.getByte(i4) & 255;
                int i5 = HpackHuffman.CODES[octet];
                int i6 = HpackHuffman.CODE_LENGTHS[octet];
                // Bits collect in j, and each full byte is written from the top as soon as eight
                // bits are pending.
                j = (j << i6) | i5;
                i3 += i6;
                while (i3 >= 8) {
                    i3 -= 8;
                    huffmanBuffer.writeByte((int) (j >> i3));
                }
            }
            if (i3 > 0) {
                // The last partial byte is padded with 1 bits.
                huffmanBuffer.writeByte((int) ((j << (8 - i3)) | (255 >>> i3)));
            }
            byte[] encoded = huffmanBuffer.readByteArray();
            ByteString n2 = new ByteString(encoded);
            // The length uses a 7-bit prefix; 128 sets the flag bit marking Huffman coding, and
            // raw strings use 0.
            writeInt(encoded.length, 127, 128);
            n2.write(this.sink);
            return;
        }
        writeInt(byteString.size(), 127, 0);
        byteString.write(this.sink);
    }

    /**
     * Writes a prefixed integer. Values below the prefix maximum i2 fit in one byte ORed with the
     * flags i3. Larger values write i2, then the remainder in 7-bit groups, lowest first, with 128
     * as the continuation bit. For example, 300 with prefix 127 writes 127, then 173 (128|45),
     * then 1.
     */
    public final void writeInt(int i, int i2, int i3) {
        if (i < i2) {
            this.sink.writeByte(i3 | i);
            return;
        }
        this.sink.writeByte(i3 | i2);
        int i4 = i - i2;
        while (i4 >= 128) {
            this.sink.writeByte(128 | (i4 & 0x7f));
            i4 >>>= 7;
        }
        this.sink.writeByte(i4);
    }
}
