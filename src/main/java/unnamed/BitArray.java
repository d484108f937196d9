/*
 * Growable bit list that packs bit i into word i / 32 at position i & 31, with size counting the
 * bits written. Capacity grows in whole words ahead of size, and equals, hashCode and clone work
 * on the word array together with size.
 */
package unnamed;

import java.util.Arrays;

public final class BitArray implements Cloneable {
   public static final int[] EMPTY_WORDS = new int[0];
   public int[] bits;
   public int size;

   public BitArray() {
      this.size = 0;
      this.bits = EMPTY_WORDS;
   }

   /**
    * Leaves bits null until a caller such as clone assigns it.
    */
   public BitArray(int unused) {
   }

   public final void addBit(boolean bit) {
      this.ensureCapacity(this.size + 1);
      if (bit) {
         int[] words = this.bits;
         int position = this.size;
         int index = position / 32;
         words[index] |= 1 << (position & 31);
      }

      ++this.size;
   }

   /**
    * Appends the low numBits of value, most significant first: addBits(5, 3) on an empty array
    * sets positions 0 and 2 and leaves 1 clear. A numBits outside 0..32 throws before anything
    * changes.
    */
   public final void addBits(int value, int numBits) {
      if (numBits >= 0 && numBits <= 32) {
         int position = this.size;
         this.ensureCapacity(position + numBits);

         for(int bit = numBits - 1; bit >= 0; ++position) {
            if ((1 << bit & value) != 0) {
               int[] words = this.bits;
               int index = position / 32;
               words[index] |= 1 << (position & 31);
            }

            --bit;
         }

         this.size = position;
      } else {
         throw new IllegalArgumentException("Num bits must be between 0 and 32");
      }
   }

   /**
    * Rounds up, so 9 bits need 2 bytes and 0 bits need none.
    */
   public final int byteSize() {
      return (this.size + 7) / 8;
   }

   @Override
   public final Object clone() {
      int[] words = (int[])this.bits.clone();
      int length = this.size;
      BitArray copy = new BitArray(0);
      copy.bits = words;
      copy.size = length;
      return copy;
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof BitArray)) {
         return false;
      } else {
         BitArray array = (BitArray)other;
         return this.size == array.size && Arrays.equals(this.bits, array.bits);
      }
   }

   public final boolean getBit(int index) {
      return (1 << (index & 31) & this.bits[index / 32]) != 0;
   }

   @Override
   public final int hashCode() {
      return this.size * 31 + Arrays.hashCode(this.bits);
   }

   @Override
   public final String toString() {
      int length = this.size;
      // Capacity covers one character per bit plus one space per group of 8.
      StringBuilder builder = new StringBuilder(length / 8 + length + 1);

      for(int i = 0; i < this.size; ++i) {
         // A space goes before every group of eight, including the first, so 10 set bits print as
         // " XXXXXXXX XX".
         if ((i & 7) == 0) {
            builder.append(' ');
         }

         char symbol;
         if (this.getBit(i)) {
            symbol = 'X';
         } else {
            symbol = '.';
         }

         builder.append(symbol);
      }

      return builder.toString();
   }

   public final void ensureCapacity(int requiredBits) {
      if (requiredBits > this.bits.length * 32) {
         // Grows to requiredBits / 0.75 rounded up, then to whole words: needing 33 bits with one
         // word gives 44 bits, so 2 words. Existing words are copied and the new ones start at
         // zero.
         int grownBits = (int)Math.ceil((double)((float)requiredBits / 0.75F));
         int[] grown = new int[(grownBits + 31) / 32];
         int[] words = this.bits;
         System.arraycopy(words, 0, grown, 0, words.length);
         this.bits = grown;
      }
   }
}
