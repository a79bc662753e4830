/*
 * Keeps an OpenSearch index of user documents and answers user listings, per-account balance
 * listings and balance statistics from it. fillSource turns a User into a document; toWhere builds
 * the bool filter from a query, toSort or getWithBalancesSort picks the ordering, and a results
 * collector turns each hit into a VO. Queries with a contacts owner or with messages enabled are
 * sent instead to the database search through preExecuteSearch. The update methods never write
 * straight away: they hand lambdas to searchHandler, and each lambda reloads the entity by id when
 * it runs. Changes to a user are also copied by update-by-query into records, ads, transfers,
 * transactions and installments that embed that user.
 */
package org.alnovel.impl.search.opensearch;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.banking.QUserAccount;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.Phone;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.DateRange;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.LoginServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.sql.AccountStatusUpdateResult;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.BulkActionServiceLocal;
import org.alnovel.impl.users.GroupList;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.impl.users.ProfileFieldSearchContext;
import org.alnovel.impl.users.UserCustomFieldServiceLocal;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.model.EntityVO;
import org.alnovel.model.UnexpectedDataAccessException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.accounts.BalanceLevel;
import org.alnovel.model.banking.accounts.UserWithBalanceOrderBy;
import org.alnovel.model.banking.accounts.UserWithBalanceQuery;
import org.alnovel.model.banking.accounts.UserWithBalanceVO;
import org.alnovel.model.banking.accounts.UsersWithBalancesOverview;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.users.addresses.GeoLocatedAddressVO;
import org.alnovel.model.users.addresses.UserAddressResult;
import org.alnovel.model.users.addresses.UserAddressVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.groups.UserGroupVO;
import org.alnovel.model.users.users.AbstractUserQuery;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserOrderBy;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.users.users.UserWithFieldsVO;
import org.alnovel.model.users.users.ViewProfileData;
import org.alnovel.model.utils.AmountSummaryVO;
import org.alnovel.model.utils.DecimalRangeDTO;
import org.alnovel.model.utils.DistanceDTO;
import org.alnovel.model.utils.IntegerRangeDTO;
import org.alnovel.model.utils.LatLongDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.StringHelper;
import org.opensearch.action.bulk.BulkRequest;
import org.opensearch.action.search.SearchRequest;
import org.opensearch.action.search.SearchResponse;
import org.opensearch.action.update.UpdateRequest;
import org.opensearch.index.query.BoolQueryBuilder;
import org.opensearch.index.query.ExistsQueryBuilder;
import org.opensearch.index.query.QueryBuilder;
import org.opensearch.index.query.QueryBuilders;
import org.opensearch.index.query.TermsQueryBuilder;
import org.opensearch.index.query.functionscore.ScoreFunctionBuilders;
import org.opensearch.index.reindex.UpdateByQueryRequest;
import org.opensearch.search.SearchHit;
import org.opensearch.search.aggregations.AggregationBuilder;
import org.opensearch.search.aggregations.AggregationBuilders;
import org.opensearch.search.aggregations.Aggregations;
import org.opensearch.search.aggregations.bucket.range.Range;
import org.opensearch.search.aggregations.metrics.Stats;
import org.opensearch.search.builder.SearchSourceBuilder;
import org.opensearch.search.sort.NestedSortBuilder;
import org.opensearch.search.sort.SortBuilder;
import org.opensearch.search.sort.SortBuilders;
import org.opensearch.search.sort.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

public class OpenSearchUserSearchHandlerImpl extends OpenSearchEntitySearchHandlerImpl<User, UserQuery, UserWithFieldsVO> implements UserSearchHandler {

    /**
     * Name of the index that holds user documents, returned by indexName and used to build every
     * search and update request in this class.
     */
    private static final String INDEX = "users";
    /**
     * Reported by indexVersion as this index's version string.
     */
    public static final String VERSION = "16";
    /**
     * Stored fields that keep the username and email exactly as entered; toUserWithFieldsVO reads
     * them back for the list columns.
     */
    private static final String RAW_USERNAME = "username$raw";
    private static final String RAW_EMAIL = "email$raw";
    /**
     * Document field names shared by fillSource, which writes them, and by the filters, sorts and
     * partial updates that read or rewrite them.
     */
    private static final String PREFERRED_PHONE = "preferredPhone";
    private static final String CREATION_DATE = "creationDate";
    private static final String ACTIVATION_DATE = "activationDate";
    private static final String LAST_LOGIN = "lastLogin";
    private static final String ROLE = "role";
    private static final String INDIVIDUAL_PRODUCTS = "individualProducts";
    private static final String ACCEPTED_AGREEMENTS = "acceptedAgreements";
    
    @Autowired
    @Lazy
    private AccountServiceLocal accountService;
    
    @Autowired
    @Lazy
    private LoginServiceLocal loginService;
    
    @Autowired
    @Lazy
    private ProductServiceLocal productService;
    
    @Autowired
    @Lazy
    private UserCustomFieldServiceLocal userCustomFieldService;
    
    @Autowired
    private PhoneNumberHandler phoneNumberHandler;

    /**
     * Hands the base handler the entity class and the query root it works with.
     */
    public OpenSearchUserSearchHandlerImpl(OpenSearchHandlerImpl nativeQueryHandler) {
        super(nativeQueryHandler, User.class, QUser.user);
    }
    
    @Override
    public DataIterator<UserWithBalanceVO> exportWithBalances(UserWithBalanceQuery query) {
        // The account type is resolved first; an unknown type throws ValidationException before
        // any request is built.
        UserAccountType type = accountType(query);
        // Because query is declared as UserWithBalanceQuery, toWhere(query) binds to the balance
        // overload, so products, balance range and negative-since filters apply as well as the
        // plain user filters.
        return export(
                query, 
                toWhere(query), 
                getWithBalancesSort(query, type), 
                getWithBalancesCollector(query, type, InvocationContext.getSessionData()));
    }
    
