package org.stro.jdartsass;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's jdartsass library (org.stro.jdartsass, which no registry serves):
 * splits a SCSS source into statements and blocks ({@link ScssNode}).
 */
class ScssParser {

    private final String src;
    private final String name;
    private int pos;

    ScssParser(final String src, final String name) {
        this.src = src;
        this.name = name;
    }

    List<ScssNode> parse() {
        final List<ScssNode> nodes = parseBlock();
        if (pos < src.length()) {
            throw error("Unexpected '}'");
        }
        return nodes;
    }

    private SassCompilationException error(final String message) {
        return new SassCompilationException(message + " at " + position());
    }

    private String position() {
        int line = 1;
        for (int i = 0; i < pos && i < src.length(); i++) {
            if (src.charAt(i) == '\n') {
                line++;
            }
        }
        return name + ":" + line;
    }

    private List<ScssNode> parseBlock() {
        final List<ScssNode> nodes = new ArrayList<>();
        while (true) {
            skipSpaceAndLineComments(nodes);
            if (pos >= src.length() || src.charAt(pos) == '}') {
                return nodes;
            }
            if (src.charAt(pos) == ';') {
                pos++;
                continue;
            }
            final String position = position();
            final int start = pos;
            final char end = scanHead();
            final String head = src.substring(start, pos).trim();
            final ScssNode node;
            if (end == '{') {
                pos++;
                final List<ScssNode> children = parseBlock();
                if (pos >= src.length()) {
                    throw error("Missing '}'");
                }
                pos++;
                node = blockStatement(head, children, nodes);
            } else {
                if (end == ';') {
                    pos++;
                }
                node = simpleStatement(head);
            }
            if (node != null) {
                node.position = position;
                nodes.add(node);
            }
        }
    }

    private ScssNode blockStatement(final String head, final List<ScssNode> children, final List<ScssNode> previous) {
        if (head.startsWith("@")) {
            final String atName = atName(head);
            final String rest = head.substring(atName.length() + 1).trim();
            switch (atName) {
                case "mixin":
                    return new ScssNode(ScssNode.Kind.MIXIN, callName(rest), callArgs(rest), children);
                case "include":
                    return new ScssNode(ScssNode.Kind.INCLUDE, callName(rest), callArgs(rest), children);
                case "function":
                    return new ScssNode(ScssNode.Kind.FUNCTION, callName(rest), callArgs(rest), children);
                case "if":
                    return new ScssNode(ScssNode.Kind.IF, null, rest, children);
                case "else": {
                    final ScssNode last = previous.isEmpty() ? null : previous.get(previous.size() - 1);
                    if (last == null || last.kind != ScssNode.Kind.IF) {
                        throw error("@else without @if");
                    }
                    String condition = null;
                    if (rest.startsWith("if")) {
                        condition = rest.substring(2).trim();
                    }
                    last.elseBranches.add(new ScssNode(ScssNode.Kind.IF, null, condition, children));
                    return null;
                }
                case "each": {
                    final int in = indexOfWord(rest, "in");
                    if (in < 0) {
                        throw error("Invalid @each");
                    }
                    return new ScssNode(ScssNode.Kind.EACH, rest.substring(0, in).trim(), rest.substring(in + 2).trim(), children);
                }
                case "for": {
                    final ScssNode node = new ScssNode(ScssNode.Kind.FOR, null, null, children);
                    final int from = indexOfWord(rest, "from");
                    int to = indexOfWord(rest, "through");
                    node.flag = to >= 0;
                    if (to < 0) {
                        to = indexOfWord(rest, "to");
                    }
                    if (from < 0 || to < 0) {
                        throw error("Invalid @for");
                    }
                    node.name = rest.substring(0, from).trim();
                    node.text = rest.substring(from + 4, to).trim() + "\u0000" + rest.substring(to + (node.flag ? 7 : 2)).trim();
                    return node;
                }
                case "while":
                    return new ScssNode(ScssNode.Kind.WHILE, null, rest, children);
                default:
                    return new ScssNode(ScssNode.Kind.AT_RULE, atName, rest, children);
            }
        }
        return new ScssNode(ScssNode.Kind.RULE, null, head, children);
    }

    private ScssNode simpleStatement(final String head) {
        if (head.isEmpty()) {
            return null;
        }
        if (head.startsWith("@")) {
            final String atName = atName(head);
            final String rest = head.substring(atName.length() + 1).trim();
            switch (atName) {
                case "import":
                    return new ScssNode(ScssNode.Kind.IMPORT, null, rest, null);
                case "include":
                    return new ScssNode(ScssNode.Kind.INCLUDE, callName(rest), callArgs(rest), null);
                case "content":
                    return new ScssNode(ScssNode.Kind.CONTENT, null, null, null);
                case "return":
                    return new ScssNode(ScssNode.Kind.RETURN, null, rest, null);
                case "error":
                    return new ScssNode(ScssNode.Kind.ERROR, null, rest, null);
                case "warn":
                case "debug":
                    return new ScssNode(ScssNode.Kind.WARN, null, rest, null);
                case "extend":
                case "use":
                case "forward":
                    throw error("@" + atName + " is not supported");
                default:
                    return new ScssNode(ScssNode.Kind.AT_RULE, atName, rest, null);
            }
        }
        final int colon = findColon(head);
        if (colon < 0) {
            throw error("Invalid declaration: " + head);
        }
        final String property = head.substring(0, colon).trim();
        String value = head.substring(colon + 1).trim();
        if (property.startsWith("$")) {
            final ScssNode node = new ScssNode(ScssNode.Kind.VARIABLE, property.substring(1).replace('_', '-'), null, null);
            while (true) {
                if (value.endsWith("!default")) {
                    node.flag = true;
                    value = value.substring(0, value.length() - 8).trim();
                } else if (value.endsWith("!global")) {
                    node.global = true;
                    value = value.substring(0, value.length() - 7).trim();
                } else {
                    break;
                }
            }
            node.text = value;
            return node;
        }
        final ScssNode node = new ScssNode(ScssNode.Kind.DECLARATION, property, value, null);
        if (value.endsWith("!important")) {
            node.flag = true;
            node.text = value.substring(0, value.length() - 10).trim();
        }
        return node;
    }

