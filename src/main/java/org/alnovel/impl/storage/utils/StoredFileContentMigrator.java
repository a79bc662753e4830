/*
 * Moves every stored file's content from the storage named by the alnovel.storedFileContentManager
 * property to the storage given as the single command-line argument. main calls initialize, which
 * reads the properties file, starts a Spring context and adds a migrated column to stored_files;
 * it then tests both storages and asks for confirmation. run lists the ids not yet marked as
 * migrated and splits them into batches, and each batch runs in its own read-write transaction on
 * a fixed thread pool. main repeats run until a pass changes nothing. finish drops the migrated
 * column only when no errors are left, so a rerun resumes from the unmarked rows.
 */
package org.alnovel.impl.storage.utils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.LineIterator;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.alnovel.bootstrap.BootstrapConfiguration;
import org.alnovel.bootstrap.AlnovelPropertiesFactoryBean;
import org.alnovel.bootstrap.ServicesConfiguration;
import org.alnovel.entities.banking.QTransactionCustomField;
import org.alnovel.entities.marketplace.QAdCustomField;
import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.users.QContactCustomField;
import org.alnovel.entities.users.QContactInfoField;
import org.alnovel.entities.users.QRecordCustomField;
import org.alnovel.entities.users.QUserCustomField;
import org.alnovel.entities.utils.StoredFile;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.storage.SaveStoredFileContentAction;
import org.alnovel.impl.storage.StoredFileContentAction;
import org.alnovel.impl.storage.StoredFileContentManager;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.storage.StoredFileTransactionEndListener;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.StoredFileException;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Each instance holds one context, the two storage managers and one thread pool, and initialize
 * must run before run, confirm or resetStorageDirectory can use them.
 */
public class StoredFileContentMigrator {

	/**
	 * Tallies of one batch, one pass or a merge of them: how many files moved, which file ids
	 * threw, and a flag for a failure that can't be tied to one file.
	 */
	private static class MigrateResult {
		private int migrated = 0;
		private Set<Long> failed = new HashSet<Long>();
		/**
		 * Set by the constructor that takes a flag when a whole batch future fails; stays false
		 * for per-file failures.
		 */
		boolean error = false;

		/**
		 * Builds the result for a batch that failed as a whole, with no migrated count and no
		 * failed ids.
		 */
		private MigrateResult(boolean error) {
			this();
			this.error = error;
		}

		public MigrateResult() {
			super();
		}

		/**
		 * Takes ownership of the given set, which add on a result built this way will then change.
		 */
		private MigrateResult(final int migrated, final Set<Long> failed) {
			super();
			this.migrated = migrated;
			this.failed = failed;
		}

		/**
		 * Merges a batch result into a pass total: the counts add up, the failed ids join into one
		 * set, and the error flag is kept once any batch sets it.
		 */
		private void add(final MigrateResult result) {
			migrated += result.migrated;
			failed.addAll(result.failed);
			error |= result.error;
		}

		/**
		 * True after a general error or when at least one file failed, even if other files moved.
		 */
		private boolean hasErrors() {
			return error || !failed.isEmpty();
		}

	}

	/**
	 * Wrapper that registers the store and remove actions in the transaction end listener. Copying is not supported.
	 */
	private static class StoredFileContentManagerWrapper implements StoredFileContentManager {

		private static StoredFileContentManager wrap(final StoredFileContentManager manager) {
			return new StoredFileContentManagerWrapper(manager);
		}

		private StoredFileContentManager target;

		private StoredFileContentManagerWrapper(final StoredFileContentManager target) {
			this.target = target;
		}

		@Override
		public SaveStoredFileContentAction copy(final String newStorageDirectory, final Object metaData) throws StoredFileException {
			// Migration never copies content, so this call has no implementation and always
			// throws.
			throw new UnsupportedOperationException();
		}

		@Override
		public String getKey(final StoredFile file) throws StoredFileException {
			return target.getKey(file);
		}

		@Override
		public Object getMetadata(final StoredFile file) throws StoredFileException {
			return target.getMetadata(file);
		}

		@Override
		public boolean isStoredOnDB() {
			return target.isStoredOnDB();
		}

		@Override
		public SerializableInputStream open(final Object metaData) throws StoredFileException {
			return target.open(metaData);
		}

