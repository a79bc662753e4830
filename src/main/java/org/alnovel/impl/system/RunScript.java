/*
 * Boots the Spring application context with background and recurring tasks, the managed database
 * and the database lock turned off, then runs one Groovy script, or every script in a folder,
 * against a chosen network. main calls initialize, which parses the options, sets system
 * properties, starts the context, autowires this instance and resolves the network; it then calls
 * run, and close shuts the context. Each script runs in its own read-write transaction: an
 * optional bindings script supplies variables and may change the session or run-as user, then the
 * main script runs as that session. Interactive mode repeats the run while the user confirms.
 */
package org.alnovel.impl.system;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableBoolean;
import org.apache.commons.lang3.time.StopWatch;
import org.codehaus.groovy.control.CompilationFailedException;
import org.alnovel.bootstrap.BootstrapConfiguration;
import org.alnovel.bootstrap.ServicesConfiguration;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.PropertiesHelper;
import org.alnovel.utils.MutableObject;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * <p>
 * The following configuration is used:
 * 
 * <pre>
 * alnovel.maxBackgroundTasks=0
 * alnovel.maxRecurringTasks=0
 * alnovel.db.managed=false
 * alnovel.ignoreDatabaseLock=true
 * </pre>
 * 
 */
public class RunScript implements AutoCloseable {

    /**
     * Groups the main script with the bindings and parameters files that share its base name; the
     * last two may not exist, which is checked each time they are used.
     */
    private static class ScriptFilesDescriptor {

        private File scriptFile;
        private File bindingsFile;
        private File parametersFile;

        /**
         * printDetails is true only when a single script is given, so folder runs don't print one
         * block per script.
         */
        public ScriptFilesDescriptor(final File scriptFile, final File bindingsFile, final File parametersFile, final boolean printDetails) {
            if (printDetails) {
                System.out.printf("Main script: %s%n", scriptFile.getAbsolutePath());
                System.out.printf("Bindings script: %s%n", !bindingsFile.exists() ? "<none>" : bindingsFile.getAbsolutePath());
                System.out.printf("Script parameters: %s%n", !parametersFile.exists() ? "<none>" : parametersFile.getAbsolutePath());
            }
            this.scriptFile = scriptFile;
            this.bindingsFile = bindingsFile;
            this.parametersFile = parametersFile;
        }

        /**
         * Reads the file as UTF-8 on every call, so edits made between interactive reruns take
         * effect; when the file is absent the result is an empty Properties, so scripts always get
         * a scriptParameters variable.
         */
        public Properties getScriptParameters() {
            Properties result;
            if (parametersFile != null && parametersFile.exists()) {
                try {
                    result = PropertiesHelper.from(new InputStreamReader(new FileInputStream(parametersFile), StandardCharsets.UTF_8));
                } catch (final IOException e) {
                    throw new UncheckedIOException(e);
                }
            } else {
                result = new Properties();
            }
            return result;
        }

    }

    /**
     * Read only in interactive mode to set the default answer of the rerun prompt; Boolean.valueOf
     * makes any value other than "true" (ignoring case) mean no.
     */
    private static final String INTERACTIVE_DEFAULT_CONFIRMATION_PROEPERTY = "interactive.default.confirmation";

    /**
     * try-with-resources closes the context before System.exit(0); an exception from initialize or
     * run skips both the final message and the exit call and leaves main after the context is
     * closed.
     */
    public static void main(final String[] args) {
        try (RunScript runScript = new RunScript()) {
            runScript.initialize(args);
            runScript.run();
            System.out.println("Execution finished.");
        }
        System.exit(0);
    }

    /**
     * Because script is required, any command line without it, even one with only -h, fails
     * parsing and exits with code 10 after printing the help.
     */
    private static Options commandLineOptions() {
        Options options = new Options();
        options.addOption("h", "help", false, "Show this help message");
        options.addOption(Option.builder("s").argName("script").longOpt("script").desc(
                "The path to the main script file (the .groovy extension is not mandatory) or to a folder with all scripts to be executed. The Groovy filename will be used as a base name to also find its related files in the same folder:\n"
                        + "* An optional <script>Bindings.groovy file, that will be executed before the main script to return a map with the binding variables available to the main script\n"
                        + "* An optional <script>.properties file, containing the script parameters (the same which is set in Alnovel as Script parameters)").required().hasArg()
                .build());
        options.addOption(Option.builder("c").argName("config").longOpt("config").desc("The file system path of the alnovel.properties file.\nThe default value is alnovel.properties").hasArg().build());
        options.addOption(Option.builder("n").argName("network").longOpt("network")
                .desc("The internal name of network to run the script on. When not set, uses the default network (or global mode if none). Also accepts global to force global mode.").hasArg().build());
        options.addOption(
                Option.builder("i").argName("interactive").longOpt("interactive").desc(
                        "Do not exit the program after running the script. Instead, keep it running to allow the script to be executed again. This is useful during script development, as it allows for faster testing without the need to restart the program.")
                        .build());
        return options;
    }

