/*
 * Provides the shared Elasticsearch machinery for one entity type, leaving the query, sort, hit
 * conversion and document contents to subclasses through toWhere, toSort, resultsCollector and
 * fillSource. Index definitions are read from classpath JSON resources, with "#include" lines
 * expanded recursively and version, shard and replica tokens filled in. syncIndex compares the
 * stored "_meta" version with indexVersion(), deletes and recreates the index on mismatch, and
 * reindexes when the index is new or empty. Searches and exports go through
 * ElasticsearchCloseableIterator; entity iteration fetches only hit ids and then loads entities
 * from the database in chunks of 200. When the shared search handler waits on index, indexing and
 * removal run immediately; otherwise they run as background tasks or asynchronous deletes.
 */
package org.alnovel.impl.search.elasticsearch;

import com.google.common.collect.Iterators;
import com.google.common.collect.UnmodifiableIterator;
import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.NumberPath;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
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

import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.model.IEntity;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.PageImpl;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.impl.BeanHandler;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.utils.QBackgroundTaskExecution;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.search.IndexEntitiesBackgroundTask;
import org.alnovel.impl.search.EntitySearchHandler;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.users.ContactInfoFieldServiceLocal;
import org.alnovel.impl.users.GroupsHandler;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.users.UserLocatorHandler;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.ElasticUserVisibilityApplier;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.tasks.BackgroundTaskExecutionPollingTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandler;
import org.alnovel.impl.utils.tasks.PollingTaskHandler;
import org.alnovel.model.EntityVO;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.system.fields.HasValueMatch;
import org.alnovel.model.system.fields.ValueMatch;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.server.utils.JsonConverter;
import org.alnovel.server.utils.ResourceHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Page;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.elasticsearch.action.ActionListener;
import org.elasticsearch.action.admin.indices.delete.DeleteIndexRequest;
import org.elasticsearch.action.delete.DeleteRequest;
import org.elasticsearch.action.delete.DeleteResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.core.CountRequest;
import org.elasticsearch.client.core.CountResponse;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.client.indices.GetIndexRequest;
import org.elasticsearch.client.indices.GetMappingsRequest;
import org.elasticsearch.client.indices.GetMappingsResponse;
import org.elasticsearch.xcontent.XContentType;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.script.Script;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.SortBuilder;
import org.jsoup.UncheckedIOException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * Base class for {@link SearchHandler} using Elasticsearch
 * 
 * 
 */
