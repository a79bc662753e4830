/*
 * Builds a reference PostgreSQL database and saves its metadata as JSON. process first sets up the
 * JDBC objects for a port; if no port is given, it starts a PostGIS docker container on a free
 * one. It then polls until the server answers, boots the application against that database through
 * a temporary properties file, and dumps the public schema. The instance fields are shared state:
 * initializeConnection fills the data source and templates that waitForContainer and
 * doGenerateDescriptor use, and startContainer sets containerId, which stopContainer needs. The
 * container is removed in a finally block once it has started.
 */
package org.alnovel.db;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.bootstrap.BootstrapConfiguration;
import org.alnovel.bootstrap.RawDataSourceProvider;
import org.alnovel.impl.sql.DbLockHandler;
import org.alnovel.impl.sql.postgresql.PostgresqlLockHandlerImpl;
import org.postgresql.ds.PGSimpleDataSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.JdbcTransactionManager;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;
import org.stro.dbdiff.LoadFromDatabaseOptions;
import org.stro.dbdiff.MetadataHandler;
import org.stro.dbdiff.PostgreSQLMetadataHandler;
import org.stro.dbdiff.model.DatabaseMetadata;

/**
 * Builds a Alnovel database in PostgreSQL, normally inside a throwaway PostGIS docker container. It
 * then writes the database metadata as JSON to outFile.
 */
public class GenerateDbSchema {
    /**
     * Minimal Spring configuration for bootstrapping against the new database; the lock handler
     * uses the raw data source from the bootstrap.
     */
    @Configuration
    @Import(BootstrapConfiguration.class)
    public static class GenerateDbSchemaConfiguration {
        @Autowired
        protected RawDataSourceProvider rawDataSourceProvider;

        @Bean
        public DbLockHandler dbLockHandler() {
            return new PostgresqlLockHandlerImpl(new JdbcTemplate(rawDataSourceProvider.getRawDataSource()));
        }

        @PostConstruct
        private void initialize() {
            dbLockHandler().prepare();
        }
    }

    /**
     * Takes the output file and an optional "pgVersion-postgisVersion" image tag such as "12-2.5";
     * passing null to process always starts a container.
     */
    public static void main(final String[] args) throws SQLException, IOException {
        if (args.length < 1 || args.length > 2) {
            throw new IllegalArgumentException(String.format("Wrong parameters (%d): %s%nExpected 1 or 2: outputFile [pgVersion-postgisVersion]. Default versions: %s-%s",
                    Integer.valueOf(args.length), Stream.of(args).collect(Collectors.joining(", ")), MIN_POSTGRESQL_VERSION, MIN_POSTGIS_VERSION));
        }
        GenerateDbSchema gen = new GenerateDbSchema(new File(args[0]), args.length == 2 ? args[1] : null);
        gen.process(null);
    }

    /**
     * Converts a numeric server version to its major version, e.g. 120005 / 10000 = 12.
     */
    public static int toServerVersion(final int serverVersionNum) {
        return serverVersionNum / 10000;
    }

    /**
     * Inverse of toServerVersion for a major version: "12" gives 120000; a value like "12.1"
     * throws NumberFormatException.
     */
    public static int toServerVersionNum(final String serverVersion) {
        return Integer.parseInt(serverVersion) * 10000;
    }

    /**
     * Used both as the container's environment and for the JDBC connection, so each side gets the
     * same database, user and password.
     */
    public static final String HOST = "localhost";
    public static final String DB = "alnovel";
    public static final String USER = "alnovel";
    public static final String PASSWORD = "alnovel";

    /**
     * Limits the metadata dump to the public schema, to functions matching "cy_%", and leaves out
     * "%_id_seq" sequences and PostGIS views.
     */
    public static LoadFromDatabaseOptions ALNOVEL_DB_OPTIONS = new LoadFromDatabaseOptions()
            .schema("public")
            .includeFunctions("cy_%")
            .excludeSequences("%_id_seq")
            // Ignore postgis stuff
            .excludeViews("geo%|raster%");

