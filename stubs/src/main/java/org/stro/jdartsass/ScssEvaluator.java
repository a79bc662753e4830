package org.stro.jdartsass;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.stro.jdartsass.ScssCompiler.Scope;
import org.stro.jdartsass.ScssValue.ListValue;
import org.stro.jdartsass.ScssValue.MapValue;
import org.stro.jdartsass.ScssValue.Num;
import org.stro.jdartsass.ScssValue.Str;

/**
 * Stand-in for the maker's jdartsass library (org.stro.jdartsass, which no registry serves): runs
 * the parsed statements and collects the resulting CSS blocks: a selector (or none) inside the
 * enclosing at-rules, with its declarations.
 */
class ScssEvaluator {

    /**
     * A block of output: the enclosing at-rules, outermost first, and either a selector with its
     * declarations, or a raw line (such as a plain CSS import) when the selector is null and raw is
     * set
     */
    static class Block {
        final List<String> atRules;
        final String selector;
        final List<String> declarations = new ArrayList<>();
        String raw;

        Block(final List<String> atRules, final String selector) {
            this.atRules = atRules;
            this.selector = selector;
        }
    }

    private static class Callable {
        final ScssNode node;
        final Scope scope;

        Callable(final ScssNode node, final Scope scope) {
            this.node = node;
            this.scope = scope;
        }
    }

    /**
     * Where statements are being evaluated: the selectors, the at-rules and the block receiving
     * declarations, plus the content block of the current mixin
     */
    private static class Context {
        final List<String> selectors;
        final List<String> atRules;
        Block block;
        final Callable content;
        /** Inside @keyframes and similar, nested selectors are not combined with the parent */
        final boolean plainSelectors;

        Context(final List<String> selectors, final List<String> atRules, final Block block, final Callable content, final boolean plainSelectors) {
            this.selectors = selectors;
            this.atRules = atRules;
            this.block = block;
            this.content = content;
            this.plainSelectors = plainSelectors;
        }
    }

    private static final class ReturnSignal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient ScssValue value;

