package org.alnovel.model.system.languages;

/**
 * The characters that separate the values of a list, as in CSV files.
 */
public enum ListSeparator {
    COMMA(','),
    SEMI_COLON(';');

    private final char character;

    ListSeparator(final char character) {
        this.character = character;
    }

    public char getChar() {
        return character;
    }

    /**
     * The separator as a string
     */
    public String getValue() {
        return String.valueOf(character);
    }
}