    /**
     * Built by readScriptFiles before the context starts and not changed afterwards; it is empty
     * for a folder that has no matching scripts.
     */
    private List<ScriptFilesDescriptor> scriptFiles;

    /**
     * Stays null if initialize exits before creating it, which is why close checks it.
     */
    private AnnotationConfigApplicationContext applicationContext;

    /**
     * This field and the three below it are filled by BeanHandler.autowire in initialize and are
     * null before that.
     */
    @Autowired
    private InvokerHandler invokerHandler;

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;

    @Autowired
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    private ConversionHandler conversionHandler;

    /**
     * Null means global mode, chosen with "global" or reached when no network is flagged as
     * default.
     */
    private Network network;

    private boolean interactive;

    /**
     * Null when not interactive or the system property is unset, so the prompt then needs an
     * explicit y or n.
     */
    private Boolean interactiveDefaultConfirmation;

    @Override
    public void close() {
        if (applicationContext != null) {
            applicationContext.close();
        }
    }

    /**
     * The suffix shows the default: with default false, typing "Yes" returns true and pressing
     * Enter returns false.
     */
    private boolean confirmContinue(final String message, final Boolean defaultAnswer) {
        String suffix;
        if (defaultAnswer == null) {
            suffix = " (y/n) ";
        } else if (defaultAnswer) {
            suffix = " (default is yes) [Y/n] ";
        } else {
            suffix = " (default is no) [y/N] ";
        }
        System.out.print(message + " Continue?" + suffix);
        BufferedReader stdIn = new BufferedReader(new InputStreamReader(System.in));
        try {
            // With a default answer, a blank reply or end of input returns the default, and any
            // reply not starting with "y" counts as no. Without a default, only replies starting
            // with y or n or end of input (counted as no) end the loop, and the hint is printed
            // only after the first invalid reply.
            for (boolean firstTry = true;;) {
                String input = stdIn.readLine();
                if (defaultAnswer != null) {
                    return StringUtils.isBlank(input) ? defaultAnswer : input.toLowerCase().startsWith("y");
                }
                if (input == null) {
                    return false;
                }
                input = input.toLowerCase();
                if (StringUtils.isBlank(input) || !(input.startsWith("y") || input.startsWith("n"))) {
                    if (firstTry) {
                        System.out.print("Please answer y or n: ");
                    }
                } else {
                    return input.startsWith("y");
                }
                firstTry = false;
            }
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * With several scripts the user must confirm (default no), and declining ends the whole
     * process with code 0. A single script outside interactive mode rethrows its error up to main;
     * otherwise the error is printed and the next script still runs. For example, if the second of
     * three scripts fails, the first and third complete.
     */
    private void doRun() {
        StopWatch stopWatch = StopWatch.createStarted();
        if (scriptFiles.isEmpty()) {
            System.out.println("No scripts to run");
            return;
        } else if (scriptFiles.size() > 1) {
            if (!confirmContinue(String.format("%s scripts will be executed.", scriptFiles.size()), false)) {
                System.out.println("Aborted");
                System.exit(0);
            }
        }
        scriptFiles.forEach(sf -> {
            try {
                run(sf);
            } catch (Exception e) {
                if (scriptFiles.size() == 1 && !interactive) {
                    throw e;
                } else {
                    System.out.printf(">>>>> Error running script: %s%n", e.getMessage());
                    e.printStackTrace();
                }
            }
        });
        // The stopwatch started before the confirmation prompt, so the time includes waiting for
        // the answer.
        System.out.printf("All scripts ran in %s%n%n", stopWatch);
    }

    /**
     * Steps run in a fixed order: options, interactive flag, config file, script files, system
     * properties, context start, autowiring, network lookup. Script files are checked before the
     * context starts, so a missing script exits (code 21) before startup. Exit codes: 10 bad
     * options, 0 help, 20 config file missing, 21 script missing, 22 network not found, 23 folder
     * given with interactive mode.
     */
    private void initialize(final String[] args) {
        Options options = commandLineOptions();
        CommandLine line;
        try {
            line = new DefaultParser().parse(options, args);
        } catch (ParseException exp) {
            System.out.println(exp.getMessage());
            showHelp();
            System.exit(10);
            // Unreachable after exit, but lets the compiler treat line as assigned below.
            return;
        }

        if (line.hasOption("help")) {
            showHelp();
            System.exit(0);
        }

        interactive = line.hasOption("interactive");
        if (interactive) {
            System.out.println("Running in interactive mode");
            interactiveDefaultConfirmation = System.getProperty(INTERACTIVE_DEFAULT_CONFIRMATION_PROEPERTY) == null ? null : Boolean.valueOf(System.getProperty(INTERACTIVE_DEFAULT_CONFIRMATION_PROEPERTY));
        }

        File configFile = null;
        String configOpt = line.getOptionValue("config");
        if (StringUtils.isNotBlank(configOpt)) {
            configFile = new File(configOpt);
            if (!configFile.exists()) {
                System.out.println("Configuration file not found: " + configFile.getAbsolutePath());
                System.exit(20);
            }
            System.out.println("Configuration: " + configFile.getAbsolutePath());
        }

        String network = line.getOptionValue("network");

        this.readScriptFiles(line);

        // Do not do any background tasks
        System.setProperty("alnovel.maxBackgroundTasks", "0");
        System.setProperty("alnovel.maxRecurringTasks", "0");
        // Disable managed database
        System.setProperty("alnovel.db.managed", "false");
        // Disable the database lock (in case some other program is already
        // listening)
        System.setProperty("alnovel.ignoreDatabaseLock", "true");
        if (configFile != null) {
            System.setProperty("alnovel.properties", configFile.getAbsolutePath());
        }
        // file.encoding is set here, before the context is created.
        System.setProperty("file.encoding", "UTF-8");

        this.applicationContext = new AnnotationConfigApplicationContext();
        applicationContext.register(BootstrapConfiguration.class);
        applicationContext.register(ServicesConfiguration.class);
        applicationContext.refresh();
        // The instance is not a bean itself; autowire injects the @Autowired fields into it.
        applicationContext.getBean(BeanHandler.class).autowire(this);

        // Runs as system in a read-only transaction. Without the option, fetchFirst returns null
        // when no network is the default, which falls back to global mode. An unknown name exits
        // with code 22 from inside the transaction.
        this.network = invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, it -> {
            QNetwork q = QNetwork.network;
            if (network == null) {
                return rawEntityManagerHandler.selectFrom(q).where(q.defaultNetwork.isTrue()).fetchFirst();
            } else if (network.equals("global")) {
                return null;
            } else {
                Network result = rawEntityManagerHandler.selectFrom(q).where(q.internalName.eq(network)).fetchFirst();
                if (result == null) {
                    System.out.println("Network not found: " + network);
                    System.exit(22);
                }
                return result;
            }
        });
    }

    /**
     * Each call makes a new GroovyShell over the same Binding, so variables set by the bindings
     * script are visible to the main script. Compile errors become IllegalStateException;
     * exceptions thrown while the script runs propagate unchanged.
     */
    private Object parseAndRun(final File file, final Binding binding) {
        Script script;
        try {
            script = new GroovyShell(binding).parse(file);
        } catch (final CompilationFailedException e) {
            throw new IllegalStateException(e);
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
        return script.run();
    }

    /**
     * A folder is listed without recursion and runs every .groovy file except those ending in
     * Bindings.groovy, in the order the listing returns them. Any other path is treated as a
     * single script base.
     */
    private void readScriptFiles(final CommandLine line) {
        this.scriptFiles = new ArrayList<RunScript.ScriptFilesDescriptor>();
        String scriptOpt = line.getOptionValue("script");

        if (Files.isDirectory(Path.of(scriptOpt))) {
            // Folders are refused in interactive mode before any files are read.
            if (line.hasOption("interactive")) {
                System.out.println("Interactive mode is not supported for directories. It can be used when running a single script.");
                System.exit(23);
            }
            try (Stream<Path> files = Files.list(Path.of(scriptOpt))) {
                files.filter(p -> {
                    String name = p.toString();
                    return !name.endsWith("Bindings.groovy") && !name.endsWith(".properties") && name.endsWith(".groovy");
                }).map(p -> readScriptFilesFromBase(p.toFile().getAbsolutePath(), false)).forEach(scriptFiles::add);
            } catch (final IOException e) {
                throw new UncheckedIOException(e);
            }
        } else {
            ScriptFilesDescriptor sfd = readScriptFilesFromBase(scriptOpt, true);
            this.scriptFiles.add(sfd);

        }
    }

    /**
     * For "jobs/fix" or "jobs/fix.groovy" the base is "jobs/fix", giving jobs/fix.groovy,
     * jobs/fixBindings.groovy and jobs/fix.properties. Only the main script must exist; otherwise
     * the process exits with code 21.
     */
    private ScriptFilesDescriptor readScriptFilesFromBase(final String scriptOpt, final boolean printDetails) {
        final String scriptBase = StringHelper.removeEnd(scriptOpt, ".groovy");
        final File scriptFile = new File(scriptBase + ".groovy");
        if (!scriptFile.exists()) {
            System.out.println("Script not found: " + scriptFile.getAbsolutePath());
            System.exit(21);
        }
        final File bindingsFile = new File(scriptBase + "Bindings.groovy");
        final File scriptParametersFile = new File(scriptBase + ".properties");
        return new ScriptFilesDescriptor(scriptFile, bindingsFile, scriptParametersFile, printDetails);
    }

    /**
     * The script list is fixed by initialize, but each rerun parses the files again, so edits show
     * up without restarting while added or removed files do not.
     */
    private void run() {
        // First run
        doRun();

        // Run as many times as confirmed
        while (interactive && confirmContinue("The script will be executed again.", interactiveDefaultConfirmation)) {
            doRun();
        }
    }

    /**
     * Runs one script with its bindings inside a single read-write transaction, starting from
     * system access on the resolved network.
     */
    private void run(final ScriptFilesDescriptor sfd) {
        System.out.printf("Running script: %s...%n", sfd.scriptFile.getAbsolutePath());

        // All operations will be run with the system access
        SessionData sessionData = SessionDataFactory.system(network);
        invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_WRITE, status -> {

            // Holders are used because the lambda can only capture effectively final locals while
            // the values change.
            final MutableObject<SessionData> resolvedSessionData = new MutableObject<>(sessionData);
            MutableBoolean allPermissions = new MutableBoolean(true);

            // First run the bindings script
            Binding binding = new Binding(customScriptService.resolveBindings(null, null));
            binding.setVariable("scriptParameters", sfd.getScriptParameters());
            if (sfd.bindingsFile.exists()) {
                Object result = parseAndRun(sfd.bindingsFile, binding);
                // A Map result controls the session: a SessionData under sessionData wins;
                // otherwise runAs can be a BasicUser or a string converted to one. allPermissions
                // set to false turns off full permissions. Every entry, control keys included,
                // also becomes a binding variable; a result that is not a Map is ignored.
                if (result instanceof Map) {
                    Map<String, Object> resultMap = (Map<String, Object>) result;
                    Object obj = resultMap.get("sessionData");
                    if (obj instanceof SessionData) {
                        resolvedSessionData.set((SessionData) obj);
                    } else {
                        obj = resultMap.get("runAs");
                        BasicUser user = null;
                        if (obj instanceof BasicUser) {
                            user = (BasicUser) obj;
                        } else if (obj instanceof CharSequence) {
                            user = conversionHandler.convert(BasicUser.class, obj.toString());
                        }
                        if (user != null) {
                            resolvedSessionData.set(SessionDataFactory.user(user));
                        }
                    }
                    if (Boolean.FALSE.equals(resultMap.get("allPermissions"))) {
                        allPermissions.setFalse();
                    }
                    resultMap.forEach(binding::setVariable);
                }
            }
            // Wrapping happens even with no bindings script, so scripts always run under script
            // session data, by default with all permissions.
            resolvedSessionData.set(SessionDataFactory.script(resolvedSessionData.get(), allPermissions.booleanValue()));

            // This overwrites any sessionData variable copied from the bindings map with the
            // wrapped session.
            binding.setVariable("sessionData", resolvedSessionData.get());

            // The main script runs as the resolved session, inside the same transaction as the
            // bindings script; its result is printed with toString.
            invokerHandler.runAs(resolvedSessionData.get(), () -> {
                Object result = parseAndRun(sfd.scriptFile, binding);
                if (result == null) {
                    System.out.println("The script didn't return any result");
                } else {
                    System.out.println("Result from script:\n" + result);
                }
                return null;
            });

            return null;
        });
    }

    /**
     * Usage is printed under the simple class name, RunScript, with all options listed.
     */
    private void showHelp() {
        HelpFormatter formatter = new HelpFormatter();
        formatter.printHelp(getClass().getSimpleName(), commandLineOptions(), true);
    }
}