        ReturnSignal(final ScssValue value) {
            super(null, null, false, false);
            this.value = value;
        }
    }

    private static final Pattern VARIABLE = Pattern.compile("\\$([A-Za-z_][\\w-]*)");
    private static final int MAX_ITERATIONS = 100000;

    private final ScssCompiler compiler;
    private final Deque<File> dirs = new ArrayDeque<>();
    private final Map<String, Callable> mixins = new HashMap<>();
    private final Map<String, Callable> functions = new HashMap<>();
    private final List<Block> blocks = new ArrayList<>();
    private final Scope global = new Scope(null);

    ScssEvaluator(final ScssCompiler compiler, final File baseDir) {
        this.compiler = compiler;
        if (baseDir != null) {
            dirs.push(baseDir);
        }
    }

    List<Block> run(final List<ScssNode> nodes) {
        execute(nodes, global, new Context(new ArrayList<>(), new ArrayList<>(), null, null, false));
        return blocks;
    }

    /**
     * Calls a function defined with @function, returning null when there is none with that name
     */
    ScssValue callFunction(final String name, final ScssExpression.Args args) {
        final Callable function = functions.get(name.replace('_', '-'));
        if (function == null) {
            return null;
        }
        final Scope scope = bind(function, args);
        try {
            execute(function.node.children, scope, new Context(new ArrayList<>(), new ArrayList<>(), null, null, false));
        } catch (final ReturnSignal r) {
            return r.value;
        }
        throw new SassCompilationException("Function " + name + " finished without @return");
    }

    /**
     * Replaces interpolations, and when variables is true also $variables, in raw text
     */
    String substitute(final String text, final Scope scope, final boolean variables) {
        String result = interpolate(text, scope);
        if (variables && result.indexOf('$') >= 0) {
            final Matcher m = VARIABLE.matcher(result);
            final StringBuffer sb = new StringBuffer();
            while (m.find()) {
                final ScssValue v = scope.get(m.group(1).replace('_', '-'));
                if (v == null) {
                    throw new SassCompilationException("Undefined variable: $" + m.group(1));
                }
                m.appendReplacement(sb, Matcher.quoteReplacement(plain(v)));
            }
            m.appendTail(sb);
            result = sb.toString();
        }
        return result;
    }

    private String interpolate(final String text, final Scope scope) {
        if (text == null || !text.contains("#{")) {
            return text;
        }
        final StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            final int start = text.indexOf("#{", i);
            if (start < 0) {
                sb.append(text, i, text.length());
                break;
            }
            sb.append(text, i, start);
            int depth = 1;
            int j = start + 2;
            while (j < text.length() && depth > 0) {
                final char c = text.charAt(j);
                if (c == '{') {
                    depth++;
                } else if (c == '}') {
                    depth--;
                }
                j++;
            }
            sb.append(plain(evaluate(text.substring(start + 2, j - 1), scope)));
            i = j;
        }
        return sb.toString();
    }

    private static String plain(final ScssValue v) {
        return v instanceof Str ? ((Str) v).value : v.css(false);
    }

    private ScssValue evaluate(final String text, final Scope scope) {
        return new ScssExpression(text, this, scope).evaluate();
    }

    private void execute(final List<ScssNode> nodes, final Scope scope, final Context ctx) {
        for (final ScssNode node : nodes) {
            try {
                executeNode(node, scope, ctx);
            } catch (final SassCompilationException e) {
                if (e.getMessage() != null && e.getMessage().contains(" at ")) {
                    throw e;
                }
                throw new SassCompilationException(e.getMessage() + " at " + node.position);
            }
        }
    }

    private void executeNode(final ScssNode node, final Scope scope, final Context ctx) {
        switch (node.kind) {
            case VARIABLE: {
                final Scope target = node.global ? scope.global() : scope;
                if (node.flag) {
                    final ScssValue current = target.get(node.name);
                    if (current != null && current != ScssValue.NULL) {
                        return;
                    }
                }
                final ScssValue value = evaluate(node.text, scope);
                if (node.global) {
                    target.variables.put(node.name, value);
                } else {
                    scope.set(node.name, value);
                }
                return;
            }
            case DECLARATION:
                declaration(node, scope, ctx);
                return;
            case RULE:
                rule(node, scope, ctx);
                return;
            case AT_RULE:
                atRule(node, scope, ctx);
                return;
            case IMPORT:
                importFiles(node, scope, ctx);
                return;
            case MIXIN:
                mixins.put(node.name, new Callable(node, scope));
                return;
            case FUNCTION:
                functions.put(node.name, new Callable(node, scope));
                return;
            case INCLUDE:
                include(node, scope, ctx);
                return;
            case CONTENT:
                if (ctx.content != null && ctx.content.node.children != null) {
                    execute(ctx.content.node.children, new Scope(ctx.content.scope), ctx);
                }
                return;
            case RETURN:
                throw new ReturnSignal(evaluate(node.text, scope));
            case IF: {
                if (evaluate(node.text, scope).isTruthy()) {
                    execute(node.children, new Scope(scope), ctx);
                    return;
                }
                for (final ScssNode branch : node.elseBranches) {
                    if (branch.text == null || evaluate(branch.text, scope).isTruthy()) {
                        execute(branch.children, new Scope(scope), ctx);
                        return;
                    }
                }
                return;
            }
            case EACH: {
                final String[] vars = node.name.split(",");
                final ScssValue list = evaluate(node.text, scope);
                final List<ScssValue> items = list.asList();
                for (final ScssValue item : items) {
                    final Scope inner = new Scope(scope);
                    if (vars.length == 1) {
                        inner.variables.put(varName(vars[0]), item);
                    } else {
                        final List<ScssValue> parts = item.asList();
                        for (int i = 0; i < vars.length; i++) {
                            inner.variables.put(varName(vars[i]), i < parts.size() ? parts.get(i) : ScssValue.NULL);
                        }
                    }
                    execute(node.children, inner, ctx);
                }
                return;
            }
            case FOR: {
                final String[] bounds = node.text.split("\u0000");
                final Num from = ScssExpression.number(evaluate(bounds[0], scope));
                final Num to = ScssExpression.number(evaluate(bounds[1], scope));
                final int a = (int) Math.round(from.value);
                final int b = (int) Math.round(to.value);
                final int step = a <= b ? 1 : -1;
                final int end = node.flag ? b + step : b;
                for (int i = a; i != end; i += step) {
                    final Scope inner = new Scope(scope);
                    inner.variables.put(varName(node.name), new Num(i, from.unit));
                    execute(node.children, inner, ctx);
                }
                return;
            }
            case WHILE: {
                int count = 0;
                while (evaluate(node.text, scope).isTruthy()) {
                    if (++count > MAX_ITERATIONS) {
                        throw new SassCompilationException("@while doesn't end");
                    }
                    execute(node.children, new Scope(scope), ctx);
                }
                return;
            }
            case COMMENT:
                if (ctx.block == null && ctx.atRules.isEmpty() && node.text.startsWith("/*!")) {
                    final Block b = new Block(new ArrayList<>(), null);
                    b.raw = node.text;
                    blocks.add(b);
                }
                return;
            case ERROR:
                throw new SassCompilationException(plain(evaluate(node.text, scope)));
            case WARN:
            default:
                return;
        }
    }

    private static String varName(final String text) {
        final String t = text.trim();
        return (t.startsWith("$") ? t.substring(1) : t).replace('_', '-');
    }

    private void declaration(final ScssNode node, final Scope scope, final Context ctx) {
        if (ctx.block == null) {
            throw new SassCompilationException("Declarations may only be used within style rules: " + node.name);
        }
        final String property = interpolate(node.name, scope);
        String value;
        if (property.startsWith("--")) {
            value = interpolate(node.text, scope);
        } else {
            ScssValue v;
            try {
                v = evaluate(node.text, scope);
            } catch (final SassCompilationException e) {
                if (e.getMessage() != null && (e.getMessage().startsWith("Undefined") || e.getMessage().contains("is not a"))) {
                    throw e;
                }
                // A value that isn't a Sass expression (such as some vendor syntaxes) goes as written
                v = new Str(substitute(node.text, scope, true), false);
            }
            if (v == ScssValue.NULL || v instanceof ListValue && ((ListValue) v).items.isEmpty()) {
                return;
            }
            if (v instanceof MapValue) {
                throw new SassCompilationException("A map isn't a valid CSS value for " + property);
            }
            value = v.css(false);
        }
        ctx.block.declarations.add(property + ":" + value + (node.flag ? " !important" : ""));
    }

    private void rule(final ScssNode node, final Scope scope, final Context ctx) {
        final List<String> own = splitSelectors(interpolate(node.text, scope));
        final List<String> resolved = new ArrayList<>();
        if (ctx.selectors.isEmpty() || ctx.plainSelectors) {
            for (final String s : own) {
                resolved.add(s.replace("&", ""));
            }
        } else {
            for (final String parent : ctx.selectors) {
                for (final String s : own) {
                    resolved.add(s.contains("&") ? s.replace("&", parent) : parent + " " + s);
                }
            }
        }
        final Block block = new Block(new ArrayList<>(ctx.atRules), String.join(", ", resolved));
        blocks.add(block);
        execute(node.children, new Scope(scope), new Context(resolved, ctx.atRules, block, ctx.content, false));
    }

    private void atRule(final ScssNode node, final Scope scope, final Context ctx) {
        final String name = node.name;
        final String params = substitute(node.text, scope, "media".equals(name) || "supports".equals(name));
        final String prelude = "@" + name + (params.isEmpty() ? "" : " " + params);
        if (node.children == null) {
            final Block b = new Block(new ArrayList<>(ctx.atRules), null);
            b.raw = prelude + ";";
            blocks.add(b);
            return;
        }
        final List<String> atRules = new ArrayList<>(ctx.atRules);
        if ("media".equals(name) || "supports".equals(name) || "document".equals(name)) {
            atRules.add(prelude);
            Block block = null;
            if (!ctx.selectors.isEmpty()) {
                block = new Block(atRules, String.join(", ", ctx.selectors));
                blocks.add(block);
            }
            execute(node.children, new Scope(scope), new Context(ctx.selectors, atRules, block, ctx.content, ctx.plainSelectors));
            return;
        }
        if (name.endsWith("keyframes")) {
            atRules.add(prelude);
            execute(node.children, new Scope(scope), new Context(new ArrayList<>(), atRules, null, ctx.content, true));
            return;
        }
        // @font-face, @page and other at-rules holding declarations
        atRules.add(prelude);
        final Block block = new Block(atRules, null);
        blocks.add(block);
        execute(node.children, new Scope(scope), new Context(new ArrayList<>(), atRules, block, ctx.content, true));
    }

    private void importFiles(final ScssNode node, final Scope scope, final Context ctx) {
        final String text = interpolate(node.text, scope);
        for (final String part : splitSelectors(text)) {
            final String item = part.trim();
            final boolean quoted = item.length() > 1 && (item.charAt(0) == '"' || item.charAt(0) == '\'') && item.charAt(item.length() - 1) == item.charAt(0);
            final String name = quoted ? item.substring(1, item.length() - 1) : item;
            final boolean plainCss = !quoted || name.endsWith(".css") || name.startsWith("http://") || name.startsWith("https://")
                    || name.startsWith("//") || item.startsWith("url(");
            final File file = plainCss ? null : compiler.resolveImport(name, dirs.peek());
            if (file == null) {
                if (!plainCss) {
                    throw new SassCompilationException("Can't find stylesheet to import: " + name);
                }
                // A plain CSS import stays as it is
                final Block b = new Block(new ArrayList<>(ctx.atRules), null);
                b.raw = "@import " + item + ";";
                blocks.add(b);
                continue;
            }
            try {
                final List<ScssNode> nodes = compiler.parseFile(file);
                dirs.push(file.getAbsoluteFile().getParentFile());
                try {
                    execute(nodes, scope, ctx);
                } finally {
                    dirs.pop();
                }
            } catch (final IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private void include(final ScssNode node, final Scope scope, final Context ctx) {
        final Callable mixin = mixins.get(node.name);
        if (mixin == null) {
            throw new SassCompilationException("Undefined mixin: " + node.name);
        }
        final ScssExpression.Args args = new ScssExpression(node.text, this, scope).arguments();
        final Scope inner = bind(mixin, args);
        final Callable content = node.children == null ? null : new Callable(node, scope);
        execute(mixin.node.children, inner, new Context(ctx.selectors, ctx.atRules, ctx.block, content, ctx.plainSelectors));
    }

    /**
     * A new scope for a mixin or function, with its parameters bound to the given arguments
     */
    private Scope bind(final Callable callable, final ScssExpression.Args args) {
        final Scope scope = new Scope(callable.scope);
        final List<String> params = splitSelectors(callable.node.text == null ? "" : callable.node.text);
        int index = 0;
        for (final String param : params) {
            String p = param.trim();
            if (p.isEmpty()) {
                continue;
            }
            if (p.endsWith("...")) {
                final String name = varName(p.substring(0, p.length() - 3));
                final List<ScssValue> rest = new ArrayList<>();
                for (int i = index; i < args.positional.size(); i++) {
                    rest.add(args.positional.get(i));
                }
                scope.variables.put(name, new ListValue(rest, ", "));
                index = args.positional.size();
                continue;
            }
            String defaultValue = null;
            final int colon = p.indexOf(':');
            if (colon >= 0) {
                defaultValue = p.substring(colon + 1).trim();
                p = p.substring(0, colon);
            }
            final String name = varName(p);
            ScssValue value = args.named.get(name);
            if (value == null && index < args.positional.size()) {
                value = args.positional.get(index);
            }
            index++;
            if (value == null) {
                if (defaultValue == null) {
                    throw new SassCompilationException("Missing argument $" + name + " for " + callable.node.name);
                }
                value = evaluate(defaultValue, scope);
            }
            scope.variables.put(name, value);
        }
        return scope;
    }

    /**
     * Splits at the commas that are outside parentheses, brackets and strings
     */
    static List<String> splitSelectors(final String text) {
        final List<String> parts = new ArrayList<>();
        int depth = 0;
        char quote = 0;
        final StringBuilder cur = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '(' || c == '[') {
                depth++;
            } else if (c == ')' || c == ']') {
                depth--;
            } else if (c == ',' && depth == 0) {
                parts.add(cur.toString().trim().replaceAll("\\s+", " "));
                cur.setLength(0);
                continue;
            }
            cur.append(c);
        }
        if (cur.toString().trim().length() > 0) {
            parts.add(cur.toString().trim().replaceAll("\\s+", " "));
        }
        return parts;
    }
}