    private static Logger LOG = LogManager.getLogger(GenerateDbSchema.class);
    private static final String MIN_POSTGRESQL_VERSION = "12";
    /**
     * Evaluates to 120000.
     */
    public static final int MIN_POSTGRESQL_VERSION_NUM = toServerVersionNum(MIN_POSTGRESQL_VERSION);
    private static final String MIN_POSTGIS_VERSION = "2.5";

    /**
     * When null, process still builds the database but writes no descriptor.
     */
    private File outFile;
    /**
     * Docker image tag suffix, in the form "pgVersion-postgisVersion".
     */
    private String versions;
    /**
     * Stays null unless startContainer read a container id; stopContainer does nothing while it is
     * null.
     */
    private String containerId;
    private DataSource dataSource;
    private PlatformTransactionManager transactionManager;
    private TransactionTemplate transactionTemplate;
    private JdbcTemplate jdbcTemplate;

    public GenerateDbSchema() {
        this(null);
    }

    public GenerateDbSchema(final File outFile) {
        this(outFile, null);
    }

    public GenerateDbSchema(final File outFile, final String versions) {
        this.outFile = outFile;
        // Defaults to "12-2.5" when no version pair is given.
        this.versions = versions == null ? String.format("%s-%s", MIN_POSTGRESQL_VERSION, MIN_POSTGIS_VERSION) : versions;
    }

    /**
     * If portNumber is null, a free port is chosen and a docker container is started on it
     */
    public void process(final Integer portNumber) throws SQLException, IOException {
        // Runs first because the container must be published on the port chosen here.
        final int actualPort = initializeConnection(portNumber);
        if (portNumber == null) {
            startContainer(actualPort);
        }
        try {
            // A timeout is only logged; process then returns normally after removing the
            // container.
            if (waitForContainer(actualPort)) {
                createAlnovelDatabase(actualPort);
                if (outFile != null) {
                    doGenerateDescriptor();
                } else {
                    LOG.info("Output file is null. The descriptor was not generated!");
                }
            } else {
                LOG.error("PostgreSQL in container didn't respond!!!");
            }
        } finally {
            stopContainer();
        }
    }

    /**
     * Passes the connection settings to the application bootstrap through a temporary properties
     * file named by the alnovel.properties system property. It then refreshes and closes a context
     * built from GenerateDbSchemaConfiguration.
     */
    private void createAlnovelDatabase(final int port) throws IOException, SQLException {
        final Properties props = new Properties();
        props.setProperty("alnovel.datasource.provider", "hikari");
        props.setProperty("alnovel.datasource.dataSourceClassName", PGSimpleDataSource.class.getName());
        // Points the bootstrap at the same container port that the JDBC templates use.
        props.setProperty("alnovel.datasource.dataSource.portNumber", String.valueOf(port));
        props.setProperty("alnovel.datasource.dataSource.serverName", "localhost");
        props.setProperty("alnovel.datasource.dataSource.databaseName", DB);
        props.setProperty("alnovel.datasource.dataSource.user", USER);
        props.setProperty("alnovel.datasource.dataSource.password", PASSWORD);
        props.setProperty("alnovel.maxRecurringTasks", "0");
        props.setProperty("alnovel.maxBackgroundTasks", "0");
        // These properties only reach the bootstrap through the alnovel.properties system property
        // set below.
        props.setProperty("alnovel.db.managed", "true");
        props.setProperty("eclipselink.target-database", "org.alnovel.bootstrap.AlnovelPostgreSQLPlatform");
        props.setProperty("eclipselink.logging.logger", "org.alnovel.bootstrap.EclipseLinkSLF4JLogger");
        final File tempProperties = File.createTempFile("alnovel", ".properties");
        tempProperties.deleteOnExit();
        try (final FileWriter writer = new FileWriter(tempProperties)) {
            props.store(writer, "Temp properties");
        }
        // The system property stays set after this method returns, though the file it names is
        // deleted in the finally block.
        System.setProperty("alnovel.properties", tempProperties.getAbsolutePath());
        try (final AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext()) {
            ctx.register(GenerateDbSchemaConfiguration.class);
            ctx.refresh();
        } finally {
            // Deleted right after the context closes; deleteOnExit above covers an abnormal JVM
            // exit.
            tempProperties.delete();
        }
    }

