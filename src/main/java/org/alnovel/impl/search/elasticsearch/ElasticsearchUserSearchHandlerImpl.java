/*
 * Indexes users in the Elasticsearch "users" index and answers user searches, balance listings and
 * balance overviews from it. fillSource builds the full user document, including one balance field
 * and one negative-since field per account type. The toWhere overloads turn query parameters into
 * a bool query, toSort picks the sort, and the collectors turn each hit into a value object.
 * Change hooks send partial updates, or update-by-query requests that also touch other indices,
 * from commit listeners on the invocation context. When an asynchronous update of a user document
 * fails with an error that is not ignorable, the whole user is indexed again in a new transaction.
 */
package org.alnovel.impl.search.elasticsearch;

import com.mysema.commons.lang.IteratorAdapter;
import com.querydsl.core.Tuple;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.core.types.dsl.NumberPath;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.banking.QUserAccount;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.Phone;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.DateRange;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.LoginServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.search.UserSearchHandler;
import org.alnovel.impl.sql.AccountStatusUpdateResult;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.GroupList;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.impl.users.ProfileFieldSearchContext;
import org.alnovel.impl.users.UserCustomFieldServiceLocal;
import org.alnovel.impl.users.UserProductsQueryResult;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.PhoneNumberHelper;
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
import org.alnovel.model.utils.AmountSummaryVO;
import org.alnovel.model.utils.DecimalRangeDTO;
import org.alnovel.model.utils.DistanceDTO;
import org.alnovel.model.utils.IntegerRangeDTO;
import org.alnovel.model.utils.LatLongDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.StringHelper;
import org.elasticsearch.action.ActionListener;
import org.elasticsearch.action.bulk.BulkItemResponse;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.update.UpdateRequest;
import org.elasticsearch.action.update.UpdateResponse;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.TermsQueryBuilder;
import org.elasticsearch.index.query.functionscore.ScoreFunctionBuilders;
import org.elasticsearch.index.reindex.BulkByScrollResponse;
import org.elasticsearch.index.reindex.UpdateByQueryRequest;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.aggregations.Aggregation;
import org.elasticsearch.search.aggregations.AggregationBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.Aggregations;
import org.elasticsearch.search.aggregations.bucket.range.Range;
import org.elasticsearch.search.aggregations.metrics.Stats;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.NestedSortBuilder;
import org.elasticsearch.search.sort.SortBuilder;
import org.elasticsearch.search.sort.SortBuilders;
import org.elasticsearch.search.sort.SortOrder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.transaction.TransactionStatus;

public class ElasticsearchUserSearchHandlerImpl extends ElasticsearchEntitySearchHandlerImpl<User, UserQuery, UserWithFieldsVO> implements UserSearchHandler {

    /**
     * Index name and mapping version, returned by indexName and indexVersion.
     */
    public static final String INDEX = "users";
    public static final String VERSION = "10";
    /**
     * Document field names shared by fillSource, which writes them, and by the query, sort and
     * conversion code, which reads them; renaming one here changes both sides at once.
     */
    private static final String RAW_USERNAME = "username$raw";
    private static final String RAW_EMAIL = "email$raw";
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
    private InvokerHandler invokerHandler;

    /**
     * Passes the User entity class and its Querydsl root to the generic base handler.
     */
    public ElasticsearchUserSearchHandlerImpl(ElasticsearchSearchHandlerImpl searchHandler) {
        super(searchHandler, User.class, QUser.user);
    }

    @Override
    public UsersWithBalancesOverview getBalancesOverview(UserWithBalanceQuery params) {
        // See if we have a yellow range
        final UserAccountType accountType = accountType(params);
        IntegerRangeDTO yellowRange = params.getYellowBalanceRange();
        Integer yellowMin = yellowRange == null ? null : yellowRange.getMin();
        Integer yellowMax = yellowRange == null ? null : yellowRange.getMax();
        // Buckets are built only when both yellow bounds are given; with only one bound, or none,
        // a single stats aggregation named "general" is used instead.
        boolean hasRanges = yellowMin != null && yellowMax != null;

        // Use either stats aggregation or range + stats
        String field = balanceField(accountType.getId());
        AggregationBuilder aggregation;
        if (hasRanges) {
            // Range buckets include "from" and exclude "to". For example, with yellowMin 100 and
            // yellowMax 500 the buckets are LOW (-infinity, 100), MEDIUM [100, 500) and HIGH [500,
            // Float.MAX_VALUE). Negative balances fall in the LOW bucket.
            aggregation = AggregationBuilders.range("ranges")
                    .field(field)
                    .addUnboundedTo(BalanceLevel.LOW.name(), yellowMin)
                    .addRange(BalanceLevel.MEDIUM.name(), yellowMin, yellowMax)
                    .addRange(BalanceLevel.HIGH.name(), yellowMax, Float.MAX_VALUE)
                    .subAggregation(AggregationBuilders.stats("stats").field(field));
        } else {
            aggregation = AggregationBuilders.stats("general").field(field);
        }

        // Size 0 returns no hits, only aggregations. The query comes from the UserWithBalanceQuery
        // overload of toWhere, so only users with an account of the chosen type are counted.
        final SearchRequest search = new SearchRequest(indexName())
                .source(new SearchSourceBuilder()
                        .query(toWhere(params))
                        .size(0)
                        .aggregation(aggregation));
        SearchResponse response;
        try {
            // Any client error, including I/O failure, is rethrown as
            // UnexpectedDataAccessException.
            response = client.search(search, requestOptions);
        } catch (Exception e) {
            throw new UnexpectedDataAccessException(e);
        }
        final CurrencyVO currency = conversionHandler.convert(CurrencyVO.class, accountType.getCurrency());
        Aggregations aggregations = response.getAggregations();
        AmountSummaryVO general;
        Map<BalanceLevel, AmountSummaryVO> byRange = null;
        if (hasRanges) {
            Aggregation rangesAgg = aggregations.get("ranges");
            Range ranges = (Range) rangesAgg;
            byRange = new EnumMap<>(BalanceLevel.class);

            int count = 0;
            double sum = 0;
            for (Range.Bucket bucket : ranges.getBuckets()) {
                // Bucket keys are the BalanceLevel names given when the range aggregation was
                // built, so valueOf maps each one back to its level.
                BalanceLevel level = BalanceLevel.valueOf(bucket.getKeyAsString());
                AmountSummaryVO summary = toAmountSummaryVO(bucket.getAggregations(), "stats", currency);
                count += summary.getCount();
                sum += summary.getSum().doubleValue();
                byRange.put(level, summary);
            }
            // The overall summary is added up from the buckets, whose sums are already rounded.
            // For example, LOW with 2 users summing 50, MEDIUM with 3 summing 600 and HIGH empty
            // give count 5, sum 650 and average 130. With no users at all the average is zero,
            // which avoids dividing by zero.
            general = ModelHelper.amountSummary(new BigDecimal(sum), count == 0 ? BigDecimal.ZERO : new BigDecimal(sum / count), count, currency);
        } else {
            general = toAmountSummaryVO(aggregations, "general", currency);
        }
        UsersWithBalancesOverview overview = new UsersWithBalancesOverview();
        overview.setGeneralOverview(general);
        // byRange stays null when no yellow range was given.
        overview.setOverviewByRange(byRange);
        return overview;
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
        // Refreshes the denormalized group and broker data in transfer, transaction and
        // installment documents, then calls the one-argument updateUserFields.
        updateTrans(user);
        updateUserFields(user);
    }

