package org.stro.jdartsass;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's jdartsass library (org.stro.jdartsass, which no registry serves): a
 * small SCSS compiler written in Java, used in place of the dart-sass executable. It handles what
 * theme style sheets use: variables (with !default and !global), nested rules and the parent
 * selector, nested media queries, @import of files and partials from the load paths, mixins with
 * arguments and @content, functions with @return, @if / @else, @each, @for, @while, maps and lists,
 * arithmetic with units, colors and the common built-in functions, interpolation and comments.
 * Not supported: @extend, @use and @forward, placeholder selectors.
 */
public class ScssCompiler {

    private final List<File> loadPaths;
    private final boolean compressed;

    public ScssCompiler(final List<File> loadPaths, final boolean compressed) {
        this.loadPaths = loadPaths == null ? new ArrayList<>() : loadPaths;
        this.compressed = compressed;
    }

    /**
     * Compiles the given file, whose directory is searched first for imports
     */
    public String compileFile(final File file) throws IOException {
        return compileString(JDartSass.read(file), file.getAbsoluteFile().getParentFile());
    }

    /**
     * Compiles the given source. Imports are searched in the given directory (if any), then in the
     * load paths
     */
    public String compileString(final String source, final File baseDir) throws IOException {
        final ScssParser parser = new ScssParser(source, baseDir == null ? "stdin" : baseDir.getPath());
        final List<ScssNode> nodes = parser.parse();
        final ScssEvaluator evaluator = new ScssEvaluator(this, baseDir);
        final List<ScssEvaluator.Block> blocks = evaluator.run(nodes);
        return new CssWriter(compressed).write(blocks);
    }

    /**
     * Resolves an import against the given directory and the load paths, trying partials and
     * extensions. Returns null when not found
     */
    File resolveImport(final String name, final File currentDir) {
        final List<File> dirs = new ArrayList<>();
        if (currentDir != null) {
            dirs.add(currentDir);
        }
        dirs.addAll(loadPaths);
        final String path = name.replace('\\', '/');
        final int slash = path.lastIndexOf('/');
        final String dir = slash < 0 ? "" : path.substring(0, slash + 1);
        final String base = slash < 0 ? path : path.substring(slash + 1);
        final List<String> candidates = new ArrayList<>();
        if (base.endsWith(".scss") || base.endsWith(".css")) {
            candidates.add(dir + base);
            candidates.add(dir + "_" + base);
        } else {
            for (final String ext : new String[] { ".scss", ".css" }) {
                candidates.add(dir + base + ext);
                candidates.add(dir + "_" + base + ext);
            }
            candidates.add(dir + base + "/_index.scss");
            candidates.add(dir + base + "/index.scss");
        }
        for (final File d : dirs) {
            for (final String candidate : candidates) {
                final File f = new File(d, candidate);
                if (f.isFile()) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Parses a file for an import
     */
    List<ScssNode> parseFile(final File file) throws IOException {
        return new ScssParser(JDartSass.read(file), file.getPath()).parse();
    }

    /**
     * Shared by the evaluator: scopes of variables
     */
    static class Scope {
        final Scope parent;
        final Map<String, ScssValue> variables = new HashMap<>();

        Scope(final Scope parent) {
            this.parent = parent;
        }

        ScssValue get(final String name) {
            for (Scope s = this; s != null; s = s.parent) {
                final ScssValue v = s.variables.get(name);
                if (v != null) {
                    return v;
                }
            }
            return null;
        }

        Scope global() {
            Scope s = this;
            while (s.parent != null) {
                s = s.parent;
            }
            return s;
        }

        /**
         * Sets a variable where it is already defined, or else in this scope
         */
        void set(final String name, final ScssValue value) {
            for (Scope s = this; s != null; s = s.parent) {
                if (s.variables.containsKey(name)) {
                    s.variables.put(name, value);
                    return;
                }
            }
            variables.put(name, value);
        }
    }
}
