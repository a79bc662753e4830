package org.alnovel.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper methods for colors, as red, green and blue components from 0 to 255.
 */
public final class ColorHelper {

    private static final Pattern HEX = Pattern.compile("#?([0-9a-fA-F]{3}|[0-9a-fA-F]{6})");
    private static final Pattern RGB = Pattern.compile("rgba?\\(\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*(,\\s*[0-9.]+\\s*)?\\)", Pattern.CASE_INSENSITIVE);

    private ColorHelper() {
    }

    /**
     * Formats the components as #rrggbb
     */
    public static String formatRGBasHex(final int[] rgb) {
        if (rgb == null) {
            return null;
        }
        return String.format("#%02x%02x%02x", rgb[0], rgb[1], rgb[2]);
    }

    /**
     * Parses a color as #rgb, #rrggbb (the # is optional) or rgb(r, g, b), returning its red, green
     * and blue components. Returns null for a blank string, and throws IllegalArgumentException for
     * an invalid one.
     */
    public static int[] parse(final String color) {
        final String trimmed = StringHelper.trimToNull(color);
        if (trimmed == null) {
            return null;
        }
        Matcher matcher = HEX.matcher(trimmed);
        if (matcher.matches()) {
            String hex = matcher.group(1);
            if (hex.length() == 3) {
                hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
            }
            return new int[] { Integer.parseInt(hex.substring(0, 2), 16), Integer.parseInt(hex.substring(2, 4), 16), Integer.parseInt(hex.substring(4, 6), 16) };
        }
        matcher = RGB.matcher(trimmed);
        if (matcher.matches()) {
            final int[] rgb = new int[3];
            for (int i = 0; i < 3; i++) {
                rgb[i] = Integer.parseInt(matcher.group(i + 1));
                if (rgb[i] > 255) {
                    throw new IllegalArgumentException("Invalid color: " + color);
                }
            }
            return rgb;
        }
        throw new IllegalArgumentException("Invalid color: " + color);
    }
}