		@Override
		public StoredFileContentAction remove(final Object metaData) throws StoredFileException {
			// The action from the real manager is passed to
			// StoredFileTransactionEndListener.addFor before it is returned, and the same happens
			// in store.
			final StoredFileContentAction action = target.remove(metaData);
			StoredFileTransactionEndListener.addFor(action);
			return action;
		}

		@Override
		public boolean requiresPersistentStoredFileToSetMetadata() {
			return target.requiresPersistentStoredFileToSetMetadata();
		}

		@Override
		public void setMetadata(final StoredFile storedFile, final Object metaData) throws StoredFileException {
			target.setMetadata(storedFile, metaData);
		}

		@Override
		public SaveStoredFileContentAction store(final String storageDirectory, final SerializableInputStream in) throws StoredFileException {
			final SaveStoredFileContentAction action = target.store(storageDirectory, in);
			StoredFileTransactionEndListener.addFor(action);
			return action;
		}

		@Override
		public boolean supportStorageDirectories() {
			return target.supportStorageDirectories();
		}

		@Override
		public void testConnection() throws StoredFileException {
			target.testConnection();
		}
	}

	/**
	 * The version of this script
	 */
	public static final String MIGRATOR_VERSION = "202504171348";
	/**
	 * The name of the custom property for the rows processed per transaction
	 */
	private static final String BATCH_SIZE_PROPERTY_NAME = "batch.size";
	/**
	 * The default number of rows to be processed by each parallel task
	 */
	private static final int DEFAULT_BATCH_SIZE = 200;
	/**
	 * The number of stored files migrated in each batch
	 */
	private static final int BATCH_SIZE = Integer.parseInt(System.getProperty(BATCH_SIZE_PROPERTY_NAME, String.valueOf(DEFAULT_BATCH_SIZE)));
	/**
	 * The name of the custom property for parallel tasks
	 */
	private static final String JOBS_PROPERTY_NAME = "jobs";
	/**
	 * The number of parallel tasks, equivalents to CPU by default
	 */
	private static final int JOBS = Integer.parseInt(System.getProperty(JOBS_PROPERTY_NAME, String.valueOf(Runtime.getRuntime().availableProcessors())));
	/**
	 * The command line arguments count
	 */
	private static final int ARGS_COUNT = 1;
	/**
	 * The property name for the storage directories
	 */
	private static final String STORAGE_DIRECTORIES = "alnovel.storedFileContentManager.directories";

	/**
	 * Utility that returns the alnovel.properties file, with or without the initial '/'
	 */
	private static String getAlnovelPropertiesFileName(final boolean noSlash) {
		// With noSlash true a leading '/' is removed for display; with false the name is kept
		// as-is for the classpath lookup in initialize.
		final String name = AlnovelPropertiesFactoryBean.getAlnovelPropertiesFileName("alnovel.properties");
		return noSlash ? StringUtils.removeStart(name, "/") : name;
	}

