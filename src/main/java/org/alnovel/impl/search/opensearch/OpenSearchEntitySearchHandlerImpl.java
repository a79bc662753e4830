/*
 * Maps one entity type onto an OpenSearch index and answers searches and exports against it,
 * leaving subclasses to supply the index name, its version, the document fields, the query and the
 * sort. syncIndex runs first and checks the live index against the descriptor version. It deletes
 * and recreates the index from JSON resources when the versions differ, then starts a reindex when
 * the index is new or empty. Searches and exports go through newIterator. Exports stream hit ids
 * and load entities from the database in batches. Partial shard results raise a system alert.
 */
package org.alnovel.impl.search.opensearch;

import com.google.common.collect.Iterators;
import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.NumberPath;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableLong;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.utils.QBackgroundTaskExecution;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.search.EntitySearchHandler;
import org.alnovel.impl.search.IndexEntitiesBackgroundTask;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.system.InlineScriptBackgroundTask;
import org.alnovel.impl.users.ContactInfoFieldServiceLocal;
import org.alnovel.impl.users.GroupsHandler;
import org.alnovel.impl.users.ProductsHandler;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.users.UserLocatorHandler;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.OpenSearchUserVisibilityApplier;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.tasks.BackgroundTaskExecutionRecurringTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandler;
import org.alnovel.impl.utils.tasks.RecurringTaskHandler;
import org.alnovel.model.EntityVO;
import org.alnovel.model.IEntity;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.system.fields.HasValueMatch;
import org.alnovel.model.system.fields.ValueMatch;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.CloseableIteratorAdapter;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.server.utils.JsonConverter;
import org.alnovel.server.utils.ResourceHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.opensearch.action.admin.indices.delete.DeleteIndexRequest;
import org.opensearch.action.delete.DeleteRequest;
import org.opensearch.action.search.SearchResponse;
import org.opensearch.client.RequestOptions;
import org.opensearch.client.RestHighLevelClient;
import org.opensearch.client.core.CountRequest;
import org.opensearch.client.core.CountResponse;
import org.opensearch.client.indices.CreateIndexRequest;
import org.opensearch.client.indices.GetIndexRequest;
import org.opensearch.client.indices.GetMappingsRequest;
import org.opensearch.client.indices.GetMappingsResponse;
import org.opensearch.cluster.metadata.MappingMetadata;
import org.opensearch.common.xcontent.XContentType;
import org.opensearch.index.query.QueryBuilder;
import org.opensearch.script.Script;
import org.opensearch.search.builder.SearchSourceBuilder;
import org.opensearch.search.sort.SortBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

