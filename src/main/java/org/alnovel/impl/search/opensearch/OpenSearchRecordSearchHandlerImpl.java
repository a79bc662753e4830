/*
 * Indexes both system and user records into OpenSearch, answers record searches and counts records
 * per type for an owner. fillSource writes the type, display, owner (user records only), audit
 * fields and custom values. toRecordVO relies on the owner being absent to tell system records
 * from user records. toWhere builds the filters from the query: the type or shared types, keywords
 * with field weights, custom values, user profile fields, creator, creation period and visibility.
 * toSort picks the order, and counts sends a request that returns only aggregations.
 */
package org.alnovel.impl.search.opensearch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.users.QRecord;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserRecord;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.search.RecordCountResult;
import org.alnovel.impl.search.RecordSearchHandler;
import org.alnovel.impl.users.ProfileFieldSearchContext;
import org.alnovel.impl.users.RecordFieldHandler;
import org.alnovel.impl.users.RecordTypeServiceLocal;
import org.alnovel.model.EntityVO;
import org.alnovel.model.UnexpectedDataAccessException;
import org.alnovel.model.users.recordfields.RecordFieldAction;
import org.alnovel.model.users.records.RecordQuery;
import org.alnovel.model.users.records.RecordVO;
import org.alnovel.model.users.records.SystemRecordVO;
import org.alnovel.model.users.records.UserRecordQuery;
import org.alnovel.model.users.records.UserRecordVO;
import org.alnovel.model.users.recordtypes.RecordTypeNature;
import org.alnovel.model.users.recordtypes.RecordTypeResultsLayout;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.opensearch.action.search.SearchRequest;
import org.opensearch.action.search.SearchResponse;
import org.opensearch.index.query.QueryBuilder;
import org.opensearch.index.query.QueryBuilders;
import org.opensearch.search.SearchHit;
import org.opensearch.search.aggregations.AggregationBuilders;
import org.opensearch.search.aggregations.Aggregations;
import org.opensearch.search.aggregations.bucket.terms.Terms;
import org.opensearch.search.aggregations.bucket.terms.TermsAggregationBuilder;
import org.opensearch.search.aggregations.metrics.Max;
import org.opensearch.search.aggregations.metrics.ValueCount;
import org.opensearch.search.builder.SearchSourceBuilder;
import org.opensearch.search.sort.SortBuilder;
import org.opensearch.search.sort.SortBuilders;
import org.opensearch.search.sort.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * Search handler for records. Handles both system and user records.
 */
