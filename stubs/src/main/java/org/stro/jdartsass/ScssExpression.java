package org.stro.jdartsass;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.stro.jdartsass.ScssValue.Color;
import org.stro.jdartsass.ScssValue.ListValue;
import org.stro.jdartsass.ScssValue.MapValue;
import org.stro.jdartsass.ScssValue.Num;
import org.stro.jdartsass.ScssValue.Str;

/**
 * Stand-in for the maker's jdartsass library (org.stro.jdartsass, which no registry serves):
 * parses and evaluates a SCSS expression: lists, maps, arithmetic, comparisons and boolean
 * operators, variables, interpolation and function calls.
 */
class ScssExpression {

    /**
     * The arguments of a call: positional ones in order, and named ones by name
     */
    static class Args {
        final List<ScssValue> positional = new ArrayList<>();
        final Map<String, ScssValue> named = new LinkedHashMap<>();
    }

    private final String src;
    private final ScssEvaluator evaluator;
    private final ScssCompiler.Scope scope;
    private int pos;
    private int parens;

    ScssExpression(final String src, final ScssEvaluator evaluator, final ScssCompiler.Scope scope) {
        this.src = src;
        this.evaluator = evaluator;
        this.scope = scope;
    }

    ScssValue evaluate() {
        skipSpace();
        if (pos >= src.length()) {
            return ScssValue.NULL;
        }
        final ScssValue value = commaList();
        skipSpace();
        if (pos < src.length()) {
            throw error("Unexpected '" + src.substring(pos) + "'");
        }
        return value;
    }

    /**
     * Parses the arguments of a call, separated by commas
     */
    Args arguments() {
        final Args args = new Args();
        // Within arguments, a slash between numbers divides
        parens++;
        skipSpace();
        while (pos < src.length()) {
            final int start = pos;
            String name = null;
            if (peek() == '$') {
                pos++;
                final String var = identifier();
                skipSpace();
                if (peek() == ':') {
                    pos++;
                    name = var.replace('_', '-');
                } else {
                    pos = start;
                }
            }
            final ScssValue value = spaceList();
            skipSpace();
            boolean rest = false;
            if (src.startsWith("...", pos)) {
                pos += 3;
                rest = true;
                skipSpace();
            }
            if (name != null) {
                args.named.put(name, value);
            } else if (rest && value instanceof MapValue) {
                ((MapValue) value).entries.forEach((k, v) -> args.named.put(k.css(false).replace('_', '-'), v));
            } else if (rest) {
                args.positional.addAll(value.asList());
            } else {
                args.positional.add(value);
            }
            if (peek() == ',') {
                pos++;
                skipSpace();
            } else if (pos < src.length()) {
                throw error("Expected ',' in arguments");
            }
        }
        return args;
    }

    private SassCompilationException error(final String message) {
        return new SassCompilationException(message + " in expression: " + src);
    }

    private char peek() {
        return pos < src.length() ? src.charAt(pos) : 0;
    }

    private char peek(final int offset) {
        return pos + offset < src.length() ? src.charAt(pos + offset) : 0;
    }

    private void skipSpace() {
        while (pos < src.length()) {
            final char c = src.charAt(pos);
            if (Character.isWhitespace(c)) {
                pos++;
            } else if (c == '/' && peek(1) == '*') {
                final int end = src.indexOf("*/", pos + 2);
                pos = end < 0 ? src.length() : end + 2;
            } else if (c == '/' && peek(1) == '/') {
                final int end = src.indexOf('\n', pos);
                pos = end < 0 ? src.length() : end;
            } else {
                return;
            }
        }
    }

    private boolean atEnd() {
        skipSpace();
        final char c = peek();
        return c == 0 || c == ',' || c == ')' || c == ']' || c == ':' || src.startsWith("...", pos);
    }