    private static String atName(final String head) {
        int i = 1;
        while (i < head.length() && (Character.isLetterOrDigit(head.charAt(i)) || head.charAt(i) == '-' || head.charAt(i) == '_')) {
            i++;
        }
        return head.substring(1, i);
    }

    private static String callName(final String text) {
        final int paren = text.indexOf('(');
        return (paren < 0 ? text : text.substring(0, paren)).trim().replace('_', '-');
    }

    private static String callArgs(final String text) {
        final int paren = text.indexOf('(');
        if (paren < 0) {
            return "";
        }
        final int close = text.lastIndexOf(')');
        return text.substring(paren + 1, close < 0 ? text.length() : close).trim();
    }

    private static int indexOfWord(final String text, final String word) {
        int i = 0;
        while ((i = text.indexOf(word, i)) >= 0) {
            final boolean before = i == 0 || Character.isWhitespace(text.charAt(i - 1));
            final boolean after = i + word.length() < text.length() && Character.isWhitespace(text.charAt(i + word.length()));
            if (before && after) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * The position of the colon separating a property from its value, skipping interpolations
     */
    private static int findColon(final String head) {
        int depth = 0;
        for (int i = 0; i < head.length(); i++) {
            final char c = head.charAt(i);
            if (c == '#' && i + 1 < head.length() && head.charAt(i + 1) == '{') {
                depth++;
                i++;
            } else if (c == '}' && depth > 0) {
                depth--;
            } else if (c == ':' && depth == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Advances to the end of a statement's head: a ';', '{' or '}' outside strings, parentheses
     * and interpolations. Returns that character, or 0 at the end of the source
     */
    private char scanHead() {
        int parens = 0;
        while (pos < src.length()) {
            final char c = src.charAt(pos);
            if (c == '"' || c == '\'') {
                skipString(c);
                continue;
            }
            if (c == '/' && pos + 1 < src.length() && src.charAt(pos + 1) == '*') {
                final int end = src.indexOf("*/", pos + 2);
                pos = end < 0 ? src.length() : end + 2;
                continue;
            }
            if (c == '/' && pos + 1 < src.length() && src.charAt(pos + 1) == '/' && !isUrlContext()) {
                final int end = src.indexOf('\n', pos);
                pos = end < 0 ? src.length() : end;
                continue;
            }
            if (c == '#' && pos + 1 < src.length() && src.charAt(pos + 1) == '{') {
                skipInterpolation();
                continue;
            }
            if (c == '(' || c == '[') {
                parens++;
            } else if ((c == ')' || c == ']') && parens > 0) {
                parens--;
            } else if (parens == 0 && (c == ';' || c == '{' || c == '}')) {
                return c;
            }
            pos++;
        }
        return 0;
    }

    /**
     * Whether a "//" at the current position is part of a URL (after a colon, as in http://)
     */
    private boolean isUrlContext() {
        return pos > 0 && src.charAt(pos - 1) == ':';
    }

    private void skipInterpolation() {
        pos += 2;
        int depth = 1;
        while (pos < src.length() && depth > 0) {
            final char c = src.charAt(pos);
            if (c == '"' || c == '\'') {
                skipString(c);
                continue;
            }
            if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
            }
            pos++;
        }
    }

    private void skipString(final char quote) {
        pos++;
        while (pos < src.length()) {
            final char c = src.charAt(pos);
            if (c == '\\') {
                pos += 2;
                continue;
            }
            pos++;
            if (c == quote) {
                return;
            }
        }
    }

    private void skipSpaceAndLineComments(final List<ScssNode> nodes) {
        while (pos < src.length()) {
            final char c = src.charAt(pos);
            if (Character.isWhitespace(c)) {
                pos++;
            } else if (c == '/' && pos + 1 < src.length() && src.charAt(pos + 1) == '/') {
                final int end = src.indexOf('\n', pos);
                pos = end < 0 ? src.length() : end;
            } else if (c == '/' && pos + 1 < src.length() && src.charAt(pos + 1) == '*') {
                final int end = src.indexOf("*/", pos + 2);
                final int stop = end < 0 ? src.length() : end + 2;
                nodes.add(new ScssNode(ScssNode.Kind.COMMENT, null, src.substring(pos, stop), null));
                pos = stop;
            } else {
                return;
            }
        }
    }
}
