/*
 * Indexes user and system records into an Elasticsearch index, and answers record searches and
 * per-type record counts for a user. fillSource writes each record's display text, type, owner,
 * audit fields and custom values, plus an auxiliary id for single-form record types that counts
 * later reads back. toWhere turns a RecordQuery into filters on type, keywords, custom fields,
 * owner profile fields, creator and creation period, then applies visibility. toSort chooses
 * between the base class default, the type's own sort field and newest first. toRecordVO rebuilds
 * a system or user record VO from a hit, keeping only the custom fields that may be viewed.
 */
package org.alnovel.impl.search.elasticsearch;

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
import org.alnovel.model.Property;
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
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.Aggregations;
import org.elasticsearch.search.aggregations.bucket.terms.Terms;
import org.elasticsearch.search.aggregations.bucket.terms.TermsAggregationBuilder;
import org.elasticsearch.search.aggregations.metrics.Max;
import org.elasticsearch.search.aggregations.metrics.ValueCount;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.SortBuilder;
import org.elasticsearch.search.sort.SortBuilders;
import org.elasticsearch.search.sort.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;

public class ElasticsearchRecordSearchHandlerImpl extends ElasticsearchEntitySearchHandlerImpl<Record, RecordQuery, RecordVO> implements RecordSearchHandler {
    public static final String INDEX = "records";
    public static final String VERSION = "5";

    // Auxiliary field holding the record id of single form record types
    private static final String SINGLE_RECORD_ID = "singleRecordId";

    /**
     * Supplies the custom fields visible for a query and those viewable on a record; both toWhere
     * and toRecordVO depend on it.
     */
    @Autowired
    private RecordFieldHandler recordFieldHandler;
    @Autowired
    private RecordTypeServiceLocal recordTypeService;

    public ElasticsearchRecordSearchHandlerImpl(ElasticsearchSearchHandlerImpl searchHandler) {
        super(searchHandler, Record.class, QRecord.record);
    }