    private ScssValue commaList() {
        final List<ScssValue> items = new ArrayList<>();
        items.add(spaceList());
        skipSpace();
        while (peek() == ',') {
            pos++;
            skipSpace();
            if (atEnd()) {
                break;
            }
            items.add(spaceList());
            skipSpace();
        }
        return items.size() == 1 ? items.get(0) : new ListValue(items, ", ");
    }

    private ScssValue spaceList() {
        final List<ScssValue> items = new ArrayList<>();
        items.add(or());
        while (!atEnd() && !src.startsWith("!important", pos)) {
            items.add(or());
        }
        if (src.startsWith("!important", pos)) {
            pos += 10;
            items.add(new Str("!important", false));
        }
        return items.size() == 1 ? items.get(0) : new ListValue(items, " ");
    }

    private boolean word(final String word) {
        skipSpace();
        if (src.startsWith(word, pos)) {
            final char after = peek(word.length());
            if (!Character.isLetterOrDigit(after) && after != '-' && after != '_') {
                pos += word.length();
                return true;
            }
        }
        return false;
    }

    private ScssValue or() {
        ScssValue left = and();
        while (word("or")) {
            final ScssValue right = and();
            left = left.isTruthy() ? left : right;
        }
        return left;
    }

    private ScssValue and() {
        ScssValue left = not();
        while (word("and")) {
            final ScssValue right = not();
            left = left.isTruthy() ? right : left;
        }
        return left;
    }

    private ScssValue not() {
        if (word("not")) {
            return ScssValue.bool(!not().isTruthy());
        }
        return comparison();
    }

    private ScssValue comparison() {
        final ScssValue left = additive();
        skipSpace();
        for (final String op : new String[] { "==", "!=", "<=", ">=", "<", ">" }) {
            if (src.startsWith(op, pos)) {
                pos += op.length();
                final ScssValue right = additive();
                switch (op) {
                    case "==":
                        return ScssValue.bool(left.equals(right));
                    case "!=":
                        return ScssValue.bool(!left.equals(right));
                    default:
                        final double a = number(left).value;
                        final double b = number(right).value;
                        switch (op) {
                            case "<=":
                                return ScssValue.bool(a <= b);
                            case ">=":
                                return ScssValue.bool(a >= b);
                            case "<":
                                return ScssValue.bool(a < b);
                            default:
                                return ScssValue.bool(a > b);
                        }
                }
            }
        }
        return left;
    }

    private ScssValue additive() {
        ScssValue left = multiplicative();
        while (true) {
            final int save = pos;
            final boolean spaceBefore = pos < src.length() && Character.isWhitespace(peek());
            skipSpace();
            final char c = peek();
            if (c == '+' || c == '-') {
                final boolean spaceAfter = Character.isWhitespace(peek(1));
                // "a -b" is a list of two values, "a - b" and "a-b" (after a number) are subtractions
                if (c == '-' && spaceBefore && !spaceAfter) {
                    pos = save;
                    return left;
                }
                if (c == '+' && spaceBefore && !spaceAfter && !(left instanceof Num)) {
                    pos = save;
                    return left;
                }
                pos++;
                final ScssValue right = multiplicative();
                left = c == '+' ? plus(left, right) : minus(left, right);
            } else {
                pos = save;
                return left;
            }
        }
    }

    private ScssValue multiplicative() {
        ScssValue left = unary();
        while (true) {
            final int save = pos;
            skipSpace();
            final char c = peek();
            if (c == '*' || c == '%' || c == '/' && peek(1) != '/' && peek(1) != '*') {
                pos++;
                final ScssValue right = unary();
                if (c == '*') {
                    left = times(left, right);
                } else if (c == '%') {
                    final Num a = number(left);
                    final Num b = number(right);
                    left = new Num(a.value % b.value, a.unit.isEmpty() ? b.unit : a.unit);
                } else {
                    left = divide(left, right);
                }
            } else {
                pos = save;
                return left;
            }
        }
    }

