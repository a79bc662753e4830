package org.stro.jdartsass;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.DoubleUnaryOperator;

import org.stro.jdartsass.ScssValue.Color;
import org.stro.jdartsass.ScssValue.ListValue;
import org.stro.jdartsass.ScssValue.MapValue;
import org.stro.jdartsass.ScssValue.Num;
import org.stro.jdartsass.ScssValue.Str;

/**
 * Stand-in for the maker's jdartsass library (org.stro.jdartsass, which no registry serves): the
 * built-in Sass functions on colors, numbers, strings, lists and maps.
 */
final class ScssFunctions {

    private static final Map<String, String[]> PARAMS = new LinkedHashMap<>();
    static {
        final String[] color1 = { "color", "amount" };
        for (final String f : new String[] { "darken", "lighten", "saturate", "desaturate", "transparentize", "fade-out", "opacify", "fade-in",
                "adjust-hue" }) {
            PARAMS.put(f, color1);
        }
        PARAMS.put("rgba", new String[] { "color", "alpha" });
        PARAMS.put("mix", new String[] { "color1", "color2", "weight" });
        PARAMS.put("map-get", new String[] { "map", "key" });
        PARAMS.put("nth", new String[] { "list", "n" });
    }

    private ScssFunctions() {
    }

    /**
     * Calls a built-in function, returning null when there is no such function
     */
    static ScssValue call(final String name, final ScssExpression.Args args) {
        final List<ScssValue> a = new ArrayList<>(args.positional);
        final String[] params = PARAMS.get(name);
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                final ScssValue named = args.named.get(params[i]);
                if (named != null) {
                    while (a.size() <= i) {
                        a.add(ScssValue.NULL);
                    }
                    a.set(i, named);
                }
            }
        }
        switch (name) {
            case "rgb":
            case "rgba":
                if (a.size() == 2 && a.get(0) instanceof Color) {
                    final Color c = (Color) a.get(0);
                    return new Color(c.r, c.g, c.b, alpha(a.get(1)));
                }
                if (a.size() == 1 && a.get(0) instanceof ListValue) {
                    final List<ScssValue> l = a.get(0).asList();
                    return new Color(channel(l.get(0)), channel(l.get(1)), channel(l.get(2)), l.size() > 3 ? alpha(l.get(3)) : 1);
                }
                if (a.size() >= 3 && a.stream().allMatch(v -> v instanceof Num)) {
                    return new Color(channel(a.get(0)), channel(a.get(1)), channel(a.get(2)), a.size() > 3 ? alpha(a.get(3)) : 1);
                }
                return null;
            case "hsl":
            case "hsla":
                if (a.size() >= 3 && a.stream().allMatch(v -> v instanceof Num)) {
                    return Color.fromHsl(num(a, 0), num(a, 1), num(a, 2), a.size() > 3 ? alpha(a.get(3)) : 1);
                }
                return null;
            case "darken":
                return adjustHsl(color(a, 0), 0, 0, -num(a, 1));
            case "lighten":
                return adjustHsl(color(a, 0), 0, 0, num(a, 1));
            case "saturate":
                if (a.size() == 1) {
                    return null;
                }
                return adjustHsl(color(a, 0), 0, num(a, 1), 0);
            case "desaturate":
                return adjustHsl(color(a, 0), 0, -num(a, 1), 0);
            case "adjust-hue":
                return adjustHsl(color(a, 0), num(a, 1), 0, 0);
            case "grayscale":
                if (!(a.get(0) instanceof Color)) {
                    return null;
                }
                return adjustHsl(color(a, 0), 0, -100, 0);
            case "complement":
                return adjustHsl(color(a, 0), 180, 0, 0);
            case "invert": {
                if (!(a.get(0) instanceof Color)) {
                    return null;
                }
                final Color c = color(a, 0);
                return new Color(255 - c.r, 255 - c.g, 255 - c.b, c.a);
            }
            case "transparentize":
            case "fade-out": {
                final Color c = color(a, 0);
                return new Color(c.r, c.g, c.b, c.a - num(a, 1));
            }
            case "opacify":
            case "fade-in": {
                final Color c = color(a, 0);
                return new Color(c.r, c.g, c.b, c.a + num(a, 1));
            }
            case "mix": {
                final Color c1 = color(a, 0);
                final Color c2 = color(a, 1);
                final double weight = a.size() > 2 && a.get(2) != ScssValue.NULL ? num(a, 2) / 100 : 0.5;
                final double w = weight * 2 - 1;
                final double alphaDiff = c1.a - c2.a;
                final double w1 = ((w * alphaDiff == -1 ? w : (w + alphaDiff) / (1 + w * alphaDiff)) + 1) / 2;
                final double w2 = 1 - w1;
                return new Color(c1.r * w1 + c2.r * w2, c1.g * w1 + c2.g * w2, c1.b * w1 + c2.b * w2, c1.a * weight + c2.a * (1 - weight));
            }
            case "tint":
                return call("mix", args(new Color(255, 255, 255, 1), a.get(0), a.get(1)));
            case "shade":
                return call("mix", args(new Color(0, 0, 0, 1), a.get(0), a.get(1)));
            case "red":
                return new Num(Math.round(color(a, 0).r), "");
            case "green":
                return new Num(Math.round(color(a, 0).g), "");
            case "blue":
                return new Num(Math.round(color(a, 0).b), "");
            case "alpha":
            case "opacity":
                if (!(a.get(0) instanceof Color)) {
                    return null;
                }
                return new Num(color(a, 0).a, "");
            case "hue":
                return new Num(color(a, 0).hsl()[0], "deg");
            case "saturation":
                return new Num(color(a, 0).hsl()[1], "%");
            case "lightness":
                return new Num(color(a, 0).hsl()[2], "%");
            case "percentage":
                return new Num(num(a, 0) * 100, "%");
            case "round":
                return mapNum(a, Math::round);
            case "ceil":
                return mapNum(a, Math::ceil);
            case "floor":
                return mapNum(a, Math::floor);
            case "abs":
                return mapNum(a, Math::abs);
            case "min":
            case "max": {
                if (!a.stream().allMatch(v -> v instanceof Num)) {
                    return null;
                }
                Num best = (Num) a.get(0);
                for (final ScssValue v : a) {
                    final Num n = (Num) v;
                    if ("min".equals(name) ? n.value < best.value : n.value > best.value) {
                        best = n;
                    }
                }
                return best;
            }
            case "unit":
                return new Str(ScssExpression.number(a.get(0)).unit, true);
            case "unitless":
                return ScssValue.bool(ScssExpression.number(a.get(0)).unit.isEmpty());
            case "strip-unit":
                return new Num(num(a, 0), "");
            case "unquote":
                return new Str(text(a.get(0)), false);
            case "quote":
                return new Str(text(a.get(0)), true);
            case "to-upper-case":
                return new Str(text(a.get(0)).toUpperCase(Locale.ROOT), quoted(a.get(0)));
            case "to-lower-case":
                return new Str(text(a.get(0)).toLowerCase(Locale.ROOT), quoted(a.get(0)));
            case "str-length":
                return new Num(text(a.get(0)).length(), "");
            case "str-index": {
                final int i = text(a.get(0)).indexOf(text(a.get(1)));
                return i < 0 ? ScssValue.NULL : new Num(i + 1, "");
            }
            case "type-of":
                return new Str(a.get(0).typeName(), false);
            case "length":
                return new Num(a.get(0).asList().size(), "");
            case "nth": {
                final List<ScssValue> l = a.get(0).asList();
                int n = (int) num(a, 1);
                if (n < 0) {
                    n = l.size() + n + 1;
                }
                if (n < 1 || n > l.size()) {
                    throw new SassCompilationException("Invalid index " + n + " for a list with " + l.size() + " elements");
                }
                return l.get(n - 1);
            }
            case "index": {
                final int i = a.get(0).asList().indexOf(a.get(1));
                return i < 0 ? ScssValue.NULL : new Num(i + 1, "");
            }
            case "join": {
                final List<ScssValue> l = a.get(0).asList();
                l.addAll(a.get(1).asList());
                return new ListValue(l, separator(a.get(0), a.get(1)));
            }
            case "append": {
                final List<ScssValue> l = a.get(0).asList();
                l.add(a.get(1));
                return new ListValue(l, a.get(0) instanceof ListValue ? ((ListValue) a.get(0)).separator : " ");
            }
            case "map-get": {
                ScssValue v = map(a, 0).entries.get(a.get(1));
                for (int i = 2; i < a.size() && v instanceof MapValue; i++) {
                    v = ((MapValue) v).entries.get(a.get(i));
                }
                return v == null ? ScssValue.NULL : v;
            }
            case "map-has-key":
                return ScssValue.bool(map(a, 0).entries.containsKey(a.get(1)));
            case "map-keys":
                return new ListValue(new ArrayList<>(map(a, 0).entries.keySet()), ", ");
            case "map-values":
                return new ListValue(new ArrayList<>(map(a, 0).entries.values()), ", ");
            case "map-merge": {
                final Map<ScssValue, ScssValue> m = new LinkedHashMap<>(map(a, 0).entries);
                m.putAll(map(a, 1).entries);
                return new MapValue(m);
            }
            case "map-remove": {
                final Map<ScssValue, ScssValue> m = new LinkedHashMap<>(map(a, 0).entries);
                for (int i = 1; i < a.size(); i++) {
                    m.remove(a.get(i));
                }
                return new MapValue(m);
            }
            default:
                return null;
        }
    }

    private static ScssExpression.Args args(final ScssValue... values) {
        final ScssExpression.Args args = new ScssExpression.Args();
        for (final ScssValue v : values) {
            args.positional.add(v);
        }
        return args;
    }

    private static String separator(final ScssValue a, final ScssValue b) {
        if (a instanceof ListValue && ((ListValue) a).items.size() > 1) {
            return ((ListValue) a).separator;
        }
        if (b instanceof ListValue && ((ListValue) b).items.size() > 1) {
            return ((ListValue) b).separator;
        }
        return " ";
    }

    private static ScssValue adjustHsl(final Color c, final double hue, final double saturation, final double lightness) {
        final double[] hsl = c.hsl();
        return Color.fromHsl(hsl[0] + hue, hsl[1] + saturation, hsl[2] + lightness, c.a);
    }

    private static double alpha(final ScssValue v) {
        final Num n = ScssExpression.number(v);
        return "%".equals(n.unit) ? n.value / 100 : n.value;
    }

    private static double channel(final ScssValue v) {
        final Num n = ScssExpression.number(v);
        return "%".equals(n.unit) ? n.value * 255 / 100 : n.value;
    }

    private static Color color(final List<ScssValue> a, final int i) {
        final ScssValue v = i < a.size() ? a.get(i) : ScssValue.NULL;
        if (v instanceof Color) {
            return (Color) v;
        }
        throw new SassCompilationException(v.css(false) + " is not a color");
    }

    private static MapValue map(final List<ScssValue> a, final int i) {
        final ScssValue v = a.get(i);
        if (v instanceof MapValue) {
            return (MapValue) v;
        }
        if (v instanceof ListValue && ((ListValue) v).items.isEmpty()) {
            return new MapValue(new LinkedHashMap<>());
        }
        throw new SassCompilationException(v.css(false) + " is not a map");
    }

    private static ScssValue mapNum(final List<ScssValue> a, final DoubleUnaryOperator op) {
        final Num n = ScssExpression.number(a.get(0));
        return new Num(op.applyAsDouble(n.value), n.unit);
    }

    private static double num(final List<ScssValue> a, final int i) {
        return ScssExpression.number(i < a.size() ? a.get(i) : ScssValue.NULL).value;
    }

    private static boolean quoted(final ScssValue v) {
        return v instanceof Str && ((Str) v).quoted;
    }

    private static String text(final ScssValue v) {
        return v instanceof Str ? ((Str) v).value : v.css(false);
    }
}
