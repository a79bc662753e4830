/*
 * Runs searches and indexing on Elasticsearch, except contact searches, which are delegated to the
 * native query handler. initialize builds the REST client from the search properties, registers it
 * as a Spring bean and then creates one entity search handler per indexed kind, mapped by index
 * name. addEntityToIndex indexes at once when waitOnIndex is set; otherwise it gathers ids per
 * index in the invocation context and sends one bulk request after commit. removeArchived drains
 * rows of entities registered for removal in batches, deleting them from the indices and then from
 * the database. initialize must run before indexing, since the client and the handler map are only
 * set there.
 */
package org.alnovel.impl.search.elasticsearch;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.ArchivedEntityToRemoveFromIndex;
import org.alnovel.entities.banking.EntityTypeToRemoveFromIndex;
import org.alnovel.entities.banking.QArchivedEntityToRemoveFromIndex;
import org.alnovel.impl.search.RemoveArchivedEntitiesFromIndexException;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.search.ContactSearchHandler;
import org.alnovel.impl.search.EntitySearchHandler;
import org.alnovel.impl.search.SearchHandler;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.elasticsearch.action.bulk.BulkItemResponse;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.delete.DeleteRequest;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.support.WriteRequest;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;
import org.elasticsearch.client.RestHighLevelClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.ApplicationContext;

public class ElasticsearchSearchHandlerImpl implements SearchHandler {
    private static final Logger LOG = LogManager.getLogger(ElasticsearchSearchHandlerImpl.class);
    public static final String STANDARD = "standard";
    /**
     * Shared by every request this class sends, both bulk indexing and bulk deletion.
     */
    public static final RequestOptions REQUEST_OPTIONS = RequestOptions.DEFAULT;
    /**
     * Upper bound of rows read per iteration of removeArchived, and so of delete requests per bulk
     * call.
     */
    private static final int ARCHIVED_BATCH_SIZE = 1_000;

    @Autowired
    private BeanHandler beanHandler;
    @Autowired
    private ApplicationContext applicationContext;
    @Autowired
    private AlnovelProperties alnovelProperties;

    private RestHighLevelClient client;
    /**
     * When true, indexing runs synchronously in the calling thread with IMMEDIATE refresh, so the
     * next search sees it; when false, indexing is deferred to after commit and sent with no
     * refresh.
     */
    private boolean waitOnIndex = false;

    /**
     * Keyed by each handler's indexName(); performIndex and onApplicationInitialization go through
     * this map, which stays null until initialize runs.
     */
    private Map<String, ElasticsearchEntitySearchHandlerImpl<?, ?, ?>> entities;
    private ElasticsearchAdSearchHandlerImpl ad;
    private ElasticsearchRecordSearchHandlerImpl record;
    private ElasticsearchUserSearchHandlerImpl user;
    private ElasticsearchTransferSearchHandlerImpl transfer;
    private ElasticsearchTransactionSearchHandlerImpl transaction;
    private ElasticsearchInstallmentSearchHandlerImpl installment;

    /**
     * Set by the constructor and instantiated by initialize, so a subclass passed here replaces
     * the default handler for that kind.
     */
    private Class<? extends ElasticsearchAdSearchHandlerImpl> adSearchHandlerClass;
    private Class<? extends ElasticsearchRecordSearchHandlerImpl> recordSearchHandlerClass;
    private Class<? extends ElasticsearchUserSearchHandlerImpl> userSearchHandlerClass;
    private Class<? extends ElasticsearchTransferSearchHandlerImpl> transferSearchHandlerClass;
    private Class<? extends ElasticsearchTransactionSearchHandlerImpl> transactionSearchHandlerClass;
    private Class<? extends ElasticsearchInstallmentSearchHandlerImpl> installmentSearchHandlerClass;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;

    /**
     * Uses the base handler class for every kind.
     */
    public ElasticsearchSearchHandlerImpl() {
        this(
                ElasticsearchAdSearchHandlerImpl.class,
                ElasticsearchRecordSearchHandlerImpl.class,
                ElasticsearchUserSearchHandlerImpl.class,
                ElasticsearchTransferSearchHandlerImpl.class,
                ElasticsearchTransactionSearchHandlerImpl.class,
                ElasticsearchInstallmentSearchHandlerImpl.class
        );
    }

