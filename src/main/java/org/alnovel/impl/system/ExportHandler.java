package org.alnovel.impl.system;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.alnovel.entities.system.ExportFormat;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.system.exportformats.BuiltInExportFormat;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.server.utils.SerializableInputStream;

/**
 * Handler that exports data in a given format. There is one handler for each built-in format, and
 * one for the custom formats, which run a script.
 */
public interface ExportHandler {

    /**
     * The parameters of an export: either several entities read from a search, or a single one
     */
    public static class ExportParameters {

        /**
         * A collection over the rows of a search, which are read once, as they are iterated
         */
        private static class DataCollection extends AbstractCollection<Object> {
            private DataIterator<Object> data;

            DataCollection() {
            }

            private DataCollection(final DataIterator<Object> data) {
                this.data = data;
            }

            @Override
            public Iterator<Object> iterator() {
                return data;
            }

            /**
             * The rows are streamed, so their number is only known after they are read
             */
            @Override
            public int size() {
                throw new UnsupportedOperationException("The exported rows are read as a stream");
            }
        }

        private final ExportFormat format;
        private final ExportFormatContext context;
        private final QueryParameters queryParameters;
        private final Object entity;
        private final Map<String, Object> additionalData;
        private final DataIterator<Object> data;
        private Collection<Object> entities;

        /**
         * Parameters to export the rows of a search
         */
        public ExportParameters(final ExportFormat format, final ExportFormatContext context, final QueryParameters queryParameters, final DataIterator<Object> data, final Map<String, Object> additionalData) {
            this.format = format;
            this.context = context;
            this.queryParameters = queryParameters;
            this.data = data;
            this.entities = data == null ? null : new DataCollection(data);
            this.entity = null;
            this.additionalData = additionalData == null ? Collections.emptyMap() : additionalData;
        }

        /**
         * Parameters to export a single object
         */
        public ExportParameters(final ExportFormat format, final ExportFormatContext context, final Object entity, final Map<String, Object> additionalData) {
            this.format = format;
            this.context = context;
            this.queryParameters = null;
            this.data = null;
            this.entities = null;
            this.entity = entity;
            this.additionalData = additionalData == null ? Collections.emptyMap() : additionalData;
        }

        public Map<String, Object> getAdditionalData() {
            return additionalData;
        }

        /**
         * Returns a value given in addition to the exported data, such as the columns of a result page
         */
        public Object getAdditionalData(final String key) {
            return additionalData.get(key);
        }

        public ExportFormatContext getContext() {
            return context;
        }

        /**
         * The exported rows, or null when a single object is exported
         */
        public Collection<Object> getEntities() {
            return entities;
        }

        /**
         * Whether the rows of the search were cut, so only part of them are exported. Known only
         * after the rows are read.
         */
        public boolean isPartialData() {
            return data != null && data.isPartialData();
        }

        /**
         * The exported object, or null when rows of a search are exported
         */
        public Object getEntity() {
            return entity;
        }

        public ExportFormat getFormat() {
            return format;
        }

        /**
         * The parameters of the search whose rows are exported
         */
        public QueryParameters getQueryParameters() {
            return queryParameters;
        }

        /**
         * Replaces the exported rows, for example by translated proxies of them
         */
        public void setEntities(final Collection<Object> entities) {
            this.entities = entities;
        }
    }

    /**
     * Exports the given data
     */
    SerializableInputStream export(ExportParameters parameters);

    /**
     * The built-in format this handler exports, or null for the handler of custom formats
     */
    BuiltInExportFormat getBuiltInFormat();

}
