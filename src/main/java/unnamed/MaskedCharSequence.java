/*
 * Stands in for a text with the same length but reports the same character, 8226, at every index.
 * Subsequences are masked the same way and keep the same masker.
 */
package unnamed;

public final class MaskedCharSequence implements CharSequence {
    public final Masker masker;
    public final CharSequence text;

    @Override
    public final char charAt(int n) {
        return (char) 8226;
    }

    public MaskedCharSequence(Masker masker, CharSequence text) {
        this.masker = masker;
        this.text = text;
    }

    @Override
    public final int length() {
        return this.text.length();
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        CharSequence subSequence = this.text.subSequence(start, end);
        return new MaskedCharSequence(masker, subSequence);
    }
}