	public static void main(final String[] args) {
		final StoredFileContentMigrator migrator = new StoredFileContentMigrator();
		System.out.printf("%nStored file migrator utility version %s.%n", MIGRATOR_VERSION);
		// Starts true so that an exception, or a cancel at the prompt, leaves the migrated column
		// in place in finish.
		boolean hasErrors = true;
		try {
			migrator.initialize(args);
			migrator.currentStoredFileContentManager.testConnection();
			migrator.newStoredFileContentManager.testConnection();
			if (migrator.confirm()) {
				final StopWatch watch = new StopWatch();
				watch.start();
				System.out.printf("Starting migration with %d jobs and batch size %d%n", JOBS, BATCH_SIZE);
				// Loop while there are changes
				MigrateResult lastResult = new MigrateResult();
				// Rows that failed stay unmarked, so each extra pass retries them along with any
				// rows still unmarked.
				for (int attempt = 0; true; attempt++) {
					if (attempt > 0 && lastResult.hasErrors()) {
						System.out.println("Retrying failed migrations");
					}
					final MigrateResult result = migrator.run();
					// A pass can end the loop only if it moved nothing and either had no failures
					// or failed only on ids that also failed in the pass before. For example, pass
					// one moves 500 and fails {7}, and pass two moves 0 and fails {7}, so the loop
					// stops. The first pass is compared with an empty result, so a first pass with
					// failures always leads to a second pass.
					final boolean canFinish = result.migrated == 0 && (result.failed.isEmpty() || lastResult.failed.containsAll(result.failed));
					lastResult = result;
					if (canFinish) {
						break;
					}
				}
				// Only the last pass counts: ids that failed earlier and then moved on a retry
				// aren't reported.
				hasErrors = lastResult.hasErrors();
				if (hasErrors) {
					// An empty failed set together with hasErrors means only the error flag was
					// set, by a batch that failed as a whole.
					if (lastResult.failed.isEmpty()) {
						System.out.println("Stopping migration because a general error has occurred");
					} else {
						final String failedIdsStr = StringHelper.join(CollectionHelper.sort(lastResult.failed), ", ");
						System.out.printf("Stopping migration because all stored files were processed, but some of them resulted in error: %n%s%n", failedIdsStr);
					}
				} else {
					// Directory values would be useless in a storage without directories, so they
					// are cleared, but only after a fully successful run.
					if (migrator.currentStoredFileContentManager.supportStorageDirectories() && !migrator.newStoredFileContentManager.supportStorageDirectories()) {
						migrator.resetStorageDirectory();
					}
					System.out.printf("Took %s%n", watch);
					System.out.printf("%nThe migration has finished sucessfully!%n%nIMPORTANT: %s", migrator.getBottomHelp());
				}
			} else {
				System.out.println("The migration was canceled.");
			}
		} catch (final Exception e) {
			System.out.println("Error migrating file contents:");
			e.printStackTrace();
		} finally {
			// Runs on success, on failure and on cancel, so the pool is shut down and the context
			// closed in every case.
			migrator.finish(hasErrors);
		}
	}

	/**
	 * The executor service to schedule our tasks
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(JOBS);
	private RawEntityManagerHandler rawEntityManagerHandler;
	private StoredFileHandler storedFileHandler;
	private InvokerHandler invokerHandler;
	private AnnotationConfigApplicationContext appCtx;
	private JdbcTemplate jdbcTemplate;
	private TransactionTemplate transactionTemplate;
	/**
	 * Both managers are wrapped, so every store and remove they make goes through
	 * StoredFileTransactionEndListener.addFor.
	 */
	private StoredFileContentManager currentStoredFileContentManager;
	private StoredFileContentManager newStoredFileContentManager;

	/**
	 * Read from the properties file in initialize; a second definition of the property stops the
	 * tool.
	 */
	private String currentStoredFileContentManagerName;
	private String newStoredFileContentManagerName;
	/**
	 * Null when the directories property isn't in the properties file; confirm uses it only to
	 * warn.
	 */
	private String storageDirectories;

	/**
	 * Copies one file's content from the current storage to the new one and then removes it from
	 * the current storage. The removal comes last, after the new content is stored and its
	 * metadata set, so a failed read or write leaves the old content in place. Null metadata means
	 * there is no content to move; this is signalled by IgnoredStoredFileException, which runBatch
	 * counts as ignored and not as failed.
	 */
	protected void migrate(final StoredFile storedFile) {
		final Object metaData = currentStoredFileContentManager.getMetadata(storedFile);
		if (metaData == null) {
			throw new IgnoredStoredFileException();
		}
		// The try-with-resources closes the input stream whether store succeeds or throws.
		try (SerializableInputStream in = currentStoredFileContentManager.open(metaData)) {
			final String dir = storedFileHandler.getStorageDirectory(storedFile);
			final SaveStoredFileContentAction action = newStoredFileContentManager.store(dir, in);
			newStoredFileContentManager.setMetadata(storedFile, action.metadata());
		} catch (final StoredFileException | IOException e) {
			System.out.printf("WARN: Stored file with id %s could not be migrated and keeps its current content%n", storedFile.getId());
			// Wrapping in an unchecked exception skips the remove below; runBatch catches it and
			// records the id as failed.
			throw new RuntimeException(e);
		}
		currentStoredFileContentManager.remove(metaData);
	}

	private void addMigratedColumn() {
		try {
			transactionTemplate.execute(status -> {
				// The column is created without a default, so existing rows hold null, which
				// listIds treats as not migrated.
				jdbcTemplate.execute("alter table stored_files add column migrated boolean");
				return null;
			});
		} catch (final DataAccessException e) {
			// Ignore: the column has already been added
		}
	}