public class OpenSearchRecordSearchHandlerImpl
        extends OpenSearchEntitySearchHandlerImpl<Record, RecordQuery, RecordVO> implements RecordSearchHandler {

    private static final String INDEX = "records";
    public static final String VERSION = "8";

    /**
     * Holds the record itself only for record types laid out as a single form. The max aggregation
     * over this field in counts yields that record's id.
     */
    private static final String SINGLE_RECORD_ID = "singleRecordId";

    @Autowired
    private RecordFieldHandler recordFieldHandler;

    @Autowired
    private @Lazy
    RecordTypeServiceLocal recordTypeService;

    public OpenSearchRecordSearchHandlerImpl(OpenSearchHandlerImpl parent) {
        super(parent, Record.class, QRecord.record);
    }

    @Override
    public List<RecordCountResult> counts(User owner) {
        String typeField = RecordVO.TYPE.getName();
        // Creates one bucket per record type. The size is Integer.MAX_VALUE so that no type is
        // dropped. Inside each bucket, one sub-aggregation counts ids and another takes the
        // highest single-record id.
        TermsAggregationBuilder typeAggregation =
                AggregationBuilders.terms(typeField)
                .field(typeField)
                .size(Integer.MAX_VALUE)
                .subAggregation(AggregationBuilders.count("count").field(EntityVO.ID.getName()))
                .subAggregation(AggregationBuilders.max("maxId").field(SINGLE_RECORD_ID));

        // The query is limited to the owner's records, and size 0 returns no hits, only the
        // aggregations.
        SearchRequest request = new SearchRequest(indexName())
                .source(new SearchSourceBuilder()
                        .query(QueryBuilders.termQuery("owner", owner.getId()))
                        .size(0)
                        .aggregation(typeAggregation));

        SearchResponse response;
        try {
            response = client.search(request, requestOptions);
        } catch (IOException e) {
            // IOException is wrapped in an unchecked data access exception, so callers do not have
            // to handle it.
            throw new UnexpectedDataAccessException(e);
        }
        processResponse(response);

        Aggregations aggregations = response.getAggregations();
        Terms terms = aggregations.get(typeField);
        // Each type bucket becomes one RecordCountResult, in the order the buckets come back.
        return terms.getBuckets()
                .stream().map(this::toRecordCountResult).collect(Collectors.toList());

    }

    @Override
    public String indexName() {
        return INDEX;
    }

    @Override
    public String indexVersion() {
        return VERSION;
    }

    @Override
    protected void fillSource(Record entity, SourceAccessor accessor) {
        RecordType type = entity.getType();

        User owner = null;

        if (type.getResultsLayout() == RecordTypeResultsLayout.SINGLE_FORM) {
            // Stored so that the counts can report the id of the single record
            accessor.set(SINGLE_RECORD_ID, entity);
        }

        accessor.set(RecordVO.DISPLAY, getFormatter().format(entity));
        accessor.set(RecordVO.TYPE, type);
        // Only user records get an owner. System records leave owner null, both here and for
        // custom values below.
        if (entity instanceof UserRecord) {
            UserRecord userRecord = (UserRecord) entity;
            owner = userRecord.getUser();
            accessor.setOwnerUser(owner, null);
        }

        accessor.set(RecordVO.CREATED_BY, entity.getCreatedBy());
        accessor.set(RecordVO.CREATION_DATE, entity.getCreationDate());
        accessor.set(RecordVO.MODIFIED_BY, entity.getModifiedBy());
        accessor.set(RecordVO.LAST_MODIFIED_DATE, entity.getLastModifiedDate());

        // owner is null for system records.
        accessor.setCustomValues(owner, entity, null);
    }

    @Override
    protected ResultsCollector<RecordQuery, RecordVO> resultsCollector(RecordQuery query) {
        return SimpleResultsCollector.of(this::toRecordVO);
    }

    @Override
    protected List<SortBuilder<?>> toSort(RecordQuery query) {

        // With keywords, no explicit sort is returned.
        if (StringHelper.isNotBlank(query.getKeywords())) {
            return null;
        }

        RecordType type = conversionHandler.convert(RecordType.class, query.getType());

        List<SortBuilder<?>> sorts = new ArrayList<>(2);

        // When the user record type is set to sort by owner, the owner's full name is the first
        // sort key and the custom field or date below becomes the second.
        if ((type instanceof UserRecordType) && ((UserRecordType) type).isSortByOwner()) {
            sorts.add(SortBuilders.fieldSort(OpenSearchAccessor.sortFieldName(BasicProfileField.FULL_NAME)));
        }

            // If there is no type or the type has no sort field, records are sorted newest first
            // by creation date. If a sort field exists but has no sortable field name, no second
            // key is added. For example, a user type that sorts by owner and has no sort field
            // gives [full name, creation date desc].
            RecordCustomField sortField = type == null ? null : type.getSortField();
            if (sortField != null) {
                String sortFieldName = SourceAccessor.sortFieldName(sortField);
                if (sortFieldName != null) {
                    // Sort by the custom value
                    sorts.add(SortBuilders.fieldSort(sortFieldName)
                            .order(SortOrder.ASC));
                }
            } else {
                // Sort by date
                sorts.add(SortBuilders.fieldSort(RecordVO.CREATION_DATE.getName())
                        .order(SortOrder.DESC));
            }

        return sorts;

    }

    @Override
    protected QueryBuilder toWhere(RecordQuery query) {
        final SessionData sessionData = InvocationContext.getSessionData();
        final QueryAccessor queryAccessor = new QueryAccessor();

        final UserRecordQuery urQuery;
        final User user;
        final boolean isBrokerSearch;
        if (query instanceof UserRecordQuery) {
            urQuery = (UserRecordQuery) query;
            user = conversionHandler.convert(User.class, urQuery.getUser());
            Set<User> brokers = conversionHandler.convertSet(User.class, urQuery.getBrokers());
            // Without a specific user, this is a broker search only when the brokers filter is
            // exactly the logged user. For example, {self} gives true and {self, other} gives
            // false. With a user, it checks whether the logged user is that user's broker.
            isBrokerSearch = user == null ? brokers.size() == 1 && brokers.contains(sessionData.getLoggedUser()) : sessionData.isBrokerOf(user);
        } else {
            user = null;
            urQuery = null;
            isBrokerSearch = false;
        }

        RecordType recordType = conversionHandler.convert(RecordType.class, query.getType());

        Set<RecordCustomField> cfs = Collections.emptySet();

        // The list is changed in place by removeIf, and the custom value predicate below uses it
        // after that filtering.
        List<RecordCustomField> fields = recordFieldHandler.getAllVisibleCustomFieldsForQuery(query);
        // Only fields allowed as search filters can be searched
        fields.removeIf((cf)-> { return ! cf.isAllowedAsSearchFilter(); });

        // A query without a type is valid only as a shared field search that leaves at least one
        // visible shared record type. Otherwise the query is marked invalid.
        if (recordType == null) {
            boolean invalidQuery = true;
            if (urQuery != null && urQuery.isSharedRecordFieldSearch()) {
                List<UserRecordType> typesThatHaveSharedFields = recordTypeService.listVisibleSharedRecordTypes();
                Set<UserRecordType> typesRestriction = conversionHandler.convertSet(UserRecordType.class, urQuery.getSharedRecordTypes());
                if (!typesRestriction.isEmpty()) {
                    // Narrows the types to the intersection with the requested ones. An empty
                    // restriction keeps every visible shared type.
                    typesThatHaveSharedFields.retainAll(typesRestriction);
                }
                if (!typesThatHaveSharedFields.isEmpty()) {
                    queryAccessor.filter(QueryBuilders.termsQuery(RecordVO.TYPE.getName(), SimpleEntity.uniqueIds(typesThatHaveSharedFields)));
                    invalidQuery = false;
                }
            }
            if (invalidQuery) {
                queryAccessor.invalid();
            }
        } else {
            queryAccessor.filter(QueryBuilders.termQuery(RecordVO.TYPE.getName(), recordType.getId()));
        }

        // Keywords
        if (StringHelper.isNotBlank(query.getKeywords())) {
            List keywordFilters;
            boolean includePhone = false;

            // System record types use no profile fields for keywords, so only custom fields are
            // weighted and matched.
            if (recordType instanceof SystemRecordType) {
                keywordFilters = new ArrayList<>();
            } else {
                keywordFilters = profileFieldHandler.getSearchFilters(ProfileFieldSearchContext.RECORD_KEYWORDS, isBrokerSearch, null);
                if (keywordFilters.contains(BasicProfileField.PHONE)) {
                    includePhone = true;
                }
            }

            // Without a specific type, only the shared fields are used
            List<RecordCustomField> cfsToInclude = recordType == null
                    ? fields.stream().filter(RecordCustomField::isShared).collect(Collectors.toList())
                    : fields;
            Map weights = new HashMap<>(fieldWeights(keywordFilters));
            // Custom field weights are added after the profile field weights, so they replace a
            // profile weight stored under the same key.
            weights.putAll(fieldWeights(cfsToInclude));

            Set matchedProfileFields = new HashSet<>(exactMatchNames(keywordFilters));
            matchedProfileFields.addAll(exactMatchNames(cfsToInclude));

            queryAccessor.keywords(query.getKeywords(), weights, matchedProfileFields, includePhone);
        }

        // Custom values
        queryAccessor.customFields(RecordCustomField.class, query.getCustomValues(),
                (cf -> fields.contains(cf) && (sessionData.isSystem() || cf.isShowInSearch())));

        // Filter user fields
        if (urQuery != null) {
            queryAccessor.user(
                    profileFieldHandler.getSearchFilters(ProfileFieldSearchContext.RECORD_FILTER, isBrokerSearch, null),
                    urQuery.getUserProfileFields(), urQuery.getGroups(), urQuery.getBrokers(),
                    null, null);
            if (user != null) {
                // Restricts the results to records owned by the given user, on top of the profile,
                // group and broker filters.
                queryAccessor.entities("owner", CollectionHelper.asSet(user));
            }
        }
        User createdBy = conversionHandler.convert(User.class, query.getCreatedBy());
        queryAccessor.entities(RecordVO.CREATED_BY, CollectionHelper.asSet(createdBy));
        queryAccessor.period(RecordVO.CREATION_DATE, query.getDatePeriod());

        // The visibility filter is skipped only when the query names a system record type.
        if (recordType == null || recordType.getNature() != RecordTypeNature.SYSTEM) {
            // Non system record - add visibility filter
            visibility(queryAccessor).onlySelf();
        }

        return queryAccessor.queryBuilder();
    }

    private RecordCountResult toRecordCountResult(Terms.Bucket bucket) {
        Aggregations bucketAggregations = bucket.getAggregations();
        RecordCountResult item = new RecordCountResult();
        // The bucket key is the record type id.
        item.setTypeId(bucket.getKeyAsNumber().longValue());
        long count = ((ValueCount) bucketAggregations.get("count")).getValue();
        item.setCount(count);

        if (count > 0) {
            Max maxId = bucketAggregations.get("maxId");

            // An OpenSearch max over no values returns an infinite value. That is what happens for
            // types that are not single form, because they never store the single-record field, so
            // maxId stays unset for them.
            if (maxId != null && !Double.isInfinite(maxId.getValue())) {
                // Single record type
                item.setMaxId(new Double(maxId.getValue()).longValue());
            }
        }

        return item;

    }

    private RecordVO toRecordVO(SearchHit hit) {

        SourceAccessor accessor = new SourceAccessor(hit);

        RecordType type = accessor.getAsEntity(RecordType.class, RecordVO.TYPE);
        User owner = accessor.getAsEntity(User.class, "owner");

        RecordVO vo;
        List<RecordCustomField> fields;
        // A missing owner marks a system record, matching how fillSource writes only user records
        // with an owner.
        if (owner == null) {
            // System record
            vo = new SystemRecordVO();
            fields = recordFieldHandler.getSystemFieldsByAction((SystemRecordType) type, RecordFieldAction.VIEW);
        } else {
            vo = new UserRecordVO();
            fields = recordFieldHandler.getFieldsByAction((UserRecordType) type, owner, RecordFieldAction.VIEW);
        }

        vo.setId(Long.parseLong(hit.getId()));
        vo.setDisplay(accessor.getAsString(RecordVO.DISPLAY));

        if (fields.isEmpty()) {
            // User or admin cannot view this record type. Display basic info
            // only
        } else {
            // Only custom fields marked to show in lists are returned, even if the viewer may see
            // more fields.
            List<RecordCustomField> listFields = fields.stream().filter(RecordCustomField::isShowInList)
                    .collect(Collectors.toList());

            // Type, audit fields, custom values and owner are filled only when the viewer has at
            // least one viewable field.
            vo.setType(conversionHandler.cachedEntityFromId(RecordType.class, RecordTypeVO.class, type.getId(), true));
            vo.setCreatedBy(accessor.getAsEntityVO(User.class, UserVO.class, RecordVO.CREATED_BY));
            vo.setCreationDate(accessor.getAsDateTime(RecordVO.CREATION_DATE));
            vo.setModifiedBy(accessor.getAsEntityVO(User.class, UserVO.class, RecordVO.MODIFIED_BY));
            vo.setLastModifiedDate(accessor.getAsDateTime(RecordVO.LAST_MODIFIED_DATE));
            vo.setCustomValues(accessor.getAsCustomValueVOs(listFields));

            if (vo instanceof UserRecordVO) {
                UserVO userVO = conversionHandler.cachedEntityFromId(User.class, UserVO.class, owner.getId(), true);
                ((UserRecordVO) vo).setUser(userVO);
            }
        }

        return vo;
    }
}