    @Override
    public void onGroupChange(User user) {
        // Same two steps as onBrokerChange.
        updateTrans(user);
        updateUserFields(user);
    }

    /**
     * The same search as searchWithBalances, with all the results in a single page
     */
    @Override
    public DataIterator<UserWithBalanceVO> exportWithBalances(final UserWithBalanceQuery params) {
        // Export settings are applied to the query before the search, so the single returned page
        // carries the whole export.
        QueryHelper.applyExport(params);
        return CloseableIteratorHelper.asDataIterator(new IteratorAdapter<>(searchWithBalances(params).getPageItems().iterator()));
    }

    @Override
    public Page<UserWithBalanceVO> searchWithBalances(final UserWithBalanceQuery params) {
        final UserAccountType accountType = accountType(params);
        final SessionData sessionData = InvocationContext.getSessionData();
        QueryBuilder where = toWhere(params);

        // Adjust the order
        UserWithBalanceOrderBy orderBy = ObjectHelper.defaultValue(params.getOrderBy(), UserWithBalanceOrderBy.BALANCE_DESC);
        final List<SortBuilder<?>> sort = new ArrayList<>();
        switch (orderBy) {
            case ALPHABETICALLY_ASC:
            case ALPHABETICALLY_DESC:
                // The search is ordered according to the user's display property.
                boolean canViewHidden = InvocationContext.getSessionData().hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS);
                SortOrder order = orderBy == UserWithBalanceOrderBy.ALPHABETICALLY_ASC ? SortOrder.ASC : SortOrder.DESC;
                sort.add(SortBuilders.fieldSort(canViewHidden ? "displayForManagers" : "displayForOthers").order(order));
                break;
            case BALANCE_ASC:
            case BALANCE_DESC:
                // Each account type has its own balance field, so sorting uses the field of the
                // requested type.
                String fieldName = balanceField(accountType.getId());
                order = orderBy == UserWithBalanceOrderBy.BALANCE_ASC ? SortOrder.ASC : SortOrder.DESC;
                sort.add(SortBuilders.fieldSort(fieldName).order(order));
                break;
        }
        final List<ProfileField> fieldsInList = getProfileFieldsInList(params);
        // The session data, account type and list fields are read once here and shared by every
        // hit converted by the collector.
        ResultsCollector<UserWithBalanceQuery, UserWithBalanceVO> collector = (query, results, hit) -> {
            final UserWithBalanceVO vo = toUserWithBalanceVO(sessionData, accountType, fieldsInList, params, hit);
            results.add(vo);
        };
        return search(params, where, sort, collector);
    }

    @Override
    public void updateBalances(Map<UserAccount, AccountStatusUpdateResult> updates) {
        final BulkRequest request = new BulkRequest();
        // users is filled in the same order as the bulk items, so index i of the bulk response
        // refers to users.get(i).
        final List<User> users = new ArrayList<>(updates.size());

        updates.forEach((account, update) -> {
            users.add(account.getUser());
            request.add(updateAccount(account, update));
        });
        // The bulk request is sent asynchronously from a commit listener on the invocation context
        // rather than right away.
        InvocationContext.ensure().addCommitListener(false, () -> client.bulkAsync(request, requestOptions, new ActionListener<BulkResponse>() {

            @Override
            public void onFailure(Exception e) {
                // A failure of the whole bulk request is only logged and triggers no reindexing.
                if (!ignoreESResponse(e.getMessage())) {
                    logger.warn("Error updating the user balances on Elasticsearch", e);
                }
            }

            @Override
            public void onResponse(BulkResponse response) {
                // Bulk response items come back in request order, which is what lets each failed
                // item be matched to its user by position.
                BulkItemResponse[] items = response.getItems();
                for (int i = 0; i < items.length; i++) {
                    final BulkItemResponse item = items[i];
                    BulkItemResponse.Failure failure = item.getFailure();
                    if (failure != null) {
                        User user = users.get(i);
                        if (!ignoreESResponse(failure.getMessage())) {
                            logger.warn("Error updating the balance for " + user + " on Elasticsearch: " + failure.getMessage());
                        }
                        // Any failed item causes a full reindex of that user, even when the error
                        // is ignorable and is not logged.
                        indexInTransaction(user);
                    }
                }
            }
        }));
    }

    /**
     * Called when the user has just logged in, so the last login is now
     */
    @Override
    public void updateLastLogin(final User user) {
        final Date lastLogin = new Date();
        // Partial update of the existing document by id: only lastLogin is written and the other
        // fields stay as they are.
        final UpdateRequest update = new UpdateRequest().index(indexName()).id(user.getId().toString());
        SourceAccessor source = new SourceAccessor();
        source.set(LAST_LOGIN, lastLogin);
        update.doc(source.map());
        InvocationContext.ensure().addCommitListener(false, () -> client.updateAsync(update, requestOptions, new ActionListener<UpdateResponse>() {

            @Override
            public void onFailure(Exception e) {
                if (!ignoreESResponse(e.getMessage())) {
                    logger.warn("Error updating the last login of " + user + " on Elasticsearch: " + e);
                }
                // When the partial update fails the whole document is rebuilt, for ignorable
                // errors too.
                indexInTransaction(user);
            }

            @Override
            public void onResponse(UpdateResponse response) {
            }
        }));
    }

    /**
     * Updates the profile fields of the user in the records and ads indices, and, when updateDocument is true, in the
     * user document as well
     */
    @Override
    public void updateUserFields(final User user, final boolean updateDocument) {
        final InvocationContext invocationContext = InvocationContext.ensure();

        // Convert the addresses result
        List<ContactInfoField> contactInfoFields = contactInfoFieldService.listForMap();
        // The address maps are built once and used both in the user document and in the script
        // parameters for records and ads.
        final List<Map<?, ?>> addresses = user.getAddresses().stream().map(a -> SourceAccessor.from(a, contactInfoFields).map()).collect(Collectors.toList());

        // Update the user document with the profile fields
        final SourceAccessor source = new SourceAccessor();
        // Only the profile-related fields are written here; balances and login dates in the user
        // document are left untouched.
        source.setUserFields(user, null);
        source.set("addresses", addresses);
        source.set(UserWithFieldsVO.IMAGE, SourceAccessor.from(user.getImage()));
        final UpdateRequest update = new UpdateRequest(indexName(), user.getId().toString());
        update.doc(source.map());

        // Update records + ads
        SourceAccessor othersSource = new SourceAccessor();
        // Builds the owner data that records and ads keep about this user, using every user custom
        // field.
        othersSource.setOwnerUser(user, userCustomFieldService.listAll());
        // The same addresses from the user document are now part of the script
        Map<String, Object> othersMap = othersSource.map();
        othersMap.put("addresses", addresses);
        // The update-by-query targets the record and ad indices together and changes only
        // documents whose owner is this user.
        final UpdateByQueryRequest others = new UpdateByQueryRequest(searchHandler.record().indexName(), searchHandler.ad().indexName());
        others.setScript(loadScript("update-user-fields", othersMap));
        // "proceed" makes version conflicts be counted instead of aborting the whole
        // update-by-query.
        others.setConflicts("proceed");
        others.setQuery(QueryBuilders.termQuery("owner", user.getId().toString()));

        invocationContext.addCommitListener(false, () -> {
            // When updateDocument is false only records and ads are updated. A failed user
            // document update leads to a full reindex of the user.
            if (updateDocument) client.updateAsync(update, requestOptions, new ActionListener<UpdateResponse>() {

                @Override
                public void onFailure(Exception e) {
                    if (!ignoreESResponse(e.getMessage())) {
                        logger.warn("Error updating the profile fields of user " + user + " on Elasticsearch: " + e);
                    }
                    indexInTransaction(user);
                }

                @Override
                public void onResponse(UpdateResponse response) {
                }
            });

            client.updateByQueryAsync(others, requestOptions, new ActionListener<BulkByScrollResponse>() {

                @Override
                public void onFailure(Exception e) {
                    // A failed records and ads update is only logged; nothing is reindexed.
                    if (!ignoreESResponse(e.getMessage())) {
                        logger.warn("Error updating the profile fields of user with id " + user.getId() + " on Elasticsearch", e);
                    }
                }

                @Override
                public void onResponse(BulkByScrollResponse response) {
                }
            });
        });
    }


    @Override
    protected void fillSource(User user, SourceAccessor source) {
        // Both display variants are stored so sorting can pick the one allowed by the caller's
        // permissions.
        source.set("displayForManagers", user.getDisplayForManagers());
        source.set("displayForOthers", user.getDisplayForOthers());
        source.set(UserVO.SHORT_DISPLAY, user.getShortDisplay());

        // Profile fields
        source.setUserFields(user, null);

        // Other relevant fields
        source.set(RAW_USERNAME, user.getUsername());
        // The raw username and email are what the list conversion reads back when these fields are
        // shown.
        source.set(RAW_EMAIL, user.getEmail());
        source.set(CREATION_DATE, user.getCreationDate());
        source.set(ACTIVATION_DATE, user.getActivationDate());
        // The last login is the upper end of the login date range, and it is written only when the
        // login service returns a range.
        DateRange firstAndLastLogin = loginService.getFirstAndLastLogin(user);
        if (firstAndLastLogin != null) {
            source.set(LAST_LOGIN, firstAndLastLogin.getMax());
        }

        // Convert the addresses result
        List<ContactInfoField> contactInfoFields = contactInfoFieldService.listForMap();
        source.set("addresses", user.getAddresses().stream().map(a -> SourceAccessor.from(a, contactInfoFields)).collect(Collectors.toList()));
        source.set(UserWithFieldsVO.IMAGE, SourceAccessor.from(user.getImage()));
        if (user.getPreferredPhone() != null) {
            Phone preferredPhone = user.getPreferredPhone();
            // The normalized number is stored; toUserWithFieldsVO formats it again for display.
            source.set(PREFERRED_PHONE, preferredPhone.getNormalizedNumber());
        }
        source.set(ROLE, PermissionHelper.allRoles(user));
        source.set(INDIVIDUAL_PRODUCTS, user.getProducts());
        // Only the ids of accepted agreements are stored, matching the terms filters in toWhere.
        source.set(ACCEPTED_AGREEMENTS, SimpleEntity.getUniqueIds(user.getAcceptedAgreements()));

        //Accounts
        appendAccounts(user, source);
    }

    @Override
    protected Page<UserWithFieldsVO> preExecuteSearch(UserQuery query) {
        // Should the search be delegated to the native handler?
        if (!ModelHelper.isValid(query.getContactsOwner()) && !query.isMessagesEnabled()) {
            return null;
        }

        return nativeQueryHandler.getSearchHandler().user().search(query);
    }

    @Override
    protected ResultsCollector<UserQuery, UserWithFieldsVO> resultsCollector(final UserQuery params) {
        final SessionData sessionData = InvocationContext.getSessionData();
        final List<ProfileField> fieldsInList = getProfileFieldsInList(params);
        return (query, results, hit) -> collectUserWithFieldsVOs(sessionData, fieldsInList, query, results, hit);
    }

    @Override
    protected List<SortBuilder<?>> toSort(UserQuery params) {
        // When the query has no order, the configured users sort order is used.
        UserOrderBy orderBy = ObjectHelper.defaultValue(params.getOrderBy(), InvocationContext.getSessionData().getConfiguration().getUsersSortOrder());

        // Instead of throwing an exception, just use the next best order
        if (orderBy == UserOrderBy.RELEVANCE && StringHelper.isBlank(params.getKeywords())
                || orderBy == UserOrderBy.DISTANCE && !ModelHelper.isValid(params.getDistance())) {
            orderBy = UserOrderBy.CREATION_DATE;
        }

        String loc;

        // A null order from the configuration counts as relevance, which reaches the default
        // branch.
        switch (ObjectHelper.defaultValue(orderBy, UserOrderBy.RELEVANCE)) {
            case ALPHABETICALLY_ASC:
            case ALPHABETICALLY_DESC:
                // The search is ordered according to the user's display property.
                List<ProfileField> listFields = getProfileFieldsInList(params);
                // Uses the fields shown in the list, so the order follows what the caller sees.
                return alphabeticSort(listFields, orderBy == UserOrderBy.ALPHABETICALLY_ASC);
            case CREATION_DATE:
                // Creation date is always newest first, whatever direction is asked for.
                return Collections.singletonList(SortBuilders.fieldSort(CREATION_DATE).order(SortOrder.DESC));
            case DISTANCE:
                loc = GeoLocatedAddressVO.LOCATION.getName();
                LatLongDTO pin = params.getDistance().getLocation();
                double lat = pin.getLatitude().doubleValue();
                double lon = pin.getLongitude().doubleValue();
                return Collections.singletonList(
                        // Order by distance to given location
                        SortBuilders.geoDistanceSort("addresses." + loc, lat, lon)
                                .setNestedSort(new NestedSortBuilder("addresses")).order(SortOrder.ASC));
            // Relevance and random orders get no explicit sort; random order comes from the
            // function score added in toWhere.
            default:
                // Let elasticsearch sort by relevance
                return null;
        }
    }

    @Override
    protected QueryBuilder toWhere(final UserQuery params) {
        // Shares the general filter building with balance searches.
        final BoolQueryBuilder where = toWhere((AbstractUserQuery) params);
        if (params.getOrderBy() == UserOrderBy.RANDOM) {
            where.must(QueryBuilders.functionScoreQuery(
                    ScoreFunctionBuilders.randomFunction().seed(System.currentTimeMillis())));
        }
        return where;
    }

    private UserAccountType accountType(final UserWithBalanceQuery params) {
        // An account type that does not convert fails as a validation error, before any
        // Elasticsearch request is made.
        UserAccountType accountType = conversionHandler.convert(UserAccountType.class, params.getAccountType());
        if (accountType == null) {
            throw new ValidationException();
        }
        return accountType;
    }

    private List<SortBuilder<?>> alphabeticSort(List<ProfileField> listFields, boolean asc) {
        SortOrder order = asc ? SortOrder.ASC : SortOrder.DESC;
        List<SortBuilder<?>> sort = new ArrayList<>();
        // With no list fields, the permission-dependent display field is sorted first and the
        // short display breaks ties.
        if (CollectionHelper.isEmpty(listFields)) {
            boolean canViewHidden = InvocationContext.getSessionData().hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS);
            sort.add(SortBuilders.fieldSort(canViewHidden ? "displayForManagers" : "displayForOthers").order(order));
            sort.add(SortBuilders.fieldSort(UserVO.SHORT_DISPLAY.getName()).order(order));
        } else {
            for (ProfileField field : listFields) {
                // Fields with no sortable name are skipped, so an empty list can come back if none
                // of the fields can be sorted.
                String fieldName = SourceAccessor.sortFieldName(field);
                if (fieldName != null) {
                    sort.add(SortBuilders
                            .fieldSort(fieldName)
                            .order(order)
                            .unmappedType("keyword"));
                }
            }
        }
        return sort;
    }

    private void appendAccounts(User user, SourceAccessor sourceAccessor) {
        final QUserAccount a = QUserAccount.userAccount;
        final NumberPath<Long> typeId = a.type().id;
        final NumberExpression<BigDecimal> balance = a.balance();

        // One query per indexed user reads the type id, balance and negative-since date of each of
        // the user's accounts.
        List<Tuple> accountBalances = rawEntityManagerHandler.from(a)
                .select(typeId, balance, a.negativeSince)
                .where(a.user().eq(user))
                .fetch();

        accountBalances.forEach(tuple -> {
            final Long id = tuple.get(typeId);
            // Fields are keyed by account type id; for example type 5 writes the decimal field
            // built from "balance.5" and the date field built from "negativeSince.5".
            sourceAccessor.set(balanceField(id), tuple.get(balance));
            sourceAccessor.set(negativeSinceField(id), tuple.get(a.negativeSince));
        });
    }

    private String balanceField(Long typeId) {
        // The suffix added by ESAccessor makes the field name the same everywhere it is written,
        // queried, sorted or aggregated.
        return ESAccessor.decimalSuffix("balance." + typeId);
    }

    private void collectUserWithFieldsVOs(SessionData sessionData, List<ProfileField> listFields, UserQuery params, List<UserWithFieldsVO> results, SearchHit hit) {
        final UserWithFieldsVO vo = toUserWithFieldsVO(sessionData, UserWithFieldsVO.class, listFields, params, hit);
        // A query without an address result returns no addresses.
        UserAddressResult addressResult = ObjectHelper.defaultValue(params.getAddressResult(), UserAddressResult.NO_ADDRESSES);
        DistanceDTO distance = params.getDistance();
        LatLongDTO pin = ModelHelper.isValid(distance) ? distance.getLocation() : null;
        // Without a valid distance there is no pin and no distance limit.
        final Double distanceAmount = pin == null ? null : distance.getDistance().doubleValue();
        final List<ContactInfoField> contactInfoFields = contactInfoFieldService.listForMap();
        // A document without addresses is handled as an empty list.
        final List<Map<String, Object>> addresses = CollectionHelper.orEmpty((List<Map<String, Object>>) hit.getSourceAsMap().get("addresses"));
        final boolean canViewHidden = InvocationContext.getSessionData().hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS);
        switch (addressResult) {
            case DEFAULT_ADDRESS:
                // Only the default address is returned
                Map<String, Object> address = addresses.stream()
                        .filter(m -> Boolean.TRUE.equals(m.get(UserAddressVO.DEFAULT_ADDRESS.getName())))
                        .filter(m -> canViewHidden || Boolean.FALSE.equals(m.get(UserAddressVO.HIDDEN.getName())))
                        .findAny().orElse(null);
                if (address != null) {
                    // An address is set only when one qualifies; the user is added to the results
                    // either way.
                    vo.setAddress(new SourceAccessor(address).asUserAddressVO(sessionData, pin, contactInfoFields));
                }
                results.add(vo);
                break;
            case NEAREST_ADDRESS:
            case ALL_LOCATED_ADDRESSES:
                // Extract addresses and filter by non-null distance
                List<UserAddressVO> addrVOs = addresses.stream()
                        .map(m -> new SourceAccessor(m).asUserAddressVO(sessionData, pin, contactInfoFields))
                        .filter(a -> canViewHidden || !a.isHidden())
                        .collect(Collectors.toList());
                if (addressResult == UserAddressResult.NEAREST_ADDRESS) {
                    // Pick the located address nearest to the given location
                    addrVOs.stream()
                            .filter(a -> a.getCurrentDistance() != null)
                            .sorted(Comparator.comparing(GeoLocatedAddressVO::getCurrentDistance))
                            .findFirst()
                            .ifPresent(vo::setAddress);
                    // Addresses with no current distance are ignored; the user is still added when
                    // none remains.
                    results.add(vo);
                } else {
                    if (distanceAmount != null) {
                        // With a distance limit, addresses without a distance or farther than the
                        // limit are dropped; for example with a limit of 10, addresses at 3, 12
                        // and no distance leave only the one at 3.
                        addrVOs.removeIf(a -> a.getCurrentDistance() == null || a.getCurrentDistance() > distanceAmount);
                    }
                    // ALL_LOCATED_ADDRESSES. Create as many results as addresses
                    if (addrVOs.size() == 1) {
                        vo.setAddress(CollectionHelper.first(addrVOs));
                        results.add(vo);
                    } else {
                        addrVOs.forEach(a -> {
                            UserWithFieldsVO user = new UserWithFieldsVO();
                            vo.copyPropertiesTo(user);
                            user.setAddress(a);
                            results.add(user);
                        });
                    }
                }
                break;
            default:
                // NO_ADDRESSES
                results.add(vo);
        }
    }

    /**
     * Returns whether the query is over the users brokered by the logged user: its only broker is the logged user
     */
    private boolean isOverBrokeredUsers(final AbstractUserQuery query) {
        final Set<User> brokers = conversionHandler.convertSet(User.class, query.getBrokers());
        // True only when exactly one broker is given and it is the logged user.
        return brokers.size() == 1 && brokers.contains(InvocationContext.getSessionData().getLoggedUser());
    }

    private List<ProfileField> getProfileFieldsInList(AbstractUserQuery params) {
        // With the ignore flag set the list is empty, which makes toUserWithFieldsVO use the full
        // user conversion instead of the field-by-field one.
        return params.isIgnoreProfileFieldsInList() ? Collections.<ProfileField>emptyList() : profileFieldHandler.getFieldsInUserList(isOverBrokeredUsers(params));
    }

    private boolean ignoreESResponse(String message) {
        // StringUtils.containsIgnoreCase returns false for a null message, so a failure without a
        // message is never ignored.
        return StringUtils.containsIgnoreCase(message, "type=index_not_found_exception")
                || StringUtils.containsIgnoreCase(message, "type=document_missing_exception")
                || StringUtils.containsIgnoreCase(message, "type=version_conflict_engine_exception");
    }

    private void indexInTransaction(User user) {
        // Rebuilds the whole user document in a new read-write transaction run as the system
        // session. The asynchronous listeners use it to recover from failed partial updates.
        invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, (TransactionStatus status) -> {
            index(user);
            return null;
        });
    }

    private String negativeSinceField(Long typeId) {
        return ESAccessor.dateSuffix("negativeSince." + typeId);
    }

    private AmountSummaryVO toAmountSummaryVO(Aggregations aggregations, String name, CurrencyVO currency) {
        Stats stats = (Stats) aggregations.get(name);
        // A missing aggregation, or one with no documents, gives a zero summary instead of reading
        // empty stats.
        if (stats == null || stats.getCount() == 0) {
            return ModelHelper.amountSummary(BigDecimal.ZERO, BigDecimal.ZERO, 0, currency);
        }
        // Sum and average are rounded to the currency's precision; with precision 2 a raw sum of
        // 1234.5678 keeps two decimals.
        int scale = currency.getPrecision();
        return ModelHelper.amountSummary(
                BigDecimalHelper.round(new BigDecimal(stats.getSum()), scale),
                BigDecimalHelper.round(new BigDecimal(stats.getAvg()), scale),
                (int) stats.getCount(), currency);
    }

    private UserWithBalanceVO toUserWithBalanceVO(SessionData sessionData, UserAccountType accountType, List<ProfileField> listFields, UserWithBalanceQuery query, SearchHit hit) {
        final SourceAccessor source = new SourceAccessor(hit);
        final Long typeId = accountType.getId();
        final UserWithBalanceVO vo = toUserWithFieldsVO(sessionData, UserWithBalanceVO.class, listFields, query, hit);
        // The balance is read from the selected account type's field at the currency's precision,
        // and the balance level is then taken from that value and the yellow range.
        vo.setBalance(source.getAsBigDecimal(balanceField(typeId), accountType.getCurrency().getPrecision()));
        vo.setBalanceLevel(BalanceLevel.getFromYellowRange(vo.getBalance(), query.getYellowBalanceRange()));
        vo.setNegativeSince(source.getAsDateTime(negativeSinceField(typeId)));

        final ConfigurationAccessor configuration = InvocationContext.getSessionData().getConfiguration();
        // A missing account number configuration means no mask is passed.
        String mask = configuration.getAccountNumberConfiguration() == null ? null : configuration.getAccountNumberConfiguration().getMask();

        final String accountNumber = source.getAsString(ESAccessor.storedFieldName(BasicProfileField.ACCOUNT_NUMBER));
        vo.setAccountNumber(MaskHelper.applyMask(mask, accountNumber));
        return vo;
    }

    private <VO extends UserWithFieldsVO> VO toUserWithFieldsVO(SessionData sessionData, Class<VO> voType, List<ProfileField> listFields, AbstractUserQuery query, SearchHit hit) {
        final SourceAccessor source = new SourceAccessor(hit);
        final VO vo;
        // An empty field list uses the full user conversion of the source; otherwise only the
        // listed basic fields and custom values are filled.
        if (listFields.isEmpty()) {
            vo = source.getAsUserVO(voType, sessionData, userService, null);
        } else {
            ConfigurationAccessor configuration = sessionData.getConfiguration();
            vo = ClassHelper.instantiate(voType);
            if (listFields.contains(BasicProfileField.FULL_NAME)) {
                vo.setName(source.getAsString(ESAccessor.storedFieldName(BasicProfileField.FULL_NAME)));
            }
            if (listFields.contains(BasicProfileField.LOGIN_NAME)) {
                vo.setUsername(source.getAsString(RAW_USERNAME));
            }
            if (listFields.contains(BasicProfileField.EMAIL)) {
                boolean hidden = source.getAsBoolean("hideEmail");
                // Email and phone are shown when not hidden by the user, or when the caller may
                // see hidden fields.
                if (!hidden || sessionData.hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS)) {
                    vo.setEmail(source.getAsString(RAW_EMAIL));
                }
            }
            if (listFields.contains(BasicProfileField.PHONE)) {
                boolean hidden = source.getAsBoolean("hidePreferredPhone");
                if (!hidden || sessionData.hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS)) {
                    String phone =  source.getAsString(PREFERRED_PHONE);
                    if (phone != null) {
                        vo.setPhone(PhoneNumberHelper.formatNormalized(phone, configuration));
                    }
                }
            }
            if (listFields.contains(BasicProfileField.ACCOUNT_NUMBER)) {
                String mask = configuration.getAccountNumberConfiguration() == null ? null : configuration.getAccountNumberConfiguration().getMask();
                final String accountNumber = source.getAsString(ESAccessor.storedFieldName(BasicProfileField.ACCOUNT_NUMBER));
                vo.setAccountNumber(MaskHelper.applyMask(mask, accountNumber));
            }
            vo.setCustomValues(source.getAsCustomValueVOs(profileFieldHandler.getCustomFields(listFields)));
        }
        // The document id is the user id as text, so it is parsed back to a long.
        vo.setId(Long.parseLong(hit.getId()));
        vo.setImage(source.getAsImageVO(UserVO.IMAGE));
        if (query.isIncludeMainBroker()) {
            vo.setMainBroker(source.getAsEntityVO(User.class, UserVO.class, UserWithFieldsVO.MAIN_BROKER));
        }
        if (query.isIncludeGroup() || query.isIncludeGroupSet()) {
            Group group = source.getAsEntity(Group.class, UserWithFieldsVO.GROUP);
            if (group instanceof UserGroup) {
                // When the group set is requested the richer UserGroupVO is loaded, because its
                // group set is needed further down.
                Class<? extends GroupVO> voClass = query.isIncludeGroupSet() ? UserGroupVO.class : GroupVO.class;
                GroupVO groupVO = conversionHandler.cachedEntityFromId(Group.class, voClass, group.getId(), true);
                if (query.isIncludeGroup()) {
                    // The group property always gets a plain GroupVO, so a loaded UserGroupVO is
                    // copied into one first.
                    if (groupVO.getClass().equals(GroupVO.class)) {
                        vo.setGroup(groupVO);
                    } else {
                        // Copy the UserGroupVO into a plain GroupVO instance
                        GroupVO gVO = new GroupVO();
                        groupVO.copyPropertiesTo(gVO);
                        vo.setGroup(gVO);
                    }
                }
                if (query.isIncludeGroupSet()) {
                    // This cast holds because voClass was UserGroupVO whenever the group set is
                    // included.
                    UserGroupVO ugVO = (UserGroupVO) groupVO;
                    vo.setGroupSet(ugVO.getGroupSet());
                }
            } else if (query.isIncludeGroup()) {
                vo.setGroup(conversionHandler.cachedEntityFromId(Group.class, GroupVO.class, group.getId(), true));
            }
        }
        return vo;
    }

    private BoolQueryBuilder toWhere(final AbstractUserQuery params) {
        final QueryAccessor query = new QueryAccessor();
        final SessionData sessionData = InvocationContext.getSessionData();
        final Set<User> brokers = conversionHandler.convertSet(User.class, params.getBrokers());
        // Same check as isOverBrokeredUsers; it selects the profile fields used for brokered
        // users.
        boolean brokeredUsers = brokers.size() == 1 && brokers.contains(sessionData.getLoggedUser());

        // Create the keyword fields
        List<ProfileField> keywordFields = profileFieldHandler.getSearchFilters(ProfileFieldSearchContext.USER_KEYWORDS, brokeredUsers, null);

        // Create the filter fields
        List<ProfileField> filterFields = profileFieldHandler.getSearchFilters(ProfileFieldSearchContext.USER_FILTER,
                brokeredUsers, null);

        // A map directory search wins over a menu search; any other search uses the plain users
        // list.
        GroupList gList = GroupList.USERS;
        if (params instanceof UserQuery) {
            UserQuery uQuery = (UserQuery) params;
            if (uQuery.isMapDirectory()) {
                gList = GroupList.DIRECTORY;
            } else if (uQuery.isFromMenu()) {
                gList = GroupList.MENU;
            }
        }
        visibility(query).others(gList);
        if (StringHelper.isNotBlank(params.getKeywords())) {
            // Blank keywords add no keyword clause, so the search then matches on filters alone.
            query.keywords(params.getKeywords(), fieldWeights(keywordFields), exactMatchNames(keywordFields));
        }
        query.user(filterFields, params.getProfileFields(), params.getGroups(), params.getBrokers(), params.getOnlyBrokerIsMain());
        query.enums("userStatus", params.getUserStatus());
        query.enums(ROLE, params.getRoles());

        // Products
        Set<Product> products = conversionHandler.convertSet(Product.class, params.getProducts());
        if (CollectionHelper.isNotEmpty(products)) {
            Set<Long> productIds = SimpleEntity.getUniqueIds(products);
            final TermsQueryBuilder individual = QueryBuilders.termsQuery(INDIVIDUAL_PRODUCTS, productIds);
            // With the individually-assigned flag, only products assigned directly to the user
            // count.
            if (params.isProductsIndividuallyAssigned()) {
                query.filter(individual);
            } else {
                // Otherwise a user also matches by belonging to a group that has one of the
                // products.
                UserProductsQueryResult productQuery = productService.productQuery(products);
                Set<Long> groupIds = SimpleEntity.getUniqueIds(productQuery.getGroups());
                if (CollectionHelper.isEmpty(groupIds)) {
                    // Can match only users with products individually assigned
                    query.filter(individual);
                } else {
                    // Can also match users on one of the groups
                    final TermsQueryBuilder groups = QueryBuilders.termsQuery(UserWithFieldsVO.GROUP.getName(), groupIds);
                    // A bool with only should clauses, used as a filter, requires at least one of
                    // them to match.
                    query.filter(QueryBuilders.boolQuery()
                            .should(individual)
                            .should(groups));
                }
            }
        }

        // Accepted agreements
        Set<Agreement> acceptedAgreements = conversionHandler.convertSet(Agreement.class, params.getAcceptedAgreements());
        if (!acceptedAgreements.isEmpty()) {
            // A terms query matches any of the ids: with agreements 3 and 4 asked for, a user who
            // accepted only 4 matches.
            query.filter(QueryBuilders.termsQuery(ACCEPTED_AGREEMENTS, SimpleEntity.getUniqueIds(acceptedAgreements)));
        }

        // Not accepted agreements
        Set<Agreement> notAcceptedAgreements = conversionHandler.convertSet(Agreement.class, params.getNotAcceptedAgreements());
        if (!notAcceptedAgreements.isEmpty()) {
            // Excludes users who accepted any of the ids: with 3 and 4 given, a user who accepted
            // 4 is left out.
            query.filter(QueryBuilders.boolQuery().mustNot(QueryBuilders.termsQuery(ACCEPTED_AGREEMENTS, SimpleEntity.getUniqueIds(notAcceptedAgreements))));
        }

        // Addresses
        UserAddressResult addressResult = params.getAddressResult();
        // Nearest and all-located results need a located address, so users without one are
        // filtered out.
        boolean addressRequired = addressResult == UserAddressResult.ALL_LOCATED_ADDRESSES || addressResult == UserAddressResult.NEAREST_ADDRESS;
        final QueryBuilder addressesBuilder = QueryAccessor.toAddressesQueryBuilder(
                params.getDistance(), addressRequired, addressRequired, "addresses");
        // No builder means no address condition at all.
        if (addressesBuilder != null) {
            query.filter(addressesBuilder);
        }
        query.period(ACTIVATION_DATE, params.getActivated());
        query.period(CREATION_DATE, params.getCreated());
        query.period(LAST_LOGIN, params.getLastLogin());
        Set<User> toInclude = conversionHandler.convertSet(User.class, params.getUsersToInclude());
        if (!toInclude.isEmpty()) {
            // Restricts the results to the given users, matched by document id.
            query.filter(QueryBuilders.idsQuery().addIds(toInclude.stream().map(u -> u.getId().toString()).toArray(String[]::new)));
        }
        Set<User> toExclude = conversionHandler.convertSet(User.class, params.getUsersToExclude());
        if (!toExclude.isEmpty()) {
            query.mustNot(QueryBuilders.idsQuery().addIds(toExclude.stream().map(u -> u.getId().toString()).toArray(String[]::new)));
        }
        return query.queryBuilder();
    }

    private QueryBuilder toWhere(final UserWithBalanceQuery params) {
        UserAccountType accountType = accountType(params);
        final BoolQueryBuilder where = toWhere((AbstractUserQuery) params);

        // The user account should exist
        where.filter(QueryBuilders.existsQuery(balanceField(accountType.getId())));

        // Balance range
        DecimalRangeDTO balanceRange = params.getBalanceRange();
        // A range with both ends null adds no filter; a single null end leaves that side open.
        if (balanceRange != null && (balanceRange.getMin() != null || balanceRange.getMax() != null)) {
            where.filter(QueryBuilders.rangeQuery(balanceField(accountType.getId()))
                    .from(balanceRange.getMin()).to(balanceRange.getMax()));
        }
        final DatePeriod negativeSince = conversionHandler.convert(DatePeriod.class, params.getNegativeSince());
        // An empty or missing period adds no negative-since filter.
        if (negativeSince != null && !negativeSince.isEmpty()) {
            where.filter(QueryBuilders.rangeQuery(negativeSinceField(accountType.getId()))
                    .from(negativeSince.getBegin()).to(negativeSince.getEnd()));
        }
        return where;
    }

    private UpdateRequest updateAccount(UserAccount account, AccountStatusUpdateResult result) {
        final Long typeId = account.getType().getId();
        final User user = account.getUser();
        // Partial update of one user document that touches only the fields of this account type,
        // so other accounts' balances are kept.
        final UpdateRequest update = new UpdateRequest(indexName(), user.getId().toString());
        SourceAccessor source = new SourceAccessor();
        source.set(balanceField(typeId), result.getBalance(), true);
        source.set(negativeSinceField(typeId), result.getNegativeSince(), true);
        update.doc(source.map());
        return update;
    }

    private void updateTrans(User user) {
        // Update-by-query over the transfer, transaction and installment indices together,
        // changing only documents where the user is on either side.
        final UpdateByQueryRequest request = new UpdateByQueryRequest(searchHandler.transfer().indexName(), searchHandler.transaction().indexName(), searchHandler.installment().indexName());
        // Version conflicts do not stop the update; conflicting documents are skipped.
        request.setAbortOnVersionConflict(false);
        request.setQuery(updateTransQuery(user));
        Map<String, Object> scriptParams = new HashMap<>();
        scriptParams.put("id", user.getId());
        scriptParams.put("group", user.getGroup().getId());
        // The script receives the user id, the current group id and the broker ids to write into
        // the matched documents.
        scriptParams.put("broker", user.getBrokerIds());
        request.setScript(loadScript("update-trans-user", scriptParams));
        InvocationContext.ensure().addCommitListener(false, () -> client.updateByQueryAsync(request, requestOptions, new ActionListener<BulkByScrollResponse>() {

            @Override
            public void onFailure(Exception e) {
                if (!ignoreESResponse(e.getMessage())) {
                    logger.warn("Error updating the user balances on Elasticsearch", e);
                }
            }

            @Override
            public void onResponse(BulkByScrollResponse response) {
                final List<BulkItemResponse.Failure> failures = response.getBulkFailures();
                // Failures are logged only when none of them is ignorable; a single ignorable
                // failure suppresses the whole log line.
                final boolean ignore = failures.stream().anyMatch(f -> ignoreESResponse(f.getMessage()));
                if (!ignore && CollectionHelper.isNotEmpty(failures)) {
                    logger.warn("Error updating a user group / brokers on transfers / transactions / installments: " + failures);
                }
            }
        }));
    }

    private QueryBuilder updateTransQuery(User user) {
        // Two should clauses with no must clause: a document matches when the user is the sender
        // or the receiver.
        return QueryBuilders.boolQuery()
                .should(QueryBuilders.termQuery("from.user", user.getId()))
                .should(QueryBuilders.termQuery("to.user", user.getId()));
    }
}