	private boolean confirm() {
		// Only warns: a mismatch between the directories property and the new storage never stops
		// the migration.
		if (storageDirectories != null && !newStoredFileContentManager.supportStorageDirectories()) {
			System.out.printf("WARN: The new storage does not support storage directories but the '%s' property is%ndefined with the values: %s. They will be ignored!%n", STORAGE_DIRECTORIES, storageDirectories);
		} else if (storageDirectories == null && newStoredFileContentManager.supportStorageDirectories()) {
			System.out.printf("WARN: The new storage supports storage directories but the '%s' property is NOT defined.%nIgnore this message if you really do not want to store files in directories other than the default one.%n", STORAGE_DIRECTORIES);
		}
		System.out.printf("Confirm migrate from '%s' to '%s'? [Y/n] ", currentStoredFileContentManagerName, newStoredFileContentManagerName);
		final BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		try {
			final String line = reader.readLine();
			// An empty answer, end of input or 'y' in either case counts as yes; any other answer
			// cancels.
			return StringUtils.isEmpty(line) || "y".equals(line.toLowerCase());
		} catch (final IOException e) {
			throw new RuntimeException("Unknown I/O error asking for confirmation", e);
		}
	}

	private void finish(final boolean hasErrors) {
		// The migrated column is kept after errors so a rerun skips files already moved and
		// retries only the rest.
		if (!hasErrors) {
			removeMigratedColumn();			
		}
		executor.shutdown();
		if (appCtx != null) {
			appCtx.close();
		}

	}

	/**
	 * Returns the help text for things to be done in alnovel.properties
	 */
	private String getBottomHelp() {
		final String alnovelPropertiesFilename = getAlnovelPropertiesFileName(true);
		final StringBuilder text = new StringBuilder();
		text.append("PLEASE DO NOT FORGET TO CHANGE")
		.append(" the value of the property '").append("alnovel.storedFileContentManager").append("'").append(System.lineSeparator())
		.append("in the '").append(alnovelPropertiesFilename).append("' file to the new storage")
		.append(newStoredFileContentManagerName == null ? "" : ": " + newStoredFileContentManagerName).append(".").append(System.lineSeparator());
		return text.toString();
	}

	private String getPropertyValue(final String propertyName, final String line) {
		// The name must be followed by a space or '=', so
		// "alnovel.storedFileContentManager.directories=x" does not match
		// "alnovel.storedFileContentManager". For "name = a b" the value is "a b".
		if (line.contains(propertyName + " ") || line.contains(propertyName + "=")) {
			// The text after the name is trimmed, one leading '=' is removed and the rest is
			// trimmed again, so "name=a" and "name = a" both give "a".
			return StringUtils.removeStart(StringUtils.substringAfter(line, propertyName).trim(), "=").trim();
		}
		return null;
	}

	/**
	 * Returns the value of a propertyName if found in the line and its current value passed as parameter is null.<br>
	 * Returns the current value if not found, and fails if found while the current value is already set.
	 * @param propertyName The property name to search for
	 * @param currentValue The property current value. It must be null to put a new value.
	 * @param line The line where look for the property
	 * @param fileName The file name to print in messages (only for alnovel.properties)
	 * @param extraError Optionally pass a Supplier of String with some extra instructions message.
	 * @return The found value, or the current value
	 */
	private String getPropertyValueIfNotDefined(final String propertyName, final String currentValue, final String line, final String fileName, final Supplier<String> extraError) {
		// Returns the current value when the line doesn't hold the property, so calling this for
		// every line keeps the first value found.
		final String value = getPropertyValue(propertyName, line);
		if (value != null) {
			if (currentValue == null) {
				return value;
			} else {
				// Throws even when both definitions hold the same value.
				throw new RuntimeException(String.format("The property %s is defined more than once in the file %s. %s", propertyName, StringUtils.removeStart(fileName, "/"), extraError == null ? "" : extraError.get()));
			}
		}
		return currentValue;
	}

