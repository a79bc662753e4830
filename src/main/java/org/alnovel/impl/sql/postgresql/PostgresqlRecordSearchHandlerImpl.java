/*
 * Serves record searches on PostgreSQL by building a RecordsNativeQuery for each RecordQuery
 * through beanHandler and asking it for a page, an iterator, ids or an export. search converts the
 * entity page into system or user record views. counts aggregates a user's records per type with
 * Querydsl over the query factory of the shared searchHandler. reindex refreshes only the record
 * custom field values.
 */
package org.alnovel.impl.sql.postgresql;

import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Projections;

import java.sql.Connection;
import java.util.List;

import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.User;
import org.alnovel.impl.search.RecordCountResult;
import org.alnovel.impl.search.RecordSearchHandler;
import org.alnovel.impl.sql.postgresql.querytypes.SRecordCustomFieldValues;
import org.alnovel.impl.sql.postgresql.querytypes.SRecords;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.model.users.records.RecordQuery;
import org.alnovel.model.users.records.RecordVO;
import org.alnovel.model.users.records.SystemRecordQuery;
import org.alnovel.model.users.records.SystemRecordVO;
import org.alnovel.model.users.records.UserRecordVO;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.springframework.beans.factory.annotation.Autowired;

@SuppressWarnings("unchecked")
public class PostgresqlRecordSearchHandlerImpl extends BasePostgresqlEntitySearchHandlerImpl<Record, RecordQuery, RecordVO> implements RecordSearchHandler {

    @Autowired
    private ConversionHandler conversionHandler;

    public PostgresqlRecordSearchHandlerImpl(PostgresqlSearchHandlerImpl searchHandler) {
        super(searchHandler);
    }

    @Override
    public List<RecordCountResult> counts(User user) {
        // Runs inside jdbcTemplate.execute so the Querydsl query uses the JDBC connection supplied
        // there. Each typeId group yields one RecordCountResult whose typeId, count and maxId
        // properties are filled through the aliases; for example, 4 records of one type with ids
        // up to 97 give count 4 and maxId 97.
        final SRecords record1 = SRecords.records;
        return jdbcTemplate.execute((Connection con) -> searchHandler.query(con)
                .select(Projections.bean(RecordCountResult.class,
                                (Expression) record1.typeId.as("typeId"),
                                record1.id.count().as("count"),
                                record1.id.max().as("maxId")
                        )
                )
                .from(record1)
                .where(record1.userId.eq(user.getId()))
                .groupBy(record1.typeId)
                .fetch());
    }

    @Override
    public DataIterator<Record> exportEntities(RecordQuery query) {
        // The native query's closeable export iterator is wrapped as a DataIterator for export
        // callers.
        return CloseableIteratorHelper.asDataIterator(query(query).exportEntities());
    }

    @Override
    public CloseableIterator<Record> iterateEntities(RecordQuery query) {
        return query(query).iterateEntities();
    }

    @Override
    public CloseableIterator<Long> iterateIds(RecordQuery query) {
        return query(query).iterateIds();
    }

    @Override
    public long reindex() {
        // Only custom field values are refreshed for records; the count comes from the shared base
        // helper.
        return reindexCustomValues(SRecordCustomFieldValues.recordCustomFieldValues);
    }

    @Override
    public Page<RecordVO> search(RecordQuery query) {
        // A SystemRecordQuery yields SystemRecordVO elements, and any other query yields
        // UserRecordVO, using the converting function for that type on the entity page.
        Class<? extends RecordVO> resultType = query instanceof SystemRecordQuery ? SystemRecordVO.class : UserRecordVO.class;
        return PageImpl.transformed(searchEntities(query), conversionHandler.convertingFunction(resultType));
    }

    @Override
    public Page<Record> searchEntities(RecordQuery query) {
        return query(query).pageEntities();
    }

    private RecordsNativeQuery query(RecordQuery query) {
        // Each call asks beanHandler for a RecordsNativeQuery constructed with this query. Every
        // search, iterate and export method above goes through it, while counts and reindex do
        // not.
        return beanHandler.autowireWithArgs(RecordsNativeQuery.class, query);
    }

}