    @Override
    public UsersWithBalancesOverview getBalancesOverview(UserWithBalanceQuery query) {
        UserAccountType type = accountType(query);
        
        // Check if we have a range to break the stats
        IntegerRangeDTO range = query.getYellowBalanceRange();
        // Both limits must be present to split the statistics; with only one of them the single
        // "general" stats aggregation is used.
        Integer min = range == null ? null : range.getMin();
        Integer max = range == null ? null : range.getMax();
        boolean hasRange = min != null && max != null;
        
        // Search the accounts of the users that match given criteria, hitting min/max/sum/avg
        String balanceField = balanceField(type.getId());
        AggregationBuilder aggregation;
        if (hasRange) {
            // Ranges in OpenSearch include their lower bound and exclude their upper bound, so
            // with min 100 and max 500 the levels are LOW (unbounded, 100), MEDIUM [100, 500) and
            // HIGH [500, Float.MAX_VALUE). Balances below zero fall into the LOW bucket, so they
            // are counted in its summary and in the general overview summed from the buckets.
            aggregation = AggregationBuilders
                            .range("ranges")
                            .field(balanceField)
                            .addUnboundedTo(BalanceLevel.LOW.name(), min)
                            .addRange(BalanceLevel.MEDIUM.name(), min, max)
                            .addRange(BalanceLevel.HIGH.name(), max, Float.MAX_VALUE)
                            .subAggregation(AggregationBuilders.stats("stats").field(balanceField));
        } else {
            aggregation = AggregationBuilders.stats("general").field(balanceField);
        }
        // Size 0 asks for aggregations only, with no hits.
        SearchRequest search = new SearchRequest(indexName()).source(
                new SearchSourceBuilder()
                    .query(toWhere(query))
                    .size(0)
                    .aggregation(aggregation));
        SearchResponse response;
        try {
            response = client.search(search, requestOptions);
        } catch (Exception e) {
            throw new UnexpectedDataAccessException(e);
        }
        // The result of processResponse becomes the overview's partial-data flag.
        boolean partialData = processResponse(response);

        // Collect all results
        CurrencyVO currency = conversionHandler.convert(CurrencyVO.class, type.getCurrency());
        Aggregations aggregations = response.getAggregations();
        AmountSummaryVO generalOverview;
        Map<BalanceLevel, AmountSummaryVO> byRangeOverview = null;
        if (hasRange) {
            // The overall figures are summed from the buckets. For example, LOW holding 2 balances
            // summing 300 and HIGH holding 3 summing 200 give count 5, sum 500 and average 100;
            // with no balances at all the average is set to zero rather than dividing by zero.
            Range aggregation2 = aggregations.get("ranges");
            byRangeOverview = new EnumMap<>(BalanceLevel.class);
            int count = 0;
            double sum = 0;
            for (Range.Bucket bucket : aggregation2.getBuckets()) {
                BalanceLevel level = BalanceLevel.valueOf(bucket.getKeyAsString());
                AmountSummaryVO summary = toAmountSummaryVO(bucket.getAggregations(), "stats", currency);
                count += summary.getCount();
                sum += summary.getSum().doubleValue();
                byRangeOverview.put(level, summary);
            }
            generalOverview = ModelHelper.amountSummary(new BigDecimal(sum), count == 0 ? BigDecimal.ZERO : new BigDecimal(sum / count), count, currency);
        } else {
            generalOverview = toAmountSummaryVO(aggregations, "general", currency);
        }
        UsersWithBalancesOverview result = new UsersWithBalancesOverview();
        result.setGeneralOverview(generalOverview);
        result.setOverviewByRange(byRangeOverview);
        result.setPartialData(partialData);

        return result;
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
    public void onBrokerChange(User user) {
        // When the broker changes, update the user own records and all his transactions
        updateTrans(user.getId());
        updateUserFields(user);
    }

    @Override
    public void onGroupChange(User user) {
        // When the group changes, update the user own records and all his transactions
        updateTrans(user.getId());
        updateUserFields(user);
    }

    @Override
    public Page<UserWithBalanceVO> searchWithBalances(UserWithBalanceQuery query) {
        UserAccountType type = accountType(query);
        try {
            // Both the sort and the collector are built for the one resolved account type, so the
            // balance shown and the balance sorted on come from the same field.
            return search(query, toWhere(query), getWithBalancesSort(query, type), getWithBalancesCollector(query, type, InvocationContext.getSessionData()));
        } catch (ValidationException ve) {
            // Catch a validation exception for missing mapping, which means there are no accounts
            if (Boolean.TRUE.equals(ve.getAttribute("missingSortField"))) {
                return PageImpl.empty();
            } else {
                throw ve;
            }
        }
    }

    @Override
    public void updateBalances(Map<UserAccount, AccountStatusUpdateResult> map) {
        // Only the account ids are kept, as a set, so an account listed twice in the map is
        // updated once and its entity is looked up again when the bulk request is built.
        final Set<Long> accountIds = SimpleEntity.uniqueIds(map.keySet());
        Function<Exception, BulkRequest> requestFunction = e -> {
            BulkRequest bulkRequest = new BulkRequest();
            // Each account contributes a partial update to its owner's document, and an owner with
            // several changed accounts gets one request per account.
            accountIds.forEach(it -> bulkRequest.add(updateAccount(rawEntityManagerHandler.find(UserAccount.class, it))));
            return bulkRequest;
        };
        searchHandler.scheduleBulk(requestFunction, null, null);
    }

    @Override
    public void updateLastLogin(User user) {
        Function<Exception, UpdateRequest> requestFunction = e -> {
            // The user is read again when the request runs, so the login dates are those current
            // at that moment.
            User freshUser = find(user.getId());
            DateRange lastLoginDate = loginService.getFirstAndLastLogin(freshUser);
            // Only the newest login is stored; a user who never logged in gets a null last login.
            Date lastLogin = lastLoginDate == null ? null : lastLoginDate.getMax();
            UpdateRequest request = new UpdateRequest().index(indexName()).id(freshUser.getId().toString());
            
            SourceAccessor accessor = new SourceAccessor();
            accessor.set(LAST_LOGIN, lastLogin);
            // A partial document update, so no field except lastLogin is touched.
            request.doc(accessor.map());
            return request;
        };
        searchHandler.scheduleUpdate(requestFunction, null, null);
    }
    
    @Override
    public void updateUserFields(User user, boolean updateDocument) {
        // A fresh accessor is built on every get, so the document update and the update-by-query
        // each work on their own copy; the by-query lambda then adds owner-user fields that must
        // not reach the user document.
        Supplier<SourceAccessor> accessorSupplier = () -> {
            User freshUser = find(user.getId());
            // Prepare the user address
            List contactInfoFields = contactInfoFieldService.listForMap();
            List<Map<String, Object>> addressesMap = freshUser.getAddresses().stream()
                    .map(it -> SourceAccessor.from(it, contactInfoFields).map())
                    .collect(Collectors.toList());
            
            // Update the user and addresses fields
            SourceAccessor accessor = new SourceAccessor();
            accessor.setUserFields(freshUser, null);
            accessor.set("addresses", addressesMap);
            accessor.set(UserWithFieldsVO.IMAGE, SourceAccessor.from(freshUser.getImage()));
            return accessor;
        };
        // The user document itself is updated only when asked, while the copies in records and ads
        // below are always rescheduled.
        if (updateDocument) {
            Function<Exception, UpdateRequest> requestFunction = e -> {
                UpdateRequest request = new UpdateRequest(indexName(), user.getId().toString());
                request.doc(accessorSupplier.get().map());
                return request;
            };
            searchHandler.scheduleUpdate(requestFunction, null, null);
        }
        
        // Also update denormalized fields on the nested user
        Function<Exception, UpdateByQueryRequest> byQueryFunction = e -> {
            SourceAccessor accessor = accessorSupplier.get();
            // Adds the owner-user data, using every user custom field, to the parameters passed to
            // the "update-user-fields" script.
            accessor.setOwnerUser(user, userCustomFieldService.listAll());
            
            UpdateByQueryRequest request = new UpdateByQueryRequest(
                    searchHandler.record().indexName(),
                    searchHandler.ad().indexName()
            );
            request.setScript(loadScript("update-user-fields", accessor.map()));
            // Version conflicts do not stop the update-by-query; it carries on with the remaining
            // documents.
            request.setConflicts("proceed");
            // Matches documents in the record and ad indexes whose owner is this user.
            request.setQuery(QueryBuilders.termQuery("owner", user.getId().toString()));
            return request;
        };
        searchHandler.scheduleUpdateByQuery(byQueryFunction, null, null);
    }

    @Override
    protected void fillSource(User entity, SourceAccessor accessor) {
        // Hidden fields
        accessor.set("displayForManagers", entity.getDisplayForManagers());
        accessor.set("displayForOthers", entity.getDisplayForOthers());
        
        // Native and custom fields
        accessor.setUserFields(entity, null);
        
        // full name
        String fullName = entity.getName();
        if (fullName != null) {
            // Full name has a different field for sorting
            String field = OpenSearchAccessor.sortFieldName(BasicProfileField.FULL_NAME);
            accessor.set(field, StringHelper.unaccent(fullName).toLowerCase());
        }
        
        // username
        accessor.set(RAW_USERNAME, entity.getUsername());
        
        // Email
        accessor.set(RAW_EMAIL, entity.getEmail());
        
        // Creation and activation dates
        accessor.set(CREATION_DATE, entity.getCreationDate());
        accessor.set(ACTIVATION_DATE, entity.getActivationDate());
        
        // Invited by
        accessor.set(ViewProfileData.INVITED_BY, entity.getInvitedBy());
        
        // Last login
        DateRange lastLoginDate = loginService.getFirstAndLastLogin(entity);
        Date lastLogin = lastLoginDate == null ? null : lastLoginDate.getMax();
        accessor.set(LAST_LOGIN, lastLogin);
        
        // The addresses
        List contactInfoFields = contactInfoFieldService.listForMap();
        List<SourceAccessor> addressesMap = entity.getAddresses().stream()
                .map(it -> SourceAccessor.from(it, contactInfoFields))
                .collect(Collectors.toList());
        accessor.set("addresses", addressesMap);
        
        // The image
        accessor.set(UserWithFieldsVO.IMAGE, SourceAccessor.from(entity.getImage()), true);

        // The preferred phone number
        Phone preferredPhone = entity.getPreferredPhone();
        // Users without a preferred phone get no phone field at all, not a null value.
        if (preferredPhone != null) {
            accessor.set(PREFERRED_PHONE, preferredPhone.getNormalizedNumber(), true);
        }
        
        // The roles
        accessor.set(ROLE, PermissionHelper.allRoles(entity));
        
        // The assigned products
        accessor.set(INDIVIDUAL_PRODUCTS, entity.getProductIds());
        
        // The accepted agreements
        accessor.set(ACCEPTED_AGREEMENTS, StringHelper.toLongSet(entity.getAcceptedAgreementIds()));
        
        // The users accounts
        appendAccounts(entity, accessor);
    }

    @Override
    protected Page<UserWithFieldsVO> preExecuteSearch(UserQuery query) {
        // If searching for the contacts, resolve on the database
        if (ModelHelper.isValid(query.getContactsOwner()) || query.isMessagesEnabled()) {
            return nativeQueryHandler.getSearchHandler().user().search(query);
        }
        return null;
    }

    @Override
    protected ResultsCollector<UserQuery, UserWithFieldsVO> resultsCollector(UserQuery query) {
        // Session data and the list of profile fields are read once per search, and the returned
        // collector reuses them for every hit.
        final SessionData sessionData = InvocationContext.getSessionData();
        
        List<ProfileField> profileFieldsInList = getProfileFieldsInList(query);
        return (q, results, hit) -> collectUserWithFieldsVOs(sessionData, profileFieldsInList, q, results, hit);

    }

    @Override
    protected List<SortBuilder<?>> toSort(UserQuery query) {
        // The query's own order wins; without one the configured default users sort order applies.
        UserOrderBy orderBy = ObjectHelper.defaultValue(query.getOrderBy(), InvocationContext.getSessionData().getConfiguration().getUsersSortOrder());
        
        /*
         * Take some precautions for relevance and
         * distance when the conditions are not met
         */
        if (orderBy == UserOrderBy.RELEVANCE && StringHelper.isBlank(query.getKeywords()) ||
                orderBy == UserOrderBy.DISTANCE && !ModelHelper.isValid(query.getDistance()) ) {
            orderBy = UserOrderBy.CREATION_DATE;
        }
        
        // A null order is handled as RELEVANCE, which like RANDOM reaches the default branch and
        // returns null, so no explicit sort is added; random ordering comes from the score built
        // in toWhere.
        switch (ObjectHelper.defaultValue(orderBy, UserOrderBy.RELEVANCE)) {
            case ALPHABETICALLY_ASC:
            case ALPHABETICALLY_DESC:
                List<ProfileField> profileFieldsInList = getProfileFieldsInList(query);
                return alphabeticSort(profileFieldsInList, orderBy == UserOrderBy.ALPHABETICALLY_ASC);
            case CREATION_DATE:
                return Collections.<SortBuilder<?>>singletonList(SortBuilders.fieldSort(CREATION_DATE).order(SortOrder.DESC));
            case DISTANCE:
                // Addresses are nested, so the distance sort is nested on "addresses" and
                // ascending, putting the nearest address first.
                String field = "addresses." + GeoLocatedAddressVO.LOCATION.getName();
                LatLongDTO center = query.getDistance().getLocation();
                double latitude = center.getLatitude().doubleValue(), longitude = center.getLongitude().doubleValue();
                return Collections.<SortBuilder<?>>singletonList(SortBuilders
                                                        .geoDistanceSort(field, latitude, longitude)
                                                        .setNestedSort(new NestedSortBuilder("addresses"))
                                                        .order(SortOrder.ASC));
            default:
                return null;
        }
    }
    
    @Override
    protected QueryBuilder toWhere(UserQuery query) {
        BoolQueryBuilder result = toWhere((AbstractUserQuery) query);
        // If using random, wrap the query in a random function score builder with a time based seed
        if (query.getOrderBy() == UserOrderBy.RANDOM) {
            QueryBuilder withRandomSort = QueryBuilders.functionScoreQuery(ScoreFunctionBuilders.randomFunction().seed(System.currentTimeMillis()));
            result.must(withRandomSort);
        }
        return result;
    }
    
    private String accountNumberField(Long typeId) {
        // Each account type has its own fields, for example type 5 gives names built from
        // "accountNumber_5", "balance_5" and "negativeSince_5" with the suffix helpers.
        return OpenSearchAccessor.keywordSuffix("accountNumber_" + typeId);
    }

    private UserAccountType accountType(UserWithBalanceQuery query) {
        UserAccountType type = conversionHandler.convert(UserAccountType.class, query.getAccountType());
        if (type == null) {
            // A query without a resolvable account type is rejected, since every balance field
            // name needs the type id.
            throw new ValidationException();
        }
        return type;
    }
    
    private List<SortBuilder<?>> alphabeticSort(List<ProfileField> profileFieldsInList, boolean asc) {
        SortOrder order = asc ? SortOrder.ASC : SortOrder.DESC;
        List<SortBuilder<?>> result = new ArrayList<>();
        // With no profile fields in the list the user is sorted by the display value matching the
        // viewer's permission to see hidden fields.
        if (CollectionHelper.isEmpty(profileFieldsInList)) {
            // Sort by display
            SessionData sessionData = InvocationContext.getSessionData();
            String field = sessionData.hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS) ? "displayForManagers" : "displayForOthers";
            SortBuilder<?> sort = SortBuilders.fieldSort(field).order(order);
            result.add(sort);
        } else {
            // Sort by each of the fields in list that allow sorting
            for (ProfileField field : profileFieldsInList) {
                // Fields with no sort name are skipped, so the result may be empty when none of
                // the listed fields can be sorted.
                String sortFieldName = SourceAccessor.sortFieldName(field);
                if (sortFieldName != null) {
                    // With unmappedType keyword OpenSearch sorts as if the field were a keyword
                    // when the index has no mapping for it, instead of failing the search.
                    SortBuilder<?> sort = SortBuilders.fieldSort(sortFieldName).order(order).unmappedType("keyword");
                    result.add(sort);
                }
            }
        }
        return result;
    }
    