    private ScssValue unary() {
        skipSpace();
        final char c = peek();
        if (c == '-' && (Character.isDigit(peek(1)) || peek(1) == '.') ) {
            return primary();
        }
        if (c == '-' && (peek(1) == '$' || peek(1) == '(')) {
            pos++;
            final ScssValue v = unary();
            if (v instanceof Num) {
                return new Num(-((Num) v).value, ((Num) v).unit);
            }
            return new Str("-" + v.css(false), false);
        }
        if (c == '+' && (Character.isDigit(peek(1)) || peek(1) == '$' || peek(1) == '(')) {
            pos++;
            return unary();
        }
        return primary();
    }

    private ScssValue primary() {
        skipSpace();
        final char c = peek();
        if (c == 0) {
            throw error("Expected a value");
        }
        if (c == '(') {
            pos++;
            parens++;
            skipSpace();
            if (peek() == ')') {
                pos++;
                parens--;
                return new ListValue(new ArrayList<>(), " ");
            }
            final ScssValue first = spaceList();
            skipSpace();
            ScssValue result;
            if (peek() == ':') {
                final Map<ScssValue, ScssValue> map = new LinkedHashMap<>();
                pos++;
                map.put(first, spaceList());
                skipSpace();
                while (peek() == ',') {
                    pos++;
                    skipSpace();
                    if (peek() == ')') {
                        break;
                    }
                    final ScssValue key = spaceList();
                    skipSpace();
                    if (peek() != ':') {
                        throw error("Expected ':' in map");
                    }
                    pos++;
                    map.put(key, spaceList());
                    skipSpace();
                }
                result = new MapValue(map);
            } else {
                final List<ScssValue> items = new ArrayList<>();
                items.add(first);
                while (peek() == ',') {
                    pos++;
                    skipSpace();
                    if (peek() == ')') {
                        break;
                    }
                    items.add(spaceList());
                    skipSpace();
                }
                result = items.size() == 1 ? first : new ListValue(items, ", ");
            }
            if (peek() != ')') {
                throw error("Expected ')'");
            }
            pos++;
            parens--;
            if (result instanceof Num) {
                final Num n = (Num) result;
                return new Num(n.value, n.unit, false);
            }
            return result;
        }
        if (c == '[') {
            pos++;
            skipSpace();
            final List<ScssValue> items = new ArrayList<>();
            while (peek() != ']' && peek() != 0) {
                items.add(spaceList());
                skipSpace();
                if (peek() == ',') {
                    pos++;
                    skipSpace();
                }
            }
            pos++;
            return new ListValue(items, " ", true);
        }
        if (c == '"' || c == '\'') {
            return new Str(string(c), true);
        }
        if (c == '$') {
            pos++;
            final String name = identifier().replace('_', '-');
            final ScssValue value = scope.get(name);
            if (value == null) {
                throw error("Undefined variable: $" + name);
            }
            return value;
        }
        if (c == '#' && peek(1) == '{') {
            final String text = interpolatedIdentifier();
            return new Str(text, false);
        }
        if (c == '#') {
            pos++;
            final int start = pos;
            while (Character.isLetterOrDigit(peek())) {
                pos++;
            }
            final String text = "#" + src.substring(start, pos);
            final Color color = Color.parse(text);
            return color == null ? new Str(text, false) : color;
        }
        if (Character.isDigit(c) || c == '.' || c == '-' && (Character.isDigit(peek(1)) || peek(1) == '.')) {
            final int start = pos;
            if (c == '-') {
                pos++;
            }
            while (Character.isDigit(peek()) || peek() == '.' && Character.isDigit(peek(1))) {
                pos++;
            }
            if ((peek() == 'e' || peek() == 'E') && (Character.isDigit(peek(1)) || (peek(1) == '-' || peek(1) == '+') && Character.isDigit(peek(2)))) {
                pos += 2;
                while (Character.isDigit(peek())) {
                    pos++;
                }
            }
            final double value = Double.parseDouble(src.substring(start, pos));
            String unit = "";
            if (peek() == '%') {
                pos++;
                unit = "%";
            } else {
                final int us = pos;
                while (Character.isLetter(peek()) || peek() == '-' && Character.isLetter(peek(1)) && pos > us) {
                    pos++;
                }
                unit = src.substring(us, pos);
            }
            return new Num(value, unit, parens == 0);
        }
        if (c == '!' || c == '&' || c == '@') {
            pos++;
            return new Str(c + identifier(), false);
        }
        if (Character.isLetter(c) || c == '_' || c == '-' || c == '\\' || c > 127) {
            final String name = interpolatedIdentifier();
            if (peek() == '(') {
                return call(name);
            }
            switch (name) {
                case "true":
                    return ScssValue.TRUE;
                case "false":
                    return ScssValue.FALSE;
                case "null":
                    return ScssValue.NULL;
                default:
                    final Color color = Color.parse(name);
                    return color == null ? new Str(name, false) : color;
            }
        }
        if (c == '/' || c == '=' || c == '~' || c == '^' || c == '|' || c == '*') {
            pos++;
            return new Str(String.valueOf(c), false);
        }
        throw error("Unexpected character '" + c + "'");
    }

