/*
 * Manages the application-wide lifecycle around the single Application row. On a context refresh
 * or start event it checks for that row under the database manager's instance lock and either
 * populates the database or loads the ID mask. It then runs the ordered initialization listeners
 * through the cluster handler, runs upgrade listeners when the stored commit ID differs, records
 * the current commit ID, raises a restart alert and starts the task timers. Stop and close events
 * clear the initialized flag and set shuttingDown. It also derives cipher keys by XORing the
 * license encryption key with a caller's mask for encrypt and decrypt, and decides whether
 * archiving has finished, should be retried or should raise an alert.
 */
package org.alnovel.impl;

import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javassist.util.proxy.ProxyObject;

import javax.annotation.PostConstruct;

import org.apache.commons.text.StringEscapeUtils;
import org.alnovel.AlnovelVersion;
import org.alnovel.bootstrap.DatabaseManager;
import org.alnovel.db.DatabaseHistory;
import org.alnovel.db.DatabasePopulator;
import org.alnovel.entities.Application;
import org.alnovel.entities.IdCipherRound;
import org.alnovel.entities.QApplication;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.QAccount;
import org.alnovel.entities.utils.QBackgroundTaskExecution;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.system.InlineScriptBackgroundTask;
import org.alnovel.impl.system.LicenseHandlerImplementor;
import org.alnovel.impl.utils.IdMask;
import org.alnovel.impl.utils.cache.CacheHandlerImplementor;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.impl.utils.notifications.MailProcessingBackgroundTask;
import org.alnovel.impl.utils.persistence.CacheFlusher;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandler;
import org.alnovel.impl.utils.tasks.BackgroundTaskScheduling;
import org.alnovel.license.core.CipherHelper;
import org.alnovel.model.BeanDataAccessorFactory;
import org.alnovel.model.DataAccessException;
import org.alnovel.model.MapBeanDataAccessorFactory;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.ValidationResult;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.ContextStartedEvent;
import org.springframework.context.event.ContextStoppedEvent;
import org.springframework.stereotype.Component;

/**
 * Implementation for {@link ApplicationHandler}
 * 
 */
@Component
public class ApplicationHandlerImpl extends BaseGlobalHandlerImpl implements ApplicationHandler {
    /**
     * Mutex object to control the creation of the ID mask.
     * @See #idMask
     */
    private static final Object ID_MASK_MUTEX = new Object();
    /**
     * Failure count at which finishArchiving raises an alert and returns without scheduling
     * another archive call; with 5, this happens when it is called with failures equal to 4.
     */
    private static final int MAX_ARCHIVING_FAILURES = 5;

    @Autowired
    private BeanHandler beanHandler;
    @Autowired
    private AlertServiceLocal alertService;
    @Autowired
    private DatabaseHistory databaseHistory;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private LicenseHandlerImplementor licenseHandler;
    @Autowired
    private DatabaseManager databaseManager;
    @Autowired
    private ArchiveHandler archiveService;
    @Autowired
    private BackgroundTaskHandler backgroundTaskHandler;

    /**
     * The ID cipher mask for this instance
     */
    private volatile IdMask idMask;
    /**
     * Set to true only as the last step of doInitialize and cleared by shutdown; doInitialize
     * returns early while it is true.
     */
    private boolean initialized;
    /**
     * Set by shutdown and never cleared in the shown code.
     */
    private boolean shuttingDown;

    /**
     * XORs each key byte with the mask byte at the same index, treating missing mask bytes as
     * zero, so the result always has the key's length; e.g. key {0x0F, 0xF0, 0xAA} with mask
     * {0xFF} gives {0xF0, 0xF0, 0xAA}. Extra mask bytes are ignored, and a null mask returns the
     * key array itself.
     */
    public static byte[] deriveKey(final byte[] key, final byte[] mask) {
        if (mask != null) {
            final byte[] derived = new byte[key.length];
            for (int i = 0; i < key.length; i++) {
                final byte maskByte = i < mask.length ? mask[i] : 0;
                derived[i] = (byte) (key[i] ^ maskByte);
            }
            return derived;
        } else {
            return key;
        }
    }