    private void doGenerateDescriptor() throws SQLException, IOException {
        LOG.info("Generating database metadata...");
        final MetadataHandler metadataHandler = new PostgreSQLMetadataHandler();
        // The metadata is loaded inside a transaction, using the templates set up by
        // initializeConnection; the output file is overwritten.
        final DatabaseMetadata metadata = transactionTemplate.execute(status -> metadataHandler.loadFromDatabase(jdbcTemplate, ALNOVEL_DB_OPTIONS));
        try (FileOutputStream out = new FileOutputStream(outFile)) {
            metadataHandler.storeJson(metadata, out);
        }
        LOG.info("Database metadata generated successfully in " + outFile.getAbsolutePath());
    }

    /**
     * With a null port, ServerSocket(0) asks the OS for a free port; the socket is closed before
     * docker binds the port. The data source only records the settings, and connections are opened
     * later by the templates.
     */
    private int initializeConnection(final Integer port) throws IOException, SQLException {
        Integer basePort = port;
        if (basePort == null) {
            try (final ServerSocket tempSocket = new ServerSocket(0)) {
                basePort = tempSocket.getLocalPort();
            }
        }
        final PGSimpleDataSource ds = new PGSimpleDataSource();
        ds.setPortNumbers(new int[] { basePort });
        ds.setServerNames(new String[] { HOST });
        ds.setDatabaseName(DB);
        ds.setUser(USER);
        ds.setPassword(PASSWORD);
        dataSource = ds;
        transactionManager = new JdbcTransactionManager(dataSource);
        transactionTemplate = new TransactionTemplate(transactionManager);
        jdbcTemplate = new JdbcTemplate(dataSource);
        return basePort;
    }

    private void startContainer(final int port) throws IOException {
        // "docker run -d" prints the new container id on stdout; -p maps the chosen host port to
        // PostgreSQL's 5432 in the container, and the image is e.g. postgis/postgis:12-2.5.
        final Process process = new ProcessBuilder()
                .command("docker", "run", "-d",
                        "-e", "POSTGRES_DB=" + DB,
                        "-e", "POSTGRES_USER=" + USER,
                        "-e", "POSTGRES_PASSWORD=" + PASSWORD,
                        "-p", port + ":5432",
                        String.format("postgis/postgis:%s", versions))
                .start();

        // Stderr is read to its end before stdout, and any lines are logged at info level.
        try (final BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));) {
            if (error != null) {
                final List<String> logErrors = new ArrayList<>();
                logErrors.addAll(error.lines().collect(Collectors.toList()));
                if (!logErrors.isEmpty()) {
                    LOG.info("DOCKER errors log:");
                    logErrors.stream().forEach(line -> LOG.info("\n" + line));
                }
            }
        }
        try (final BufferedReader info = new BufferedReader(new InputStreamReader(process.getInputStream()));) {
            // The first stdout line is the container id; without it, an IOException is thrown and
            // containerId stays null.
            final String firstLine = info.readLine();
            if (firstLine == null) {
                throw new IOException(String.format("Docker did not return a container id (%s)", versions));
            }
            this.containerId = firstLine.trim();
            LOG.info(String.format("Started docker container with id %s (%s)", containerId, versions));
        }
    }

    private void stopContainer() throws IOException {
        if (containerId != null) {
            // "rm -f" stops and removes the container; the process is not awaited, so this returns
            // before removal finishes.
            new ProcessBuilder().command("docker", "rm", "-f", containerId).start();
        }
    }

    /**
     * Runs "select 1" about once a second, returning true on the first success. Any failure, such
     * as a refused connection while PostgreSQL starts, leads to a one-second sleep. The loop gives
     * up after 60 seconds, and returns false at once if interrupted.
     */
    private boolean waitForContainer(final int port) {
        final long start = System.currentTimeMillis();
        LOG.info("Waiting until the container at " + HOST + ":" + port + " is available...");
        // Wait for a minute to become available
        while (System.currentTimeMillis() - start < 60 * 1000) {
            try {
                transactionTemplate.executeWithoutResult(status -> jdbcTemplate.queryForObject("select 1", Integer.class));
                return true;
            } catch (final Exception e) {
                try {
                    Thread.sleep(1000);
                } catch (final InterruptedException e1) {
                    return false;
                }
            }
        }
        return false;
    }
}
