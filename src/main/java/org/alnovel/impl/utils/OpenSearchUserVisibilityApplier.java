/*
 * Turns user visibility rules into filters on an OpenSearch query. Each rule adds a single filter
 * through the QueryAccessor. Rules that allow several ways of seeing a user combine the matching
 * clauses as should clauses of one bool query, so a user matching any one of them passes. The
 * broker clause matches the performer's id as the main broker or among the other brokers. The
 * group clause matches the group ids, and the self clause matches the owner field.
 */
package org.alnovel.impl.utils;

import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.User;
import org.alnovel.impl.search.opensearch.QueryAccessor;
import org.alnovel.model.users.users.UserWithFieldsVO;
import org.opensearch.index.query.BoolQueryBuilder;
import org.opensearch.index.query.QueryBuilder;
import org.opensearch.index.query.QueryBuilders;

/**
 * Applies visibility restrictions to OpenSearch queries
 */
public class OpenSearchUserVisibilityApplier extends AbstractUserVisibilityApplier {
    private QueryAccessor query;

    public OpenSearchUserVisibilityApplier(final QueryAccessor query) {
        this.query = query;
    }

    @Override
    protected void applyBrokerOrSelf(final User performer) {
        // With only should clauses and no must clause, the bool query needs at least one of them
        // to match, which gives "broker or self".
        final BoolQueryBuilder builder = QueryBuilders.boolQuery();
        builder.should(brokerBuilder(performer));
        builder.should(selfBuilder(performer));
        query.filter(builder);
    }

    @Override
    protected void applyGroups(final Set<Group> groups) {
        query.filter(groupsBuilder(groups));
    }

    @Override
    protected void applyGroupsOrBrokerOrSelf(final Set<Group> groups, final User performer) {
        // Same shape as applyBrokerOrSelf, with the group clause as a third alternative.
        final BoolQueryBuilder builder = QueryBuilders.boolQuery();
        builder.should(groupsBuilder(groups));
        builder.should(brokerBuilder(performer));
        builder.should(selfBuilder(performer));
        query.filter(builder);
    }

    @Override
    protected void applyGroupsOrSelf(final Set<Group> groups, final User performer) {
        final BoolQueryBuilder builder = QueryBuilders.boolQuery();
        builder.should(groupsBuilder(groups));
        builder.should(selfBuilder(performer));
        query.filter(builder);
    }

    @Override
    protected void applySelf(final User performer) {
        query.filter(selfBuilder(performer));
    }

    @Override
    protected void bogusCondition() {
        // Delegates to the accessor's invalid marker instead of adding any filter.
        query.invalid();
    }

    private QueryBuilder brokerBuilder(final User performer) {
        final Long id = performer.getId();
        final BoolQueryBuilder builder = QueryBuilders.boolQuery();
        // The main broker and the other brokers are alternatives in a nested bool, so being either
        // one is enough.
        builder.should(QueryBuilders.termQuery(UserWithFieldsVO.MAIN_BROKER.getName(), id));
        builder.should(QueryBuilders.termQuery("otherBrokers", id));
        return builder;
    }

    private QueryBuilder groupsBuilder(final Set<Group> groups) {
        // Duplicate groups collapse into one id each before the terms query is built.
        final Set<Long> ids = SimpleEntity.uniqueIds(groups);
        return QueryBuilders.termsQuery(UserWithFieldsVO.GROUP.getName(), ids);
    }

    private QueryBuilder selfBuilder(final User performer) {
        // The owner is matched against the id's string form, while the broker terms pass the Long;
        // the performer must have an id, or toString fails.
        return QueryBuilders.termQuery("owner", performer.getId().toString());
    }

}
