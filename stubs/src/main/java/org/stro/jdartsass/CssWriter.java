package org.stro.jdartsass;

import java.util.List;

/**
 * Stand-in for the maker's jdartsass library (org.stro.jdartsass, which no registry serves):
 * writes the CSS blocks collected by {@link ScssEvaluator}, expanded (indented, one declaration
 * per line) or compressed. Blocks without declarations are left out, and consecutive blocks in
 * the same at-rules share one at-rule.
 */
class CssWriter {

    private final boolean compressed;
    private final StringBuilder out = new StringBuilder();

    CssWriter(final boolean compressed) {
        this.compressed = compressed;
    }

    String write(final List<ScssEvaluator.Block> blocks) {
        List<String> open = List.of();
        for (final ScssEvaluator.Block block : blocks) {
            if (block.raw == null && block.declarations.isEmpty()) {
                continue;
            }
            // Close the at-rules that differ, and open the new ones
            int common = 0;
            while (common < open.size() && common < block.atRules.size() && open.get(common).equals(block.atRules.get(common))) {
                common++;
            }
            for (int i = open.size() - 1; i >= common; i--) {
                indent(i);
                out.append('}');
                newLine();
            }
            for (int i = common; i < block.atRules.size(); i++) {
                indent(i);
                out.append(block.atRules.get(i)).append(compressed ? "{" : " {");
                newLine();
            }
            open = block.atRules;
            final int depth = open.size();
            if (block.raw != null) {
                indent(depth);
                out.append(block.raw);
                newLine();
                continue;
            }
            if (block.selector != null) {
                indent(depth);
                out.append(compressed ? block.selector.replace(", ", ",") : block.selector).append(compressed ? "{" : " {");
                newLine();
            }
            final int inner = block.selector != null ? depth + 1 : depth;
            for (int i = 0; i < block.declarations.size(); i++) {
                final String d = block.declarations.get(i);
                indent(inner);
                if (compressed) {
                    out.append(d);
                    if (i < block.declarations.size() - 1) {
                        out.append(';');
                    }
                } else {
                    final int colon = d.indexOf(':');
                    out.append(d, 0, colon + 1).append(' ').append(d.substring(colon + 1)).append(';');
                    newLine();
                }
            }
            if (block.selector != null) {
                indent(depth);
                out.append('}');
                newLine();
            }
        }
        for (int i = open.size() - 1; i >= 0; i--) {
            indent(i);
            out.append('}');
            newLine();
        }
        return out.toString().trim() + (compressed ? "" : "\n");
    }

    private void indent(final int depth) {
        if (!compressed) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
        }
    }

    private void newLine() {
        if (!compressed) {
            out.append('\n');
        }
    }
}
