/*
 * Builds a QueryDSL query for PostgreSQL that selects records for a record search. It joins
 * records to their types and restricts them by the session's network and by the requested type or
 * the visible shared types. For user-bound searches it also joins owners and their groups, then
 * filters by status, owner, group, active broker and profile fields. Keywords become a text-search
 * query matched against a tsvector concatenated from searchable custom field values and, for user
 * queries, from profile fields. initializeQuery returns the expressions that must be bound as
 * parameters and stores the records alias in r, which doGetMainEntityAlias returns afterwards.
 */
package org.alnovel.impl.sql.postgresql;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.OrderSpecifier;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.sql.RelationalPath;
import com.querydsl.sql.SQLQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.sql.postgresql.querydsl.TsVectorExpression;
import org.alnovel.impl.sql.postgresql.querytypes.SBrokerings;
import org.alnovel.impl.sql.postgresql.querytypes.SGroups;
import org.alnovel.impl.sql.postgresql.querytypes.SRecordCustomFieldValues;
import org.alnovel.impl.sql.postgresql.querytypes.SRecordDynaValues;
import org.alnovel.impl.sql.postgresql.querytypes.SRecordEnumValues;
import org.alnovel.impl.sql.postgresql.querytypes.SRecordTypes;
import org.alnovel.impl.sql.postgresql.querytypes.SRecords;
import org.alnovel.impl.sql.postgresql.querytypes.STsQuery;
import org.alnovel.impl.sql.postgresql.querytypes.SUsers;
import org.alnovel.impl.users.ProfileFieldSearchContext;
import org.alnovel.impl.users.RecordFieldHandler;
import org.alnovel.impl.users.RecordTypeServiceLocal;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.fields.CustomFieldValueForSearchDTO;
import org.alnovel.model.users.records.RecordQuery;
import org.alnovel.model.users.records.RecordVO;
import org.alnovel.model.users.records.UserRecordQuery;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;

public class RecordsNativeQuery extends NativeQuery<RecordQuery, Record, RecordVO> {

    /**
     * Records table alias; it stays null until initializeQuery assigns it, so doGetMainEntityAlias
     * is only meaningful after the query is initialized.
     */
    private SRecords r;

    @Autowired
    private RecordFieldHandler recordFieldHandler;
    @Autowired
    private RecordTypeServiceLocal recordTypeService;

    public RecordsNativeQuery(final RecordQuery queryParameters) {
        super(Record.class, RecordVO.class, queryParameters);
    }

