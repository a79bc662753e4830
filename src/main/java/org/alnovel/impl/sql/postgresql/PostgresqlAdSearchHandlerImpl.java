/*
 * PostgreSQL search handler for ads. Each search, iteration or export call builds a new autowired
 * AdvertisementsNativeQuery from the given parameters and hands the work to it. reindex rebuilds
 * the full-text columns of the ads table and of the ad custom field values table.
 */
package org.alnovel.impl.sql.postgresql;

import com.mysema.commons.lang.CloseableIterator;

import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.impl.search.AdSearchHandler;
import org.alnovel.impl.sql.postgresql.querytypes.SAdCustomFieldValues;
import org.alnovel.model.marketplace.advertisements.BasicAdQuery;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.Page;

public class PostgresqlAdSearchHandlerImpl extends BasePostgresqlEntitySearchHandlerImpl<BasicAd, BasicAdQuery, BasicAdVO> implements AdSearchHandler {

    public PostgresqlAdSearchHandlerImpl(PostgresqlSearchHandlerImpl searchHandler) {
        super(searchHandler);
    }

    @Override
    public DataIterator<BasicAd> exportEntities(final BasicAdQuery params) {
        // Wraps the closeable iterator of the query as the DataIterator that exports expect.
        return CloseableIteratorHelper.asDataIterator(query(params).exportEntities());
    }

    @Override
    public CloseableIterator<BasicAd> iterateEntities(final BasicAdQuery params) {
        return query(params).iterateEntities();
    }

    @Override
    public CloseableIterator<Long> iterateIds(final BasicAdQuery params) {
        return query(params).iterateIds();
    }

    @Override
    public long reindex() {
        // Names get weight 'A' and HTML-stripped descriptions get weight 'B', so name matches can
        // rank above description matches. The update returns the number of ad rows, which is then
        // added to the number of custom value rows updated.
        long count = jdbcTemplate.update("update ads set name_tsvector = setweight(to_tsvector(?::regconfig, name), 'A'), description_tsvector = setweight(to_tsvector(?::regconfig, cy_strip_html_tags(description)), 'B')", "unaccent", "unaccent");
        count += reindexCustomValues(SAdCustomFieldValues.adCustomFieldValues);
        return count;
    }

    @Override
    public Page<BasicAdVO> search(final BasicAdQuery params) {
        return query(params).pageResults();
    }

    @Override
    public Page<BasicAd> searchEntities(final BasicAdQuery params) {
        return query(params).pageEntities();
    }

    private AdvertisementsNativeQuery query(BasicAdQuery params) {
        // Creates a new query bean with its dependencies autowired for every call, built from the
        // given parameters.
        return beanHandler.autowireWithArgs(AdvertisementsNativeQuery.class, params);
    }
}