public abstract class ElasticsearchEntitySearchHandlerImpl<E extends NetworkedEntity, Q extends QueryParameters, R>
		implements EntitySearchHandler<E, Q, R> {

	/**
	 * Placeholders that must appear in every index definition JSON; getCreateIndexSource replaces
	 * them with the version, shard count and replica count.
	 */
	private static final String VERSION_TOKEN = "VERSION_TOKEN";
	private static final String NUMBER_OF_SHARDS_TOKEN = "NUMBER_OF_SHARDS_TOKEN";
	private static final String NUMBER_OF_REPLICAS_TOKEN = "NUMBER_OF_REPLICAS_TOKEN";
	/**
	 * Key in the index mapping source that holds the "version" entry read by syncIndex.
	 */
	private static final Object META_FIELD = "_meta";
	/**
	 * Matches a JSON pair whose key starts with "#include" and captures its value, made of word
	 * characters, dots, '|' and ':'. For example "#include": "common:other" captures
	 * "common:other", meaning file common with its first property renamed to other.
	 */
	private static Pattern INCLUDE = Pattern.compile("\\s*\\\"\\#include[^\\\"]*\\\"\\s*\\:\\s*\\\"([\\w\\.|:]+)\\\"");

	/**
	 * Builds the create-index body for a descriptor name by expanding its resource and includes,
	 * then substituting tokens. It throws IllegalArgumentException naming the first token it finds
	 * missing, so a definition without VERSION_TOKEN cannot create an index whose version
	 * syncIndex could never match.
	 */
	public static String getCreateIndexSource(String file, String version, int shards, int replicas) {
		StringBuilder sb = new StringBuilder();
		appendIndexSource(sb, file, null, false);
		final String[] tokens = new String[] { VERSION_TOKEN, NUMBER_OF_SHARDS_TOKEN, NUMBER_OF_REPLICAS_TOKEN };
		// Validate that every token is present
		Arrays.asList(tokens)
				.stream()
				.filter(t -> sb.indexOf(t) < 0).findAny()
				.ifPresent(t -> {
					throw new IllegalArgumentException("Invalid definition for index " + file + ": missing token: " +
							t);
				});
		// replaceEach substitutes every occurrence of each token in one pass. With version "10",
		// shards 1 and replicas 1, VERSION_TOKEN becomes "10" and both count tokens become "1".
		return StringUtils.replaceEach(sb.toString(), tokens, new String[] { version, String.valueOf(shards), String
				.valueOf(replicas) });
	}

	/**
	 * Command-line entry that writes a fully expanded definition file for each listed index into
	 * the directory given as the first argument. It exits with status 1 when no argument is given.
	 */
	public static void main(String args[]) throws IOException {
		if (args.length == 0) {
			System.out.println("Missing argument: destination directory");
			System.exit(1);
		}
		final File dir = new File(args[0]);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Each pair holds an index name, which is also its descriptor resource name, and the
		// version string that replaces VERSION_TOKEN.
		Pair<String, String>[] indices = new Pair[] {
				Pair.create("users", "10"),
				Pair.create("ads", "7"),
				Pair.create("records", "5"),
				Pair.create("transfers", "3"),
				Pair.create("transactions", "2"),
				Pair.create("installments", "2"),
		};
		for (Pair<String, String> pair : indices) {
			String index = pair.getFirst();
			String version = pair.getSecond();
			File file = new File(dir, index + ".json");
			String json = getCreateIndexSource(index, version, 1, 1);
			FileUtils.write(file, json, StandardCharsets.UTF_8);
			System.out.println("Wrote file " + file.getAbsolutePath());
		}
		System.out.println("All indexes where defined with 1 shard and 1 replica. If you want something different please edit the json files manually.");
	}

	/**
	 * Appends a definition resource to sb line by line, recursing into each "#include" target.
	 * Included files are read with their outer braces removed, so their properties are spliced
	 * straight into the enclosing object.
	 */
	private static void appendIndexSource(StringBuilder sb, String fileName, String rootPropertyName, boolean trimEnds) {
		final String[] lines = readIndexSourceLines(fileName, trimEnds);
		for (int l = 0; l < lines.length; l++) {
			String line = lines[l];
			Matcher matcher = INCLUDE.matcher(line);
			if (matcher.find()) {
				// Try to include an existing resource
				String[] parts = StringUtils.split(matcher.group(1), ":");
				// The part before ':' names the resource to include; the optional part after it is
				// passed down as the new name for that resource's first property.
				appendIndexSource(sb, parts[0], parts.length == 1 ? null : parts[1], true);
				// A comma anywhere on the directive line means more properties follow, so the
				// included block needs a separator after it.
				if (line.contains(",")) {
					// There's a comma after the include: add if there's not one
					while (Character.isWhitespace(sb.charAt(sb.length() - 1))) {
						sb.setLength(sb.length() - 1);
					}
					sb.append(",\n");
				}
			} else {
				// not an #include directive: just add it
				if (l == 1 && StringHelper.isNotBlank(rootPropertyName)) {
					// A new root property name was specified: rename it
					line = line.replaceFirst("\"(\\w+)\"", "\"" + rootPropertyName + "\"");
				}
				// Renaming applies only inside an included file, because the top-level call passes
				// no root name. There, removing the opening brace leaves an empty first element
				// when the brace stood alone on its line, so index 1 is the first property line.
				// For example, "base": { becomes "other": { when the name is other.
				sb.append(line).append("\n");
			}
		}

	}

	/**
	 * Reads /elasticsearch/<fileName>.json and splits it into lines. With trimEnds, one trailing
	 * "}" and then one leading "{" are removed from the trimmed content. Splitting on runs of
	 * CR/LF drops blank lines inside the text.
	 */
	private static String[] readIndexSourceLines(String fileName, boolean trimEnds) {
		final String file = "/elasticsearch/" + fileName + ".json";
		String content;
		try {
			content = StringHelper.trim(ResourceHelper.readContent(file));
		} catch (IOException e) {
			throw new IllegalStateException("Couldn't read resource " + file, e);
		}
		if (trimEnds) {
			content = StringHelper.removeStart(StringHelper.removeEnd(content, "}"), "{");
		}
		return content.split("[\\r\\n]+");
	}

	protected @Autowired AlnovelProperties alnovelProperties;
	protected @Autowired ConversionHandler conversionHandler;

	private @Autowired BeanHandler beanHandler;

	protected @Autowired ProfileFieldHandler profileFieldHandler;
	protected @Autowired UserLocatorHandler userLocatorHandler;
	protected @Autowired @Lazy UserServiceLocal userService;
	protected @Autowired RestHighLevelClient client;
	protected @Autowired RawEntityManagerHandler rawEntityManagerHandler;
	protected @Autowired ConfigurationHandler configurationHandler;
	protected @Autowired GroupsHandler groupsHandler;
	protected @Autowired CustomFieldValueHandler customFieldValueHandler;
	protected @Autowired ContactInfoFieldServiceLocal contactInfoFieldService;
	protected @Autowired NativeQueryHandler nativeQueryHandler;
	protected @Autowired PollingTaskHandler pollingTaskHandler;
	protected @Autowired JsonConverter jsonConverter;

	private @Autowired TranslationHandler translationHandler;

	/**
	 * Shared search handler that performs indexing, sets refresh policies and decides whether work
	 * happens immediately (isWaitOnIndex) or in the background.
	 */
	protected final ElasticsearchSearchHandlerImpl searchHandler;
	protected final Class<E> entityType;
	/**
	 * Querydsl root path for the entity type; database loads and id queries are built from it.
	 */
	protected final EntityPath<E> $;
    /**
     * Resolved from the root path by the name of EntityVO.ID; the cast requires the entity's id to
     * be a Long number path.
     */
    protected final NumberPath<Long> idPath;
	protected Logger logger = LogManager.getLogger(getClass());

	/**
	 * Script source by base name, filled once per name by loadScript when not in development mode;
	 * concurrent so parallel searches can share it.
	 */
	private Map<String, String> cachedScripts = new ConcurrentHashMap<>();
    protected final RequestOptions requestOptions = ElasticsearchSearchHandlerImpl.REQUEST_OPTIONS;

	private @Autowired BackgroundTaskHandler backgroundTaskHandler;

	public ElasticsearchEntitySearchHandlerImpl(final ElasticsearchSearchHandlerImpl searchHandler,
			final Class<E> entityType, final EntityPath<E> $) {
		this.searchHandler = searchHandler;
		this.entityType = entityType;
		this.$ = $;
		idPath = (NumberPath<Long>) FieldHelper.get($, EntityVO.ID.getName());
	}

	/**
	 * Loads the entity with find and converts it with entityToMap(E).
	 */
	public final Map<String, Object> entityToMap(Long id) {
		final E entity = find(id);
		return entityToMap(entity);
	}

	/**
	 * Delegates to the shared handler with this index name and the entity's id.
	 */
	@Override
	public void index(final E entity) {
		searchHandler.addEntityToIndex(this.indexName(), entity.getId());
	}

	/**
	 * Return the name for this index descriptor, to be used as Elasticsearch
	 * template name and index mapping name. By default, it's the same as the
	 * index name
	 * 
	 * @return
	 */
	public String indexDescriptorName() {
		return indexName();
	}

	/**
	 * Return the version for this index. The version is obtained from the json
	 * descriptor's <code>_meta</code> field in the mapping.
	 * 
	 * @return
	 */
	public abstract String indexVersion();
	
	/**
	 * Returns all the entities matching the given parameters, as for an export
	 */
	@Override
	public DataIterator<E> exportEntities(final Q params) {
		// Prepares the parameters for export with QueryHelper.applyExport, then wraps
		// iterateEntities so the result is consumed as a DataIterator.
		QueryHelper.applyExport(params);
		return CloseableIteratorHelper.asDataIterator(iterateEntities(params));
	}

	/**
	 * Streams matching entities lazily: ids come from Elasticsearch, are grouped, and each group
	 * is loaded with findAll in hit order. Callers must close the result, since that is what
	 * closes the underlying id iterator.
	 */
	@Override
	public final CloseableIterator<E> iterateEntities(Q params) {
        final CloseableIterator<Long> ids = iterateIds(params);
        // Each chunk of 200 ids becomes one database query; for example, 450 ids are loaded in
        // three queries of 200, 200 and 50.
        UnmodifiableIterator<List<Long>> idChunks = Iterators.partition(ids, 200);

        Iterator<List<E>> entityChunks = Iterators.transform(idChunks, this::findAll);
        Iterator<Iterator<E>> entities = Iterators.transform(entityChunks, Iterable::iterator);

        final Iterator<E> all = Iterators.concat(entities);
        return new CloseableIterator<E>() {
            @Override
            public void close() {
                // Only the id iterator holds search resources; the transformed chunk iterators
                // have nothing of their own to close.
                ids.close();
            }

            @Override
            public boolean hasNext() {
                return all.hasNext();
            }

            @Override
            public E next() {
                return all.next();
            }
        };
	}
	
	/**
	 * Returns all the entities matching the given query, in the given order, as for an export. Entities are loaded
	 * in chunks of ids, so memory stays bounded.
	 */
	protected <QP extends QueryParameters> DataIterator<E> exportEntities(final QP params, final QueryBuilder query, final List<SortBuilder<?>> sort) {
		// Unlike iterateEntities, the query and sort come from the caller rather than toWhere and
		// toSort. The hits carry no source, because only their ids are read.
		QueryHelper.applyExport(params);
		// Hit ids are strings in Elasticsearch; they are coerced to Long so findAll can match them
		// against idPath.
		final ResultsCollector<QP, Long> idCollector = (p, ids, hit) -> ids.add(CoercionHelper.coerce(Long.class, hit.getId()));
		final CloseableIterator<Long> ids = newIterator(params, query, sort, idCollector, s -> s.fetchSource(false));
		final Iterator<List<E>> entityChunks = Iterators.transform(Iterators.partition(ids, 200), this::findAll);
		final Iterator<E> entities = Iterators.concat(Iterators.transform(entityChunks, Iterable::iterator));
		return CloseableIteratorHelper.asDataIterator(new CloseableIterator<E>() {
			@Override
			public void close() {
				ids.close();
			}

			@Override
			public boolean hasNext() {
				return entities.hasNext();
			}

			@Override
			public E next() {
				return entities.next();
			}
		});
	}

	/**
	 * Runs toWhere and toSort for the parameters with source fetching disabled, so each hit
	 * contributes only its id. defaultSearchCustomizer is not applied here.
	 */
	@Override
	public final CloseableIterator<Long> iterateIds(Q params) {
		ResultsCollector<Q, Long> idCollector = (p, ids, hit) -> ids.add(CoercionHelper.coerce(Long.class, hit.getId()));
		Consumer<SearchSourceBuilder> searchCustomizer = s -> s.fetchSource(false);
		return newIterator(params, toWhere(params), toSort(params), idCollector, searchCustomizer);
	}

	/**
	 * Returns the number of entities indexed (when waiting on index) or of background tasks created (otherwise)
	 */
	@Override
	public long reindex() {
		// Two modes. When waiting on index, it counts all indexable ids and indexes them now.
		// Otherwise it replaces this index's pending index tasks with new reindex tasks and wakes
		// the polling task that runs them.
		final String name = indexName();
		long created;
		if (searchHandler.isWaitOnIndex()) {
			// Process the reindexation right now
			created = allIdsToIndexQuery().ignoreMaxResults().fetchCount();
			// A supplier is passed so indexAll builds its own query from allIdsToIndexQuery rather
			// than reusing the one already consumed for counting.
			indexAll(this::allIdsToIndexQuery);
		} else {
			// Remove pending index background tasks and create the reindex
			// ones
			QBackgroundTaskExecution e = QBackgroundTaskExecution.backgroundTaskExecution;
			// Task contexts begin with the index name and '|', so for index "users" only contexts
			// starting with "users|" are removed and tasks of an index such as "users2" are kept.
			rawEntityManagerHandler.delete(e).where(
					e.className.eq(IndexEntitiesBackgroundTask.class.getName()),
					e.context.startsWith(name + "|")
			).execute();
			// Task rows are inserted natively, each covering reindexBatchSize() ids (50 by
			// default); the returned count is the number of tasks created, not the number of
			// entities.
			created = nativeQueryHandler.insertReindexBackgroundTasks(entityType, name, reindexBatchSize());

			// Awake the background task polling tasks
			pollingTaskHandler.scheduleAwake(BackgroundTaskExecutionPollingTask.class);
		}
		logger.info("Will reindex the Elasticsearch index " + name);
		return created;
	}

	/**
	 * The delete is registered as a commit listener of the current invocation context instead of
	 * being sent at once.
	 */
	@Override
	public void remove(final Long id) {
		InvocationContext.ensure().addCommitListener(false, () -> doRemove(id, false));
	}

	/**
	 * Same workflow as search(Q), but it yields entities. A pre-result is mapped through find, so
	 * its elements must be IEntity instances.
	 */
	@Override
	public final Page<E> searchEntities(final Q query) {
		final Page<R> pre = preExecuteSearch(query);
		if (pre != null) {
			// A pre-result must hold entities (or their ids) to be transformed into entities
			return PageImpl.transformed(pre, r -> find(((IEntity) r).getId()));
		}
		final ResultsCollector<Q, E> entityCollector = (params, result, hit) -> {
			// Each hit's id is loaded from the database one at a time; a hit whose row is gone is
			// not added, so a page can hold fewer entities than the search returned hits.
			final E entity = find(CoercionHelper.coerce(Long.class, hit.getId()));
			// A hit whose entity no longer exists is skipped
			if (entity != null) {
				result.add(entity);
			}
		};
		return search(query, toWhere(query), toSort(query), entityCollector);
	}

	/**
	 * A non-null preExecuteSearch page is returned as is; otherwise the subclass's collector
	 * converts each hit.
	 */
	@Override
	public final Page<R> search(final Q query) {
		final Page<R> pre = preExecuteSearch(query);
		return (pre != null) ? pre : search(query, toWhere(query), toSort(query), resultsCollector(query));
	}

	/**
	 * Brings the index in line with indexVersion(). It returns true only when the index already
	 * existed with a matching version; it returns false when the index was created or recreated. A
	 * missing, new or empty index triggers reindex().
	 */
	public boolean syncIndex() {
		final String index = indexName();
		final String requiredVersion = indexVersion();

		// Check if the index exists
		boolean exists;
		try {
			GetIndexRequest get = new GetIndexRequest(index);
			exists = client.indices().exists(get, requestOptions);
		} catch (IOException e) {
			throw new IllegalStateException("Couldn't check for Elasticsearch index " + index, e);
		}

		// If it exists, check the version.
		boolean delete = false;
			if (exists) {
				try {
					GetMappingsRequest getMappingReq = new GetMappingsRequest();
					getMappingReq.indices(index);
					GetMappingsResponse mappingResponse = client.indices().getMapping(getMappingReq, requestOptions);
					// The mappings response is keyed by index name; the "_meta" map comes from the
					// index definition JSON.
					Map<String, Object> sourceAsMap = mappingResponse.mappings().get(index).getSourceAsMap();
					final Map<String, Object> meta = (Map<String, Object>) sourceAsMap.get(META_FIELD);
					final String currentVersion = meta == null ? null : (String) meta.get("version");
					// When "_meta" or its version is absent, currentVersion is null and
					// equalsIgnoreCase returns false, so the index is recreated; "10" against "10"
					// keeps it.
					delete = !requiredVersion.equalsIgnoreCase(currentVersion);
				} catch (IOException e) {
					throw new IllegalStateException("Couldn't check index version " + index, e);
				}
			}

		// if it exists but with a version different than the required one,
		// delete it
		if (delete) {
			logger.info("The index version has changed, it must be recreated " + index);
			DeleteIndexRequest deleteRequest = new DeleteIndexRequest(index);
			try {
				client.indices().delete(deleteRequest, requestOptions);
				// Marking the index as absent makes the next block recreate it and skip the
				// document count.
				exists = false;
			} catch (IOException e) {
				throw new IllegalStateException("Couldn't delete index " + index, e);
			}
		}

		// if it doesn't exist, create it using the json definition
		if (!exists) {
			logger.info("Creating Elasticsearch index " + index);
			CreateIndexRequest create = new CreateIndexRequest(index);
			try {
				// Shard and replica counts come from the search handler properties, defaulting to
				// "1". A non-numeric value throws inside this try and is reported as a failure to
				// create the index.
				final int shards = Integer.valueOf(alnovelProperties.getSearchHandlerProperties().getProperty("shards", "1"));
				final int replicas = Integer.valueOf(alnovelProperties.getSearchHandlerProperties().getProperty("replicas", "1"));
				create.source(getCreateIndexSource(indexDescriptorName(), requiredVersion, shards, replicas), XContentType.JSON);
				client.indices().create(create, requestOptions);
			} catch (Exception e) {
				throw new IllegalStateException("Couldn't create index " + index, e);
			}
		}

		// Counting only happens for an index that was kept; a freshly created one is known to be
		// empty.
		boolean hasDocuments = false;
		if (exists) {
			// Check whether it has documents
			try {
				CountRequest count = new CountRequest(new String[] { index });
				final CountResponse cr = client.count(count, requestOptions);
				hasDocuments = cr.getCount() > 0L;
			} catch (IOException e) {
				throw new IllegalStateException("Couldn't get the number of documents on Elasticsearch index " + index);
			}
		}
		
		// If recreated or doesn't contain documents
		if (!exists || !hasDocuments) {
			// Runs after any creation, so a new index is filled right away (or through background
			// tasks) under the same version check.
			reindex();
		}
		return exists;
	}

	/**
	 * Creates a visibility applier for the query and autowires it through the bean handler, so its
	 * injected dependencies are set before use.
	 */
	public ElasticUserVisibilityApplier visibility(QueryAccessor query) {
		ElasticUserVisibilityApplier applier = new ElasticUserVisibilityApplier(query);
		return beanHandler.autowire(applier);
	}

	/**
	 * Return a query for all ids indexable for this entity type
	 * 
	 * @return
	 */
	protected DBQuery<Long> allIdsToIndexQuery() {
		// By default every id of the entity type is indexable; indexAll and reindex count and
		// iterate this query.
		return rawEntityManagerHandler.from($).select(idPath);
	}

	/**
	 * The default customizer for the search source builder, if any
	 * 
	 * @return
	 */
	protected Consumer<SearchSourceBuilder> defaultSearchCustomizer() {
		return null;
	}

	/**
	 * "network" is set before fillSource runs, so the subclass fills the rest of the document on
	 * top of it.
	 */
	protected final Map<String, Object> entityToMap(final E entity) {
		SourceAccessor source = new SourceAccessor();
		source.set("network", entity.getNetwork());
		fillSource(entity, source);
		return source.map();
	}

	/**
	 * Return the names of all possible exact match fields in the given
	 * collection. A given field may have exact match fields for default and
	 * localized values
	 */
	protected Set<String> exactMatchNames(Collection<? extends HasValueMatch> fields) {
		// A null collection is treated as empty. Only EXACT fields contribute, each under the
		// exact-match field name given by SourceAccessor.
		return CollectionHelper.orEmpty(fields).stream()
				.filter(f -> f.getValueMatch() == ValueMatch.EXACT)
				.map(f -> SourceAccessor.exactMatchFieldName(f))
				.collect(Collectors.toSet());
	}

	/**
	 * Return the fields map with associated weights for those with TEXT or
	 * LANGUAGE match. Main fields `full_name` are boosted as well as all it's
	 * localized values. This can be used directly as the match fields parameter
	 * for a multi-match query.
	 */
	protected Map<String, Float> fieldWeights(Collection<? extends HasValueMatch> fields) {
		// Fields that are neither TEXT nor LANGUAGE are skipped, and the collection must not be
		// null. BasicProfileField.FULL_NAME gets weight 1.5 and others get 1. A LANGUAGE field
		// adds one entry per language suffix, and a TEXT custom field is weighted under its
		// text-suffixed name.
		final Map<String, Float> weights = new HashMap<>();
		for (HasValueMatch field : fields) {
            final ValueMatch valueMatch = field.getValueMatch();
            if (valueMatch != ValueMatch.TEXT && valueMatch != ValueMatch.LANGUAGE) {
                continue;
            }
            float weight = field == BasicProfileField.FULL_NAME ? 1.5f : 1;
            final String name = ESAccessor.baseName(field);
			if (valueMatch == ValueMatch.LANGUAGE) {
				for (String suffix : SourceAccessor.languageSuffixes(null)) {
					weights.put(ESAccessor.suffix(name, suffix), weight);
				}
			} else {
				final boolean useSuffix = field instanceof CustomField;
				weights.put(useSuffix ? ESAccessor.textSuffix(name) : name, weight);
			}
		}
		return weights;
	}

	protected abstract void fillSource(E entity, SourceAccessor source);

	/**
	 * Plain load by id; it is used per hit when searching entities, so each hit costs one lookup.
	 */
	protected E find(final Long id) {
		return rawEntityManagerHandler.find(entityType, id);
	}

	/**
	 * Loads a chunk with one IN query keyed by id, then rebuilds the list in the order of ids. Ids
	 * with no row are dropped, so [5, 3, 9] with 3 missing gives [5, 9]. The raw entity manager
	 * handler is cleared right after each load.
	 */
	protected List<E> findAll(List<Long> ids) {
		Map<Long, E> entities = rawEntityManagerHandler
				.selectFrom($)
				.where(idPath.in(ids))
				.map(idPath, $);
		rawEntityManagerHandler.clear();

		return ids.stream()
				.map(entities::get)
				.filter(Objects::nonNull)
				.collect(Collectors.toList());
	}
	
	protected FormatterImpl getFormatter() {
		return InvocationContext.getFormatter(null);
	}

	/**
	 * When waiting on index, all ids are fetched into memory and indexed synchronously. Otherwise
	 * ids are read lazily and one IndexEntitiesBackgroundTask is scheduled per 20 ids; 45 ids make
	 * three tasks of 20, 20 and 5.
	 */
	protected void indexAll(Supplier<DBQuery<Long>> toIndex) {
		String name = indexName();
		if (searchHandler.isWaitOnIndex()) {
			// Index now
			searchHandler.performIndex(name, toIndex.get().ignoreMaxResults().fetch());
		} else {
			// Schedule index in background
			try (CloseableIterator<Long> ids = toIndex.get().ignoreMaxResults().iterate()) {
				// The try-with-resources closes the id iterator even if scheduling a batch throws.
				Iterators.partition(ids, 20).forEachRemaining(batch -> {
					backgroundTaskHandler.schedule(new IndexEntitiesBackgroundTask.IndexEntitiesContext(name, batch).scheduling());
				});
			}
		}
	}

	/**
	 * In development the script file is read on every call, so edits to it take effect without a
	 * restart. Otherwise each base name is read once and cached. A read failure throws from
	 * computeIfAbsent and leaves nothing cached.
	 */
	protected Script loadScript(String baseName, Map<String, Object> params) {
		String code = alnovelProperties.isDevelopment() ? readScriptCode(baseName) :
				cachedScripts.computeIfAbsent(baseName, this::readScriptCode);
		return ESAccessor.newScript(code, params);
	}

	protected String message(MessageFormat messageFormat, MessageKey key, Object... args) {
		return translationHandler.message(messageFormat, key, args);
	}

	protected String message(MessageKey key, Object... args) {
		return translationHandler.message(key, args);
	}

	/**
	 * Called before executing a regular search. Should return a result to
	 * immediately return, bypassing the regular search workflow. Return null to
	 * proceed.
	 * 
	 * @param query
	 * @return
	 */
	protected Page<R> preExecuteSearch(Q query) {
		// Default of null lets the regular search run; a subclass returns a page to answer the
		// query without Elasticsearch.
		return null;
	}

	/**
	 * Number of ids covered by each reindex background task when reindexing is not done
	 * immediately.
	 */
	protected int reindexBatchSize() {
		return 50;
	}

	/**
	 * Converts each hit into the result type returned by search(Q).
	 */
	protected abstract ResultsCollector<Q, R> resultsCollector(Q query);

	/**
	 * Perform a search using the given query builder and parse the results
	 * using the given collector
	 */
	/**
	 * Returns all the results matching the given query, as for an export
	 */
	protected <QP extends QueryParameters, T> DataIterator<T> exportResults(final QP params, final QueryBuilder query, final List<SortBuilder<?>> sort,
			final ResultsCollector<QP, T> collector) {
		// No search customizer is passed, so unlike search() the default customizer is not applied
		// and hits are fetched with their source.
		QueryHelper.applyExport(params);
		return CloseableIteratorHelper.asDataIterator(newIterator(params, query, sort, collector, null));
	}

	protected <QP extends QueryParameters, T> Page<T> search(QP params, QueryBuilder query, List<SortBuilder<?>> sort, ResultsCollector<QP, T> collector) {
		// Applies defaultSearchCustomizer(), which is null unless a subclass overrides it.
		return search(params, query, sort, collector, defaultSearchCustomizer());
	}

	protected <QP extends QueryParameters, T> Page<T> search(QP params, QueryBuilder query, List<SortBuilder<?>> sort, ResultsCollector<QP, T> collector, Consumer<SearchSourceBuilder> searchCustomizer) {
		// Reads the iterator into a single page, as bounded by the paging of the query parameters.
		return newIterator(params, query, sort, collector, searchCustomizer).asPage();
	}

	protected abstract List<SortBuilder<?>> toSort(final Q query);

	protected abstract QueryBuilder toWhere(Q query);

	/**
	 * Deletes the document whose id is the entity id, with the refresh policy chosen by the shared
	 * handler. When waiting on index it is synchronous and IO failures are rethrown unchecked.
	 * Otherwise it is asynchronous, and a failure is retried once after one second, with a second
	 * failure only logged.
	 */
	private void doRemove(final Long id, final boolean isReattempt) {
		DeleteRequest request = new DeleteRequest(this.indexName(), id.toString());
		searchHandler.setRefreshPolicy(request);
		if (searchHandler.isWaitOnIndex()) {
			try {
				client.delete(request, requestOptions);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		} else {
			client.deleteAsync(request, requestOptions, new ActionListener<DeleteResponse>() {
				@Override
				public void onFailure(Exception e) {
					if (isReattempt) {
						// Already tried again, just fail
						logger.error("Error removing Elasticsearch document with id " + id + " from index " + indexName());
					} else {
						// Try again in 1 second
						try {
							// Sleeps on the thread running this callback before retrying; an
							// interruption is swallowed and the retry still happens.
							Thread.sleep(1000L);
						} catch (InterruptedException e1) {
							// ignore
						}
						doRemove(id, true);
					}
				}
				@Override
				public void onResponse( DeleteResponse response) {
				}
			});
		}
	}

	/**
	 * Every search, iteration and export path ends here, binding the current session data, the
	 * shared client and request options, and this handler's index name.
	 */
	private <QP extends QueryParameters, T> ElasticsearchCloseableIterator<QP, T> newIterator(QP params, QueryBuilder query, List<SortBuilder<?>> sort, ResultsCollector<QP, T> collector, Consumer<SearchSourceBuilder> searchCustomizer) {
		return new ElasticsearchCloseableIterator<>(InvocationContext.getSessionData(), client, requestOptions, indexName(), params, query, sort, collector, searchCustomizer);
	}

	/**
	 * Reads /elasticsearch/<baseName>.painless. A missing resource becomes IllegalStateException
	 * naming the file, and IO errors are wrapped the same way.
	 */
	private String readScriptCode(String baseName) {
		final String file = "/elasticsearch/" + baseName + ".painless";
		try {
			String content = ResourceHelper.readContent(file);
			if (content == null) {
				throw new IllegalStateException("Script file not found: " + file);
			}
			return content;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
