package org.alnovel.impl.search;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.utils.tasks.AbstractBackgroundTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskScheduling;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Background task which indexes entities in the search index. Its context is the index name and
 * the ids of the entities, as in <code>users|1,2,3</code>.
 */
@Component
public class IndexEntitiesBackgroundTask extends AbstractBackgroundTask {

    /**
     * The entities of an index to be indexed in background
     */
    public static class IndexEntitiesContext {

        private final String indexName;
        private final Collection<Long> ids;

        public IndexEntitiesContext(final String indexName, final Collection<Long> ids) {
            this.indexName = indexName;
            this.ids = ids;
        }

        public Collection<Long> getIds() {
            return ids;
        }

        public String getIndexName() {
            return indexName;
        }

        /**
         * Returns the scheduling of the task which indexes these entities
         */
        public BackgroundTaskScheduling scheduling() {
            return new BackgroundTaskScheduling(IndexEntitiesBackgroundTask.class, toContext(indexName, ids), "Index " + ids.size() + " entities in " + indexName);
        }
    }

    /**
     * Returns the task context for the given index and entity ids
     */
    public static String toContext(final String indexName, final Collection<Long> ids) {
        return indexName + "|" + StringHelper.join(ids, ",");
    }

    @Autowired
    @Lazy
    private SearchHandler searchHandler;

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.INDEX_ENTITIES;
    }

    @Override
    protected long doExecute(final String context, final ProfilingEntry profiling) {
        final List<String> parts = StringHelper.splitTrimming(context, "|");
        final String indexName = parts.get(0);
        final List<Long> ids = parts.size() < 2 ? List.of() : StringHelper.splitTrimming(parts.get(1), ",").stream().map(Long::valueOf).collect(Collectors.toList());
        if (!ids.isEmpty()) {
            searchHandler.performIndex(indexName, ids);
        }
        return ids.size();
    }
}
