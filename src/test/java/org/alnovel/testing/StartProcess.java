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
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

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
        return run(workDir, input, classpathFirst, Map.of(), javaOptions, main, args);
    }

    /**
     * Runs as the other run does, with the given environment variables (such as PATH) set for the process
     */
    public static StartProcess run(final Path workDir, final String input, final Path classpathFirst, final Map<String, String> environment, final List<String> javaOptions, final Class<?> main, final String... args) throws IOException, InterruptedException {
        final File out = File.createTempFile("start", ".out");
        try {
            final ProcessBuilder builder = new ProcessBuilder(command(classpathFirst, javaOptions, main, args)).directory(workDir.toFile()).redirectErrorStream(true).redirectOutput(out);
            builder.environment().putAll(environment);
            final Process process = builder.start();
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

    /**
     * Runs a start that keeps running until it is stopped: once the condition holds (checked every second with the
     * output so far), stops it as a person does (kill, or Ctrl-C) and gives its exit code and output
     */
    public static StartProcess runUntil(final Path workDir, final List<String> javaOptions, final Predicate<String> condition, final Class<?> main, final String... args) throws IOException, InterruptedException {
        final File out = File.createTempFile("start", ".out");
        try {
            final Process process = new ProcessBuilder(command(null, javaOptions, main, args)).directory(workDir.toFile()).redirectErrorStream(true).redirectOutput(out).start();
            final long end = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5);
            while (process.isAlive() && !condition.test(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8))) {
                if (System.currentTimeMillis() > end) {
                    process.destroyForcibly();
                    throw new IllegalStateException(main.getSimpleName() + " did not get there in 5 minutes");
                }
                Thread.sleep(1000);
            }
            process.destroy();
            if (!process.waitFor(1, TimeUnit.MINUTES)) {
                process.destroyForcibly();
                throw new IllegalStateException(main.getSimpleName() + " did not end in a minute after it was stopped");
            }
            return new StartProcess(process.exitValue(), Files.readString(out.toPath()));
        } finally {
            out.delete();
        }
    }

    private static List<String> command(final Path classpathFirst, final List<String> javaOptions, final Class<?> main, final String... args) {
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
        return command;
    }

    @Override
    public String toString() {
        return "exit code " + exitCode + ", output:\n" + output;
    }
}
