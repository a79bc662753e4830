package org.stro.jdartsass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's jdartsass library (org.stro.jdartsass, which no registry serves):
 * compiles SCSS to CSS, resolving imports against the given load paths. With an installation
 * that names a sass executable, that executable compiles; otherwise {@link ScssCompiler} does, in
 * the JVM.
 */
public class JDartSass {

    private final Installation installation;
    private final List<File> loadPaths;

    public JDartSass(final Installation installation) {
        this(installation, Collections.emptyList());
    }

    public JDartSass(final Installation installation, final List<File> loadPaths) {
        this.installation = installation;
        this.loadPaths = loadPaths == null ? Collections.emptyList() : new ArrayList<>(loadPaths);
    }

    /**
     * Compiles and returns the CSS. Compilation errors are thrown as {@link SassCompilationException}
     */
    public String compile(final CompilationOptions options) throws IOException {
        final File executable = installation == null ? null : installation.getExecutable();
        if (executable != null) {
            return runExecutable(executable, options);
        }
        final ScssCompiler compiler = new ScssCompiler(loadPaths, options.getStyle() == CompilationOptions.Style.COMPRESSED);
        if (options.getFile() != null) {
            return compiler.compileFile(options.getFile());
        }
        return compiler.compileString(String.valueOf(options.getSource()), null);
    }

    private String runExecutable(final File executable, final CompilationOptions options) throws IOException {
        final List<String> command = new ArrayList<>();
        command.add(executable.getAbsolutePath());
        command.add("--no-source-map");
        command.add("--style=" + (options.getStyle() == CompilationOptions.Style.COMPRESSED ? "compressed" : "expanded"));
        for (final File loadPath : loadPaths) {
            command.add("--load-path=" + loadPath.getAbsolutePath());
        }
        if (options.getFile() != null) {
            command.add(options.getFile().getAbsolutePath());
        } else {
            command.add("--stdin");
        }
        final Process process = new ProcessBuilder(command).start();
        try (OutputStream in = process.getOutputStream()) {
            if (options.getFile() == null) {
                in.write(String.valueOf(options.getSource()).getBytes(StandardCharsets.UTF_8));
            }
        }
        final ByteArrayOutputStream err = new ByteArrayOutputStream();
        final Thread errReader = new Thread(() -> copy(process.getErrorStream(), err));
        errReader.start();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(process.getInputStream(), out);
        try {
            final int exit = process.waitFor();
            errReader.join();
            if (exit != 0) {
                throw new SassCompilationException(new String(err.toByteArray(), StandardCharsets.UTF_8).trim());
            }
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
            process.destroy();
            throw new IOException("Interrupted while compiling SASS", e);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void copy(final InputStream in, final OutputStream out) {
        try (InputStream input = in) {
            input.transferTo(out);
        } catch (final IOException e) {
            // The stream ended with the process
        }
    }

    static String read(final File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