    private void appendAccounts(User entity, SourceAccessor accessor) {
        // Query the balance stored on the database
        QUserAccount qaccount = QUserAccount.userAccount;
        // Balances are read from the stored account balance column, one per account type id.
        Map<Long, BigDecimal> balances = rawEntityManagerHandler.from(qaccount)
                .where(qaccount.user().eq(entity))
                .map(qaccount.type().id, qaccount.balance());
        
        // Fetch all user accounts, setting the balance and negative since to every type
        nativeQueryHandler.userAccounts(entity, null, false, null)
            .values()
            .forEach(account -> {
                Long typeId = account.getAccountType().getId();
                // An account with no stored balance row is indexed with balance zero, so balance
                // filters and sorts still see it.
                accessor.set(balanceField(typeId), BigDecimalHelper.zeroWhenNull(balances.get(typeId)));
                accessor.set(accountNumberField(typeId), account.getNumber());
                accessor.set(negativeSinceField(typeId), account.getNegativeSince());
            });
    }

    private String balanceField(Long id) {
        return OpenSearchAccessor.decimalSuffix("balance_" + id);
    }
    
    private void collectUserWithFieldsVOs(SessionData sessionData, List<ProfileField> profileFieldsInList, UserQuery q, List<UserWithFieldsVO> results, SearchHit hit) {
        UserWithFieldsVO vo = toUserWithFieldsVO(sessionData, UserWithFieldsVO.class, profileFieldsInList, q, hit);
        // Without an address mode no addresses are attached and each hit gives exactly one result.
        UserAddressResult addressResult = ObjectHelper.defaultValue(q.getAddressResult(), UserAddressResult.NO_ADDRESSES);
        DistanceDTO distance = q.getDistance();
        LatLongDTO location = ModelHelper.isValid(distance) ? distance.getLocation() : null;
        // The distance limit is used only when the distance has a location; otherwise no range
        // filter on addresses is applied below.
        Double distanceValue = location == null ? null : distance.getDistance().doubleValue();
        List contactInfoFields = contactInfoFieldService.listForMap();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> addressesAsMap = CollectionHelper.orEmpty((List<Map<String, Object>>) hit.getSourceAsMap().get("addresses"));
        boolean hasHiddenPermission = InvocationContext.getSessionData().hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS);
        switch (addressResult) {
            case DEFAULT_ADDRESS:
                // Only the default address
                Map<String, Object> defaultAddressMap = addressesAsMap.stream()
                        .filter(it -> Boolean.TRUE.equals(it.get(UserAddressVO.DEFAULT_ADDRESS.getName())))
                        .filter(it -> hasHiddenPermission || Boolean.FALSE.equals(it.get(UserAddressVO.HIDDEN.getName())))
                        .findAny().orElse(null);
                if (defaultAddressMap != null) {
                    vo.setAddress(new SourceAccessor(defaultAddressMap).asUserAddressVO(sessionData, location, contactInfoFields));
                }
                results.add(vo);
                break;
            case NEAREST_ADDRESS: 
            case ALL_LOCATED_ADDRESSES:
                // Convert to user address vos and filter hidden ones
                List<UserAddressVO> addresses = addressesAsMap.stream()
                        .map(it -> new SourceAccessor(it).asUserAddressVO(sessionData, location, contactInfoFields))
                        .filter(it -> hasHiddenPermission || !it.isHidden())
                        .collect(Collectors.toList());
                if (addressResult == UserAddressResult.NEAREST_ADDRESS) {
                    // Addresses without a computed distance are ignored; if none has one, the user
                    // is still added, with no address.
                    addresses.stream()
                        .filter(it -> it.getCurrentDistance() != null)
                        .sorted(Comparator.comparing(UserAddressVO::getCurrentDistance))
                        .findFirst().ifPresent(vo::setAddress);
                    results.add(vo);
                } else {
                    // All locations: remove the non-located ones and the ones out of range
                    if (distanceValue != null) {
                        // Addresses without a distance or beyond the limit are dropped; with limit
                        // 10, addresses at 3 and 12 leave only the one at 3.
                        addresses.removeIf(it -> it.getCurrentDistance() == null || it.getCurrentDistance() > distanceValue);
                    }
                    // One remaining address keeps the single result; otherwise the user appears
                    // once per address as separate copies, and with none left the user adds no
                    // result at all.
                    if (addresses.size() == 1) {
                        vo.setAddress(CollectionHelper.first(addresses));
                        results.add(vo);
                    } else {
                        addresses.forEach(it -> {
                            UserWithFieldsVO voCopy = new UserWithFieldsVO();
                            vo.copyPropertiesTo(voCopy);
                            voCopy.setAddress(it);
                            results.add(voCopy);
                        });
                    }
                }
                break;
            default:
                // no addresses
                results.add(vo);
                break;
        }
    }

    private void filterByProducts(BoolQueryBuilder query, Collection<? extends Product> products, boolean onlyIndividuallyAssigned) {
        if (CollectionHelper.isNotEmpty(products)) {
            // Either by the individual assignment of the product
            TermsQueryBuilder individualFilter = QueryBuilders.termsQuery(INDIVIDUAL_PRODUCTS, SimpleEntity.uniqueIds(products));
            if (onlyIndividuallyAssigned) {
                query.filter(individualFilter);
            } else {
                // Users can also get a product through their group, so the groups that hold any of
                // the products are looked up.
                Set<Long> groupIds = SimpleEntity.uniqueIds(productService.productQuery(products).getGroups());
                if (CollectionHelper.isEmpty(groupIds)) {
                    // No need to further compare the products directly assigned to the group, just looks for individually assigned
                    query.filter(individualFilter);
                } else {
                    // Or by the group assignment of the product
                    TermsQueryBuilder groupFilter = QueryBuilders.termsQuery(UserWithFieldsVO.GROUP.getName(), groupIds);
                    // A bool with only should clauses inside a filter requires at least one of
                    // them, so a user matches through either an individual or a group assignment.
                    query.filter(QueryBuilders
                            .boolQuery()
                            .should(individualFilter)
                            .should(groupFilter));
                }
            }
        }
    }
    
    private List<ProfileField> getProfileFieldsInList(AbstractUserQuery query) {
        // Ignoring the list fields yields an empty list, which makes hits convert through the full
        // user VO path in toUserWithFieldsVO.
        return query.isIgnoreProfileFieldsInList() ? Collections.emptyList() : resolveProfileFieldsInList(query);
    }
    
    private ResultsCollector<UserWithBalanceQuery, UserWithBalanceVO> getWithBalancesCollector(UserWithBalanceQuery query, UserAccountType type, SessionData sessionData) {
        List<ProfileField> profileFieldsInList = getProfileFieldsInList(query);
        // The collector uses the captured balance query rather than its q argument to compute the
        // balance level.
        return (q, results, hit) -> results.add(toUserWithBalanceVO(sessionData, type, profileFieldsInList, query, hit));
    }
    
    private List<SortBuilder<?>> getWithBalancesSort(UserWithBalanceQuery query, UserAccountType type) {
        // Without an explicit order, users are listed by balance, highest first.
        UserWithBalanceOrderBy orderBy = ObjectHelper.defaultValue(query.getOrderBy(), UserWithBalanceOrderBy.BALANCE_DESC);
        List<SortBuilder<?>> sort = new ArrayList<>();
        switch (orderBy) {
            case ALPHABETICALLY_ASC:
            case ALPHABETICALLY_DESC:
                boolean hasHiddenPermission = InvocationContext.getSessionData().hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS);
                SortOrder order = orderBy == UserWithBalanceOrderBy.ALPHABETICALLY_ASC ? SortOrder.ASC : SortOrder.DESC;
                String field = hasHiddenPermission ? "displayForManagers" : "displayForOthers";
                SortBuilder<?> alphabeticSort = SortBuilders.fieldSort(field).order(order);
                sort.add(alphabeticSort);
                break;
            case BALANCE_ASC:
            case BALANCE_DESC:
                // Sorts on the per-type balance field; searchWithBalances turns a search error
                // flagged as missingSortField into an empty page.
                field = balanceField(type.getId());
                order = orderBy == UserWithBalanceOrderBy.BALANCE_ASC ? SortOrder.ASC : SortOrder.DESC;
                SortBuilder<?> balanceSort = SortBuilders.fieldSort(field).order(order);
                sort.add(balanceSort);
                break;
            default:
                // Should not happen, but if it does, fallback to no-sort
                break;
        }
        return sort;
    }
    
    /**
     * Return true if this is a query for the brokered users of the logged user
     */
    private boolean isOverBrokeredUsers(AbstractUserQuery query) {
        final SessionData sessionData = InvocationContext.getSessionData();
        Set<User> brokers = conversionHandler.convertSet(User.class, query.getBrokers());
        // True only when exactly one broker is given and it is the logged user; brokers {A, B}
        // give false even if A is logged in.
        return brokers.size() == 1 &&
                    brokers.contains(sessionData.getLoggedUser());
    }
    
    private String negativeSinceField(Long id) {
        return OpenSearchAccessor.dateSuffix("negativeSince_" + id);
    }

    private List<ProfileField> resolveProfileFieldsInList(AbstractUserQuery query) {
        // The "export" attribute switches to the export field set; otherwise the list fields
        // depend on whether the logged broker is viewing their own users.
        boolean export = Boolean.TRUE.equals(query.getAttribute("export"));
        if (export) {
            // If exporting, load the fields for export
            return profileFieldHandler.getProfileFieldsForExport();
        } else {
            // Return fields for the result list
            return profileFieldHandler.getFieldsInUserList(isOverBrokeredUsers(query));
        }
    }

    private AmountSummaryVO toAmountSummaryVO(Aggregations aggregations, String name, CurrencyVO currency) {
        Stats stats = aggregations.get(name);
        // An absent aggregation yields a zero summary in the given currency.
        if (stats == null) {
            return ModelHelper.amountSummary(
                    BigDecimal.ZERO,
                    BigDecimal.ZERO,
                    0,
                    currency);
        } else {
            // Sum and average are rounded to the currency precision. With zero count the average
            // is set to zero directly, since an empty stats average is not a number and new
            // BigDecimal would throw NumberFormatException on it.
            int precision = currency.getPrecision();
            return ModelHelper.amountSummary(
                    BigDecimalHelper.round(new BigDecimal(stats.getSum()), precision),
                    stats.getCount() == 0 ? BigDecimal.ZERO : BigDecimalHelper.round(new BigDecimal(stats.getAvg()), precision),
                    (int) stats.getCount(),
                    currency);
        }
    }
    
    private UserWithBalanceVO toUserWithBalanceVO(SessionData sessionData, UserAccountType type, List<ProfileField> profileFieldsInList, UserWithBalanceQuery query, SearchHit hit) {
        SourceAccessor accessor = new SourceAccessor(hit);
        Long typeId = type.getId();
        
        // Convert to basic VO
        UserWithBalanceVO vo = toUserWithFieldsVO(sessionData, UserWithBalanceVO.class, profileFieldsInList, query, hit);
        
        // The balance is read from the field of the queried account type at that currency's
        // precision, and the balance level is then derived from it and the query's yellow range.
        vo.setBalance(accessor.getAsBigDecimal(balanceField(typeId), type.getCurrency().getPrecision()));
        vo.setBalanceLevel(BalanceLevel.getFromYellowRange(vo.getBalance(), query.getYellowBalanceRange()));
        vo.setNegativeSince(accessor.getAsDateTime(negativeSinceField(typeId)));

        ConfigurationAccessor config = InvocationContext.getSessionData().getConfiguration();
        // The account number is shown through the configured mask, or with a null mask when
        // account number configuration is absent.
        vo.setAccountNumber(MaskHelper.applyMask(
                config.getAccountNumberConfiguration() == null ? null : config.getAccountNumberConfiguration().getMask(),
                accessor.getAsString(accountNumberField(typeId))));
        return vo;
    }
    
    @SuppressWarnings("unchecked")
    private <VO extends UserWithFieldsVO> VO toUserWithFieldsVO(SessionData sessionData, Class<VO> voClass, List<ProfileField> profileFieldsInList, AbstractUserQuery query, SearchHit hit) {
        SourceAccessor accessor = new SourceAccessor(hit);
        
        // Convert to basic VO
        VO result;
        // An empty field list converts the whole stored user; otherwise only the id, brokers and
        // image are set first, then just the listed fields.
        if (profileFieldsInList.isEmpty()) {
            result = accessor.getAsUserVO(voClass, sessionData, userService, null);
        } else {
            // Construct only the used values
            
            // First, we can always at least set the basic fields
            result = userService.toUserVO(
                    voClass,
                    sessionData, 
                    accessor.getAsLong(UserVO.ID), 
                    null,
                    null,
                    accessor.getUserBrokerIds(), 
                    accessor.getAsImageVO(UserVO.IMAGE));
            
            ConfigurationAccessor configuration = sessionData.getConfiguration();
            
            // The full name
            if (profileFieldsInList.contains(BasicProfileField.FULL_NAME)) {
                result.setName(accessor.getAsString(OpenSearchAccessor.storedFieldName(BasicProfileField.FULL_NAME)));
            }
            
            // The user name
            if (profileFieldsInList.contains(BasicProfileField.LOGIN_NAME)) {
                result.setUsername(accessor.getAsString(RAW_USERNAME));
            }
            
            // The email
            if (profileFieldsInList.contains(BasicProfileField.EMAIL)) {
                // A hidden email or phone is filled in only for viewers with the hidden-fields
                // permission; other viewers get no value.
                boolean hidden = accessor.getAsBoolean("hideEmail");
                if (!hidden || sessionData.hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS)) {
                    result.setEmail(accessor.getAsString(RAW_EMAIL));
                }
            }
            // The phone number
            if (profileFieldsInList.contains(BasicProfileField.PHONE)) {
                boolean hidden = accessor.getAsBoolean("hidePreferredPhone");
                if (!hidden || sessionData.hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS)) {
                    // The stored normalized phone is passed through tryNormalize with the current
                    // configuration before being shown.
                    result.setPhone(phoneNumberHandler.tryNormalize(accessor.getAsString(PREFERRED_PHONE), configuration));
                }
            }
            
            // The account number
            if (profileFieldsInList.contains(BasicProfileField.ACCOUNT_NUMBER)) {
                result.setAccountNumber(MaskHelper.applyMask(
                        configuration.getAccountNumberConfiguration() == null ? null : configuration.getAccountNumberConfiguration().getMask(),
                        accessor.getAsString(OpenSearchAccessor.storedFieldName(BasicProfileField.ACCOUNT_NUMBER))));
            }
            
            // Other custom fields
            result.setCustomValues(accessor.getAsCustomValueVOs(profileFieldHandler.getCustomFields(profileFieldsInList)));
        }

        // Include the main broker, if requested
        if (query.isIncludeMainBroker()) {
            result.setMainBroker(accessor.getAsEntityVO(User.class, UserVO.class, UserWithFieldsVO.MAIN_BROKER));
        }
        
        // Include the group, if requested
        if (query.isIncludeGroup() || query.isIncludeGroupSet()) {
            Group group = accessor.getAsEntity(Group.class, UserWithFieldsVO.GROUP);
            if (group instanceof UserGroup) {
                // User group - let's use the cached VO by the full class
                Class<? extends GroupVO> groupVOClass = query.isIncludeGroupSet() ? UserGroupVO.class : GroupVO.class;
                // A user group is taken from the entity cache as a UserGroupVO when the group set
                // is requested, and as a GroupVO otherwise.
                GroupVO cached = conversionHandler.cachedEntityFromId(Group.class, groupVOClass, group.getId(), true);
                
                // Check if a straight instance of group VO. As we may have a userGroupVO which would be returned in serialization, but we wish to return only the group
                if (query.isIncludeGroup()) {
                    // When the cached VO is a subclass, its properties are copied into a plain
                    // GroupVO so only group data is returned for the group.
                    if (cached.getClass().equals(GroupVO.class)) {
                        result.setGroup(cached);
                    } else {
                        GroupVO copy = new GroupVO();
                        cached.copyPropertiesTo(copy);
                        result.setGroup(copy);
                    }
                }
                if (query.isIncludeGroupSet()) {
                    // The cast holds because the group set is requested only together with the
                    // UserGroupVO class chosen above.
                    result.setGroupSet(((UserGroupVO) cached).getGroupSet());    
                }
            } else {
                // Groups that are not user groups never provide a group set, only the group
                // itself.
                if (query.isIncludeGroup()) {
                    result.setGroup(conversionHandler.cachedEntityFromId(Group.class, GroupVO.class, group.getId(), true));
                }
            }
        }
        
        return result;
    }
    
    private BoolQueryBuilder toWhere(AbstractUserQuery query) {
        QueryAccessor queryAccessor = new QueryAccessor();
        boolean includeGlobal = false;
        if (query instanceof UserQuery) {
            UserQuery userQuery = (UserQuery) query;
            // Only a UserQuery can ask to include global results; balance queries always use
            // false.
            includeGlobal = userQuery.isIncludeGlobal(); 
        }
        boolean searchByBrokers = isOverBrokeredUsers(query);
        
        // Profile fields for keywords search
        List<ProfileField> keywordFields = profileFieldHandler.getSearchFilters(ProfileFieldSearchContext.USER_KEYWORDS, searchByBrokers, null);
        
        // Other profile field filters
        List<ProfileField> filterFields = profileFieldHandler.getSearchFilters(ProfileFieldSearchContext.USER_FILTER, searchByBrokers, null);
        
        // Visibility over the groups of the list the search comes from
        GroupList groupList = GroupList.USERS;
        // Map directory takes precedence over menu; any other user query uses the users list
        // visibility.
        if (query instanceof UserQuery) {
            UserQuery userQuery = (UserQuery) query;
            if (userQuery.isMapDirectory()) {
                groupList = GroupList.DIRECTORY;
            } else if (userQuery.isFromMenu()) {
                groupList = GroupList.MENU;
            }
        }
        visibility(queryAccessor)
            .others(groupList, includeGlobal);
        
        // Keywords
        if (StringHelper.isNotBlank(query.getKeywords())) {
            // Keywords are matched against the keyword-search profile fields with their weights,
            // exact-match names, and phone matching when the phone field is among them.
            queryAccessor.keywords(query.getKeywords(),
                fieldWeights(keywordFields),
                exactMatchNames(keywordFields),
                keywordFields.contains(BasicProfileField.PHONE)
            );
        }
        
        // Users matching filters
        queryAccessor.user(filterFields,
                query.getProfileFields(),
                query.getGroups(),
                query.getBrokers(),
                query.getOnlyBrokerIsMain(),
                query.getHasBroker()
        );
        
        // User status
        queryAccessor.enums("userStatus", query.getUserStatus());
        
        // Roles
        queryAccessor.enums(ROLE, query.getRoles());
        
        // Products
        Set<Product> products = conversionHandler.convertSet(Product.class, query.getProducts());
        filterByProducts(queryAccessor.queryBuilder(), products, query.isProductsIndividuallyAssigned());
        
        // Accepted agreements
        Set<Agreement> acceptedAgreements = conversionHandler.convertSet(Agreement.class, query.getAcceptedAgreements());
        // The accepted-agreements terms filter keeps users who accepted any of the given
        // agreements, so agreements {1, 2} match a user who accepted only 2.
        if (!acceptedAgreements.isEmpty()) {
            queryAccessor.filter(QueryBuilders.termsQuery(ACCEPTED_AGREEMENTS, SimpleEntity.uniqueIds(acceptedAgreements)));
        }
        
        // Not accepted agreements
        Set<Agreement> notAcceptedAgreements = conversionHandler.convertSet(Agreement.class, query.getNotAcceptedAgreements());
        // Users who accepted any of the listed agreements are excluded.
        if (!notAcceptedAgreements.isEmpty()) {
            queryAccessor.filter(
                QueryBuilders.boolQuery().mustNot(QueryBuilders.termsQuery(ACCEPTED_AGREEMENTS, SimpleEntity.uniqueIds(notAcceptedAgreements)))
            );
        }
        
        // Distance
        UserAddressResult addressResult = query.getAddressResult();
        // Nearest and all-located modes pass true for both address flags, so the address clause is
        // built for those modes as well as for plain distance filtering.
        boolean nearest = addressResult == UserAddressResult.ALL_LOCATED_ADDRESSES ||
                        addressResult == UserAddressResult.NEAREST_ADDRESS;
        QueryBuilder addressClause = QueryAccessor.toAddressesQueryBuilder(
                query.getDistance(),
                nearest, nearest,
                "addresses");
        if (addressClause != null) {
            queryAccessor.filter(addressClause);
        }
        // Date periods
        queryAccessor.period(ACTIVATION_DATE, query.getActivated());
        queryAccessor.period(CREATION_DATE, query.getCreated());
        queryAccessor.period(LAST_LOGIN, query.getLastLogin());
        
        // Include and exclude users
        Set<Long> includeIds = SimpleEntity.uniqueIds(conversionHandler.convertSet(User.class, query.getUsersToInclude()));
        // A non-empty include set limits results to those user ids; the exclude set removes ids,
        // and a user in both is excluded.
        if (!includeIds.isEmpty()) {
            queryAccessor.filter(QueryBuilders.termsQuery(EntityVO.ID.getName(), includeIds));
        }
        Set<Long> excludeIds = SimpleEntity.uniqueIds(conversionHandler.convertSet(User.class, query.getUsersToExclude()));
        if (!excludeIds.isEmpty()) {
            queryAccessor.mustNot(QueryBuilders.termsQuery(EntityVO.ID.getName(), excludeIds));
        }
        
        BasicUser invitedBy = conversionHandler.convert(BasicUser.class, query.getInvitedBy());
        if (invitedBy != null) {
            queryAccessor.filter(QueryBuilders.termQuery(ViewProfileData.INVITED_BY.getName(), invitedBy.getId()));
        }
        
        // E-mail required or not required
        Boolean emailRequired = BulkActionServiceLocal.getEmailRequired(query);
        // Null means no email condition; true requires the stored email field to exist and false
        // requires it to be absent.
        if (emailRequired != null) {
            String emailField = SourceAccessor.storedFieldName(BasicProfileField.EMAIL);
            ExistsQueryBuilder existsQuery = QueryBuilders.existsQuery(emailField);
            if (emailRequired) {
                queryAccessor.must(existsQuery);    
            } else {
                queryAccessor.mustNot(existsQuery);
            }
        }
        
        return queryAccessor.queryBuilder();
    }
    
    private QueryBuilder toWhere(UserWithBalanceQuery query) {
        UserAccountType type = accountType(query);
        
        final BoolQueryBuilder result = toWhere((AbstractUserQuery) query);
        
        // Products
        filterByProducts(result, productService.listByAccount(type), false);
        
        // Balance filter
        DecimalRangeDTO balance = query.getBalanceRange();
        // Either limit may be missing; a null bound is open, so min 0 with no max keeps balances
        // of zero and above, both bounds inclusive.
        if (balance != null && (balance.getMin() != null || balance.getMax() != null)) {
            result.filter(QueryBuilders.rangeQuery(balanceField(type.getId())).from(balance.getMin()).to(balance.getMax()));
        }
        
        // Negative since filter
        DatePeriod negativeSinceFilter = conversionHandler.convert(DatePeriod.class, query.getNegativeSince());
        // An empty or missing period adds no negative-since filter.
        if (negativeSinceFilter != null && ! negativeSinceFilter.isEmpty()) {
            result.filter(QueryBuilders.rangeQuery(negativeSinceField(type.getId())).from(negativeSinceFilter.getBegin()).to(negativeSinceFilter.getEnd()));
        }

        return result;
    }
    
    private UpdateRequest updateAccount(UserAccount account) {
        // Get the account balance
        BigDecimal balance = accountService.getBalance(account, null);
        Long typeId = account.getType().getId();
        
        // Get the user and prepare the request
        User user = account.getUser();
        // The target document is the owning user's, keyed by user id.
        UpdateRequest request = new UpdateRequest(indexName(), user.getId().toString());
        
        // Update the balance and negative since
        SourceAccessor accessor = new SourceAccessor();
        accessor.set(balanceField(typeId), balance, true);
        accessor.set(negativeSinceField(typeId), account.getNegativeSince(), true);
        
        // Return the request
        request.doc(accessor.map());
        return request;
    }
    
    /**
     * Schedules an update of any affected transfer, transaction or installment, when the user's data changes
     */
    private void updateTrans(final Long userId) {
        Function<Exception, UpdateByQueryRequest> requestFunction = e -> {
            User user = find(userId);
            UpdateByQueryRequest request = new UpdateByQueryRequest(
                    searchHandler.transfer().indexName(),
                    searchHandler.transaction().indexName(),
                    searchHandler.installment().indexName());
            // Documents changed concurrently are skipped rather than failing the whole update.
            request.setAbortOnVersionConflict(false);
            request.setQuery(updateTransQuery(user));
            Map<String, Object> scriptParams = new HashMap<>();
            scriptParams.put("id", user.getId());
            // The script receives the user id, group id and broker ids to rewrite the embedded
            // user data in each matched document.
            scriptParams.put("group", user.getGroup().getId());
            scriptParams.put("broker", user.getBrokerIds());
            request.setScript(loadScript("update-trans-user", scriptParams));
            return request;
        };
        searchHandler.scheduleUpdateByQuery(requestFunction, null, null);
    }
    
    private QueryBuilder updateTransQuery(User user) {
       // Either side matching is enough: a document is updated when the user is its sender or its
       // receiver.
       return QueryBuilders.boolQuery()
               .should(QueryBuilders.termQuery("from.user", user.getId()))
               .should(QueryBuilders.termQuery("to.user", user.getId()));
    }
}