    private ScssValue call(final String name) {
        final String lower = name.toLowerCase(Locale.ROOT);
        if (lower.equals("url") || lower.equals("var") || lower.equals("env") || lower.equals("calc") || lower.equals("expression")
                || lower.startsWith("progid:")) {
            final String raw = rawArguments();
            return new Str(name + "(" + evaluator.substitute(raw, scope, lower.equals("calc")) + ")", false);
        }
        pos++;
        final int start = pos;
        int depth = 1;
        while (pos < src.length() && depth > 0) {
            final char c = src.charAt(pos);
            if (c == '"' || c == '\'') {
                string(c);
                continue;
            }
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            }
            pos++;
        }
        final String argText = src.substring(start, pos - 1);
        if (lower.equals("if")) {
            final Args args = new ScssExpression(argText, evaluator, scope).arguments();
            final ScssValue condition = arg(args, 0, "condition");
            return condition.isTruthy() ? arg(args, 1, "if-true") : arg(args, 2, "if-false");
        }
        final Args args = new ScssExpression(argText, evaluator, scope).arguments();
        final ScssValue user = evaluator.callFunction(name, args);
        if (user != null) {
            return user;
        }
        final ScssValue builtin = ScssFunctions.call(lower, args);
        if (builtin != null) {
            return builtin;
        }
        // A plain CSS function
        final StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < args.positional.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(args.positional.get(i).css(false));
        }
        return new Str(sb.append(')').toString(), false);
    }

    private static ScssValue arg(final Args args, final int index, final String name) {
        final ScssValue named = args.named.get(name);
        if (named != null) {
            return named;
        }
        return index < args.positional.size() ? args.positional.get(index) : ScssValue.NULL;
    }

    private String rawArguments() {
        final int start = pos;
        int depth = 0;
        while (pos < src.length()) {
            final char c = src.charAt(pos);
            if (c == '"' || c == '\'') {
                string(c);
                continue;
            }
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
                if (depth == 0) {
                    pos++;
                    break;
                }
            }
            pos++;
        }
        return src.substring(start + 1, pos - 1);
    }

    private String identifier() {
        final int start = pos;
        while (pos < src.length()) {
            final char c = src.charAt(pos);
            if (Character.isLetterOrDigit(c) || c == '-' || c == '_' || c > 127) {
                pos++;
            } else if (c == '\\' && pos + 1 < src.length()) {
                pos += 2;
            } else {
                break;
            }
        }
        return src.substring(start, pos);
    }

    /**
     * An identifier that may hold interpolations, which are evaluated
     */
    private String interpolatedIdentifier() {
        final StringBuilder sb = new StringBuilder();
        while (pos < src.length()) {
            final char c = src.charAt(pos);
            if (c == '#' && peek(1) == '{') {
                sb.append(interpolation());
            } else if (Character.isLetterOrDigit(c) || c == '-' || c == '_' || c > 127 || c == '.' && sb.length() > 0 && sb.toString().startsWith("progid")
                    || c == ':' && sb.toString().equalsIgnoreCase("progid")) {
                sb.append(c);
                pos++;
            } else if (c == '\\' && pos + 1 < src.length()) {
                sb.append(src, pos, pos + 2);
                pos += 2;
            } else {
                break;
            }
        }
        return sb.toString();
    }

    private String interpolation() {
        pos += 2;
        final int start = pos;
        int depth = 1;
        while (pos < src.length() && depth > 0) {
            final char c = src.charAt(pos);
            if (c == '"' || c == '\'') {
                string(c);
                continue;
            }
            if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
            }
            pos++;
        }
        final ScssValue value = new ScssExpression(src.substring(start, pos - 1), evaluator, scope).evaluate();
        return value instanceof Str ? ((Str) value).value : value.css(false);
    }

    /**
     * Reads a quoted string, evaluating interpolations, and returns its content
     */
    private String string(final char quote) {
        pos++;
        final StringBuilder sb = new StringBuilder();
        while (pos < src.length()) {
            final char c = src.charAt(pos);
            if (c == '\\' && pos + 1 < src.length()) {
                sb.append(src, pos, pos + 2);
                pos += 2;
            } else if (c == '#' && peek(1) == '{') {
                sb.append(interpolation());
            } else if (c == quote) {
                pos++;
                return sb.toString();
            } else {
                sb.append(c);
                pos++;
            }
        }
        throw error("Unterminated string");
    }

    static Num number(final ScssValue value) {
        if (value instanceof Num) {
            return (Num) value;
        }
        throw new SassCompilationException(value.css(false) + " is not a number");
    }

    private static String unit(final Num a, final Num b) {
        return a.unit.isEmpty() ? b.unit : a.unit;
    }

    private ScssValue plus(final ScssValue left, final ScssValue right) {
        if (left instanceof Num && right instanceof Num) {
            final Num a = (Num) left;
            final Num b = (Num) right;
            return new Num(a.value + b.value, unit(a, b));
        }
        if (left instanceof Color && right instanceof Color) {
            final Color a = (Color) left;
            final Color b = (Color) right;
            return new Color(a.r + b.r, a.g + b.g, a.b + b.b, a.a);
        }
        if (left instanceof Str && ((Str) left).quoted) {
            return new Str(((Str) left).value + text(right), true);
        }
        return new Str(text(left) + text(right), right instanceof Str && ((Str) right).quoted);
    }

    private ScssValue minus(final ScssValue left, final ScssValue right) {
        if (left instanceof Num && right instanceof Num) {
            final Num a = (Num) left;
            final Num b = (Num) right;
            return new Num(a.value - b.value, unit(a, b));
        }
        if (left instanceof Color && right instanceof Color) {
            final Color a = (Color) left;
            final Color b = (Color) right;
            return new Color(a.r - b.r, a.g - b.g, a.b - b.b, a.a);
        }
        return new Str(text(left) + "-" + text(right), false);
    }

    private ScssValue times(final ScssValue left, final ScssValue right) {
        final Num a = number(left);
        final Num b = number(right);
        return new Num(a.value * b.value, unit(a, b));
    }

    private ScssValue divide(final ScssValue left, final ScssValue right) {
        if (left instanceof Num && right instanceof Num) {
            final Num a = (Num) left;
            final Num b = (Num) right;
            if (a.literal && b.literal && parens == 0) {
                // A slash between plain numbers, as in font: 12px/1.5, is not a division
                return new Str(a.css(false) + "/" + b.css(false), false);
            }
            final String unit = a.unit.equals(b.unit) ? "" : a.unit;
            return new Num(a.value / b.value, unit);
        }
        return new Str(text(left) + "/" + text(right), false);
    }

    private static String text(final ScssValue value) {
        return value instanceof Str ? ((Str) value).value : value.css(false);
    }
}