    /**
     * Returns one result per record type owned by the user, with its count and, for single-form
     * types, the highest record id. size(0) skips returning hits, and the terms size of
     * Integer.MAX_VALUE keeps any type bucket from being cut off.
     */
    @Override
    public List<RecordCountResult> counts(User user) {
        final String type = RecordVO.TYPE.getName();
        final SearchRequest search = new SearchRequest(indexName())
                .source(new SearchSourceBuilder()
                        .query(QueryBuilders.termQuery("owner", user.getId()))
                        .size(0)
                        .aggregation(AggregationBuilders.terms(type).field(type)
                                .size(Integer.MAX_VALUE)
                                .subAggregation(AggregationBuilders.count("count").field("_id"))
                                .subAggregation(AggregationBuilders.max("maxId").field(SINGLE_RECORD_ID))
                        )
                );
        final SearchResponse response;
        try {
            // An I/O failure from the client is rethrown as UnexpectedDataAccessException, so
            // callers never see IOException.
            response = client.search(search, requestOptions);
        } catch (IOException e) {
            throw new UnexpectedDataAccessException(e);
        }
        // A type with no records for this user gets no bucket and so is missing from the list
        // rather than reported with zero.
        return ((Terms) response.getAggregations().get(type)).getBuckets().stream()
                .map(this::toRecordCountResult)
                .collect(Collectors.toList());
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
    protected void fillSource(Record record, SourceAccessor source) {
        RecordType type = record.getType();
        User user = null;
        // Only single-form types store SINGLE_RECORD_ID, so documents of other types lack that
        // field and add nothing to the maxId aggregation in counts.
        if (type.getResultsLayout() == RecordTypeResultsLayout.SINGLE_FORM) {
            source.set(SINGLE_RECORD_ID, record);
        }
        source.set((Property) RecordVO.DISPLAY, getFormatter().format(record));
        source.set((Property) RecordVO.TYPE, type);
        // Only user records get an owner; system records are stored without one, and toRecordVO
        // relies on that to tell the two apart.
        if (record instanceof UserRecord) {
            user = ((UserRecord) record).getUser();
            source.setOwnerUser(user, null);
        }
        source.set((Property) RecordVO.CREATED_BY, record.getCreatedBy());
        source.set((Property) RecordVO.CREATION_DATE, record.getCreationDate());
        source.set((Property) RecordVO.MODIFIED_BY, record.getModifiedBy());
        source.set((Property) RecordVO.LAST_MODIFIED_DATE, record.getLastModifiedDate());
        // For system records user is still null here.
        source.setCustomValues(user, record, null);
    }

    @Override
    protected ResultsCollector<RecordQuery, RecordVO> resultsCollector(RecordQuery params) {
        return SimpleResultsCollector.of(this::toRecordVO);
    }

    /**
     * Ordering rule: keywords leave the order to the base class (null), then the record type's
     * sort field ascending, else newest creation date first.
     */
    @Override
    protected List<SortBuilder<?>> toSort(RecordQuery params) {
        // If we have keywords, use the default sort
        if (StringHelper.isNotBlank(params.getKeywords())) {
            return null;
        }

        // Use the record type's sort field, if any
        RecordType type = conversionHandler.convert(RecordType.class, params.getType());
        // A query with no type, or a type with no sort field, falls through to the creation date
        // order, as does a sort field for which sortFieldName yields no name.
        RecordCustomField sortField = type == null ? null : type.getSortField();
        if (sortField != null) {
            String fieldName = SourceAccessor.sortFieldName(sortField);
            if (fieldName != null) {
                return Collections.singletonList(SortBuilders.fieldSort(fieldName).order(SortOrder.ASC));
            }
        }

        // Default sort
        return Collections.singletonList(SortBuilders.fieldSort(RecordVO.CREATION_DATE.getName()).order(SortOrder.DESC));
    }

    /**
     * Builds the search filter. isBrokered chooses which profile fields may be searched: with a
     * specific user it asks whether the session is that user's broker, and without one it is true
     * only when the brokers filter is exactly the logged user.
     */
    @Override
    protected QueryBuilder toWhere(RecordQuery params) {
        SessionData sessionData = InvocationContext.getSessionData();
        QueryAccessor query = new QueryAccessor();
        User user = null;
        UserRecordQuery userParams = null;
        boolean isUser = params instanceof UserRecordQuery;
        boolean isBrokered = false;
        RecordType type = conversionHandler.convert(RecordType.class, params.getType());
        Set<User> brokers = Collections.emptySet();
        if (isUser) {
            userParams = (UserRecordQuery) params;
            user = conversionHandler.convert(User.class, userParams.getUser());
            brokers = conversionHandler.convertSet(User.class, userParams.getBrokers());
            isBrokered = user == null ? brokers.size() == 1 && brokers.contains(sessionData.getLoggedUser()) : sessionData.isBrokerOf(user);
        }
        List<RecordCustomField> customFields = recordFieldHandler.getAllVisibleCustomFieldsForQuery(params);

        if (type == null) {
            // Don't allow access to all system records
            // Check if there's an user and included shared record type search
            if (userParams == null || !userParams.isSharedRecordFieldSearch()) {
                query.invalid();
            } else {
                // Include at least one shared user record type
                List<UserRecordType> possibleTypes = recordTypeService.listVisibleSharedRecordTypes();
                // When specific shared types are requested, only those also visible remain;
                // visible {A, B} and requested {B, C} filter on B alone, while visible {A} and
                // requested {C} leave nothing and make the query invalid.
                Set<UserRecordType> paramsTypes = conversionHandler.convertSet(UserRecordType.class, userParams.getSharedRecordTypes());
                if (!paramsTypes.isEmpty()) {
                    possibleTypes.retainAll(paramsTypes);
                }
                if (possibleTypes.isEmpty()) {
                    query.invalid();
                } else {
                    query.filter(QueryBuilders.termsQuery(RecordVO.TYPE.getName(), SimpleEntity.getUniqueIds(possibleTypes)));
                }
            }
        } else {
            // Just filter by the given type
            query.filter(QueryBuilders.termQuery(RecordVO.TYPE.getName(), type.getId()));
        }

        // If we have keywords, do a fulltext search
        if (StringHelper.isNotBlank(params.getKeywords())) {
            // System record types skip profile fields in keyword search, so only custom fields are
            // weighted.
            List<ProfileField> profileFields = type instanceof SystemRecordType ? new ArrayList<>() :
                    profileFieldHandler.getSearchFilters(ProfileFieldSearchContext.RECORD_KEYWORDS, isBrokered, null);
            List<RecordCustomField> keywordFields;
            // If a type was given, searching on all custom fields, otherwise (ALL or list), search only on shared fields
            if (type == null) {
                keywordFields = customFields.stream().filter(RecordCustomField::isShared).collect(Collectors.toList());
            } else {
                keywordFields = customFields;
            }
            // Map the weight of each filter by its internal name
            Map<String, Float> weights = new HashMap<>();
            // Custom field weights are added after profile field weights, so where both share an
            // internal name the custom field's weight wins.
            weights.putAll(fieldWeights(profileFields));
            weights.putAll(fieldWeights(keywordFields));
            // Get the list of all fields for exact match
            Set<String> exact = new HashSet<>();
            exact.addAll(exactMatchNames(profileFields));
            exact.addAll(exactMatchNames(keywordFields));
            // Now let's check the keywords
            query.keywords(params.getKeywords(), weights, exact);
        }

        // Set the custom fields filters
        query.customFields(RecordCustomField.class, params.getCustomValues(), RecordCustomField::isShowInSearch);

        if (userParams != null) {
            // Owner profile field, group and broker filters apply only to user record queries.
            List<ProfileField> filterProfileFields = profileFieldHandler.getSearchFilters(ProfileFieldSearchContext.RECORD_FILTER, isBrokered, null);
            query.user(filterProfileFields, userParams.getUserProfileFields(), userParams.getGroups(), userParams.getBrokers(), null);
            if (user != null) {
                // A specific user restricts results to records that user owns.
                query.entities("owner", CollectionHelper.asSet(user));
            }
        }

        User createdBy = conversionHandler.convert(User.class, params.getCreatedBy());
        query.entities((Property) RecordVO.CREATED_BY, CollectionHelper.asSet(createdBy));
        query.period((Property) RecordVO.CREATION_DATE, params.getDatePeriod());

        // Apply the visibility restrictions unless searching a system record type
        if (type == null || type.getNature() != RecordTypeNature.SYSTEM) {
            visibility(query).onlySelf();
        }

        return query.queryBuilder();
    }

    /**
     * Converts one type bucket; its key is the record type id. A max over a field that no document
     * holds is not a finite number, so Double.isFinite leaves maxId unset for types that are not
     * single-form; e.g. single-form records with ids 7 and 12 give maxId 12.
     */
    private RecordCountResult toRecordCountResult(Terms.Bucket bucket) {
        Aggregations aggregations = bucket.getAggregations();
        RecordCountResult result = new RecordCountResult();
        result.setTypeId(bucket.getKeyAsNumber().longValue());
        long count = ((ValueCount) aggregations.get("count")).getValue();
        result.setCount(count);
        if (count > 0) {
            // The maxId aggregation uses an auxiliary property which is only set for single form record types
            Max max = (Max) aggregations.get("maxId");
            if (max != null && Double.isFinite(max.getValue())) {
                double maxId = max.getValue();
                result.setMaxId((long) maxId);
            }
        }
        return result;
    }

    /**
     * The presence of an owner decides between a system and a user record, and the stored type is
     * cast to the matching kind. Only fields with view permission count as visible.
     */
    private RecordVO toRecordVO(SearchHit hit) {
        SourceAccessor source = new SourceAccessor(hit);
        RecordType type = source.getAsEntity(RecordType.class, (Property) RecordVO.TYPE);
        User user = source.getAsEntity(User.class, "owner");
        RecordVO record;

        List<RecordCustomField> visibleFields;
        if (user == null) {
            record = new SystemRecordVO();
            visibleFields = recordFieldHandler.getSystemFieldsByAction((SystemRecordType) type, RecordFieldAction.VIEW);
        } else {
            record = new UserRecordVO();
            visibleFields = recordFieldHandler.getFieldsByAction((UserRecordType) type, user, RecordFieldAction.VIEW);
        }
        record.setId(Long.parseLong(hit.getId()));
        record.setDisplay(source.getAsString((Property) RecordVO.DISPLAY));

        // With no viewable fields the VO carries only the id and display text; type, audit data,
        // custom values and owner stay unset.
        if (!visibleFields.isEmpty()) {
            // Of the viewable fields, only those flagged for list display carry values into the
            // result.
            List<RecordCustomField> fieldsInList = visibleFields.stream().filter(RecordCustomField::isShowInList).collect(Collectors.toList());
            // Type and owner VOs come from the conversion cache by id, not from the hit's stored
            // data.
            record.setType(conversionHandler.cachedEntityFromId(RecordType.class, RecordTypeVO.class, type.getId(), true));
            record.setCreatedBy(source.getAsEntityVO(User.class, UserVO.class, (Property) RecordVO.CREATED_BY));
            record.setCreationDate(source.getAsDateTime((Property) RecordVO.CREATION_DATE));
            record.setModifiedBy(source.getAsEntityVO(User.class, UserVO.class, (Property) RecordVO.MODIFIED_BY));
            record.setLastModifiedDate(source.getAsDateTime((Property) RecordVO.LAST_MODIFIED_DATE));
            record.setCustomValues(source.getAsCustomValueVOs(fieldsInList));
            if (record instanceof UserRecordVO) {
                UserVO userVO = conversionHandler.cachedEntityFromId(User.class, UserVO.class, user.getId(), true);
                ((UserRecordVO) record).setUser(userVO);
            }
        }
        return record;
    }
}
