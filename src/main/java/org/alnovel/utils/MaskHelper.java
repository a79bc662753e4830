package org.alnovel.utils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper methods for masked values, such as account numbers and tokens. In a mask, # stands for a
 * digit, @ for a letter, ? for a letter or digit and * for any character; a backslash makes the
 * next character literal, and any other character is literal. Values are kept without the literal
 * characters (unmasked), and shown with them (masked). A blank mask accepts any value as is.
 */
public final class MaskHelper {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String DIGITS = "0123456789";
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * A position of a mask: a literal character, or a placeholder
     */
    private static final class Position {
        private final char character;
        private final boolean literal;

        private Position(final char character, final boolean literal) {
            this.character = character;
            this.literal = literal;
        }

        private boolean accepts(final char c) {
            switch (character) {
                case '#':
                    return Character.isDigit(c);
                case '@':
                    return Character.isLetter(c);
                case '?':
                    return Character.isLetterOrDigit(c);
                default:
                    return true;
            }
        }

        private char random() {
            switch (character) {
                case '#':
                    return DIGITS.charAt(RANDOM.nextInt(DIGITS.length()));
                case '@':
                    return LETTERS.charAt(RANDOM.nextInt(LETTERS.length()));
                default:
                    final String chars = DIGITS + LETTERS;
                    return chars.charAt(RANDOM.nextInt(chars.length()));
            }
        }
    }

    private MaskHelper() {
    }

    /**
     * Returns the value with the mask applied, when the value is unmasked and fits the mask, and
     * throws IllegalArgumentException otherwise. A masked value which fits is returned as is.
     */
    public static String applyAndValidateMask(final String mask, final String value) {
        if (StringHelper.isBlank(mask) || value == null) {
            return value;
        }
        if (matchesMasked(parse(mask), value)) {
            return value;
        }
        final String masked = doApply(parse(mask), value);
        if (masked == null) {
            throw new IllegalArgumentException("The value " + value + " doesn't match the mask " + mask);
        }
        return masked;
    }

    /**
     * Returns the value with the mask applied, or the value as is when it doesn't fit the mask
     */
    public static String applyMask(final String mask, final String value) {
        if (StringHelper.isBlank(mask) || value == null) {
            return value;
        }
        final List<Position> positions = parse(mask);
        if (matchesMasked(positions, value)) {
            return value;
        }
        final String masked = doApply(positions, value);
        return masked == null ? value : masked;
    }

    /**
     * Generates a random unmasked value which fits the mask
     */
    public static String generateValue(final String mask) {
        return generateValue(mask, false);
    }

    /**
     * Generates a random value which fits the mask, masked or not. Without a mask, 16 random digits
     * are generated.
     */
    public static String generateValue(final String mask, final boolean masked) {
        final List<Position> positions = StringHelper.isBlank(mask) ? parse(StringHelper.repeat("#", 16)) : parse(mask);
        final StringBuilder sb = new StringBuilder();
        for (final Position position : positions) {
            if (position.literal) {
                if (masked) {
                    sb.append(position.character);
                }
            } else {
                sb.append(position.random());
            }
        }
        return sb.toString();
    }

    /**
     * Whether the value, masked or not, fits the mask
     */
    public static boolean isValidMaskedValue(final String mask, final String value) {
        if (StringHelper.isBlank(mask)) {
            return true;
        }
        if (value == null) {
            return false;
        }
        final List<Position> positions = parse(mask);
        return matchesMasked(positions, value) || doApply(positions, value) != null;
    }

    /**
     * Returns the value without the literal characters of the mask, when it fits the mask, and
     * throws IllegalArgumentException otherwise
     */
    public static String removeAndValidateMask(final String mask, final String value) {
        if (StringHelper.isBlank(mask) || value == null) {
            return value;
        }
        if (!isValidMaskedValue(mask, value)) {
            throw new IllegalArgumentException("The value " + value + " doesn't match the mask " + mask);
        }
        return removeMask(mask, value);
    }

    /**
     * Returns the value without the literal characters of the mask. A value which doesn't have
     * them is returned as is.
     */
    public static String removeMask(final String mask, final String value) {
        if (StringHelper.isBlank(mask) || value == null) {
            return value;
        }
        final List<Position> positions = parse(mask);
        if (!matchesMasked(positions, value)) {
            return value;
        }
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < positions.size(); i++) {
            if (!positions.get(i).literal) {
                sb.append(value.charAt(i));
            }
        }
        return sb.toString();
    }

    private static String doApply(final List<Position> positions, final String unmasked) {
        final StringBuilder sb = new StringBuilder();
        int index = 0;
        for (final Position position : positions) {
            if (position.literal) {
                sb.append(position.character);
            } else {
                if (index >= unmasked.length() || !position.accepts(unmasked.charAt(index))) {
                    return null;
                }
                sb.append(unmasked.charAt(index++));
            }
        }
        return index == unmasked.length() ? sb.toString() : null;
    }

    private static boolean matchesMasked(final List<Position> positions, final String value) {
        if (value.length() != positions.size()) {
            return false;
        }
        for (int i = 0; i < positions.size(); i++) {
            final Position position = positions.get(i);
            final char c = value.charAt(i);
            if (position.literal ? c != position.character : !position.accepts(c)) {
                return false;
            }
        }
        return true;
    }

    private static List<Position> parse(final String mask) {
        final List<Position> positions = new ArrayList<>();
        for (int i = 0; i < mask.length(); i++) {
            final char c = mask.charAt(i);
            if (c == '\\' && i + 1 < mask.length()) {
                positions.add(new Position(mask.charAt(++i), true));
            } else {
                positions.add(new Position(c, c != '#' && c != '@' && c != '?' && c != '*'));
            }
        }
        return positions;
    }
}
