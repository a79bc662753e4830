package org.alnovel.server.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.alnovel.utils.StringHelper;
import org.alnovel.utils.WeekDay;

/**
 * The settings of the application, read from alnovel.properties (and its local overrides) by
 * AlnovelPropertiesFactoryBean. A system property with the same name overrides the file. In
 * paths, %t stands for the JVM temporary directory and %w for the web application directory.
 * <p>
 * Pluggable components (data source provider, cluster handler, search handler, stored file
 * content manager, log provider, id mask) are chosen by an alias, or by a full class name.
 */
public class AlnovelProperties {

    public static final String PREFIX = "alnovel.";

    private static final Map<String, String> DATA_SOURCE_PROVIDERS = aliases(
            "hikari", "org.alnovel.bootstrap.HikariDataSourceProvider",
            "c3p0", "org.alnovel.bootstrap.C3P0DataSourceProvider",
            "jndi", "org.alnovel.bootstrap.JndiDataSourceProvider");
    private static final Map<String, String> CLUSTER_HANDLERS = aliases(
            "none", "org.alnovel.impl.utils.cluster.NoClusterHandlerImpl",
            "hazelcast", "org.alnovel.impl.utils.cluster.HazelcastClusterHandlerImpl");
    private static final Map<String, String> STORED_FILE_CONTENT_MANAGERS = aliases(
            "db", "org.alnovel.impl.storage.DbStoredFileContentManagerImpl",
            "fs", "org.alnovel.impl.storage.FsStoredFileContentManagerImpl",
            "s3", "org.alnovel.impl.storage.AmazonS3StoredFileContentManagerImpl",
            "gcs", "org.alnovel.impl.storage.GoogleCloudStoredFileContentManagerImpl");
    private static final Map<String, String> LOG_PROVIDERS = aliases(
            "none", "org.alnovel.impl.logging.NoOpLogProvider",
            "console", "org.alnovel.impl.logging.ConsoleLogProvider",
            "file", "org.alnovel.impl.logging.FileLogProvider",
            "db", "org.alnovel.impl.logging.DatabaseLogProvider");
    private static final Map<String, String> ID_MASKS = aliases(
            "none", "org.alnovel.impl.utils.NoOpIdMask",
            "cipher", "org.alnovel.impl.utils.IdMaskCipher");

    private final Properties properties;
    private final Map<String, Object> params;

