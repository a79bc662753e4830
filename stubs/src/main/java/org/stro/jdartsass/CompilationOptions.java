package org.stro.jdartsass;

import java.io.File;

/**
 * Stand-in for the maker's jdartsass library (org.stro.jdartsass, which no registry serves): what
 * to compile, either a SCSS file or SCSS source text, and the output style.
 */
public class CompilationOptions {

    /**
     * The style of the generated CSS
     */
    public enum Style {
        EXPANDED,
        COMPRESSED
    }

    private final File file;
    private final CharSequence source;
    private final Style style;

    public CompilationOptions(final CharSequence source, final Style style) {
        this.file = null;
        this.source = source;
        this.style = style;
    }

    public CompilationOptions(final File file, final Style style) {
        this.file = file;
        this.source = null;
        this.style = style;
    }

    File getFile() {
        return file;
    }

    CharSequence getSource() {
        return source;
    }

    Style getStyle() {
        return style;
    }
}