public abstract class OpenSearchEntitySearchHandlerImpl<E extends NetworkedEntity, Q extends QueryParameters, R> implements
        EntitySearchHandler<E, Q, R> {
    /**
     * Placeholders that must each appear in the assembled index descriptor; getCreateIndexSource
     * replaces them with the version, shard count and replica count.
     */
    private static final String VERSION_TOKEN = "VERSION_TOKEN";
    private static final String NUMBER_OF_SHARDS_TOKEN = "NUMBER_OF_SHARDS_TOKEN";
    private static final String NUMBER_OF_REPLICAS_TOKEN = "NUMBER_OF_REPLICAS_TOKEN";
    /**
     * Used as a key into the mapping source map, so the version is read from the index's "_meta"
     * object.
     */
    private static final Object META_FIELD = "_meta";

    /**
     * Matches a line whose JSON key starts with "#include" and captures its value: word
     * characters, dots, '|' and ':'. An optional ":suffix" part is split off in appendIndexSource.
     */
    private static Pattern INCLUDE = Pattern.compile("\\s*\\\"\\#include[^\\\"]*\\\"\\s*\\:\\s*\\\"([\\w\\.|:]+)\\\"");

    /**
     * Builds the full create-index JSON by expanding includes, then substitutes the tokens. For
     * example, shards 2 and replicas 1 turn NUMBER_OF_SHARDS_TOKEN into "2" and
     * NUMBER_OF_REPLICAS_TOKEN into "1".
     */
    public static String getCreateIndexSource(String indexDescriptorName, String indexVersion, int numberOfShards, int numberOfReplicas) {
        StringBuilder sb = new StringBuilder();
        appendIndexSource(sb, indexDescriptorName, null, false);

        // Check that all tokens exists
        String tokens[] = new String[] { VERSION_TOKEN, NUMBER_OF_SHARDS_TOKEN, NUMBER_OF_REPLICAS_TOKEN };
        // Fails fast with IllegalArgumentException, naming one missing token, rather than sending
        // OpenSearch a descriptor that still holds unreplaced placeholders.
        Arrays.asList(tokens)
                .stream()
                .filter(token -> sb.indexOf(token) < 0)
                .findAny()
                .ifPresent(key -> {
                    throw new IllegalArgumentException("Invalid definition for index " + indexDescriptorName + ": missing token: " + key);
                });

        // replaceEach swaps every occurrence of each token in a single pass.
        String source = StringUtils.replaceEach(
                sb.toString(),
                tokens,
                new String[] { indexVersion, String.valueOf(numberOfShards), String.valueOf(numberOfReplicas) }
        );
        return source;
    }

    /**
     * Appends the lines of the given index descriptor to the builder, recursively resolving #include directives
     */
    private static void appendIndexSource(StringBuilder sb, String descriptorName, String indexVersion, boolean forceInclude) {
        // Descriptors are classpath resources under /opensearch, so a descriptor name "x" reads
        // /opensearch/x.json.
        String fileName = "/opensearch/" + descriptorName + ".json";

        // Only nested includes pass forceInclude true, so only included files have their outer
        // braces stripped and get spliced in as bare members of the enclosing object.
        String[] lines = readIndexSourceLines(fileName, forceInclude);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            Matcher matcher = INCLUDE.matcher(line);
            // Only the first match on the line counts. Any other text on an include line is
            // dropped, except that a comma is kept as a separator.
            if (matcher.find()) {
                String nestedDescriptor = matcher.group(1);
                // A value such as "a.b:v" yields descriptor "a.b" and the replacement name "v".
                // Without a colon the replacement is null and the included lines are copied
                // unchanged.
                String[] segments = StringUtils.split(nestedDescriptor, ":");
                appendIndexSource(sb, segments[0], segments.length == 1 ? null : segments[1], true);
                // A comma on the include line means more members follow. Trailing newlines from
                // the included block are trimmed so the comma directly follows the block's last
                // line.
                if (line.contains(",")) {
                    while (Character.isWhitespace(sb.charAt(sb.length() - 1))) {
                        sb.setLength(sb.length() - 1);
                    }
                    sb.append(",\n");
                }
            } else {
                // Replace the first quoted name on the second line, when one was given in the include
                if (i == 1 && StringHelper.isNotBlank(indexVersion)) {
                    line = line.replaceFirst("\"(\\w+)\"", "\"" + indexVersion + "\"");
                }
                sb.append(line).append("\n");
            }
        }
    }

    /**
     * Reads and trims the resource. IOException becomes IllegalStateException.
     */
    private static String[] readIndexSourceLines(String fileName, boolean include) {
        String source;
        try {
            source = StringHelper.trim(ResourceHelper.readContent(fileName));
        } catch (IOException e) {
            throw new IllegalStateException("Couldn't read resource " + fileName, e);
        }
        if (include) {
            // End brace is removed before the start brace so both outer braces of an included
            // object go, leaving its members to splice into the parent.
            source = StringHelper.removeStart(StringHelper.removeEnd(source, "}"), "{");
        }
        // Runs of CR/LF count as one separator, so blank lines vanish. Java's split keeps a
        // leading empty element, so when the stripped opening brace sat on its own line, index 0
        // is empty and index 1 is the first real member.
        return source.split("[\\r\\n]+");
    }


    @Autowired
    protected AlnovelProperties alnovelProperties;
    @Autowired
    protected ConversionHandler conversionHandler;
    @Autowired
    private BeanHandler beanHandler;
    @Autowired
    protected ProfileFieldHandler profileFieldHandler;
    @Autowired
    protected UserLocatorHandler userLocatorHandler;
    @Autowired
    @Lazy
    protected UserServiceLocal userService;
    @Autowired
    protected RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    protected ProductsHandler productsHandler;
    @Autowired
    protected ConfigurationHandler configurationHandler;
    @Autowired
    protected GroupsHandler groupsHandler;
    @Autowired
    protected CustomFieldValueHandler customFieldValueHandler;
    @Autowired
    protected ContactInfoFieldServiceLocal contactInfoFieldService;
    @Autowired
    protected NativeQueryHandler nativeQueryHandler;
    @Autowired
    protected RecurringTaskHandler recurringTaskHandler;
    @Autowired
    protected JsonConverter jsonConverter;
    @Autowired
    protected InvokerHandler invokerHandler;
    @Autowired
    private TranslationHandler translationHandler;

    /**
     * Same request options as the shared handler, used for every direct client call here.
     */
    protected final RequestOptions requestOptions = OpenSearchHandlerImpl.REQUEST_OPTIONS;
    protected final OpenSearchHandlerImpl searchHandler;
    /**
     * Class used for database lookups by id in find.
     */
    protected final Class<E> entityType;
    protected final EntityPath<E> $;
    /**
     * Id column of the entity path, resolved once in the constructor and used by the id queries
     * and the batch loads in findAll.
     */
    protected final NumberPath<Long> idPath;
    protected Logger logger = LogManager.getLogger(this.getClass());

    /**
     * Script source by name. It is only filled outside development, and being concurrent it lets
     * parallel searches share it.
     */
    private Map<String, String> cachedScripts = new ConcurrentHashMap<>();
    @Autowired
    private BackgroundTaskHandler backgroundTaskHandler;
    @Autowired
    private AlertServiceLocal alertService;

    /**
     * Taken from the shared handler at construction, so the handler's client must exist before
     * subclasses are created.
     */
    protected RestHighLevelClient client;

    @SuppressWarnings("unchecked")
    public OpenSearchEntitySearchHandlerImpl(OpenSearchHandlerImpl searchHandler, Class<E> entityType, EntityPath<E> $) {
        this.searchHandler = searchHandler;
        this.entityType = entityType;
        this.$ = $;
        this.client = searchHandler.getClient();
        idPath = (NumberPath<Long>) FieldHelper.get($, EntityVO.ID.getName());
    }

    /**
     * Builds the indexed document. Id and network are always set first, then the subclass adds its
     * own fields through fillSource.
     */
    public final Map<String, Object> entityToMap(E entity) {
        SourceAccessor source = new SourceAccessor();
        source.set(EntityVO.ID.getName(), entity.getId());
        source.set("network", entity.getNetwork());
        fillSource(entity, source);
        return source.map();
    }

    /**
     * Hits return ids only, then entities load from the database 200 at a time, in hit order.
     */
    @Override
    public DataIterator<E> exportEntities(Q parameters) {
        return idsToEntities(
                doExportIds(
                        parameters,
                        toWhere(parameters),
                        toSort(parameters)
                )
        );
    }

    /**
     * Passes only the id to the shared handler, which indexes under this handler's index name.
     */
    @Override
    public void index(E entity) {
        searchHandler.addEntityToIndex(indexName(), entity.getId());
    }

    /**
     * In most cases it's the same as {@link #indexName} but can be different, if wanting to use different indices with the same mapping
     */
    public String indexDescriptorName() {
        return indexName();
    }

    /**
     * Returns the index version. When it differs from the version stored in the index, the index is recreated.
     */
    public abstract String indexVersion();

    @Override
    @Deprecated
    public final DataIterator<E> iterateEntities(Q parameters) {
        return idsToEntities(doExportIds(parameters, toWhere(parameters), toSort(parameters)));
    }

    @Override
    @Deprecated
    public final DataIterator<Long> iterateIds(Q parameters) {
        return doExportIds(parameters, toWhere(parameters), toSort(parameters));
    }

    /**
     * Test mode indexes every id synchronously and returns how many were indexed. Otherwise it
     * returns the number of background tasks the native insert created.
     */
    @Override
    public long reindex() {
        String indexName = indexName();

        long created = 0;
        // In test mode indexAll itself takes its synchronous branch, so the index is complete when
        // reindex returns.
        if (alnovelProperties.isTestingEnv()) {
            created = indexAll(this::allIdsToIndexQuery);
        } else {
            // Delete any previously scheduled one, as any missing will be included
            removeScheduledIndexings();

            // Removing pending tasks first keeps ids that are already queued from being indexed
            // twice.
            created = nativeQueryHandler.insertReindexBackgroundTasks(entityType, indexName, 50);
            // Wakes the recurring executor so the new tasks start without waiting for its next
            // scheduled run.
            recurringTaskHandler.scheduleAwake(BackgroundTaskExecutionRecurringTask.class);
        }

        if (logReindex()) {
            if (created == 0) {
                logger.info("No {} to index", indexName);
            } else {
                logger.info("Reindexing {} with {} background tasks", indexName, created);
            }
        }

        return created;
    }

    @Override
    public void remove(Long id) {
        // Document ids are the entity id as a string, matching how doExportIds parses hit ids back
        // to Long.
        DeleteRequest deleteRequest = new DeleteRequest(indexName(), id.toString());
        // The delete goes to the shared handler's schedule and is not sent directly by this call.
        searchHandler.scheduleDelete(deleteRequest, null, null);
    }

    @Override
    public final Page<R> search(Q parameters) {
        // Any non-null page from the hook is returned as is, and no OpenSearch query runs.
        Page<R> preResult = preExecuteSearch(parameters);
        if (preResult != null) {
            return preResult;
        }
        return search(
                parameters, 
                toWhere(parameters),
                toSort(parameters),
                resultsCollector(parameters)
        );
    }

    @Override
    public final Page<E> searchEntities(Q parameters) {
        Page<R> preResult = preExecuteSearch(parameters);
        if (preResult != null) {
            // A pre-result is converted item by item through toEntity. That casts each item to
            // IEntity, so on this path R must implement it.
            return PageImpl.transformed(preResult, this::toEntity);
        }

        return search(
                parameters, 
                toWhere(parameters),
                toSort(parameters),
                entityResultsCollector(parameters)
        );
    }

    /**
     * Returns whether the index already existed and was kept, and false when it was just created
     * or recreated. indexVersion() must be non-null when the index exists, since it is compared by
     * calling equalsIgnoreCase on it.
     */
    @SuppressWarnings("unchecked")
    public boolean syncIndex() {
        String indexName = indexName();
        String indexDescVersion = indexVersion();
        boolean exists; 
        try {
            GetIndexRequest getIndexRequest = new GetIndexRequest(indexName);
            exists = client.indices().exists(getIndexRequest, requestOptions);
        } catch (IOException e) {
            throw new IllegalStateException("Couldn't check for OpenSearch index " + indexName, e);
        }
        boolean mustCreate = false;
        boolean mustDelete = false;

        // Check the json/index version
        if (exists) {
            try {
                GetMappingsRequest request = new GetMappingsRequest();
                request.indices(indexName);
                GetMappingsResponse getMappingResponse = client.indices().getMapping(request, requestOptions);

                // Check the json/index version
                MappingMetadata singleMapping = getMappingResponse.mappings().get(indexName);

                Map<String, Object> sourceAsMap = singleMapping.getSourceAsMap();
                // A missing "_meta" object or missing version yields null. That never equals the
                // descriptor version, so such an index is always recreated.
                Map<String, String> meta = (Map<String, String>) sourceAsMap.get(META_FIELD);
                String indexVersion = meta == null ? null : meta.get("version");
                // Comparison ignores case, so "V2" and "v2" count as the same version.
                mustDelete = !indexDescVersion.equalsIgnoreCase(indexVersion);
            } catch (IOException e) {
                throw new IllegalStateException("Couldn't check index version " + indexName, e);
            }

        }

        if (mustDelete) {
            logger.info("The index version has changed, it must be recreated " + indexName);

            DeleteIndexRequest request = new DeleteIndexRequest(indexName);
            try {
                client.indices().delete(request, requestOptions);
                // After a delete, clearing exists sends control into the create branch below.
                exists = false;
            } catch (IOException e) {
                throw new IllegalStateException("Couldn't delete index " + indexName, e);
            }
        }

        if (!exists) {

            logger.info("Creating index " + indexName);
            CreateIndexRequest indexCreateRequest = new CreateIndexRequest(indexName);
            try {
                // Shard and replica counts come from search handler properties, defaulting to "1".
                // A non-numeric value throws inside the try and surfaces as "Couldn't create
                // index".
                int shards = Integer.parseInt(alnovelProperties.getSearchHandlerProperties().getProperty("shards", "1"));
                int replicas = Integer.parseInt(alnovelProperties.getSearchHandlerProperties().getProperty("replicas", "1"));
                indexCreateRequest.source(
                        getCreateIndexSource(indexDescriptorName(), indexDescVersion, shards, replicas),
                        XContentType.JSON
                );
                client.indices().create(indexCreateRequest, requestOptions);
                // Marks the index as fresh, which forces a reindex below.
                mustCreate = true;
            } catch (Exception e) {
                throw new IllegalStateException("Couldn't create index " + indexName, e);
            }
        }

        // True only when an existing index holds at least one document. Its name reads the
        // opposite of how it is used in the test below.
        boolean reindex = false;
        if (exists) {
            try {
                CountRequest countRequest = new CountRequest(indexName);
                CountResponse countResponse = client.count(countRequest, requestOptions);
                // Counting runs only for a kept index. A created index skips it, and mustCreate
                // alone triggers reindexing.
                reindex = countResponse.getCount() > 0;
            } catch (IOException e) {
                throw new IllegalStateException("Couldn't get the number of documents on OpenSearch index " + indexName);
            }
        }
        // Reindexes when the index was recreated, newly created or found empty. A kept index that
        // already holds documents is left as is.
        if (mustDelete || mustCreate || !reindex) {
            // Test mode reindexes now. Otherwise an inline script calling this bean's reindex()
            // runs later, after pending index tasks are removed.
            if (alnovelProperties.isTestingEnv()) {
                reindex();
            } else {
                // Delete any previously scheduled one, as any missing will be included
                removeScheduledIndexings();
                backgroundTaskHandler.schedule(InlineScriptBackgroundTask.scheduling(getBeanName() + ".reindex()"));
            }
        }
        return exists;
    }

    /**
     * Submit results according to the logged user visibility
     */
    public OpenSearchUserVisibilityApplier visibility(QueryAccessor accessor) {
        // A new applier is built and autowired on each call, so the accessor is bound to it alone.
        return (OpenSearchUserVisibilityApplier) beanHandler.autowire(new OpenSearchUserVisibilityApplier(accessor));
    }

    /**
     * Returns the query for indexing all entities of this index
     */
    protected DBQuery<Long> allIdsToIndexQuery() {
        // Selects every id of the entity. Subclasses may narrow this to what should be indexed.
        return rawEntityManagerHandler.from($).select(idPath);
    }

    /**
     * Some handlers might require some default configuration in the search source builder
     */
    protected Consumer<SearchSourceBuilder> defaultSearchCustomizer() {
        // Null means no customization. The value is passed unchanged to the iterator.
        return null;
    }


    /**
     * Same id export as doExportIds, followed by batch loading of entities.
     */
    protected <QP extends QueryParameters> DataIterator<E> doExportEntities(QP qp, QueryBuilder where, List<SortBuilder<?>> sorts) {
        return idsToEntities(doExportIds(qp, where, sorts));
    }

    protected <QP extends QueryParameters> DataIterator<Long> doExportIds(QP qp, QueryBuilder where, List<SortBuilder<?>> sorts) {
        // Switches the parameters to export mode before querying. This changes the caller's
        // object.
        QueryHelper.applyExport(qp);
        // Collects only each hit's id, coerced from the string document id to Long. The customizer
        // turns off fetching of _source, so hits carry no document body.
        return newIterator(qp, where, sorts, (qq, ids, hit) -> {
            ids.add(CoercionHelper.coerce(Long.class, hit.getId()));
        }, c -> c.fetchSource(false));
    }

    /**
     * Loads each hit by id with its own lookup, unlike the 200-id batches of idsToEntities.
     */
    protected ResultsCollector<Q, E> entityResultsCollector(Q parameters) {
        return (q, r, hit) -> {
            // Loads each hit separately by id. A hit whose entity no longer exists is skipped.
            final E entity = find(CoercionHelper.coerce(Long.class, hit.getId()));
            if (entity != null) {
                r.add(entity);
            }
        };
    }

    /**
     * Null collections count as empty. Only EXACT-match fields are kept, mapped to their
     * exact-match field names, and duplicates collapse in the set.
     */
    protected Set<String> exactMatchNames(Collection<? extends HasValueMatch> fields) {
        return CollectionHelper.orEmpty(fields).stream()
                .filter(f -> f.getValueMatch() == ValueMatch.EXACT)
                .map(OpenSearchAccessor::exactMatchFieldName)
                .collect(Collectors.toSet());
    }

    /**
     * Like search, but in export mode and returning the open iterator rather than a page. The
     * caller must close it, which also raises any partial-data alert.
     */
    protected <QP extends QueryParameters, T> OpenSearchCloseableIterator<QP, T> export(QP qp, QueryBuilder where, List<SortBuilder<?>> sorts, ResultsCollector<QP, T> collector) {
        QueryHelper.applyExport(qp);
        return newIterator(qp, where, sorts, collector, defaultSearchCustomizer());
    }

    /**
     * Adds entity-specific fields to the document after entityToMap has set id and network.
     */
    protected abstract void fillSource(E entity, SourceAccessor source);

    /**
     * Returns a mapping of field name and weight for all text based matching fields
     */
    protected Map<String, Float> fieldWeights(Collection<? extends HasValueMatch> fields) {
        // fields must be non-null here: unlike exactMatchNames, no orEmpty guard is applied.
        Map<String, Float> weights = new HashMap<>();
        for (HasValueMatch field : fields) {
            ValueMatch vm = field.getValueMatch();
            // Only TEXT and LANGUAGE fields take part in weighted matching. Every other ValueMatch
            // is left out of the map.
            if (vm == ValueMatch.TEXT || vm == ValueMatch.LANGUAGE) {

                // Make full name to have more weight
                float weight = field == BasicProfileField.FULL_NAME ? 1.5F : 1F;

                String baseName = OpenSearchAccessor.baseName(field);
                // A LANGUAGE field gets one entry per language suffix, all with the same weight. A
                // FULL_NAME field would get 1.5 on each.
                if (vm == ValueMatch.LANGUAGE) {
                    for (String suffix : SourceAccessor.languageSuffixes(null)) {
                        weights.put(OpenSearchAccessor.suffix(baseName, suffix), weight);
                    }
                } else {
                    // Custom text fields are matched on their text-suffixed name. Other text
                    // fields use the base name.
                    weights.put(field instanceof CustomField ? OpenSearchAccessor.textSuffix(baseName) : baseName, weight);
                }
            }
        }
        return weights;
    }

    /**
     * Returns whatever the entity manager gives for a missing id. entityResultsCollector treats
     * null as "skip".
     */
    protected E find(Long id) {
        return rawEntityManagerHandler.find(entityType, id);
    }

    protected List<E> findAll(List<Long> ids) {
        // One IN query loads the whole batch, keyed by id.
        Map<Long, E> map = rawEntityManagerHandler.selectFrom($).where(idPath.in(ids)).map(idPath, $);
        // Results follow the order of the input ids and drop missing ones. For ids [5, 3, 9] with
        // 3 deleted, the result is [e5, e9]. A repeated id yields its entity twice.
        return ids.stream().map(map::get)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    protected void generateAlertForPartialData() {
        // The alert is created through invokerHandler in its own READ_WRITE transaction, carrying
        // the current session data.
        invokerHandler.submitAsInParallelTransaction(InvocationContext.getSessionData(), TransactionLevel.READ_WRITE, ts -> {
            alertService.create(SystemAlertType.PARTIAL_DATA_RETURNED, indexName());
        });
    }

    protected String getBeanName() {
        // Strips the "OpenSearch" prefix and "Impl" suffix from the runtime class name, then
        // lowercases the first letter. For example, OpenSearchUsersHandlerImpl becomes
        // "usersHandler". syncIndex uses this to build the reindex script.
        return StringUtils.uncapitalize(StringUtils.removeEnd(StringUtils.removeStart(this.getClass().getSimpleName(), "OpenSearch"), "Impl"));
    }

    protected FormatterImpl getFormatter() {
        return InvocationContext.getFormatter(null);
    }

    /**
     * Index all entities from the given query.
     * In test mode it will index now, in other mode it will create background tasks of 20 entities each
     *
     * @return The number of entities scheduled to be reindexed
     */
    protected long indexAll(Supplier<DBQuery<Long>> query) {
        String indexName = indexName();
        // Test mode fetches all ids at once and indexes them synchronously, returning the id
        // count.
        if (alnovelProperties.isTestingEnv()) {
            List<Long> ids = query.get().fetch();
            searchHandler.performIndex(indexName, ids);
            return ids.size();
        } else {
            MutableLong total = new MutableLong();
            // try-with-resources closes the database cursor even if scheduling throws partway
            // through.
            try (CloseableIterator<Long> it = query.get().iterate()) {
                // Splits ids into tasks of at most 20. For example, 45 ids give three tasks of 20,
                // 20 and 5, and the method returns 45.
                Iterators.partition(it, 20)
                        .forEachRemaining(idsPartition -> {
                            backgroundTaskHandler.schedule(new IndexEntitiesBackgroundTask.IndexEntitiesContext(indexName, idsPartition).scheduling());
                            total.add(idsPartition.size());
                        });
            }
            return total.longValue();
        }
    }

    /**
     * Exports entities based on the given query parameters and query building context
     */
    protected <QP extends QueryParameters> DataIterator<E> iterateEntities(QP qp, QueryBuilder where, List<SortBuilder<?>> sorts) {
        // Identical to doExportEntities. Both stream ids and then load entities in batches of 200.
        return idsToEntities(doExportIds(qp, where, sorts));
    }

    /**
     * Load a script from resources, using the script name as file name
     *
     * @param name   the script name
     * @param params the parameters to be used when running the script
     */
    protected Script loadScript(String name, Map<String, Object> params) {
        String code;

        // In development the script file is read on every call, so edits apply without a restart.
        if (alnovelProperties.isDevelopment()) {
            code = readScriptCode(name);
        } else {
            // Outside development each script is read once per handler instance. A failed read
            // throws and caches nothing.
            code = cachedScripts.computeIfAbsent(name, this::readScriptCode);
        }
        return OpenSearchAccessor.newScript(code, params);
    }

    /**
     * Subclasses may return false to silence the reindex log lines.
     */
    protected boolean logReindex() {
        return true;
    }

    protected String message(MessageFormat format, MessageKey key, Object... args) {
        return translationHandler.message(format, key, args);
    }

    protected String message(MessageKey key, Object... args) {
        return translationHandler.message(key, args);
    }

    /**
     * Null collections count as empty. Only the PHONE profile field passes, by identity, mapped to
     * its stored field name.
     */
    protected Set<String> phoneNumberNames(Collection<? extends HasValueMatch> fields) {
        return CollectionHelper.orEmpty(fields).stream()
                .filter(f -> BasicProfileField.PHONE == f)
                .map(OpenSearchAccessor::storedFieldName)
                .collect(Collectors.toSet());
    }

    /**
     * Run some logic before performing an actual search
     *
     * @param parameters THe query parameters
     * @return A not null result to be returned as search result
     */
    protected Page<R> preExecuteSearch(Q parameters) {
        // Default is null, so search always queries OpenSearch unless a subclass overrides this.
        return null;
    }

    /**
     * Process the response and return a flag indicating if the data is partial. This method also generates the partial data alert if the result is partial
     */
    protected boolean processResponse(SearchResponse response) {
        // Raises the alert as a side effect, so callers must not raise it again for the same
        // response.
        boolean partialData = OpenSearchCloseableIterator.isPartialData(response);
        if (partialData) {
            generateAlertForPartialData();
        }
        return partialData;
    }

    /**
     * Turns each hit into an R for search. Paired with toWhere and toSort for the same parameters.
     */
    protected abstract ResultsCollector<Q, R> resultsCollector(Q parameters);

    protected <QP extends QueryParameters, T> Page<T> search(QP qp, QueryBuilder where, List<SortBuilder<?>> sorts, ResultsCollector<QP, T> collector) {
        // Uses the subclass's default customizer, which may be null.
        return search(qp, where, sorts, collector, defaultSearchCustomizer());
    }

    protected <QP extends QueryParameters, T> Page<T> search(QP qp, QueryBuilder where, List<SortBuilder<?>> sorts, ResultsCollector<QP, T> collector, Consumer<SearchSourceBuilder> customizer) {
        // Results are gathered through asPage, which returns a Page built from the iterator.
        return newIterator(qp, where, sorts, collector, customizer).asPage();
    }

    /**
     * Reloads from the database by the result's id. R must implement IEntity or the cast throws
     * ClassCastException.
     */
    protected E toEntity(R r) {
        return find(((IEntity) r).getId());
    }

    protected abstract List<SortBuilder<?>> toSort(Q parameters);

    protected abstract QueryBuilder toWhere(Q parameters);

    /**
     * Takes an iterator of ids and transform to entities
     */
    private DataIterator<E> idsToEntities(DataIterator<Long> it) {
        // Ids are grouped in batches of 200 and each batch is loaded with a single findAll query.
        // The batch lists are then flattened into one entity stream, keeping id order and skipping
        // deleted entities.
        Iterator<E> nested = Iterators.concat(
                Iterators.transform(
                        Iterators.transform(
                                Iterators.partition(it, 200),
                                this::findAll
                        ),
                        List::iterator
                )
        );
        // The adapter's close also closes the underlying id iterator, so the OpenSearch cursor and
        // its partial-data alert are released when the entity iterator is closed.
        return CloseableIteratorHelper.asDataIterator(new CloseableIteratorAdapter<E, E>(nested) {
            @Override
            public void close() {
                super.close();
                it.close();
            }
        }, it.isPartialData());
    }

    /**
     * Every search and export goes through here, bound to the current session data and this
     * handler's index name.
     */
    private <QP extends QueryParameters, T> OpenSearchCloseableIterator<QP, T> newIterator(QP qp, QueryBuilder where, List<SortBuilder<?>> sorts, ResultsCollector<QP, T> collector, Consumer<SearchSourceBuilder> customizer) {
        return new OpenSearchCloseableIterator<QP, T>(
                InvocationContext.getSessionData(),
                searchHandler,
                indexName(),
                qp,
                where,
                sorts,
                collector,
                customizer
        ) {
            @Override
            public void close() {
                super.close();
                // Alerts once on close when any page came back partial, after the parent has
                // released its resources.
                if (isPartialData()) {
                    OpenSearchEntitySearchHandlerImpl.this.generateAlertForPartialData();
                }
            }
        };
    }

    /**
     * Scripts are Painless sources at /opensearch/<name>.painless.
     */
    private String readScriptCode(String name) {
        String fileName = "/opensearch/" + name + ".painless";
        try {
            String code = ResourceHelper.readContent(fileName);
            // A null read means the resource is absent. That is reported as IllegalStateException,
            // the same as an IOException.
            if (code == null) {
                throw new IllegalStateException("Script file not found: " + fileName);
            }
            return code;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Deletes queued IndexEntitiesBackgroundTask executions whose context starts with this index
     * name, so a new reindex does not run alongside stale tasks.
     */
    private void removeScheduledIndexings() {
        // The local $ hides the entity path field inside this method.
        QBackgroundTaskExecution $ = QBackgroundTaskExecution.backgroundTaskExecution;
        rawEntityManagerHandler.delete($)
                .where($.className.eq(IndexEntitiesBackgroundTask.class.getName()),
                        $.context.startsWith(indexName()))
                .execute();
    }

}
