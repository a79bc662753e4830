package org.alnovel.server.utils;

import java.security.SecureRandom;

/**
 * Generates random values with a secure random generator.
 */
public final class SecureRandomHelper {

    private static final String UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String ALPHANUMERIC = UPPERCASE + UPPERCASE.toLowerCase() + "0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private SecureRandomHelper() {
    }

    /**
     * Returns a random string of the given length with characters of the given ones
     */
    public static String random(final int length, final String chars) {
        final StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * Returns a random string of letters and digits
     */
    public static String randomAlphanumeric(final int length) {
        return random(length, ALPHANUMERIC);
    }

    /**
     * Returns a random number between 0 (inclusive) and the bound (exclusive)
     */
    public static int randomInt(final int bound) {
        return RANDOM.nextInt(bound);
    }

    /**
     * Returns a random string of upper case letters
     */
    public static String randomUppercase(final int length) {
        return random(length, UPPERCASE);
    }
}