	private void initialize(final String[] args) throws IOException {
		final Set<String> aliases = AlnovelProperties.getStoredFileContentManagers().keySet();
		String newStoredFileContentManagerClassName = null;
		// With no argument the help is printed and the JVM exits with status 1 before any setup.
		if (args.length == 0) {
			showHelp();
			System.exit(1);
		} else if (args.length != ARGS_COUNT) {
			throw new RuntimeException(String.format("Invalid arguments count. Expected argument: %s | <fully-qualified-class-name>", StringUtils.join(aliases, " | ")));
		}

		// Try to read the current stored file content manager from the alnovel.properties file
		final String alnovelPropertiesFileName = getAlnovelPropertiesFileName(false);
		// The properties file is read as a classpath resource, which is why the name keeps its
		// leading '/' here.
		try (InputStream in = getClass().getResourceAsStream(alnovelPropertiesFileName)) {
			if (in == null) {
				throw new FileNotFoundException(alnovelPropertiesFileName);
			}
			final LineIterator it = IOUtils.lineIterator(in, "utf-8");
			while (it.hasNext()) {
				final String line = it.nextLine().trim();
				// Lines are trimmed first, so indented comment lines are also skipped.
				if (line.startsWith("#")) {
					continue;
				}
				currentStoredFileContentManagerName = getPropertyValueIfNotDefined("alnovel.storedFileContentManager", currentStoredFileContentManagerName, line, alnovelPropertiesFileName, 
						() -> "It must be defined only once with the value of the current implementation from were the content will be migrated");
				// Passing no extra error message means only the generic duplicate message is shown
				// for the directories property.
				storageDirectories = getPropertyValueIfNotDefined(STORAGE_DIRECTORIES, storageDirectories, line, alnovelPropertiesFileName, null);
			}
		}

		// Process the argument: it may be an alias or the implementation class name
		final String arg = args[0];
		newStoredFileContentManagerName = arg;
		// A known alias is mapped to its class name; any other text is used as a class name, and a
		// wrong one fails when the bean is looked up below.
		if (aliases.contains(arg)) {
			newStoredFileContentManagerClassName = AlnovelProperties.getStoredFileContentManagers().get(arg);
		} else {
			// Assume is a class name (fully-qualified)
			newStoredFileContentManagerClassName = arg;
		}

		if (StringHelper.isBlank(currentStoredFileContentManagerName)) {
			System.out.printf("Missing property: '%s'. It must be configured with the value of the CURRENT storage.%n%n", "alnovel.storedFileContentManager");
			showHelp();
			System.exit(1);
		}
		// Compares the raw argument with the property value, so an alias and its class name
		// written differently aren't caught as the same storage.
		if (currentStoredFileContentManagerName.equals(newStoredFileContentManagerName)) {
			System.out.printf("Cannot migrate from / to the same storage '%s'.%n%n", currentStoredFileContentManagerName);
			System.exit(1);
		}

		// Start without database management, background tasks, initializations or locks
		System.setProperty("alnovel.db.managed", "false");
		System.setProperty("alnovel.maxRecurringTasks", "0");
		System.setProperty("alnovel.maxBackgroundTasks", "0");
		System.setProperty("alnovel.skipInitializations", "true");
		System.setProperty("alnovel.ignoreDatabaseLock", "true");
		System.setProperty("alnovel.skipStorageLocks", "true");
		// The system properties above must be set before refresh so they are in place while the
		// context starts.
		appCtx = new AnnotationConfigApplicationContext();
		appCtx.register(BootstrapConfiguration.class, ServicesConfiguration.class);
		appCtx.refresh();
		final BeanHandler beanHandler = appCtx.getBean(BeanHandler.class);
		try {
			// Any failure to build the new manager is rethrown with the class name, so a typo in
			// the argument shows up clearly.
			newStoredFileContentManager = StoredFileContentManagerWrapper.wrap(beanHandler.getBean(StoredFileContentManager.class, newStoredFileContentManagerClassName));
		} catch (final Exception e) {
			throw new RuntimeException(String.format("Invalid (or not properly configured) %s implementation: %s", StoredFileContentManager.class.getName(), newStoredFileContentManagerClassName), e);
		}
		rawEntityManagerHandler = appCtx.getBean(RawEntityManagerHandler.class);
		invokerHandler = appCtx.getBean(InvokerHandler.class);
		jdbcTemplate = appCtx.getBean(JdbcTemplate.class);
		transactionTemplate = appCtx.getBean(TransactionTemplate.class);
		storedFileHandler = appCtx.getBean(StoredFileHandler.class);
		// The current manager is the context's own StoredFileContentManager bean, which the
		// properties file selects.
		currentStoredFileContentManager = StoredFileContentManagerWrapper.wrap(appCtx.getBean(StoredFileContentManager.class));
		// Runs at the end of setup, so the migrated column exists before run or finish use it.
		initializeDbSchema();
	}

