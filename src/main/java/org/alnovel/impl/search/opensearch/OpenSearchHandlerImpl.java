/*
 * Provides the OpenSearch-backed search handler. It builds one REST client from the search handler
 * properties and creates six entity search handlers: ad, record, user, transfer, transaction and
 * installment. Each entity handler gets this object and is registered by index name. Writes go
 * through doSchedule, which sends a request at once or after the current read-write transaction
 * commits, retries a failed asynchronous call up to twice, and reports failed bulk items to the
 * caller. Entity ids are indexed in batches, with a background task per batch as a backstop, and
 * archived transfers, transactions and installments are removed from their indexes in timed
 * batches.
 */
package org.alnovel.impl.search.opensearch;

import com.google.common.collect.Iterators;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.ArchivedEntityToRemoveFromIndex;
import org.alnovel.entities.banking.EntityTypeToRemoveFromIndex;
import org.alnovel.entities.banking.QArchivedEntityToRemoveFromIndex;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.search.ContactSearchHandler;
import org.alnovel.impl.search.EntitySearchHandler;
import org.alnovel.impl.search.IndexEntitiesBackgroundTask;
import org.alnovel.impl.search.RemoveArchivedEntitiesFromIndexException;
import org.alnovel.impl.search.SearchHandler;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandler;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.opensearch.core.action.ActionListener;
import org.opensearch.action.ActionRequest;
import org.opensearch.core.action.ActionResponse;
import org.opensearch.action.bulk.BulkItemResponse;
import org.opensearch.action.bulk.BulkRequest;
import org.opensearch.action.bulk.BulkResponse;
import org.opensearch.action.delete.DeleteRequest;
import org.opensearch.action.index.IndexRequest;
import org.opensearch.action.search.ClearScrollRequest;
import org.opensearch.action.support.WriteRequest;
import org.opensearch.action.update.UpdateRequest;
import org.opensearch.client.RequestOptions;
import org.opensearch.client.RestClient;
import org.opensearch.client.RestClientBuilder;
import org.opensearch.client.RestHighLevelClient;
import org.opensearch.index.reindex.DeleteByQueryRequest;
import org.opensearch.index.reindex.UpdateByQueryRequest;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public class OpenSearchHandlerImpl implements SearchHandler {

    private static final Logger LOG = LogManager.getLogger(OpenSearchHandlerImpl.class);

    public static final String STANDARD = "standard";
    /**
     * These options are shared by every synchronous and asynchronous call made through this
     * handler.
     */
    public static final RequestOptions REQUEST_OPTIONS = RequestOptions.DEFAULT;

    /**
     * This is the largest number of queued archive rows read, deleted from the indexes and removed
     * from the queue in one pass of removeArchived.
     */
    private static final int ARCHIVED_BATCH_SIZE = 1_000;

    /**
     * Matches the message case-insensitively against three OpenSearch error types. doSchedule uses
     * it to skip the warning log, and requestRemoval uses it to ignore failed bulk items, for
     * example deleting a document from an index that doesn't exist.
     */
    public static boolean ignoreESResponse(final String message) {
        return StringUtils.containsIgnoreCase(message, "type=index_not_found_exception") ||
                StringUtils.containsIgnoreCase(message, "type=document_missing_exception") ||
                StringUtils.containsIgnoreCase(message, "type=version_conflict_engine_exception");
    }

    /**
     * Matches the shape of the client's *Async methods, so doSchedule can take a method reference
     * such as client::bulkAsync.
     */
    @FunctionalInterface
    private interface AsyncRequest<Req extends ActionRequest, Resp extends ActionResponse> {
        void run(Req request, RequestOptions requestOptions, ActionListener<Resp> listener);
    }

    /**
     * Matches the blocking client methods, which doSchedule uses only in the testing environment.
     */
    @FunctionalInterface
    private interface SyncRequest<Req extends ActionRequest, Resp extends ActionResponse> {
        Resp run(Req request, RequestOptions requestOptions) throws IOException;
    }

    @Autowired
    private BeanHandler beanHandler;
    @Autowired
    private ApplicationContext applicationContext;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    @Autowired
    private BackgroundTaskHandler backgroundTaskHandler;
    @Autowired
    private InvokerHandler invokerHandler;

    /**
     * This field is null until initialize runs and is closed by destroy.
     */
    private RestHighLevelClient client;

    /**
     * Maps each entity handler's indexName() to the handler, so doPerformIndex can resolve an
     * index name to the handler that loads and maps its entities.
     */
    private Map<String, OpenSearchEntitySearchHandlerImpl<?, ?, ?>> entities;

    private OpenSearchAdSearchHandlerImpl ad;
    private OpenSearchRecordSearchHandlerImpl record;
    private OpenSearchUserSearchHandlerImpl user;
    private OpenSearchTransferSearchHandlerImpl transfer;
    private OpenSearchTransactionSearchHandlerImpl transaction;
    private OpenSearchInstallmentSearchHandlerImpl installment;

    /**
     * These implementation classes are instantiated in initialize, so a subclass can pass its own
     * handler subclasses through the six-argument constructor.
     */
    private Class<? extends OpenSearchAdSearchHandlerImpl> adSearchHandlerClass;
    private Class<? extends OpenSearchRecordSearchHandlerImpl> recordSearchHandlerClass;
    private Class<? extends OpenSearchUserSearchHandlerImpl> userSearchHandlerClass;
    private Class<? extends OpenSearchTransferSearchHandlerImpl> transferSearchHandlerClass;
    private Class<? extends OpenSearchTransactionSearchHandlerImpl> transactionSearchHandlerClass;
    private Class<? extends OpenSearchInstallmentSearchHandlerImpl> installmentSearchHandlerClass;

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;

    /**
     * Creates a new client, using the search handler properties of the current system
     */
    public static RestHighLevelClient newClient(final AlnovelProperties alnovelProperties) {
        final Properties props = alnovelProperties.getSearchHandlerProperties();

        // host
        final List<String> hostStrings = StringHelper.splitTrimming(props.getProperty("host", "https://localhost:9200"), ",");

        // path prefix
        final String pathPrefix = "/" + StringHelper.removeEnd(StringHelper.removeStart(props.getProperty("pathPrefix", "/"), "/"), "/");

        final String user = props.getProperty("user");
        final String password = props.getProperty("password");
        // Boolean.parseBoolean gives false when the property is absent or is anything other than
        // "true" in any case.
        final boolean trustEverythingCertificate = Boolean.parseBoolean(props.getProperty("trustAllCertificates"));

        // HttpHost.create parses the scheme, host and port of each entry, so a list of nodes gives
        // one client that spreads requests over them.
        final RestClientBuilder builder = RestClient.builder(hostStrings.stream().map(hostString -> HttpHost.create(hostString)).toArray(HttpHost[]::new));
        builder.setPathPrefix(pathPrefix);
        builder.setHttpClientConfigCallback((httpClientBuilder) -> {
            // Basic credentials for any auth scope are set only when both user and password are
            // non-blank, and otherwise no credentials provider is installed.
            if (StringHelper.isNotBlank(user) && StringHelper.isNotBlank(password)) {
                final CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
                credentialsProvider.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(user, password));
                httpClientBuilder.setDefaultCredentialsProvider(credentialsProvider);
            }
            // When this flag is set, the HTTP client gets an SSL context whose trust manager
            // accepts any server and client certificate chain without checks.
            if (trustEverythingCertificate) {
                final TrustManager[] myTrustManager = new TrustManager[]{new X509TrustManager() {

                    @Override
                    public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
                    }

                    @Override
                    public void checkServerTrusted(final X509Certificate[] chain, final String authType) {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }

                }};
                try {
                    final SSLContext sslContext = SSLContext.getInstance("SSL");
                    sslContext.init(null, myTrustManager, new SecureRandom());
                    httpClientBuilder.setSSLContext(sslContext);
                } catch (final Exception e) {
                }
            }
            return httpClientBuilder;
        });

        // The high-level client wraps the low-level client built here, and initialize later reads
        // the node list back from it for logging.
        return new RestHighLevelClient(builder);
    }

    /**
     * Uses the stock handler class for each of the six entity types.
     */
    public OpenSearchHandlerImpl() {
        this(OpenSearchAdSearchHandlerImpl.class, OpenSearchRecordSearchHandlerImpl.class,
                OpenSearchUserSearchHandlerImpl.class,
                OpenSearchTransferSearchHandlerImpl.class,
                OpenSearchTransactionSearchHandlerImpl.class,
                OpenSearchInstallmentSearchHandlerImpl.class);
    }

    public OpenSearchHandlerImpl(final Class<? extends OpenSearchAdSearchHandlerImpl> adSearchHandlerClass,
                                 final Class<? extends OpenSearchRecordSearchHandlerImpl> recordSearchHandlerClass,
                                 final Class<? extends OpenSearchUserSearchHandlerImpl> userSearchHandlerClass,
                                 final Class<? extends OpenSearchTransferSearchHandlerImpl> transferSearchHandlerClass,
                                 final Class<? extends OpenSearchTransactionSearchHandlerImpl> transactionSearchHandlerClass,
                                 final Class<? extends OpenSearchInstallmentSearchHandlerImpl> installmentSearchHandlerClass) {
        this.adSearchHandlerClass = adSearchHandlerClass;
        this.recordSearchHandlerClass = recordSearchHandlerClass;
        this.userSearchHandlerClass = userSearchHandlerClass;
        this.transferSearchHandlerClass = transferSearchHandlerClass;
        this.transactionSearchHandlerClass = transactionSearchHandlerClass;
        this.installmentSearchHandlerClass = installmentSearchHandlerClass;
    }

    @Override
    public OpenSearchAdSearchHandlerImpl ad() {
        return ad;
    }

    /**
     * Outside the testing environment, ids are gathered per index in the current invocation
     * context, and the set removes duplicates. On the first id for an index, two listeners are
     * registered. Before the context ends, the ids are split into INDEX_BATCH_SIZE batches and an
     * IndexEntitiesBackgroundTask is scheduled for each batch, one minute ahead. After commit,
     * each batch is indexed directly, and a successful bulk call removes its task. If
     * INDEX_BATCH_SIZE were 100, 250 ids would give tasks for 100, 100 and 50 ids.
     */
    public void addEntityToIndex(final String indexName, final Long id) {
        // In the testing environment, ids are indexed at once with no background task.
        if (alnovelProperties.isTestingEnv()) {
            performIndex(indexName, Arrays.asList(id));
        } else {
            final InvocationContext context = InvocationContext.ensure();
            final Set<Long> idsToIndex = context.<Set<Long>>getAttribute(indexAttribute(indexName), HashSet::new);
            // An empty set means this is the first id for this index in the context, so the
            // listeners are registered exactly once. They read the same set later, so ids added
            // after this point are still included.
            if (idsToIndex.isEmpty()) {
                final Map<Long, List<Long>> tasksToIdsIndexed = new HashMap<>();
                context.addBeforeEndListener(() ->
                        Iterators.partition(idsToIndex.iterator(), INDEX_BATCH_SIZE).forEachRemaining(batchIds -> {
                            final Long taskId = backgroundTaskHandler.schedule(new IndexEntitiesBackgroundTask.IndexEntitiesContext(indexName, batchIds).scheduling().startAfter(DateHelper.add(new Date(), TimeField.MINUTES, 1)));
                            tasksToIdsIndexed.put(taskId, batchIds);
                        })
                );
                // The map is filled by the before-end listener, so this relies on that listener
                // running before the commit listener. Each entry pairs a task id with its batch,
                // so a success removes only that batch's task.
                context.addCommitListener(false, () -> tasksToIdsIndexed.entrySet().forEach(e -> {
                    final Long taskId = e.getKey();
                    doPerformIndex(indexName, e.getValue(), taskId, 0);
                }));
            }
            // The id is added after the listeners are set up, and in the same way for the first id
            // and for later ones.
            idsToIndex.add(id);
        }
    }

    @Override
    public ContactSearchHandler contact() {
        return nativeQueryHandler.getSearchHandler().contact();
    }

    @PreDestroy
    public void destroy() {
        // Errors while closing the client are swallowed so shutdown carries on to the bean
        // cleanup.
        if (client != null) {
            try {
                client.close();
            } catch (Exception e) {
                // Ignore
            }
        }
        beanHandler.destroy(user);
    }

    public RestHighLevelClient getClient() {
        return client;
    }

    @PostConstruct
    public void initialize() {
        // The client is created before the entity handlers, which receive this handler and can
        // reach the client through getClient.
        client = newClient(alnovelProperties);
        LOG.info("Handling searches with OpenSearch on " + client.getLowLevelClient().getNodes().stream().map(n -> n.getHost().toURI()).collect(Collectors.joining(",")));

        // Each handler is created through beanHandler with this handler as its argument, so the
        // handlers share this object's client and scheduling methods.
        ad = beanHandler.autowireWithArgs(adSearchHandlerClass, this);
        record = beanHandler.autowireWithArgs(recordSearchHandlerClass, this);
        user = beanHandler.autowireWithArgs(userSearchHandlerClass, this);
        transfer = beanHandler.autowireWithArgs(transferSearchHandlerClass, this);
        transaction = beanHandler.autowireWithArgs(transactionSearchHandlerClass, this);
        installment = beanHandler.autowireWithArgs(installmentSearchHandlerClass, this);

        // Collectors.toMap throws IllegalStateException if two handlers report the same index
        // name.
        entities = Arrays.asList(ad, record, user, transfer, transaction, installment)
                .stream()
                .collect(Collectors.toMap(EntitySearchHandler::indexName, e -> e));
    }

    @Override
    public OpenSearchInstallmentSearchHandlerImpl installment() {
        return installment;
    }

    @Override
    public boolean isPhraseSearchSupported() {
        return true;
    }

    @Override
    public boolean isTranslationSupported() {
        return true;
    }

    /**
     * Calls syncIndex on every entity handler, which requires initialize to have filled the
     * entities map first.
     */
    @Override
    public void onApplicationInitialization() {
        entities.values().forEach(OpenSearchEntitySearchHandlerImpl::syncIndex);
    }

    /**
     * The index is built without a background task, so nothing is removed on success.
     */
    @Override
    public void performIndex(final String indexName, final List<Long> ids) {
        doPerformIndex(indexName, ids, null, 0);
    }

    @Override
    public OpenSearchRecordSearchHandlerImpl record() {
        return record;
    }

    /**
     * Delegates to every entity handler. The order follows the map's iteration order and is not
     * fixed.
     */
    @Override
    public void reindex() {
        entities.values().forEach(EntitySearchHandler::reindex);
    }

    /**
     * Removes queued archived entities from their indexes in batches of up to ARCHIVED_BATCH_SIZE
     * until the queue is empty, the time budget is used up, or the thread is interrupted. It
     * returns the number of entities removed. Each batch is removed from OpenSearch first and from
     * the queue second, so a failed batch stays queued for a later run.
     */
    @Override
    public long removeArchived(final Instant to) throws RemoveArchivedEntitiesFromIndexException {
        final int durationInMinutes = alnovelProperties.getArchivingDeleteDurationMinutes();
        final int waitTime = alnovelProperties.getArchivingWaitTimeBetweenDeletesMillis();
        long n = 0;

        final ZoneId zoneId = ZoneId.systemDefault();
        // The budget is counted from the given instant, not from the call. With a 30-minute
        // duration and to at 10:00, the loop stops at the first check after 10:30.
        final LocalDateTime startTime = LocalDateTime.ofInstant(to, zoneId);
        while (true) {
            if (startTime.plusMinutes(durationInMinutes).isBefore(LocalDateTime.now(zoneId))) {
                break;
            }
            final List<ArchivedEntityToRemoveFromIndex> batch = nextArchivedBatchToRemove();
            if (batch.isEmpty()) {
                break;
            }
            // Any failure, including IOException from requestRemoval or IllegalStateException from
            // indexOf, is wrapped with the count of entities already removed, so the caller knows
            // how far the run got.
            try {
                requestRemoval(batch);
                deleteArchivedBatchToRemove(batch);
            } catch (final Exception e) {
                throw new RemoveArchivedEntitiesFromIndexException(n, e);
            }
            n += batch.size();
            // The pause between batches is skipped when the configured wait is zero or negative.
            if (waitTime > 0) {
                try {
                    Thread.sleep(waitTime);
                } catch (final InterruptedException e) {
                    // An interrupt ends the loop normally and returns the count so far instead of
                    // throwing.
                    break;
                }
            }
        }
        return n;
    }

    /**
     * The factory is called inside a read-only transaction on each attempt, with the previous
     * attempt's exception, so a retry can rebuild the bulk request. A null request skips the call.
     */
    public void scheduleBulk(final Function<Exception, BulkRequest> factory, final Runnable onSuccess, final Consumer<Exception> onFailure) {
        doSchedule(factory, true, client::bulk, client::bulkAsync, onSuccess, onFailure, 0, null);
    }

    /**
     * Requests with a fixed value reuse the same object on every retry, and no transaction is
     * opened to build them.
     */
    public void scheduleClearScroll(final ClearScrollRequest request, final Runnable onSuccess, Consumer<Exception> onFailure) {
        doSchedule(e -> request, false, client::clearScroll, client::clearScrollAsync, onSuccess, onFailure, 0, null);
    }

    public void scheduleDelete(final DeleteRequest request, final Runnable onSuccess, Consumer<Exception> onFailure) {
        doSchedule(e -> request, false, client::delete, client::deleteAsync, onSuccess, onFailure, 0, null);
    }

    public void scheduleDeleteByQuery(final DeleteByQueryRequest request, final Runnable onSuccess, Consumer<Exception> onFailure) {
        doSchedule(e -> request, false, client::deleteByQuery, client::deleteByQueryAsync, onSuccess, onFailure, 0, null);
    }

    public void scheduleUpdate(final Function<Exception, UpdateRequest> factory, final Runnable onSuccess, Consumer<Exception> onFailure) {
        doSchedule(factory, true, client::update, client::updateAsync, onSuccess, onFailure, 0, null);
    }

    public void scheduleUpdateByQuery(final Function<Exception, UpdateByQueryRequest> factory, final Runnable onSuccess, Consumer<Exception> onFailure) {
        doSchedule(factory, true, client::updateByQuery, client::updateByQueryAsync, onSuccess, onFailure, 0, null);
    }

    /**
     * This is an unchecked cast that lets callers receive this handler as whatever SearchHandler
     * subtype they ask for.
     */
    public <S extends SearchHandler> S self() {
        return (S) this;
    }

    @Override
    public OpenSearchTransactionSearchHandlerImpl transaction() {
        return transaction;
    }

    @Override
    public OpenSearchTransferSearchHandlerImpl transfer() {
        return transfer;
    }

    @Override
    public OpenSearchUserSearchHandlerImpl user() {
        return user;
    }

    /**
     * The queue rows are deleted in their own read-write transaction and only after the index
     * deletes have succeeded.
     */
    private void deleteArchivedBatchToRemove(final List<ArchivedEntityToRemoveFromIndex> batch) {
        final List<Long> ids = SimpleEntity.ids(batch);
        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, s -> {
            final QArchivedEntityToRemoveFromIndex qatr = QArchivedEntityToRemoveFromIndex.archivedEntityToRemoveFromIndex;
            return rawEntityManagerHandler.delete(qatr).where(qatr.id.in(ids)).execute();
        });
    }

    /**
     * Null or empty ids do nothing. The bulk request is built lazily, so entities are loaded
     * inside the transaction opened by doSchedule. When taskId is given, a fully successful bulk
     * response removes that background task.
     */
    private void doPerformIndex(final String indexName, final List<Long> ids, final Long taskId, final int currentAttempts) {
        if (CollectionHelper.isEmpty(ids)) {
            return;
        }
        // This is a raw cast to a handler for NetworkedEntity so findAll and toIndexRequest can be
        // chained. The index name must be a key in entities.
        final OpenSearchEntitySearchHandlerImpl<NetworkedEntity, ?, ?> entityHandler = (OpenSearchEntitySearchHandlerImpl) entities.get(indexName);
        scheduleBulk(r -> {
                    List<Long> actualIds = ids;
                    // On a partial bulk failure, the ids are taken from each failed item's
                    // document id, which toIndexRequest set from the entity id.
                    if (r instanceof PartialBulkFailureException) {
                        // Only re-index the ids which failed
                        actualIds = ((PartialBulkFailureException) r).getFailures().stream().map(f -> Long.valueOf(f.getId())).collect(Collectors.toList());
                    }
                    // Returning null makes doSchedule skip the call entirely, with no success or
                    // failure callback.
                    if (actualIds.isEmpty()) {
                        return null;
                    }
                    // The request's default index is the given name, and each IndexRequest also
                    // names its handler's index.
                    final BulkRequest bulkRequest = new BulkRequest(indexName);
                    entityHandler
                            .findAll(actualIds)
                            .stream()
                            .map(e -> toIndexRequest(entityHandler, e))
                            .filter(Objects::nonNull)
                            .forEach(bulkRequest::add);
                    return bulkRequest;
                },
                taskId == null ? null : () -> removeTask(taskId),
                null
        );
    }

    /**
     * Sends a request through the OpenSearch client. In the testing environment it runs the
     * blocking call at once. Otherwise it builds a closure that makes the request and calls the
     * async method. If a read-write transaction is active, the closure waits until commit, and
     * otherwise it runs now. Retries schedule this method again with attempts increased by one and
     * the failing exception passed on.
     */
    private <Req extends ActionRequest, Resp extends ActionResponse> void doSchedule(
            final Function<Exception, Req> factory, final boolean withTransaction,
            final SyncRequest<Req, Resp> sync, final AsyncRequest<Req, Resp> async,
            final Runnable onSuccess, final Consumer<Exception> onFailure, final Integer attempts, final Exception lastException) {
        // The testing environment never retries: nextRetryAfterSeconds returns null there, and
        // this branch calls the factory with a null exception.
        if (alnovelProperties.isTestingEnv()) {
            // don't schedule when in testing env - query inmediately
            final Req req = factory.apply(null);
            // Write requests use an IMMEDIATE refresh so tests can search the changes at once.
            if (req instanceof WriteRequest) {
                ((WriteRequest) req).setRefreshPolicy(WriteRequest.RefreshPolicy.IMMEDIATE);
            }
            try {
                sync.run(req, REQUEST_OPTIONS);
            } catch (final Exception e) {
                if (onFailure != null) {
                    onFailure.accept(e);
                }
            }
        } else {
            // The request is built inside the closure, so a request deferred until commit sees the
            // committed data when it is created.
            final Runnable closure = () -> {
                // withTransaction runs the factory in the current transaction or a new read-only
                // one as the system session, which is needed for factories that load entities.
                final Req req = withTransaction
                        ? invokerHandler.runAsInCurrentOrNewTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, s -> factory.apply(lastException))
                        : factory.apply(lastException);
                if (req == null) {
                    return;
                }
                async.run(req, REQUEST_OPTIONS, new ActionListener<Resp>() {
                    @Override
                    public void onFailure(final Exception e) {
                        // Attempts start at 0. The first failure retries after 0 seconds, the
                        // second after 10 seconds, and the third gives up because
                        // nextRetryAfterSeconds returns null.
                        final Integer secondsUntilNextAttempt = nextRetryAfterSeconds(attempts);
                        if (secondsUntilNextAttempt != null) {
                            // Retry later, passing the last exception to the request factory
                            invokerHandler.getExecutorService().schedule(() -> {
                                doSchedule(factory, withTransaction, sync, async, onSuccess, onFailure, attempts + 1, e);
                            }, secondsUntilNextAttempt, TimeUnit.SECONDS);
                        } else {
                            // The warning is logged only for errors not matched by
                            // ignoreESResponse. The failure callback still runs either way, and an
                            // exception thrown by it is logged rather than thrown.
                            if (!ignoreESResponse(e.getMessage())) {
                                LOG.warn("Error on OpenSearch request: " + e.getMessage());
                            }
                            if (onFailure != null) {
                                try {
                                    onFailure.accept(e);
                                } catch (final Exception e2) {
                                    // Swallow
                                    LOG.warn("Exception handling for an OpenSearch operation failed", e2);
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponse(final Resp resp) {
                        // A bulk call can succeed at the HTTP level while single items fail, so
                        // each item is checked.
                        if (resp instanceof BulkResponse) {
                            final List<BulkItemResponse> failures = Stream
                                    .of(((BulkResponse) resp).getItems())
                                    .filter(BulkItemResponse::isFailed)
                                    .collect(Collectors.toList());
                            if (failures.isEmpty()) {
                                if (onSuccess != null) {
                                    onSuccess.run();
                                }
                            } else {
                                // Failed items are wrapped in PartialBulkFailureException and
                                // passed to onFailure without a retry.
                                if (onFailure != null) {
                                    onFailure.accept(new PartialBulkFailureException(failures));
                                }
                            }
                        } else {
                            if (onSuccess != null) {
                                onSuccess.run();
                            }
                        }
                    }
                });
            };
            // With no context, or a context that isn't read-write, the closure runs on the calling
            // thread right away.
            final InvocationContext context = InvocationContext.get();
            if (context != null && context.getTransactionLevel() == TransactionLevel.READ_WRITE) {
                context.addCommitListener(false, closure);
            } else {
                closure.run();
            }
        }
    }

    /**
     * This key names the per-index id set in the invocation context, such as "to-index@" followed
     * by the index name.
     */
    private String indexAttribute(final String indexName) {
        return "to-index@" + indexName;
    }

    /**
     * Only transfers, transactions and installments can be queued for removal. Any other type
     * throws, and removeArchived wraps that as a removal failure.
     */
    private String indexOf(final EntityTypeToRemoveFromIndex type) {
        switch (type) {
            case TRANSFER:
                return transfer.indexName();
            case TRANSACTION:
                return transaction.indexName();
            case INSTALLMENT:
                return installment.indexName();
        }
        throw new IllegalStateException("Unhandled index type: " + type);
    }

    /**
     * Reads at most ARCHIVED_BATCH_SIZE queue rows in a read-only system transaction with no
     * ordering. Because processed rows are deleted, the next call returns rows not yet handled.
     */
    private List<ArchivedEntityToRemoveFromIndex> nextArchivedBatchToRemove() {
        return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, s -> {
            final QArchivedEntityToRemoveFromIndex qatr = QArchivedEntityToRemoveFromIndex.archivedEntityToRemoveFromIndex;
            return rawEntityManagerHandler.selectFrom(qatr).limit(ARCHIVED_BATCH_SIZE).fetch();
        });
    }

    /**
     * Returns 10 times the attempt number, so attempt 0 gives 0 and attempt 1 gives 10. It returns
     * null for attempt 2 or higher, for a null attempt count, and in the testing environment,
     * which all mean no retry.
     */
    private Integer nextRetryAfterSeconds(final Integer currentAttempt) {
        if (currentAttempt != null && !alnovelProperties.isTestingEnv() && currentAttempt < 2) {
            return 10 * currentAttempt;
        }
        return null;
    }

    /**
     * The task is removed in its own read-write transaction, because this runs from an async
     * response callback outside the caller's transaction.
     */
    private void removeTask(final Long taskId) {
        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, s -> {
            backgroundTaskHandler.remove(taskId);
            return null;
        });
    }

    /**
     * Sends one blocking bulk request of deletes, where each document id is the entity id as a
     * string and each index is chosen by entity type. It throws IOException with the first
     * failure's message if any item failed for a reason other than those ignoreESResponse accepts.
     */
    private void requestRemoval(final List<ArchivedEntityToRemoveFromIndex> batch) throws IOException {
        final BulkRequest bulkRequest = new BulkRequest();
        batch.forEach(a -> bulkRequest.add(new DeleteRequest(indexOf(a.getEntityType()), a.getEntityId().toString())));
        final BulkResponse response = client.bulk(bulkRequest, REQUEST_OPTIONS);
        final List<BulkItemResponse> failures = Stream.of(response.getItems())
                .filter(i -> i.isFailed() && !ignoreESResponse(i.getFailureMessage()))
                .collect(Collectors.toList());
        if (!failures.isEmpty()) {
            throw new IOException("Error removing archived entities from index: " + failures.get(0).getFailureMessage());
        }
    }

    /**
     * The document id is the entity id as a string, which doPerformIndex relies on when it turns
     * failed bulk items back into ids. The source is the map built by the handler's entityToMap.
     */
    private <E extends NetworkedEntity> IndexRequest toIndexRequest(final OpenSearchEntitySearchHandlerImpl<E, ?, ?> handler, final E entity) {
        final IndexRequest indexRequest = new IndexRequest(handler.indexName());
        indexRequest.id(entity.getId().toString());
        indexRequest.source(handler.entityToMap(entity));
        return indexRequest;
    }

}
