package org.alnovel.testing;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a start (a class with a main) in a new JVM on the test classpath, as a person runs it from the command line:
 * in a working directory, with what is typed on its standard input, and gives its exit code and output.
 */
public class StartProcess {

    public final int exitCode;
    public final String output;

    private StartProcess(final int exitCode, final String output) {
        this.exitCode = exitCode;
        this.output = output;
    }

    /**
     * Runs the main class with the given java options (such as -Dname=value); a non-null classpathFirst is put
     * before the test classpath
     */
    public static StartProcess run(final Path workDir, final String input, final Path classpathFirst, final List<String> javaOptions, final Class<?> main, final String... args) throws IOException, InterruptedException {
        String classpath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        if (classpathFirst != null) {
            classpath = classpathFirst + File.pathSeparator + classpath;
        }
        final List<String> command = new ArrayList<>(Arrays.asList(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classpath));
        if (System.getProperty("alnovel.datasource.jdbcUrl") != null) {
            command.add("-Dalnovel.datasource.jdbcUrl=" + System.getProperty("alnovel.datasource.jdbcUrl"));
        }
        command.addAll(javaOptions);
        command.add(main.getName());
        command.addAll(Arrays.asList(args));
        final File out = File.createTempFile("start", ".out");
        try {
            final Process process = new ProcessBuilder(command).directory(workDir.toFile()).redirectErrorStream(true).redirectOutput(out).start();
            try (OutputStream in = process.getOutputStream()) {
                in.write(input.getBytes(StandardCharsets.UTF_8));
            }
            if (!process.waitFor(5, TimeUnit.MINUTES)) {
                process.destroyForcibly();
                throw new IllegalStateException(main.getSimpleName() + " did not end in 5 minutes");
            }
            return new StartProcess(process.exitValue(), Files.readString(out.toPath()));
        } finally {
            out.delete();
        }
    }

    @Override
    public String toString() {
        return "exit code " + exitCode + ", output:\n" + output;
    }
}
