package org.stro.jdartsass;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.sass_lang.embedded_protocol.OutputStyle;
import com.sass_lang.embedded_protocol.Syntax;

import de.larsgrefer.sass.embedded.CompileSuccess;
import de.larsgrefer.sass.embedded.SassCompilationFailedException;
import de.larsgrefer.sass.embedded.SassCompiler;
import de.larsgrefer.sass.embedded.SassCompilerFactory;
import de.larsgrefer.sass.embedded.connection.ConnectionFactory;

/**
 * Stand-in for the maker's jdartsass library (org.stro.jdartsass, which no registry serves):
 * compiles SCSS to CSS with dart-sass, through the Sass embedded protocol host
 * (de.larsgrefer.sass:sass-embedded-host), resolving imports against the given load paths.
 */
public class JDartSass {

    private final Installation installation;
    private final List<File> loadPaths;

    public JDartSass(final Installation installation) {
        this(installation, Collections.emptyList());
    }

    public JDartSass(final Installation installation, final List<File> loadPaths) {
        this.installation = installation;
        this.loadPaths = new ArrayList<>(loadPaths);
    }

    /**
     * Compiles and returns the CSS. Sass errors are thrown as {@link SassCompilationFailedException}
     */
    public String compile(final CompilationOptions options) throws IOException, SassCompilationFailedException {
        final File executable = installation.getExecutable();
        final OutputStyle style = options.getStyle() == CompilationOptions.Style.COMPRESSED ? OutputStyle.COMPRESSED : OutputStyle.EXPANDED;
        try (SassCompiler compiler = executable == null ? SassCompilerFactory.bundled() : new SassCompiler(ConnectionFactory.ofExecutable(executable))) {
            compiler.setLoadPaths(loadPaths);
            final CompileSuccess result;
            if (options.getFile() != null) {
                result = compiler.compileFile(options.getFile(), style);
            } else {
                result = compiler.compileString(options.getSource().toString(), Syntax.SCSS, style);
            }
            return result.getCss();
        }
    }
}