    @Override
    protected Expression<RecordVO> doGetProjection(final Integer level) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected List<Expression<?>> initializeQuery() {
        List<Expression<?>> paramExpressions = new ArrayList<Expression<?>>();

        final SessionData sessionData = getSessionData();
        User user = null;
        Collection<UserStatus> userStatusesParam = null;
        UserRecordQuery urq = null;
        // Only a UserRecordQuery carries owner, status, broker, group and profile field criteria;
        // in every other case urq stays null and those filters are skipped.
        final boolean isUserQuery = params instanceof UserRecordQuery;
        final boolean loggedIsBroker;
        final RecordType type = conversionHandler.convert(RecordType.class, params.getType());

        Set<User> brokers = Collections.emptySet();
        if (isUserQuery) {
            urq = (UserRecordQuery) params;
            user = conversionHandler.convert(User.class, urq.getUser());
            userStatusesParam = urq.getUserStatuses();
            brokers = conversionHandler.convertSet(User.class, urq.getBrokers());
            // With no specific owner, the logged user counts as broker only when the broker filter
            // is exactly that user: brokers {logged} gives true, {logged, other} gives false. With
            // an owner, the session decides whether the logged user brokers that owner.
            loggedIsBroker = user == null ? brokers.size() == 1 && brokers.contains(sessionData.getLoggedUser()) : sessionData.isBrokerOf(user);
        } else {
            loggedIsBroker = false;
        }
        final List<RecordCustomField> allFields = recordFieldHandler.getAllVisibleCustomFieldsForQuery(params);
        // Removing non-filterable fields here means both the keyword tsvector and the custom value
        // criteria below only ever see fields allowed as search filters.
        allFields.removeIf(f -> !f.isAllowedAsSearchFilter());

        SQLQuery query = getQuery();
        r = SRecords.records;
        final SRecordTypes rt = SRecordTypes.recordTypes;
        query.from(r).innerJoin(rt).on(r.typeId.eq(rt.id));
        String keywords = params.getKeywords();
        // Blank or whitespace-only keywords become null, which turns off the whole full-text path,
        // including relevance ordering.
        keywords = StringHelper.trimToNull(keywords);

        STsQuery q = null;
        TsVectorExpression tsvectors = null;
        if (keywords != null) {
            // The text-search query is returned for binding, and tsvectors starts empty so that
            // each searchable field can extend it.
            q = STsQuery.of("query", keywords);
            paramExpressions.add(q);

            tsvectors = TsVectorExpression.empty();
        }

        final Network network = sessionData.getNetwork();
        // Without a network in the session, only record types bound to no network are searchable.
        if (network == null) {
            query.where(rt.networkId.isNull());
        } else {
            query.where(rt.networkId.eq(network.getId()));
        }
        if (type == null) {
            if (urq == null || !urq.isSharedRecordFieldSearch()) {
                // Without a type and without a shared field search, nothing is returned
                query.where(r.id.isNull());
            } else {
                // Search in the visible shared types
                List<UserRecordType> types = recordTypeService.listVisibleSharedRecordTypes();

                Set<UserRecordType> configuredTypes = conversionHandler.convertSet(UserRecordType.class, urq.getSharedRecordTypes());
                if (CollectionHelper.isNotEmpty(configuredTypes)) {
                    // Configured shared types only narrow the visible list; an empty configuration
                    // keeps all visible shared types, while an empty intersection returns nothing
                    // through the id-is-null condition.
                    types.retainAll(configuredTypes);
                }
                if (types.isEmpty()) {
                    query.where(r.id.isNull());
                } else {
                    query.where(r.typeId.in(SimpleEntity.uniqueIds(types)));
                }
            }
        } else {
            query.where(r.typeId.eq(type.getId()));
        }
        if (q != null) {
            for (RecordCustomField field : allFields) {
                // Don't filter by non searchable fields
                if (!field.getType().isSearchable()) {
                    continue;
                }
                // Each searchable field joins its own value row keyed by record id, and its
                // tsvector is concatenated, so a keyword may match any of these fields.
                SRecordCustomFieldValues cfv = join(SRecordCustomFieldValues.class, SRecordEnumValues.class, field, r.id);
                tsvectors = tsvectors.concatenate(cfv.valueTsVector);
            }
        }
        BooleanBuilder userFiltersWhere = null;
        if (isUserQuery) {
            SUsers u = SUsers.users;
            final SGroups grp = SGroups.groups;
            query.innerJoin(u).on(r.userId.eq(u.id))
                    .innerJoin(grp).on(u.userGroupId.eq(grp.id));

            if (q != null) {
                // Owner profile fields extend the same tsvector; the returned builder holds extra
                // conditions that applyFullTextFilter combines with the keyword match.
                Pair<TsVectorExpression, BooleanBuilder> pair = appendUserProfileFieldKeywords(ProfileFieldSearchContext.RECORD_KEYWORDS, keywords, tsvectors, u, loggedIsBroker);
                tsvectors = pair.getFirst();
                userFiltersWhere = pair.getSecond();
            }

            if (CollectionHelper.isNotEmpty(userStatusesParam)) {
                query.where(u.status.in(userStatusesParam));
            }
            if (user != null) {
                query.where(u.id.eq(user.getId()));
            }

            // Filter by groups
            Set<Long> groupIds = SimpleEntity.uniqueIds(groupsHandler.flattenVOs(urq.getGroups()));
            if (!groupIds.isEmpty()) {
                query.where(grp.id.in(groupIds));
            }

            // Filter by brokers
            if (CollectionHelper.isNotEmpty(brokers)) {
                final SBrokerings b = SBrokerings.brokerings;
                // Keeps owners that have at least one brokering with no end date or an end date
                // after now, whose broker is one of the requested brokers.
                query.where(new SQLQuery<Void>().from(b).where(b.userId.eq(u.id), b.endDate.isNull().or(b.endDate.after(DateTimeExpression.currentTimestamp())), b.brokerId.in(SimpleEntity.uniqueIds(brokers))).exists());
            }

            visibility(u.id, grp.id).onlySelf();

            // Profile field filter parameters are added to the expressions that must be bound.
            paramExpressions.addAll(applyUserProfileFieldFilters(ProfileFieldSearchContext.RECORD_FILTER, u, loggedIsBroker, urq.getUserProfileFields(), null));
        }

        DatePeriod datePeriod = conversionHandler.convert(DatePeriod.class, params.getDatePeriod());
        if (datePeriod != null) {
            Date begin = datePeriod.getBegin();
            if (begin != null) {
                // The period is half-open: a creation date equal to begin matches, one equal to
                // end does not.
                query.where(r.creationDate.goe(begin));
            }
            Date end = datePeriod.getEnd();
            if (end != null) {
                query.where(r.creationDate.lt(end));
            }
        }

        User by = conversionHandler.convert(User.class, params.getCreatedBy());
        if (by != null) {
            query.where(r.createdById.eq(by.getId()));
        }

        // Add the record type fields
        Set<CustomFieldValueForSearchDTO> criteria = params.getCustomValues();
        if (CollectionHelper.isNotEmpty(criteria)) {
            for (CustomFieldValueForSearchDTO valuesVO : criteria) {
                CustomFieldVO fieldVO = valuesVO.getField();
                // A criterion finds its field by id or by unqualified internal name, and the first
                // match wins; criteria whose field is not among the filterable fields are skipped.
                RecordCustomField recordField = allFields.stream().filter(c -> c.getId().equals(fieldVO.getId()) || c.getInternalName().equals(ModelHelper.unqualifyInternalName(fieldVO))).findFirst().orElse(null);
                if (recordField == null) {
                    continue;
                }
                // Outside system sessions, only fields marked to show in search may restrict the
                // results.
                if (sessionData.isSystem() || recordField.isShowInSearch()) {
                    if (QueryHelper.useParameter(valuesVO)) {
                        // The helper may return null, an empty builder or a text-search query;
                        // only non-empty conditions are applied, and any tsquery is collected for
                        // binding.
                        Pair<BooleanBuilder, STsQuery> customFieldPair = getCustomFieldQueryCondition(SRecordCustomFieldValues.class, SRecordEnumValues.class, SRecordDynaValues.class, r.id, recordField, valuesVO);
                        if (customFieldPair != null) {
                            BooleanBuilder customFieldQuery = customFieldPair.getFirst();
                            if (customFieldQuery.hasValue()) {
                                query.where(customFieldQuery);
                            }
                            STsQuery customFieldTsQuery = customFieldPair.getSecond();
                            if (customFieldTsQuery != null) {
                                paramExpressions.add(customFieldTsQuery);
                            }
                        }
                    }
                }
            }
        }

        // Runs after every tsvector contribution has been gathered, so the keyword filter covers
        // custom fields and profile fields together.
        applyFullTextFilter(tsvectors, q, userFiltersWhere);

        // With keywords, results rank by relevance with newer records first on ties; otherwise
        // ordering comes from the type's settings.
        if (tsvectors != null && q != null) {
            // When there are keywords, order by relevance
            query.orderBy(tsvectors.rank(q).desc(), r.creationDate.desc());
        } else {
            // Order by owner and / or the sort field of the type
            if (type instanceof UserRecordType && ((UserRecordType) type).isSortByOwner()) {
                // Owner ordering relies on the users table, which is only joined for user queries.
                query.orderBy(SUsers.users.displayForManagers.asc());
            }
            RecordCustomField orderField = type == null ? null : type.getSortField();
            if (orderField == null) {
                query.orderBy(r.creationDate.desc());
            } else {
                // Boolean sort fields put null values last.
                boolean nullsLast = orderField.getType() == CustomFieldType.BOOLEAN;
                addOrderBy(SRecordCustomFieldValues.class, SRecordEnumValues.class, orderField, r.id, nullsLast);
            }
        }

        return paramExpressions;
    }

    @Override
    protected RelationalPath<?> doGetMainEntityAlias() {
        return r;
    }

}