    @Override
    public String decrypt(final byte[] data, final byte[] mask) throws DataAccessException {
        // The mask must match the one passed to encrypt, because both combine it with the same
        // license encryption key.
        return CipherHelper.decrypt(deriveKey(mask), data);
    }

    @Override
    public String decrypt(final String text, final byte[] mask) {
        // Expects Base64 text as produced by encryptAsString; the JDK decoder throws
        // IllegalArgumentException on malformed input.
        return decrypt(Base64.getDecoder().decode(text), mask);
    }

    @Override
    public byte[] encrypt(final String text, final byte[] mask) throws DataAccessException {
        return CipherHelper.encrypt(deriveKey(mask), text);
    }

    @Override
    public String encryptAsString(final String text, final byte[] mask) {
        byte[] encrypted = encrypt(text, mask);
        // Base64 lets the encrypted bytes be stored as text and fed back to decrypt(String,
        // byte[]).
        return Base64.getEncoder().encodeToString(encrypted);
    }

    @Override
    public void finishArchiving(final int failures) {
        // Called after an archive run with the number of consecutive failures so far.
        final Application application = getApplication();
        final Date archivingDate = application.getArchivingDate();
        // Without an archiving date there is no run in progress, so nothing is marked and no
        // further run is scheduled.
        if (archivingDate == null) {
            return;
        }
        if (failures == 0) {
            // Actually finished. Check for safety if there are still accounts to archive
            final QAccount account = QAccount.account;
            // Looks for accounts created before the archiving date whose own archiving date is
            // missing or older, meaning their archived balances were not computed for this date.
            if (this.from(account)
                    .where(account.creationDate.before(archivingDate), account.archivingDate.isNull().or(account.archivingDate.before(archivingDate)))
                    .hasResults()) {
                getLogger().error("Archiving cannot proceed because there are accounts whose archived balances weren't propertly calculated for {}",
                        OffsetDateTime.ofInstant(archivingDate.toInstant(), ZoneOffset.UTC));
                return;
            }
            // After being marked finished, control still falls through and schedules another
            // archive call at commit.
            application.setArchivingFinished(true);
        } else if (failures + 1 == MAX_ARCHIVING_FAILURES) {
            // Send the alert and just return to stop automatic retries
            invokerHandler.submitAsInParallelTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE,
                    status -> alertService.create(SystemAlertType.ARCHIVING_FAILED, MAX_ARCHIVING_FAILURES));
            // Returning here skips the commit listener below, which ends the automatic retry
            // chain.
            return;
        }
        // Schedule the next archive handling at the commit, in another thread
        InvocationContext.ensure().addCommitListener(true, () -> {
            // The archive call is submitted to the invoker's executor so the remote request runs
            // outside the committing thread.
            invokerHandler.getExecutorService().submit(() -> {
                try {
                    archiveService.archive();
                } catch (Exception e) {
                    // An error by the archiving call itself (not failure returned by the server)
                    invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
                        // The task ID carries the next failure count; with failures 2 it becomes
                        // "applicationHandler.finishArchiving(3)".
                        final String id = "applicationHandler.finishArchiving(" + (failures + 1) + ")";
                        // The retry task is scheduled to start 10 minutes after now.
                        final BackgroundTaskScheduling scheduling = InlineScriptBackgroundTask.scheduling(id)
                                .startAfter(DateHelper.add(new Date(), TimeField.MINUTES, 10));
                        backgroundTaskHandler.schedule(scheduling);
                        return null;
                    });
                }
            });
        });
    }

    @Override
    public Application getApplication() {
        final QApplication application = QApplication.application;
        // singleResult expects at most one Application row, which populateDatabase creates once.
        return from(application).singleResult(application);
    }

    public AlnovelProperties getAlnovelProperties() {
        return alnovelProperties;
    }

    @Override
    public IdMask getIdMask() {
        // Lazy fallback for callers that arrive before doInitialize has loaded the mask;
        // initializeIdMask does the locking.
        if (idMask == null) {
            initializeIdMask();
        }
        return idMask;
    }

    /**
     * Runs once after injection: it registers the lifecycle listeners and installs process-wide
     * helpers in static fields. Listeners are only registered when the context is configurable;
     * otherwise doInitialize and shutdown never run.
     */
    @PostConstruct
    public void initialize() {
        final ApplicationContext applicationContext = getApplicationContext();
        if (applicationContext instanceof ConfigurableApplicationContext) {
            ConfigurableApplicationContext context = (ConfigurableApplicationContext) applicationContext;
            context.addApplicationListener(this::doInitialize);
            context.addApplicationListener(this::shutdown);
            // Each refresh event also asks the cluster handler to check consistency, independently
            // of the initialized guard in doInitialize.
            context.addApplicationListener((ApplicationEvent event) -> {
                if (event instanceof ContextRefreshedEvent) {
                    final ClusterHandler cluster = applicationContext.getBean(ClusterHandler.class);
                    cluster.checkConsistency();
                }
            });
        }

        // In debuggable environments property maps are built as TreeMaps, so keys come out sorted.
        if (alnovelProperties.isDebuggableEnv()) {
            // Make the properties available as a sorted Map
            BeanDataAccessorFactory.Instance.init(new MapBeanDataAccessorFactory() {
                protected Map<String, Object> newMap() {
                    return new TreeMap<String, Object>();
                }
            });
        }

        // Set the dependency injection for helpers
        StringHelper.HTML_ENTITIES_REMOVER = s -> s == null ? null : StringEscapeUtils.unescapeHtml4(s);

        // Shared static random source for StringHelper.
        StringHelper.random = new SecureRandom();

        // For storing loaded entities in the flush cache
        SimpleEntity.register(entity -> {
            // Loaded entities are only collected while the current invocation has a cache flusher;
            // outside one, the callback does nothing.
            final CacheFlusher cacheFlusher = InvocationContext.getCurrentCacheFlusher();
            // Don't add proxied entities to the flusher
            if (cacheFlusher != null && !(entity instanceof ProxyObject)) {
                cacheFlusher.addLoaded(entity);
            }
        });
    }

    @Override
    public boolean isArchivingEnabled() {
        // True when a retention period in months is configured or when an archiving date has
        // already been set on the application.
        return alnovelProperties.getArchivingMonths() > 0 || getApplication().getArchivingDate() != null;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isShuttingDown() {
        return shuttingDown;
    }

    private boolean applicationExists() {
        // Read-only system transaction, so it can run during startup before any user session
        // exists.
        return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, status -> {
            QApplication application = QApplication.application;
            return from(application).hasResults();
        });
    }

    private void cleanGeneratedDataAfterPopulate() {
        // Delete old mail sending tasks
        QBackgroundTaskExecution execution = QBackgroundTaskExecution.backgroundTaskExecution;
        // Removes mail processing task executions that the populator created, so they are not
        // picked up after startup.
        this.delete(execution)
                .where(
                        execution.className.eq(MailProcessingBackgroundTask.class.getName())
                ).execute();
    }

    /**
     * Uses the given mask to derive the actual cipher key
     * @See encrypt
     * @See decrypt
     */
    private byte[] deriveKey(final byte[] mask) {
        // The license handler's encryption key is the base that every mask is applied to.
        return deriveKey(licenseHandler.getEncryptionKey(), mask);
    }

    /**
     * Synchronized together with shutdown; it reacts only to refresh or start events and runs at
     * most once until shutdown clears initialized.
     */
    private synchronized void doInitialize(final ApplicationEvent event) {
        if (!(event instanceof ContextRefreshedEvent) && !(event instanceof ContextStartedEvent)) {
            return;
        }

        if (initialized) {
            return;
        }

        // Initialize the temp files
        SerializableInputStream.setTempFileSupplier(() -> {
            // The supplier is called whenever a stream needs a temp file, so the file name is
            // taken from the invocation active at that moment.
            final InvocationContext invocation = InvocationContext.get();
            final SessionData session = invocation == null ? null : invocation.sessionData();
            if (session != null) {
                // Generates a file name which begin with the network (if any), the current login name (if any) and the requested URI
                String loginName;
                if (session.getLoggedBasicUser() == null) {
                    // Without a logged user the name is "system" for system sessions and "guest"
                    // for any other session.
                    loginName = session.isSystem() ? "system" : "guest";
                } else {
                    loginName = session.getLoggedBasicUser().getUsername();
                }
                final String network = session.getNetwork() == null ? "global" : session.getNetwork().getInternalName();
                final RequestData requestData = session.getRequestData();
                final String uri = requestData == null ? null : requestData.getUri();
                final String fileName;
                if (uri == null) {
                    // With no request URI the prefix is only network and login, e.g.
                    // "global_system_" for a system session without a network.
                    fileName = String.format("%s_%s_", network, loginName);
                } else {
                    // Replace non alpha characters by tilde
                    final String cleanURI = uri.replaceAll("[^a-zA-Z0-9\\-]", "~");
                    fileName = String.format("%s_%s_%s_", network, loginName, cleanURI);
                }
                return alnovelProperties.newTempFile(fileName, ".stream");
            } else {
                // Code running outside any invocation gets a generic "temp" prefix.
                return alnovelProperties.newTempFile("temp", ".stream");
            }
        });

        // The existence check and the population run together inside the database manager's
        // instance lock.
        databaseManager.doWithAlnovelInstanceLock(this::ensureDatabaseIsPopulated);

        // Read only after population, so on a fresh database the row just created is seen.
        final Application application = invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, status -> {
            return getApplication();
        });
        final ClusterHandler cluster = getApplicationContext().getBean(ClusterHandler.class);
        // When initializations are skipped, neither listener group runs, but the commit ID below
        // is still updated.
        if (!alnovelProperties.isSkipInitializations()) {
            // Run all initializers defined in the context that extends the ApplicationInitializationListener
            getApplicationContext()
                    .getBeansOfType(ApplicationInitializationListener.class)
                    .values().stream()
                    .sorted(Comparator.comparing(ApplicationInitializationListener::applicationInitializationPriority)
                            .thenComparing(ApplicationInitializationListener::getInitializationId))
                    .collect(Collectors.toList())
                    .forEach(listener -> cluster.runInitialization(listener));
            // Check if a new version was installed
            final String appliedCommitId = application.getLastCommitId();
            // Development mode always counts as a new version; otherwise any difference counts,
            // including a stored commit ID that is null.
            final boolean newVersion = alnovelProperties.isDevelopment() || !AlnovelVersion.getCommitId().equals(appliedCommitId);
            if (newVersion) {
                getApplicationContext().getBeansOfType(ApplicationUpgradeInitializationListener.class)
                        .values().stream()
                        .sorted(Comparator.comparing(ApplicationUpgradeInitializationListener::applicationInitializationPriority)
                                .thenComparing(ApplicationUpgradeInitializationListener::getInitializationId))
                        .collect(Collectors.toList())
                        .forEach(upgradeInitializerLister -> cluster.runUpgradeInitialization(upgradeInitializerLister));
            }
        }
        // Update the last applied commit ID after all initializations have run
        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE,
                status -> update(QApplication.application).set(QApplication.application.lastCommitId, AlnovelVersion.getCommitId()).execute());
        // The restart alert is created in a parallel transaction, so startup does not wait on it.
        invokerHandler.submitAsInParallelTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE,
                s -> alertService.create(SystemAlertType.APPLICATION_RESTARTED));
        // Timers start only after population and all initializers have finished.
        cluster.starTaskTimers();
        initialized = true;
    }

    // -----------------------------------------------------------------
    // > Helper methods

    /**
     * Ensures there is a database. Performs the local population if there isn't a database for it.
     */
    private void ensureDatabaseIsPopulated() {
        // A missing Application row is taken to mean an empty database.
        if (!applicationExists()) {
            populateDatabase();
        } else {
            // Initialize the ID mask
            invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, status -> {
                initializeIdMask();
                return null;
            });
        }
    }

    /**
     * Double-checked locking: the volatile field and the static mutex ensure only one IdMask bean
     * is created even when getIdMask and startup race.
     */
    private void initializeIdMask() {
        if (idMask == null) {
            synchronized (ID_MASK_MUTEX) {
                if (idMask == null) {
                    idMask = beanHandler.getBean(IdMask.class, alnovelProperties.getIdMaskClass());
                }
            }
        }
    }

    private void populateDatabase() {
        // All population runs in one read-write transaction, so a failure rethrown below leaves no
        // partial Application row.
        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
            // Persist the base application entity
            final String applicationVersion = databaseHistory.normalizeVersion(AlnovelVersion.get());
            // The database version stored is the latest one known to the database history for the
            // normalized application version.
            final int lastDbVersion = databaseHistory.getLastDbVersion(applicationVersion);
            final Application application = new Application();
            application.setApplicationVersion(applicationVersion);
            application.setDatabaseVersion(lastDbVersion);
            application.setLastCommitId(AlnovelVersion.getCommitId());
            persist(application);

            // Add the cipher rounds
            final SecureRandom random = new SecureRandom();
            // Creates eight cipher rounds ordered 0 to 7, each with a random 64-bit mask and a
            // rotation of 1 to 62 bits, because nextInt(62) yields 0 to 61 before the +1.
            for (int i = 0; i < 8; i++) {
                final IdCipherRound round = new IdCipherRound();
                round.setOrder(i);
                round.setMask(random.nextLong());
                round.setRotateBits(random.nextInt(62) + 1);
                persist(round);
            }

            // Initialize the cipher
            initializeIdMask();

            // Cache use is disabled while populating and re-enabled in the finally block, even
            // when population fails.
            final CacheHandlerImplementor cacheHandler = getApplicationContext().getBean(CacheHandlerImplementor.class);
            DatabasePopulator populator = null;
            try {
                cacheHandler.setSkipCache(true);
                // Locate the populator to use
                populator = beanHandler.customBean(DatabasePopulator.class, alnovelProperties.getDbPopulatorClass());
                getLogger().info("Filling the database with " + populator.getDisplayName());
                // Call the populator
                populator.populate();
                cleanGeneratedDataAfterPopulate();
                getLogger().info("Database was successfully filled");
            } catch (final ValidationException e) {
                final ValidationResult validation = e.getValidation();
                // A validation exception without a result still logs, using an empty error list.
                final List<String> errors = CollectionHelper.orEmpty(validation == null ? null : validation.getAllErrors());
                getLogger().error("Validation error while populating the database:\n" + CollectionHelper.join(errors, "\n"), e);
                // Rethrowing makes the surrounding transaction fail, so startup does not continue
                // on a half-filled database.
                throw e;
            } catch (final Throwable e) {
                getLogger().error("Error populating the database", e);
                throw e;
            } finally {
                cacheHandler.setSkipCache(false);
                if (populator != null) {
                    // The populator is a custom bean created only for this run, so it is destroyed
                    // whether or not populate succeeded.
                    beanHandler.destroy(populator);
                }
            }
            return null;
        });
    }

    /**
     * Reacts only to stop or close events and does nothing if initialization never completed.
     */
    private synchronized void shutdown(final ApplicationEvent event) {
        if (!(event instanceof ContextStoppedEvent) && !(event instanceof ContextClosedEvent)) {
            return;
        }
        if (!initialized) {
            return;
        }

        shuttingDown = true;
        // Clearing initialized lets a later refresh or start event run doInitialize again.
        initialized = false;
    }
}
