package org.chromium.components.autofill;

/**
 * One entry of the autofill drop-down: the text shown and the id the engine gave it.
 */
public class AutofillSuggestion {
    private final String mLabel;
    public final int suggestionId;

    public AutofillSuggestion(String label, int suggestionId) {
        mLabel = label;
        this.suggestionId = suggestionId;
    }

    @Override
    public String toString() {
        return mLabel;
    }
}
