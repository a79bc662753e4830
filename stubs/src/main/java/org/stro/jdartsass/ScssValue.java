package org.stro.jdartsass;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for the maker's jdartsass library (org.stro.jdartsass, which no registry serves): a
 * SCSS value: a number with its unit, a color, a string (quoted or not), a list, a map, a boolean
 * or null.
 */
abstract class ScssValue {

    static final ScssValue NULL = new Null();
    static final ScssValue TRUE = new Bool(true);
    static final ScssValue FALSE = new Bool(false);

    static ScssValue bool(final boolean b) {
        return b ? TRUE : FALSE;
    }

    /**
     * Whether the value counts as true in a condition: all but false and null
     */
    boolean isTruthy() {
        return true;
    }

    /**
     * The CSS text of the value
     */
    abstract String css(boolean compressed);

    /**
     * The value as a list of items: lists are themselves, maps a list of key / value pairs, and
     * any other value a list of one
     */
    List<ScssValue> asList() {
        final List<ScssValue> list = new ArrayList<>();
        list.add(this);
        return list;
    }

    String typeName() {
        return "string";
    }

    @Override
    public String toString() {
        return css(false);
    }

    static final class Null extends ScssValue {
        @Override
        String css(final boolean compressed) {
            return "";
        }

        @Override
        boolean isTruthy() {
            return false;
        }

        @Override
        List<ScssValue> asList() {
            return new ArrayList<>();
        }

        @Override
        String typeName() {
            return "null";
        }
    }

    static final class Bool extends ScssValue {
        final boolean value;

        Bool(final boolean value) {
            this.value = value;
        }

        @Override
        String css(final boolean compressed) {
            return String.valueOf(value);
        }

        @Override
        public boolean equals(final Object obj) {
            return obj instanceof Bool && ((Bool) obj).value == value;
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(value);
        }

        @Override
        boolean isTruthy() {
            return value;
        }

        @Override
        String typeName() {
            return "bool";
        }
    }

    static final class Num extends ScssValue {
        final double value;
        final String unit;
        /** Whether the number was written in the source, as opposed to computed */
        final boolean literal;

        Num(final double value, final String unit) {
            this(value, unit, false);
        }

        Num(final double value, final String unit, final boolean literal) {
            this.value = value;
            this.unit = unit == null ? "" : unit;
            this.literal = literal;
        }

        @Override
        String css(final boolean compressed) {
            return format(value, compressed) + unit;
        }

        static String format(final double value, final boolean compressed) {
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                return String.valueOf(value);
            }
            String s = new BigDecimal(value).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
            if ("-0".equals(s)) {
                s = "0";
            }
            if (compressed) {
                if (s.startsWith("0.")) {
                    s = s.substring(1);
                } else if (s.startsWith("-0.")) {
                    s = "-" + s.substring(2);
                }
            }
            return s;
        }

        @Override
        public boolean equals(final Object obj) {
            if (!(obj instanceof Num)) {
                return false;
            }
            final Num other = (Num) obj;
            return Math.abs(other.value - value) < 1e-10 && (other.unit.equals(unit) || other.unit.isEmpty() || unit.isEmpty());
        }

        @Override
        public int hashCode() {
            return Double.hashCode(Math.round(value * 1e8) / 1e8);
        }