    public ElasticsearchSearchHandlerImpl(
            Class<? extends ElasticsearchAdSearchHandlerImpl> adSearchHandlerClass,
            Class<? extends ElasticsearchRecordSearchHandlerImpl> recordSearchHandlerClass,
            Class<? extends ElasticsearchUserSearchHandlerImpl> userSearchHandlerClass,
            Class<? extends ElasticsearchTransferSearchHandlerImpl> transferSearchHandlerClass,
            Class<? extends ElasticsearchTransactionSearchHandlerImpl> transactionSearchHandlerClass,
            Class<? extends ElasticsearchInstallmentSearchHandlerImpl> installmentSearchHandlerClass) {
        this.adSearchHandlerClass = adSearchHandlerClass;
        this.recordSearchHandlerClass = recordSearchHandlerClass;
        this.userSearchHandlerClass = userSearchHandlerClass;
        this.transferSearchHandlerClass = transferSearchHandlerClass;
        this.transactionSearchHandlerClass = transactionSearchHandlerClass;
        this.installmentSearchHandlerClass = installmentSearchHandlerClass;
    }

    @Override
    public ElasticsearchAdSearchHandlerImpl ad() {
        return ad;
    }

    /**
     * With waitOnIndex off, the ids are kept in a Set stored in the invocation context under
     * indexAttribute(indexName). Example: ids 5, 7 and 5 added to one index in one invocation give
     * the set {5, 7}, and one bulk request with two documents after commit.
     */
    public void addEntityToIndex(String indexName, Long id) {
        if (waitOnIndex) {
            performIndex(indexName, Arrays.asList(id));
        } else {
            InvocationContext ic = InvocationContext.ensure();
            Set<Long> ids = ic.getAttribute(indexAttribute(indexName), HashSet::new);
            // Only the first id of an invocation registers the listener; it captures the same set
            // object, so ids added later in the invocation are still sent.
            if (ids.isEmpty()) {
                // Runs after commit, in a separate read-only transaction as the system session, so
                // the documents are built from committed data; the set is copied into a list at
                // that moment.
                ic.addCommitListener(false, () -> invokerHandler.submitAsInParallelTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, st ->
                        performIndex(indexName, new ArrayList<>(ids))));
            }
            ids.add(id);
        }
    }

    @Override
    public ContactSearchHandler contact() {
        return nativeQueryHandler.getSearchHandler().contact();
    }

    @PreDestroy
    public void destroy() {
        // The client is null when initialize did not get as far as building it; failures on close
        // are ignored so the user handler is still destroyed.
        if (client != null) {
            try {
                client.close();
            } catch (Exception e) {
            }
        }
        beanHandler.destroy(user);
    }

    @PostConstruct
    public void initialize() {
        BeanDefinitionRegistry registry = (BeanDefinitionRegistry) applicationContext.getAutowireCapableBeanFactory();

        Properties properties = alnovelProperties.getSearchHandlerProperties();
        // The host property is a comma-separated list, defaulting to a single local node; each
        // entry is trimmed and parsed by HttpHost.create.
        List<String> hostNames = StringHelper.splitTrimming(properties.getProperty("host", "http://localhost:9200"), ",");
        // Normalizes to exactly one leading slash and no trailing slash: "/es/" becomes "es" and
        // then "/es", while the default "/" becomes "" and then "/".
        String pathPrefix = "/" + StringHelper.removeEnd(StringHelper.removeStart(properties.getProperty("pathPrefix", "/"), "/"), "/");
        String username = properties.getProperty("user");
        String password = properties.getProperty("password");

        HttpHost[] hosts = hostNames.stream().map(HttpHost::create).toArray(HttpHost[]::new);
        RestClientBuilder builder = RestClient.builder(hosts);
        builder.setPathPrefix(pathPrefix);
        // Credentials are set only when both user and password are non-blank, and AuthScope.ANY
        // applies them to every host.
        if (StringHelper.isNotBlank(username) && StringHelper.isNotBlank(password)) {
            final CredentialsProvider credentials = new BasicCredentialsProvider();
            credentials.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(username, password));
            builder.setHttpClientConfigCallback(httpClientBuilder -> httpClientBuilder.setDefaultCredentialsProvider(credentials));
        }
        client = new RestHighLevelClient(builder);
        LOG.info("Handling searches with Elasticsearch on " + CollectionHelper.maybeUnwrap(hostNames) + pathPrefix);

        // Registered before the handlers are created, so handlers that inject RestHighLevelClient
        // receive this same client.
        BeanDefinition beanDefinition = BeanDefinitionBuilder.genericBeanDefinition(RestHighLevelClient.class, () -> client).getRawBeanDefinition();
        registry.registerBeanDefinition(RestHighLevelClient.class.getName(), beanDefinition);

        // Instantiate the search handlers
        ad = beanHandler.autowireWithArgs(adSearchHandlerClass, this);
        // Each handler receives this instance as a constructor argument.
        record = beanHandler.autowireWithArgs(recordSearchHandlerClass, this);
        user = beanHandler.autowireWithArgs(userSearchHandlerClass, this);
        transfer = beanHandler.autowireWithArgs(transferSearchHandlerClass, this);
        transaction = beanHandler.autowireWithArgs(transactionSearchHandlerClass, this);
        installment = beanHandler.autowireWithArgs(installmentSearchHandlerClass, this);

        // Collectors.toMap throws IllegalStateException on a duplicate key, so each handler must
        // report a distinct index name.
        entities = Arrays.asList(ad, record, user, transfer, transaction, installment).stream().collect(Collectors.toMap(h -> h.indexName(), h -> h));
    }

    @Override
    public ElasticsearchInstallmentSearchHandlerImpl installment() {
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

    public boolean isWaitOnIndex() {
        return waitOnIndex;
    }

    @Override
    public void onApplicationInitialization() {
        // Lets each handler bring its own index in line with the data once the application has
        // started.
        entities.values().forEach(e -> e.syncIndex());
    }

    /**
     * Indexes the entities with the given ids in a single bulk request. Failures are logged: the entities not indexed
     * are indexed again by the next synchronization of the index.
     */
    @Override
    public void performIndex(final String index, final List<Long> ids) {
        // Null or empty input does nothing, without calling Elasticsearch.
        if (CollectionHelper.isEmpty(ids)) {
            return;
        }
        ElasticsearchEntitySearchHandlerImpl<?, ?, ?> entityHandler = entities.get(index);
        // The index given to the bulk request is its default; each IndexRequest also names the
        // handler's index.
        BulkRequest bulk = new BulkRequest(index);
        setRefreshPolicy(bulk);
        // Each document is built from entityToMap and uses the entity id as document id, so
        // indexing an id again replaces its earlier document.
        ids.stream().map(id -> toIndexRequest(entityHandler, id)).forEach(bulk::add);
        try {
            final BulkResponse response = client.bulk(bulk, REQUEST_OPTIONS);
            // Failures of single items and exceptions are logged, never thrown, so a commit
            // listener calling this does not fail.
            if (response.hasFailures()) {
                LOG.error("Error indexing {} entities on index {}: {}", ids.size(), index, response.buildFailureMessage());
            }
        } catch (final Exception e) {
            LOG.error("Error indexing {} entities on index {}", ids.size(), index, e);
        }
    }

    @Override
    public ElasticsearchRecordSearchHandlerImpl record() {
        return record;
    }

    @Override
    public void reindex() {
        // Each entity handler rebuilds its own index in turn.
        entities.values().forEach(EntitySearchHandler::reindex);
    }

    /**
     * Removes from the indices the archived entities registered for removal, in batches, until there are no more or the
     * archiving delete duration elapses
     */
    @Override
    public long removeArchived(final Instant cutoff) throws RemoveArchivedEntitiesFromIndexException {
        final int durationInMinutes = alnovelProperties.getArchivingDeleteDurationMinutes();
        final int waitTime = alnovelProperties.getArchivingWaitTimeBetweenDeletesMillis();
        final ZoneId zoneId = ZoneId.systemDefault();
        final LocalDateTime startTime = LocalDateTime.ofInstant(cutoff, zoneId);
        long removed = 0;
        // The window is measured from cutoff, not from the start of the call: with cutoff 10:00
        // and a duration of 30 minutes, batches keep running until the clock passes 10:30.
        while (!startTime.plusMinutes(durationInMinutes).isBefore(LocalDateTime.now(zoneId))) {
            // Each batch is read in its own read-only transaction, with no ordering, up to
            // ARCHIVED_BATCH_SIZE rows.
            final List<ArchivedEntityToRemoveFromIndex> batch = invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY,
                    s -> rawEntityManagerHandler.selectFrom(QArchivedEntityToRemoveFromIndex.archivedEntityToRemoveFromIndex).limit(ARCHIVED_BATCH_SIZE).fetch());
            if (batch.isEmpty()) {
                break;
            }
            try {
                final BulkRequest bulk = new BulkRequest();
                // The target index comes from the entity type, and the document id is the entity
                // id as a string.
                batch.forEach(a -> bulk.add(new DeleteRequest(indexOf(a.getEntityType()), a.getEntityId().toString())));
                final BulkResponse response = client.bulk(bulk, REQUEST_OPTIONS);
                final BulkItemResponse[] items = response.getItems();
                final List<Long> ids = new ArrayList<>();
                // Bulk items come back in request order, so item i belongs to batch row i; only
                // the rows whose delete succeeded are collected, by row id.
                for (int i = 0; i < items.length; i++) {
                    if (!items[i].isFailed()) {
                        ids.add(batch.get(i).getId());
                    }
                }
                // Rows deleted from the index are removed from the table even when other items
                // failed, so the failed rows stay and are tried again by a later run.
                invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, s -> {
                    final QArchivedEntityToRemoveFromIndex qatr = QArchivedEntityToRemoveFromIndex.archivedEntityToRemoveFromIndex;
                    return rawEntityManagerHandler.delete(qatr).where(qatr.id.in(ids)).execute();
                });
                // Only the successful rows are counted before throwing. Example: 2000 already
                // removed and a batch of 1000 with 3 failures gives an exception carrying 2997.
                if (response.hasFailures()) {
                    removed += ids.size();
                    throw new IllegalStateException(response.buildFailureMessage());
                }
            } catch (final Exception e) {
                // Wraps any failure in the batch, including the one thrown just above, with the
                // count removed so far.
                throw new RemoveArchivedEntitiesFromIndexException(removed, e);
            }
            removed += batch.size();
            // Pauses between batches when configured; an interrupt restores the thread's flag and
            // ends the loop, returning the count reached.
            if (waitTime > 0) {
                try {
                    Thread.sleep(waitTime);
                } catch (final InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return removed;
    }

    @Override
    public <S extends SearchHandler> S self() {
        // Unchecked cast: the type the caller asks for must be compatible with this class.
        return (S) this;
    }

    public void setRefreshPolicy(WriteRequest<?> request) {
        // IMMEDIATE refreshes the affected shards before returning, so the change is searchable at
        // once; NONE leaves it to the periodic refresh.
        request.setRefreshPolicy(waitOnIndex ? WriteRequest.RefreshPolicy.IMMEDIATE : WriteRequest.RefreshPolicy.NONE);
    }

    public void setWaitOnIndex(boolean waitOnIndex) {
        this.waitOnIndex = waitOnIndex;
    }

    @Override
    public ElasticsearchTransactionSearchHandlerImpl transaction() {
        return transaction;
    }

    @Override
    public ElasticsearchTransferSearchHandlerImpl transfer() {
        return transfer;
    }

    @Override
    public ElasticsearchUserSearchHandlerImpl user() {
        return user;
    }

    private String indexAttribute(String indexName) {
        // Context key for the per-index id set, "to-index@" followed by the index name, so each
        // index has its own set in the same invocation.
        return "to-index@" + indexName;
    }

    private IndexRequest toIndexRequest(ElasticsearchEntitySearchHandlerImpl<?, ?, ?> entityHandler, Long id) {
        // An IndexRequest with an id creates the document or replaces an existing one.
        IndexRequest request = new IndexRequest(entityHandler.indexName());
        request.id(id.toString());
        request.source(entityHandler.entityToMap(id));
        return request;
    }

    private String indexOf(final EntityTypeToRemoveFromIndex type) {
        // Only these three types have an index here; any other type throws, and inside
        // removeArchived that becomes a RemoveArchivedEntitiesFromIndexException.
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
}