    /**
     * Creates the settings from the properties read, with the values of the path placeholders
     * (%t, %w)
     */
    public AlnovelProperties(final Properties properties, final Map<String, Object> params) {
        this.properties = new Properties();
        if (properties != null) {
            this.properties.putAll(properties);
        }
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    private static Map<String, String> aliases(final String... pairs) {
        final Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return Collections.unmodifiableMap(map);
    }

    /**
     * Returns the alias of the given stored file content manager class, or the class name when it
     * has no alias
     */
    public static String getStoredFileContentManagerAlias(final String className) {
        return STORED_FILE_CONTENT_MANAGERS.entrySet().stream().filter(e -> e.getValue().equals(className)).map(Map.Entry::getKey).findFirst().orElse(className);
    }

    /**
     * Returns the stored file content manager class names, by alias
     */
    public static Map<String, String> getStoredFileContentManagers() {
        return STORED_FILE_CONTENT_MANAGERS;
    }

    private static String resolveAlias(final Map<String, String> aliases, final String value) {
        return aliases.getOrDefault(value, value);
    }

    /**
     * The days of the week on which the account balances are verified. Default: every day.
     */
    public Set<WeekDay> getAccountsVerificationBalanceCheckDays() {
        final String value = getProperty("alnovel.accountsVerification.balanceCheckDays");
        if (StringHelper.isBlank(value)) {
            return EnumSet.allOf(WeekDay.class);
        }
        final Set<WeekDay> days = EnumSet.noneOf(WeekDay.class);
        for (final String day : StringHelper.splitTrimming(value, ", ")) {
            days.add(WeekDay.valueOf(day.toUpperCase()));
        }
        return days;
    }

    /**
     * All the alnovel.* settings, sorted by name
     */
    public Map<String, String> getAlnovelProperties() {
        final Map<String, String> result = new TreeMap<>();
        for (final String name : getProperties().stringPropertyNames()) {
            if (name.startsWith(PREFIX)) {
                result.put(name, getProperty(name));
            }
        }
        return result;
    }

    /**
     * Days after which account fee logs are archived. Default: 90.
     */
    public int getArchiveAccountFeesDays() {
        return getInt("alnovel.archiveAccountFeesDays", 90);
    }

    /**
     * Days after which bulk actions are archived. Default: 90.
     */
    public int getArchiveBulkActionsDays() {
        return getInt("alnovel.archiveBulkActionsDays", 90);
    }

    /**
     * Days after which imports are archived. Default: 90.
     */
    public int getArchiveImportsDays() {
        return getInt("alnovel.archiveImportsDays", 90);
    }

    /**
     * For how many minutes archived entities are deleted each time. Default: 60.
     */
    public int getArchivingDeleteDurationMinutes() {
        return getInt("alnovel.archiving.deleteDurationMinutes", 60);
    }

    /**
     * The hour of the day at which archived entities start being deleted. Default: 2.
     */
    public int getArchivingDeleteStartHour() {
        return getInt("alnovel.archiving.deleteStartHour", 2);
    }

    /**
     * The number of months after which transfers are archived; 0 disables archiving. Default: 0.
     */
    public int getArchivingMonths() {
        return getInt("alnovel.archiving.months", 0);
    }

    public String getArchivingPassword() {
        return getProperty("alnovel.archiving.password");
    }

    /**
     * The URL of the archive server, or null when there is none
     */
    public String getArchivingUrl() {
        return StringHelper.trimToNull(getProperty("alnovel.archiving.url"));
    }

    public String getArchivingUser() {
        return getProperty("alnovel.archiving.user");
    }

    /**
     * Milliseconds to wait between deletions of archived entities. Default: 0.
     */
    public int getArchivingWaitTimeBetweenDeletesMillis() {
        return getInt("alnovel.archiving.waitTimeBetweenDeletesMillis", 0);
    }

    /**
     * The Guava cache specification of the given cache: alnovel.cache.NAME, or else
     * alnovel.cache.default. Default: maximumSize=1000,expireAfterAccess=1h.
     */
    public String getCacheSpec(final String cacheName) {
        final String spec = getProperty("alnovel.cache." + cacheName);
        return StringHelper.isBlank(spec) ? getProperty("alnovel.cache.default", "maximumSize=1000,expireAfterAccess=1h") : spec;
    }

    /**
     * The cluster handler class, by alnovel.clusterHandler: none or hazelcast. Default: none.
     */
    public String getClusterHandlerClass() {
        return resolveAlias(CLUSTER_HANDLERS, getProperty("alnovel.clusterHandler", "none"));
    }

    /**
     * The data source provider class, by alnovel.datasource.provider: hikari, c3p0 or jndi.
     * Default: hikari.
     */
    public String getDataSourceProviderClass() {
        return resolveAlias(DATA_SOURCE_PROVIDERS, getProperty("alnovel.datasource.provider", "hikari"));
    }

    /**
     * The settings of the data source: the alnovel.datasource.* settings but the provider, with
     * the prefix removed
     */
    public Properties getDataSourceProviderProperties() {
        final Properties result = getSubProperties("alnovel.datasource.");
        result.remove("provider");
        return result;
    }

    /**
     * The database populator class. Default: org.alnovel.db.BasicPopulator.
     */
    public String getDbPopulatorClass() {
        return getProperty("alnovel.dbPopulator", "org.alnovel.db.BasicPopulator");
    }

    /**
     * The native query handler class. Default: the PostgreSQL one.
     */
    public String getDbQueryHandlerClass() {
        return getProperty("alnovel.dbQueryHandler", "org.alnovel.impl.sql.postgresql.PostgresqlQueryHandlerImpl");
    }

    /**
     * Days after which pending external payments expire. Default: 30.
     */
    public int getExpireExternalPaymentsDays() {
        return getInt("alnovel.expireExternalPaymentsDays", 30);
    }

    /**
     * The id mask class, by alnovel.idMask: none or cipher. Default: cipher.
     */
    public String getIdMaskClass() {
        return resolveAlias(ID_MASKS, getProperty("alnovel.idMask", "cipher"));
    }

    /**
     * The percentage of the maximum users of the licence from which an alert is raised. Default:
     * 90.
     */
    public int getLicenseMaxUsersAlertPercentage() {
        return getInt("alnovel.license.maxUsersAlertPercentage", 90);
    }

    /**
     * The URL of the licence server
     */
    public String getLicenseUrl() {
        return StringHelper.trimToNull(getProperty("alnovel.license.url"));
    }

    /**
     * The log data source provider class: alnovel.logDatasource.provider, or else the one of the
     * main data source
     */
    public String getLogDataSourceProviderClass() {
        final String provider = getProperty("alnovel.logDatasource.provider");
        return StringHelper.isBlank(provider) ? getDataSourceProviderClass() : resolveAlias(DATA_SOURCE_PROVIDERS, provider);
    }

    /**
     * The settings of the log data source: the alnovel.logDatasource.* settings, or else those of
     * the main data source
     */
    public Properties getLogDataSourceProviderProperties() {
        final Properties result = getSubProperties("alnovel.logDatasource.");
        result.remove("provider");
        return result.isEmpty() ? getDataSourceProviderProperties() : result;
    }

    /**
     * The directory of the log files, in which %n stands for the network and %w for the web
     * application directory, or null when not set
     */
    public String getLogDir() {
        return StringHelper.trimToNull(getProperty("alnovel.logDir"));
    }

    /**
     * The maximum number of log files kept. Default: 10.
     */
    public int getLogMaxFiles() {
        return getInt("alnovel.logMaxFiles", 10);
    }

    /**
     * The maximum size of a log file, in bytes. Default: 10MB.
     */
    public int getLogMaxFileSize() {
        return getInt("alnovel.logMaxFileSize", 10 * 1024 * 1024);
    }

    /**
     * The log provider class, by alnovel.logProvider: none, console, file or db. Default: db.
     */
    public String getLogProviderClass() {
        return resolveAlias(LOG_PROVIDERS, getProperty("alnovel.logProvider", "db"));
    }

    /**
     * Seconds to wait between e-mails sent. Default: 0.
     */
    public int getMailSleepSeconds() {
        return getInt("alnovel.mailSleepSeconds", 0);
    }

    /**
     * The maximum number of background tasks run at once. Default: 4.
     */
    public int getMaxBackgroundTasks() {
        return getInt("alnovel.maxBackgroundTasks", 4);
    }

    /**
     * The maximum strength (log rounds) of BCrypt hashes. Default: 12.
     */
    public int getMaxBCryptStrength() {
        return getInt("alnovel.maxBCryptStrength", 12);
    }

    /**
     * The maximum size of the connection pool, when set
     */
    public Integer getMaxPoolSize() {
        final String value = StringHelper.trimToNull(getProperty("alnovel.datasource.maximumPoolSize"));
        return value == null ? null : Integer.valueOf(value);
    }

    /**
     * The maximum number of recurring tasks run at once. Default: 2.
     */
    public int getMaxRecurringTasks() {
        return getInt("alnovel.maxRecurringTasks", 2);
    }

    /**
     * The key of the NFC token types: zero (the default key), random (a key of its own for each
     * type) or 32 hexadecimal digits. Default: zero.
     */
    public String getNFCTokenTypeKey() {
        return StringHelper.defaultValue(StringHelper.trimToNull(getProperty("alnovel.nfcTokenTypeKey")), "zero");
    }

    /**
     * The maximum number of entries kept by profiling. Default: 1000.
     */
    public int getProfilingMaxEntries() {
        return getInt("alnovel.profilingMaxEntries", 1000);
    }

    /**
     * All settings: those read from the file, overridden by the system properties
     */
    public Properties getProperties() {
        final Properties result = new Properties();
        result.putAll(properties);
        for (final String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PREFIX) || properties.containsKey(name)) {
                result.setProperty(name, System.getProperty(name));
            }
        }
        return result;
    }

    /**
     * Returns the setting, from the system properties or else the file, or null
     */
    public String getProperty(final String name) {
        final String system = System.getProperty(name);
        return system == null ? properties.getProperty(name) : system;
    }

    /**
     * Returns the setting, or the default value when not set
     */
    public String getProperty(final String name, final String defaultValue) {
        final String value = getProperty(name);
        return value == null ? defaultValue : value;
    }

    /**
     * Days after which login logs are purged. Default: 90.
     */
    public int getPurgeLoginLogsDays() {
        return getInt("alnovel.purgeLoginLogsDays", 90);
    }

    /**
     * Days after which expired sessions are purged. Default: 7.
     */
    public int getPurgeSessionsDays() {
        return getInt("alnovel.purgeSessionsDays", 7);
    }

    /**
     * Days after which unconfirmed users are purged. Default: 7.
     */
    public int getPurgeUnconfirmedUsersDays() {
        return getInt("alnovel.purgeUnconfirmedUsersDays", 7);
    }

    /**
     * The settings of the read-only data source: the alnovel.readOnlyDatasource.* settings, with
     * the prefix removed
     */
    public Properties getReadOnlyDataSourceProviderProperties() {
        final Properties result = getSubProperties("alnovel.readOnlyDatasource.");
        result.remove("provider");
        return result;
    }

    /**
     * The SASS compiler executable, when an external one is used
     */
    public String getSassExecutable() {
        return StringHelper.trimToNull(getProperty("alnovel.sassExecutable"));
    }

    /**
     * The search handler: db, elasticsearch or opensearch. Default: db.
     */
    public String getSearchHandler() {
        return getProperty("alnovel.searchHandler", "db");
    }

    /**
     * The settings of the search handler: the alnovel.searchHandler.* settings, with the prefix
     * removed
     */
    public Properties getSearchHandlerProperties() {
        return getSubProperties("alnovel.searchHandler.");
    }

    /**
     * The stored file content manager class, by alnovel.storedFileContentManager: db, fs, s3 or
     * gcs. Default: db.
     */
    public String getStoredFileContentManagerClass() {
        return resolveAlias(STORED_FILE_CONTENT_MANAGERS, getProperty("alnovel.storedFileContentManager", "db"));
    }

    /**
     * The settings of the stored file content manager: the alnovel.storedFileContentManager.*
     * settings, with the prefix removed
     */
    public Properties getStoredFileContentManagerProperties() {
        return getSubProperties("alnovel.storedFileContentManager.");
    }

    /**
     * The directory of the temporary files of the application, created when missing. Default:
     * %t/alnovel.
     */
    public File getTempDir() {
        final File dir = resolveFile(getProperty("alnovel.tempDir", "%t/alnovel"));
        dir.mkdirs();
        return dir;
    }

    /**
     * The directory in which temporary files are created, within {@link #getTempDir()}
     */
    public File getTempFilesDir() {
        final File dir = new File(getTempDir(), "files");
        dir.mkdirs();
        return dir;
    }

    /**
     * Whether the archiving server certificates are trusted without verification. Default: false.
     */
    public boolean isArchivingTrustAllCerts() {
        return getBoolean("alnovel.archiving.trustAllCerts", false);
    }

    /**
     * Whether the results of database queries are cached. Default: false.
     */
    public boolean isCacheQueries() {
        return getBoolean("alnovel.cacheQueries", false);
    }

    /**
     * Whether the database is managed by the application: schema created or upgraded, data
     * populated and background tasks run. Default: true.
     */
    public boolean isDbManaged() {
        return getBoolean("alnovel.db.managed", true);
    }

    /**
     * Whether the environment allows debugging aids, such as sorted bean properties. True in
     * development and testing.
     */
    public boolean isDebuggableEnv() {
        return isDevelopment() || isTestingEnv() || getBoolean("alnovel.debuggableEnv", false);
    }

    /**
     * Whether the application runs in development mode. Default: false.
     */
    public boolean isDevelopment() {
        return getBoolean("alnovel.development", false);
    }

    /**
     * Whether the full stack trace of every error is logged. Default: false.
     */
    public boolean isDumpAllErrors() {
        return getBoolean("alnovel.dumpAllErrors", false);
    }

    /**
     * Whether every transaction flushes before committing. Default: false.
     */
    public boolean isForceFlushOnEveryTransaction() {
        return getBoolean("alnovel.forceFlushOnEveryTransaction", false);
    }

    /**
     * Whether the database lock of another running instance is ignored. Default: false.
     */
    public boolean isIgnoreDatabaseLock() {
        return getBoolean("alnovel.ignoreDatabaseLock", false);
    }

    /**
     * Whether the issue reports of the licence are ignored by tasks. Default: false.
     */
    public boolean isLicenseIgnoreIssueReports() {
        return getBoolean("alnovel.license.ignoreIssueReports", false);
    }

    /**
     * Whether the REST API reference is published. Default: true.
     */
    public boolean isRestReference() {
        return getBoolean("alnovel.restReference", true);
    }

    /**
     * Whether a session can be used from any address, not only the one it was created from.
     * Default: false.
     */
    public boolean isSessionsAnyAddress() {
        return getBoolean("alnovel.sessionsAnyAddress", false);
    }

    /**
     * Whether e-mails are not sent. Default: false.
     */
    public boolean isSkipEmails() {
        return getBoolean("alnovel.skipEmails", false);
    }

    /**
     * Whether the initializations on startup are skipped. Default: false.
     */
    public boolean isSkipInitializations() {
        return getBoolean("alnovel.skipInitializations", false);
    }

    /**
     * Whether logs are written synchronously. Default: false.
     */
    public boolean isSynchronousLog() {
        return getBoolean("alnovel.synchronousLog", false);
    }

    /**
     * Whether the application runs in a testing environment. Default: false.
     */
    public boolean isTestingEnv() {
        return getBoolean("alnovel.testingEnv", false);
    }

    /**
     * Whether a read-only data source is configured
     */
    public boolean isUseReadOnlyDataSource() {
        return !getReadOnlyDataSourceProviderProperties().isEmpty();
    }

    /**
     * Whether the search handler is OpenSearch
     */
    public boolean isUsingOpenSearch() {
        return "opensearch".equalsIgnoreCase(getSearchHandler());
    }

    /**
     * Creates a new temporary directory within the temporary files directory
     */
    public File newTempDir() {
        try {
            return Files.createTempDirectory(getTempFilesDir().toPath(), "dir").toFile();
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Creates a new temporary file within the temporary files directory
     */
    public File newTempFile(final String prefix, final String suffix) {
        try {
            final String safePrefix = StringHelper.defaultValue(prefix, "temp");
            return File.createTempFile(safePrefix.length() < 3 ? safePrefix + "___" : safePrefix, suffix, getTempFilesDir());
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Returns the file of the given path, with the placeholders (%t, %w) replaced
     */
    public File resolveFile(final String path) {
        String resolved = path;
        for (final Map.Entry<String, Object> param : params.entrySet()) {
            resolved = StringHelper.replace(resolved, param.getKey(), String.valueOf(param.getValue()));
        }
        return new File(resolved);
    }

    /**
     * Sets a setting, for this run only
     */
    public void setProperty(final String name, final String value) {
        properties.setProperty(name, value);
    }

    private boolean getBoolean(final String name, final boolean defaultValue) {
        final String value = StringHelper.trimToNull(getProperty(name));
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    private int getInt(final String name, final int defaultValue) {
        final String value = StringHelper.trimToNull(getProperty(name));
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    private Properties getSubProperties(final String prefix) {
        final Properties result = new Properties();
        final Properties all = getProperties();
        for (final String name : all.stringPropertyNames()) {
            if (name.startsWith(prefix)) {
                result.setProperty(name.substring(prefix.length()), all.getProperty(name));
            }
        }
        return result;
    }
}