        @Override
        String typeName() {
            return "number";
        }
    }

    static final class Str extends ScssValue {
        final String value;
        final boolean quoted;

        Str(final String value, final boolean quoted) {
            this.value = value;
            this.quoted = quoted;
        }

        @Override
        String css(final boolean compressed) {
            if (!quoted) {
                return value;
            }
            final char q = value.contains("\"") && !value.contains("'") ? '\'' : '"';
            return q + value.replace(String.valueOf(q), "\\" + q) + q;
        }

        @Override
        public boolean equals(final Object obj) {
            return obj instanceof Str && ((Str) obj).value.equals(value);
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }
    }

    static final class Color extends ScssValue {
        private static final Map<String, String> NAMES = new LinkedHashMap<>();
        static {
            final String[] names = { "black", "000000", "white", "ffffff", "red", "ff0000", "green", "008000", "blue", "0000ff",
                    "yellow", "ffff00", "orange", "ffa500", "purple", "800080", "gray", "808080", "grey", "808080", "silver",
                    "c0c0c0", "maroon", "800000", "navy", "000080", "teal", "008080", "lime", "00ff00", "aqua", "00ffff",
                    "cyan", "00ffff", "fuchsia", "ff00ff", "magenta", "ff00ff", "olive", "808000", "pink", "ffc0cb", "brown",
                    "a52a2a", "gold", "ffd700", "indigo", "4b0082", "violet", "ee82ee", "lightgray", "d3d3d3", "lightgrey",
                    "d3d3d3", "darkgray", "a9a9a9", "darkgrey", "a9a9a9", "whitesmoke", "f5f5f5", "transparent", "00000000" };
            for (int i = 0; i < names.length; i += 2) {
                NAMES.put(names[i], names[i + 1]);
            }
        }

        final double r;
        final double g;
        final double b;
        final double a;

        Color(final double r, final double g, final double b, final double a) {
            this.r = clamp(r, 0, 255);
            this.g = clamp(g, 0, 255);
            this.b = clamp(b, 0, 255);
            this.a = clamp(a, 0, 1);
        }

        static double clamp(final double v, final double min, final double max) {
            return Math.max(min, Math.min(max, v));
        }

        /**
         * Parses a #hex color or a color name, returning null when it is neither
         */
        static Color parse(final String text) {
            String hex;
            if (text.startsWith("#")) {
                hex = text.substring(1);
            } else {
                hex = NAMES.get(text.toLowerCase(Locale.ROOT));
                if (hex == null) {
                    return null;
                }
            }
            if (!hex.matches("[0-9a-fA-F]+")) {
                return null;
            }
            if (hex.length() == 3 || hex.length() == 4) {
                final StringBuilder sb = new StringBuilder();
                for (final char c : hex.toCharArray()) {
                    sb.append(c).append(c);
                }
                hex = sb.toString();
            }
            if (hex.length() != 6 && hex.length() != 8) {
                return null;
            }
            final int r = Integer.parseInt(hex.substring(0, 2), 16);
            final int g = Integer.parseInt(hex.substring(2, 4), 16);
            final int b = Integer.parseInt(hex.substring(4, 6), 16);
            final double a = hex.length() == 8 ? Integer.parseInt(hex.substring(6, 8), 16) / 255.0 : 1;
            return new Color(r, g, b, a);
        }

        static Color fromHsl(final double hue, final double saturation, final double lightness, final double alpha) {
            final double h = ((hue % 360) + 360) % 360 / 360;
            final double s = clamp(saturation, 0, 100) / 100;
            final double l = clamp(lightness, 0, 100) / 100;
            final double m2 = l <= 0.5 ? l * (s + 1) : l + s - l * s;
            final double m1 = l * 2 - m2;
            return new Color(hueToRgb(m1, m2, h + 1.0 / 3) * 255, hueToRgb(m1, m2, h) * 255, hueToRgb(m1, m2, h - 1.0 / 3) * 255, alpha);
        }

        private static double hueToRgb(final double m1, final double m2, double h) {
            if (h < 0) {
                h += 1;
            }
            if (h > 1) {
                h -= 1;
            }
            if (h * 6 < 1) {
                return m1 + (m2 - m1) * h * 6;
            }
            if (h * 2 < 1) {
                return m2;
            }
            if (h * 3 < 2) {
                return m1 + (m2 - m1) * (2.0 / 3 - h) * 6;
            }
            return m1;
        }

        /**
         * Hue (0-360), saturation and lightness (0-100)
         */
        double[] hsl() {
            final double rr = r / 255;
            final double gg = g / 255;
            final double bb = b / 255;
            final double max = Math.max(rr, Math.max(gg, bb));
            final double min = Math.min(rr, Math.min(gg, bb));
            final double d = max - min;
            double h = 0;
            if (d != 0) {
                if (max == rr) {
                    h = 60 * (gg - bb) / d;
                } else if (max == gg) {
                    h = 60 * (bb - rr) / d + 120;
                } else {
                    h = 60 * (rr - gg) / d + 240;
                }
            }
            final double l = (max + min) / 2;
            double s = 0;
            if (d != 0) {
                s = l < 0.5 ? d / (max + min) : d / (2 - max - min);
            }
            return new double[] { ((h % 360) + 360) % 360, s * 100, l * 100 };
        }

        @Override
        String css(final boolean compressed) {
            final long ri = Math.round(r);
            final long gi = Math.round(g);
            final long bi = Math.round(b);
            if (a >= 1) {
                final String hex = String.format("#%02x%02x%02x", ri, gi, bi);
                if (compressed && hex.charAt(1) == hex.charAt(2) && hex.charAt(3) == hex.charAt(4) && hex.charAt(5) == hex.charAt(6)) {
                    return "#" + hex.charAt(1) + hex.charAt(3) + hex.charAt(5);
                }
                return hex;
            }
            if (a == 0 && ri == 0 && gi == 0 && bi == 0) {
                return "transparent";
            }
            final String sep = compressed ? "," : ", ";
            return "rgba(" + ri + sep + gi + sep + bi + sep + Num.format(a, compressed) + ")";
        }

        @Override
        public boolean equals(final Object obj) {
            if (!(obj instanceof Color)) {
                return false;
            }
            final Color o = (Color) obj;
            return Math.round(o.r) == Math.round(r) && Math.round(o.g) == Math.round(g) && Math.round(o.b) == Math.round(b)
                    && Math.abs(o.a - a) < 1e-6;
        }

        @Override
        public int hashCode() {
            return Objects.hash(Math.round(r), Math.round(g), Math.round(b));
        }

        @Override
        String typeName() {
            return "color";
        }
    }

    static final class ListValue extends ScssValue {
        final List<ScssValue> items;
        /** ", " or " " */
        final String separator;
        final boolean bracketed;

        ListValue(final List<ScssValue> items, final String separator) {
            this(items, separator, false);
        }

        ListValue(final List<ScssValue> items, final String separator, final boolean bracketed) {
            this.items = items;
            this.separator = separator;
            this.bracketed = bracketed;
        }

        @Override
        List<ScssValue> asList() {
            return new ArrayList<>(items);
        }

        @Override
        String css(final boolean compressed) {
            final StringBuilder sb = new StringBuilder();
            for (final ScssValue item : items) {
                final String text = item.css(compressed);
                if (text.isEmpty()) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(",".equals(separator.trim()) ? (compressed ? "," : ", ") : " ");
                }
                sb.append(text);
            }
            return bracketed ? "[" + sb + "]" : sb.toString();
        }

        @Override
        public boolean equals(final Object obj) {
            return obj instanceof ListValue && ((ListValue) obj).items.equals(items);
        }

        @Override
        public int hashCode() {
            return items.hashCode();
        }

        @Override
        String typeName() {
            return "list";
        }
    }

    static final class MapValue extends ScssValue {
        final Map<ScssValue, ScssValue> entries;

        MapValue(final Map<ScssValue, ScssValue> entries) {
            this.entries = entries;
        }

        @Override
        List<ScssValue> asList() {
            final List<ScssValue> list = new ArrayList<>();
            entries.forEach((k, v) -> {
                final List<ScssValue> pair = new ArrayList<>();
                pair.add(k);
                pair.add(v);
                list.add(new ListValue(pair, " "));
            });
            return list;
        }

        @Override
        String css(final boolean compressed) {
            throw new SassCompilationException("A map isn't a valid CSS value: " + debug());
        }

        String debug() {
            final StringBuilder sb = new StringBuilder("(");
            entries.forEach((k, v) -> {
                if (sb.length() > 1) {
                    sb.append(", ");
                }
                sb.append(k.css(false)).append(": ").append(v instanceof MapValue ? ((MapValue) v).debug() : v.css(false));
            });
            return sb.append(")").toString();
        }

        @Override
        public boolean equals(final Object obj) {
            return obj instanceof MapValue && ((MapValue) obj).entries.equals(entries);
        }

        @Override
        public int hashCode() {
            return entries.hashCode();
        }

        @Override
        String typeName() {
            return "map";
        }
    }
}