	private void initializeDbSchema() {
		addMigratedColumn();
	}

	private List<Long> listIds() {
		// Ids whose migrated value is false or null; the list includes files that failed before,
		// since failures are never marked.
		return jdbcTemplate.queryForList("select id from stored_files where migrated is false or migrated is null", Long.class);
	}

	private void removeMigratedColumn() {
		try {
			transactionTemplate.execute(status -> {
				jdbcTemplate.execute("alter table stored_files drop column migrated");
				return null;
			});
		} catch (final DataAccessException e) {
			// Ignore: the column may have already been removed
		}
	}

	private void resetStorageDirectory() {
		// Clears the storage directories of six custom field tables and the configuration's
		// individual document directory in one read-write transaction, so either all are cleared
		// or none.
		invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
			rawEntityManagerHandler.update(QAdCustomField.adCustomField).setNull(QAdCustomField.adCustomField.storageDirectory).execute();
			rawEntityManagerHandler.update(QContactCustomField.contactCustomField).setNull(QContactCustomField.contactCustomField.storageDirectory).execute();
			rawEntityManagerHandler.update(QContactInfoField.contactInfoField).setNull(QContactInfoField.contactInfoField.storageDirectory).execute();
			rawEntityManagerHandler.update(QRecordCustomField.recordCustomField).setNull(QRecordCustomField.recordCustomField.storageDirectory).execute();
			rawEntityManagerHandler.update(QTransactionCustomField.transactionCustomField).setNull(QTransactionCustomField.transactionCustomField.storageDirectory).execute();
			rawEntityManagerHandler.update(QUserCustomField.userCustomField).setNull(QUserCustomField.userCustomField.storageDirectory).execute();
			rawEntityManagerHandler.update(QConfiguration.configuration).setNull(QConfiguration.configuration.individualDocumentDirectory).execute();
			return null;
		});
	}

	private MigrateResult run() {
		// Each pass reads ids afresh, so rows marked by earlier passes are left out.
		final List<Long> ids = invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, status -> listIds());
		final MigrateResult result = new MigrateResult();
		if (!ids.isEmpty()) {
			// The batch count rounds up so the last, shorter batch is included. For example, 450
			// ids with a batch size of 200 give 3 batches: 0 to 199, 200 to 399 and 400 to 449.
			final int batches = (int) Math.ceil((double) ids.size() / BATCH_SIZE);
			System.out.printf("Migrating %d stored files%n", ids.size());
			// Execute the batches in parallel
			final List<Future<MigrateResult>> futures = new ArrayList<Future<MigrateResult>>(batches);
			for (int batch = 0; batch < batches; batch++) {
				final int batchFinal = batch;
				final int begin = batch * BATCH_SIZE;
				final List<Long> batchIds = ids.subList(begin, Math.min(ids.size(), begin + BATCH_SIZE));
				// The batches run on the pool with at most JOBS at a time; batchFinal and batchIds
				// are copied into effectively final locals so the lambda can capture them.
				futures.add(executor.submit(() -> runBatch(batchFinal, batches, batchIds)));
			}
			// Waits for the futures in submit order, so results are merged only after every batch
			// has ended, whatever the order in which they finish.
			for (int batch = 0; batch < batches; batch++) {
				final Future<MigrateResult> future = futures.get(batch);
				MigrateResult batchResult;
				try {
					batchResult = future.get();
				} catch (Exception e) {
					// Future.get wraps task failures in ExecutionException; the cause is unwrapped
					// so the log shows the real error.
					if (e.getCause() instanceof Exception) {
						e = (Exception) e.getCause();
					}
					System.out.printf("Error on batch %d: %s%n", batch, e);
					e.printStackTrace();
					// A batch that fails as a whole adds no failed ids, only the error flag, so
					// main stops with a general error message.
					batchResult = new MigrateResult(true);
				}
				result.add(batchResult);
			}
		}

		return result;
	}

	private MigrateResult runBatch(final int batch, final int batches, final List<Long> ids) {
		// Each batch runs in its own read-write transaction, so a failure in one batch doesn't
		// affect the others.
		final MigrateResult result = invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
			final StopWatch watch = new StopWatch();
			watch.start();
			final String idsClause = StringHelper.join(ids, ",");
			final String sql = "select * from stored_files where migrated is false or migrated is null and id in (" + idsClause + ")";
			// The native query maps rows to StoredFile entities, which migrate needs for metadata
			// and storage directory lookups.
			final List<StoredFile> storedFiles = rawEntityManagerHandler.getEntityManager().createNativeQuery(sql, StoredFile.class).getResultList();
			final Set<Long> errors = new HashSet<>();
			final Set<Long> ignoredIds = new HashSet<>();
			// Per-file exceptions are caught inside the loop, so one bad file doesn't stop the
			// rest of the batch.
			storedFiles.forEach(storedFile -> {
				try {
					migrate(storedFile);
				} catch (final IgnoredStoredFileException e) {
					ignoredIds.add(storedFile.getId());
				} catch (final Exception e) {
					System.out.printf("Error migrating stored file with id %s: %s%n", storedFile.getId(), e);
					errors.add(storedFile.getId());
				}
			});
			// Ignored files stay in this list, so they are marked migrated too and aren't listed
			// again on the next pass.
			final List<Long> migratedIds = storedFiles.stream().map(e -> e.getId()).filter(id -> !errors.contains(id)).collect(Collectors.toList());
			// Mark the stored files as migrated (error ones remains unmarked and will be retried next execution)
			if (!migratedIds.isEmpty()) {
				final String migratedIdsClause = StringHelper.join(migratedIds, ",");
				final String updateSQL = "update stored_files set migrated = true where id in (" + migratedIdsClause + ")";
				jdbcTemplate.update(updateSQL);
			}
			// Ignored files are removed only after marking, so they don't count as migrated in the
			// log or in the result.
			migratedIds.removeAll(ignoredIds);
			System.out.printf("Finished batch %d of %d with %d migrated and %d failed in %s%n", batch + 1, batches, migratedIds.size(), errors.size(), watch);
			// The count excludes ignored files, so a pass that only finds files without content
			// reports 0 and lets main finish.
			return new MigrateResult(migratedIds.size(), errors);
		});
		return result;
	}

	private void showHelp() {
		final String managers = StringUtils.join(AlnovelProperties.getStoredFileContentManagers().keySet(), " | ");
		// The first block shows the command line and the two tuning properties with their
		// defaults; the second explains the required properties.
		System.out.printf("Usage (from the <TOMCAT_DIR>/webapps/<alnovel_dir> folder):" + "%n"
				+ "    java [-D%s=<number_of_threads>] [-D%s=<rows_per_transaction>] -cp \"WEB-INF/classes:../../lib/*:WEB-INF/lib/*\" %s %s%n%n" // The command line
				+ "    where %s is: %s | <fully-qualified-class-name>(*)%n" // The argument
				+ "    (*) It must be an implementation of %s%n%n"
				+ "    The system property '%s' specifies how many parallel threads will be used. Default: %d%n"
				+ "    The system property '%s' specifies how many contents will be migrated per transaction. Default: %d%n%n",
				JOBS_PROPERTY_NAME, BATCH_SIZE_PROPERTY_NAME, StoredFileContentMigrator.class.getName(), "<new_storage>", // The command line
				"<new_storage>", managers, StoredFileContentManager.class.getName(), // The argument
				JOBS_PROPERTY_NAME, JOBS, BATCH_SIZE_PROPERTY_NAME, DEFAULT_BATCH_SIZE);
		final String alnovelPropertiesFilename = getAlnovelPropertiesFileName(true);
		System.out.printf("To run the migrator you must have configured in the '%s' file the required properties for both storages,%n"
				+ "the current (to read the content from) and the new one to be used (to write the content to).%n"
				+ "The property '%s' must be configured only once with the value of the CURRENT storage.%n%n"
				+ "* It is strongly recommended to CREATE A BACKUP of the database before start the migration.%n%n"
				+ "* After the migration has finished %s", alnovelPropertiesFilename, "alnovel.storedFileContentManager", getBottomHelp());

	}

	/**
	 * Marker thrown by migrate when a stored file has no metadata in the current storage.
	 */
	private class IgnoredStoredFileException extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}
}
