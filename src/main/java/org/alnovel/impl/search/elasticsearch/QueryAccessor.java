/*
 * Builds one Elasticsearch bool query for user and entity searches by adding clauses to a single
 * shared builder, `where`. The constructor first limits results to the current network context.
 * Callers then add restrictions through the entity, enum, period, range, keyword, custom-field and
 * user methods, each of which appends filter, must or mustNot clauses to that same builder. The
 * finished query is read through queryBuilder() or toString(). Visibility of hidden profile data
 * depends on the session's USERS_VIEW_HIDDEN_FIELDS permission, and that permission changes which
 * clauses are built.
 */
package org.alnovel.impl.search.elasticsearch;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.lucene.search.join.ScoreMode;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.AccountNumberConfiguration;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.PhoneNumberHelper;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.system.fields.BaseValueForSearchDTO;
import org.alnovel.model.system.fields.CustomFieldValueForSearchDTO;
import org.alnovel.model.system.fields.ValueMatch;
import org.alnovel.model.users.addresses.AddressQueryField;
import org.alnovel.model.users.addresses.UserAddressVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.AddressFieldValueForSearchDTO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.BasicProfileFieldValueForSearchDTO;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.users.users.UserWithFieldsVO;
import org.alnovel.model.utils.DistanceDTO;
import org.alnovel.model.utils.IDatePeriod;
import org.alnovel.model.utils.LatLongDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.Range;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.elasticsearch.common.unit.DistanceUnit;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.SimpleQueryStringBuilder;
import org.elasticsearch.index.query.TermQueryBuilder;
import org.elasticsearch.index.query.functionscore.ScoreFunctionBuilders;
import org.elasticsearch.script.Script;

public class QueryAccessor extends ESAccessor {

    /**
     * Splits keywords on runs of punctuation or whitespace, so "foo-bar, baz" gives foo, bar and
     * baz; a leading separator yields an empty first word that queryString drops.
     */
    private static final Pattern WORDS = Pattern.compile("[\\p{Punct}\\p{Space}]+");
    /**
     * Splits on whitespace only, so exact-term matching keeps punctuation inside a word: "a.b c"
     * gives "a.b" and "c".
     */
    private static final Pattern SPACES = Pattern.compile("\\p{Space}+");

    /**
     * The one query every method of an instance mutates in place, so each accessor builds exactly
     * one query.
     */
    private BoolQueryBuilder where = QueryBuilders.boolQuery();

    /**
     * Picks a single condition in priority order: a valid distance gives a geo-distance query;
     * otherwise located requires a location; otherwise required requires any address; with none of
     * these it returns null, meaning no address restriction. The result is wrapped in a nested
     * query so that it is tested per address entry.
     */
    protected static QueryBuilder toAddressesQueryBuilder(final DistanceDTO distance, final boolean located, final boolean required, final String addressField) {
        QueryBuilder q = null;
        final String locationField = addressField + "." + UserAddressVO.LOCATION.getName();
        if (ModelHelper.isValid(distance)) {
            final LatLongDTO loc = distance.getLocation();
            // A configured MILE unit maps to Elasticsearch MILES; every other configured unit
            // falls back to KILOMETERS.
            final org.elasticsearch.common.unit.DistanceUnit unit = InvocationContext.getSessionData().getConfiguration().getDistanceUnit() == org.alnovel.model.utils.DistanceUnit.MILE ? org.elasticsearch.common.unit.DistanceUnit.MILES : org.elasticsearch.common.unit.DistanceUnit.KILOMETERS;
            // For example, a distance of 10 with a MILE configuration matches addresses within 10
            // miles of the given latitude and longitude.
            q = QueryBuilders.geoDistanceQuery(locationField).distance(distance.getDistance().doubleValue(), unit).point(loc.getLatitude().doubleValue(), loc.getLongitude().doubleValue());
        } else if (located) {
            q = QueryBuilders.existsQuery(locationField);
        } else if (required) {
            q = QueryBuilders.existsQuery(addressField);
        }

        if (q != null) {
            // The not-hidden condition goes inside the nested query, so the distance or exists
            // test and the visibility test must hold for the same address rather than for two
            // different addresses of one user.
            if (!InvocationContext.getSessionData().hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS)) {
                // Public only
                final String hiddenField = addressField + "." + UserAddressVO.HIDDEN.getName();
                // Uses mustNot on hidden=true instead of requiring hidden=false, so addresses that
                // lack the flag still count as visible.
                final BoolQueryBuilder notHidden = QueryBuilders.boolQuery().mustNot(QueryBuilders.termQuery(hiddenField, true));
                q = QueryBuilders.boolQuery().filter(q).filter(notHidden);
            }
            return QueryBuilders.nestedQuery(addressField, q, ScoreMode.None);
        } else {
            return null;
        }
    }

    /**
     * Adds a prefix wildcard to every word unless the user already wrote quotes, parentheses or
     * wildcards; "john smith" becomes "john* smith*". Other operator characters are punctuation,
     * so the split removes them: "a -b" becomes "a* b*".
     */
    private static SimpleQueryStringBuilder queryString(String keywords) {
        // Rules for keywords: if it already contains quotes or operations,
        // leave it as it is. Otherwise, append a star to each word
        if (!keywords.contains("\"") && !keywords.contains("(") && !keywords.contains(")") && !keywords.contains("*") && !keywords.contains("?")) {
            String[] words = WORDS.split(keywords);
            keywords = CollectionHelper.asStream(words).filter(w -> !w.isEmpty()).map(w -> w + "*").collect(Collectors.joining(" "));
        }
        return QueryBuilders.simpleQueryStringQuery(keywords);
    }

    /**
     * Adds the network restriction as the first filter, before any other clause exists.
     */
    public QueryAccessor() {
        final Network network = InvocationContext.getSessionData().getNetwork();
        // A document counts as global when it has no network field.
        final BoolQueryBuilder global = QueryBuilders.boolQuery().mustNot(QueryBuilders.existsQuery("network"));
        if (network == null) {
            // Global context: restrict by global
            where.filter(global);
        } else {
            // Network context: restrict by global + the network
            where.filter(QueryBuilders.boolQuery()
                    .should(QueryBuilders.termQuery("network", network.getId()))
                    .should(global));
        }
    }

    /**
     * Access a custom field value
     */
    public void customField(final CustomField<?, ?, ?> field, final CustomFieldValueForSearchDTO dto) {
        // User fields need an explicit canViewHidden decision; this overload always passes true.
        if (field instanceof UserCustomField) {
            throw new IllegalStateException("For user fields, use the other form, with the canViewHidden flag");
        }
        customField(field, dto, true);
    }

    /**
     * Access a custom field value
     */
    public void customField(final CustomField<?, ?, ?> field, final CustomFieldValueForSearchDTO dto, final boolean canViewHidden) {
        // A null value means the DTO holds nothing to search, and the method adds nothing. The
        // runtime type of a non-null value depends on the field type, and the casts below rely on
        // that.
        final Object value = customFieldValueHandler().getValueForSearch(field, dto, true);
        if (value == null) {
            return;
        }
        final String baseName = baseName(field);
        final String stringValue = StringHelper.trimToNull(dto.getStringValue());
        // With permission, clauses go straight into where. Without it, they are collected
        // separately so they can be added together with the hidden-field exclusion, and only when
        // something was added.
        final BoolQueryBuilder query = canViewHidden ? where : QueryBuilders.boolQuery();
        switch (field.getType()) {
            case STRING:
            case URL:
            case TEXT:
            case RICH_TEXT: {
                final SimpleQueryStringBuilder queryString = queryString(stringValue);
                // Fields without a configured match mode are matched exactly.
                final ValueMatch valueMatch = ObjectHelper.defaultValue(field.getValueMatch(), ValueMatch.EXACT);
                switch (valueMatch) {
                    case EXACT:
                        // EXACT compares the whole trimmed, lowercased value to the keyword
                        // subfield: "Blue Car" becomes the term "blue car".
                        query.filter(QueryBuilders.termQuery(keywordSuffix(baseName), stringValue.toLowerCase()));
                        break;
                    case TEXT:
                        // TEXT runs the prefix-wildcard query string against the analyzed text
                        // subfield.
                        query.must(queryString.field(textSuffix(baseName)));
                        break;
                    case LANGUAGE:
                        // LANGUAGE applies the same query string across every language subfield,
                        // so a match in any one of them counts.
                        languageSuffixes(null).forEach(suff -> queryString.field(suffix(baseName, suff)));
                        query.must(queryString);
                }
                break;
            }
            case SINGLE_SELECTION:
            case MULTI_SELECTION: {
                @SuppressWarnings("unchecked")
                Collection<Long> enumIds = (Collection<Long>) value;
                query.filter(QueryBuilders.termsQuery(idSuffix(baseName), enumIds));
                break;
            }
            case DYNAMIC_SELECTION:
                // A string value is searched as text; a collection is treated as exact keyword ids
                // and matched with terms.
                if (value instanceof CharSequence) {
                    query.must(queryString(stringValue).field(textSuffix(baseName)));
                } else if (value instanceof Collection) {
                    @SuppressWarnings("unchecked")
                    final
                    // The dynamic selection value is a collection of ids identified with strings
                    Collection<String> dynaKws = (Collection<String>) value;
                    query.filter(QueryBuilders.termsQuery(keywordSuffix(baseName), dynaKws));
                }
                break;
            case INTEGER: {
                final IntegerRange integerRange = (IntegerRange) value;
                // Both bounds are inclusive; the same holds for the decimal and date ranges below.
                query.filter(QueryBuilders.rangeQuery(integerSuffix(baseName)).from(integerRange.getMin(), true).to(integerRange.getMax(), true));
                break;
            }
            case DECIMAL: {
                final DecimalRange decimalRange = (DecimalRange) value;
                query.filter(QueryBuilders.rangeQuery(decimalSuffix(baseName)).from(decimalRange.getMin(), true).to(decimalRange.getMax(), true));
                break;
            }
            case DATE: {
                final DatePeriod period = (DatePeriod) value;
                query.filter(QueryBuilders.rangeQuery(dateSuffix(baseName)).from(period.getBegin(), true).to(period.getEnd(), true));
                break;
            }
            case BOOLEAN:
                query.filter(QueryBuilders.termQuery(booleanSuffix(baseName), value));
                break;
            case LINKED_ENTITY: {
                @SuppressWarnings("unchecked")
                Collection<Long> entityIds = (Collection<Long>) value;
                query.filter(QueryBuilders.termsQuery(idSuffix(baseName), entityIds));
                break;
            }
            default:
                // Unsupported types add nothing and return before the hidden-field handling.
                return;
        }
        // hiddenCustomProfileFields holds the string ids of fields a user hid. Without permission,
        // the value must match and users who hid this field are excluded. The hasClauses check
        // skips both clauses when nothing was built.
        if (!canViewHidden && query.hasClauses()) {
            // Filter by hidden field
            where.must(query);
            where.mustNot(QueryBuilders.termQuery("hiddenCustomProfileFields", field.getId().toString()));
        }
    }

    /**
     * Converts each DTO's field to fieldType and skips fields that isValid rejects. A null or
     * empty DTO collection adds nothing.
     */
    @SuppressWarnings("unchecked")
    public <C extends CustomField<C, ?, ?>> void customFields(final Class<C> fieldType, final Collection<CustomFieldValueForSearchDTO> dtos, final boolean canViewHidden, final Predicate<C> isValid) {
        if (CollectionHelper.isEmpty(dtos)) {
            return;
        }
        for (CustomFieldValueForSearchDTO dto : dtos) {
            C field = conversionHandler().convert(fieldType, dto.getField());
            if (isValid.test(field)) {
                customField(field, dto, canViewHidden);
            }
        }
    }

    /**
     * Assumes the caller may see hidden values.
     */
    public <C extends CustomField<C, ?, ?>> void customFields(final Class<C> fieldType, final Collection<CustomFieldValueForSearchDTO> dtos, final Predicate<C> isValid) {
        customFields(fieldType, dtos, true, isValid);
    }

    public void entities(final Property<?, ?> property, final Collection<? extends SimpleEntity> entities) {
        entities(property.getName(), entities);
    }

    public void entities(final String field, final Collection<? extends SimpleEntity> entities) {
        // Ids are deduplicated; an empty or null collection adds no restriction instead of
        // yielding no results.
        final Set<Long> ids = SimpleEntity.getUniqueIds(entities);
        if (CollectionHelper.isNotEmpty(ids)) {
            where.filter(QueryBuilders.termsQuery(field, ids));
        }
    }

    public void enums(final Property<?, ?> property, final Collection<? extends Enum<?>> enums) {
        enums(property.getName(), enums);
    }

    public void enums(final String field, final Collection<? extends Enum<?>> enums) {
        // Enums are matched by name(): {ACTIVE, BLOCKED} becomes terms "ACTIVE" and "BLOCKED".
        if (CollectionHelper.isNotEmpty(enums)) {
            where.filter(QueryBuilders.termsQuery(field, enums.stream().map(Enum::name).collect(Collectors.toSet())));
        }
    }

    /**
     * Forwards to {@link BoolQueryBuilder#filter}
     */
    public BoolQueryBuilder filter(final QueryBuilder queryBuilder) {
        // Returns where itself, so calls can be chained on the shared query.
        return where.filter(queryBuilder);
    }

    /** Adds a restriction that will cause the whole query to yield no results */
    public void invalid() {
        where.filter(QueryBuilders.existsQuery("__invalid__"));
    }

    /**
     * weights maps field names to boosts for the query-string search, and exact lists fields
     * matched term by term. Keywords given with neither of them yield no results instead of being
     * ignored.
     */
    public <CF extends CustomField<CF, ?, ?>> void keywords(final String kw, final Map<String, Float> weights, final Collection<String> exact) {
        // Blank or null keywords add no restriction at all.
        final String keywords = StringHelper.trimToNull(kw);
        if (keywords == null) {
            return;
        }
        final boolean hasQueryString = CollectionHelper.isNotEmpty(weights);
        final boolean hasTerms = CollectionHelper.isNotEmpty(exact);
        if (!hasQueryString && !hasTerms) {
            invalid();
        } else {
            // Each key in weights becomes a query-string field, boosted by its value.
            final QueryBuilder queryString = hasQueryString ? queryString(keywords).fields(weights) : null;
            QueryBuilder terms = null;
            if (hasTerms) {
                final BoolQueryBuilder exactBuilder = QueryBuilders.boolQuery();
                // Each exact field gets a terms query over all lowercased words, combined with
                // should. So "ABC 123" with fields login and email matches login in {abc, 123} or
                // email in {abc, 123}.
                final String[] words = SPACES.split(keywords.toLowerCase());
                exact.forEach(name -> exactBuilder.should(QueryBuilders.termsQuery(name, words)));
                terms = exactBuilder;
            }
            // And the queries
            if (hasQueryString && hasTerms) {
                where.must(QueryBuilders.boolQuery().should(queryString).should(terms));
            } else if (hasQueryString) {
                where.must(queryString);
            } else {
                where.must(terms);
            }
        }
    }

    public BoolQueryBuilder must(final QueryBuilder queryBuilder) {
        // Like mustNot and should below, this forwards to the shared builder and returns it.
        return where.must(queryBuilder);
    }

    public BoolQueryBuilder mustNot(final QueryBuilder queryBuilder) {
        return where.mustNot(queryBuilder);
    }

    public void period(final Property<?, ?> property, final IDatePeriod iPeriod) {
        period(property.getName(), iPeriod);
    }

    public void period(final String name, final IDatePeriod iPeriod) {
        // Adds nothing when QueryHelper.useParameter rejects the period. Bounds are given without
        // explicit inclusivity, so the range builder's defaults apply, unlike in customField.
        if (QueryHelper.useParameter(iPeriod)) {
            final DatePeriod period = conversionHandler().convert(DatePeriod.class, iPeriod);
            where.filter(QueryBuilders.rangeQuery(name).from(period.getBegin()).to(period.getEnd()));
        }
    }

    /**
     * Returns the live builder, not a copy, so later changes through the accessor still show up in
     * it.
     */
    public BoolQueryBuilder queryBuilder() {
        return where;
    }

    /**
     * Seeds with the current time, so result order changes between calls. The function score has
     * no inner query, so it matches every document and only alters scoring.
     */
    public void randomScore() {
        where.must(QueryBuilders.functionScoreQuery(ScoreFunctionBuilders.randomFunction().seed(System.currentTimeMillis())));
    }

    public void range(final Property<?, ?> property, final Range<?> range) {
        range(property.getName(), range);
    }

    public void range(final String name, final Range<?> range) {
        // Adds nothing when QueryHelper.useParameter rejects the range.
        if (QueryHelper.useParameter(range)) {
            where.filter(QueryBuilders.rangeQuery(name).from(range.getMin()).to(range.getMax()));
        }
    }

    public void script(final CharSequence code, final Map<String, Object> params) {
        // newScript builds the script; the script query is then added as a non-scoring filter.
        script(newScript(code, params));
    }

    public void script(final Script script) {
        where.filter(QueryBuilders.scriptQuery(script));
    }

    public BoolQueryBuilder should(final QueryBuilder queryBuilder) {
        // Because the constructor always adds a filter, Elasticsearch treats should clauses on
        // where as optional: they affect only scoring unless a minimum match count is set.
        return where.should(queryBuilder);
    }

    @Override
    public String toString() {
        // Wraps the bool query in a top-level "query" object, the shape of a search request body.
        return "{\n\"query\": " + where.toString() + "\n}";
    }

    public void user(final Collection<ProfileField> profileFields, final Collection<BaseValueForSearchDTO> values, final Collection<? extends BasicGroupVO> groups, final Collection<? extends UserVO> brokers, final Boolean onlyBrokerIsMain) {
        // This permission decides, for every field below, whether hidden values may be searched.
        final boolean canViewHidden = InvocationContext.getSessionData().hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS);

        // Groups
        final Set<Long> groupIds = SimpleEntity.getUniqueIds(groupsHandler().flattenVOs(groups));
        // Groups are flattened by groupsHandler before their ids are taken; a document matches
        // when its group is any of those ids.
        if (!groupIds.isEmpty()) {
            where.filter(QueryBuilders.termsQuery(UserWithFieldsVO.GROUP.getName(), groupIds));
        }

        // Brokers
        final Set<User> brokerUsers = conversionHandler().convertSet(User.class, brokers);
        if (!brokerUsers.isEmpty()) {
            final Set<Long> brokerIds = SimpleEntity.getUniqueIds(brokerUsers);
            // true limits to users with one of these brokers as main broker, false to users with
            // one as another broker, and null accepts either.
            if (onlyBrokerIsMain != null) {
                if (onlyBrokerIsMain) {
                    where.filter(QueryBuilders.termsQuery(UserWithFieldsVO.MAIN_BROKER.getName(), brokerIds));
                } else {
                    where.filter(QueryBuilders.termsQuery("otherBrokers", brokerIds));
                }
            } else {
                final BoolQueryBuilder brokersFilter = QueryBuilders.boolQuery();
                brokersFilter.should(QueryBuilders.termsQuery(UserWithFieldsVO.MAIN_BROKER.getName(), brokerIds));
                brokersFilter.should(QueryBuilders.termsQuery("otherBrokers", brokerIds));
                where.filter(brokersFilter);
            }
        }

        // Group and broker filters are applied even when no profile fields are given. DTOs whose
        // field is not in profileFields are skipped, so profileFields works as an allow-list.
        if (CollectionHelper.isEmpty(profileFields)) {
            return;
        }
        for (BaseValueForSearchDTO dto : CollectionHelper.orEmpty(values)) {
            if (dto instanceof BasicProfileFieldValueForSearchDTO) {
                BasicProfileFieldValueForSearchDTO basicDTO = (BasicProfileFieldValueForSearchDTO) dto;
                final BasicProfileField field = basicDTO.getField();
                if (!profileFields.contains(field)) {
                    continue;
                }
                basicProfileFieldFilter(field, dto, canViewHidden);
            } else if (dto instanceof CustomFieldValueForSearchDTO) {
                CustomFieldValueForSearchDTO customDTO = (CustomFieldValueForSearchDTO) dto;
                // The DTO's field reference is converted to a UserCustomField before it is
                // compared with the allowed fields.
                UserCustomField field = conversionHandler().convert(UserCustomField.class, customDTO.getField());
                if (!profileFields.contains(field)) {
                    continue;
                }
                customField(field, customDTO, canViewHidden);
            } else if (dto instanceof AddressFieldValueForSearchDTO) {
                // Address DTOs are searched only when ADDRESS itself is an allowed profile field.
                if (!profileFields.contains(BasicProfileField.ADDRESS)) {
                    continue;
                }
                final AddressFieldValueForSearchDTO addressDTO = (AddressFieldValueForSearchDTO) dto;
                final AddressQueryField field = addressDTO.getAddressField();
                // For example, "addresses" with CITY becomes "addresses." followed by CITY's
                // internalName().
                String fieldName = nestedAddressName("addresses", field);
                final String addressValue = StringHelper.trimToNull(dto.getStringValue());
                if (addressValue != null) {
                    QueryBuilder addressQuery = null;
                    switch (field) {
                        case ADDRESS:
                        case REGION:
                        case CITY:
                        case NEIGHBORHOOD:
                            // Free-text address parts use the prefix-wildcard query string.
                            addressQuery = queryString(addressValue).field(fieldName);
                            break;
                        case PO_BOX:
                        case ZIP:
                            fieldName = keywordSuffix(fieldName);
                            // PO box and zip are matched exactly on the keyword subfield, after
                            // the value goes through StringHelper.removeNonAlpha.
                            addressQuery = QueryBuilders.termQuery(fieldName, StringHelper.removeNonAlpha(addressValue));
                            break;
                        case COUNTRY:
                            // The country is matched as the exact term given.
                            addressQuery = QueryBuilders.termQuery(fieldName, addressValue);
                            break;
                    }
                    if (addressQuery != null) {
                        // The hidden check sits inside the nested query, so the value match and
                        // the visibility test apply to the same address entry.
                        if (!canViewHidden) {
                            addressQuery = QueryBuilders.boolQuery().filter(addressQuery)
                                    .mustNot(QueryBuilders.termQuery("addresses." + UserAddressVO.HIDDEN.getName(), true));
                        }
                        where.filter(QueryBuilders.nestedQuery("addresses", addressQuery, ScoreMode.None));
                    }
                }
            }
        }
    }

    private void basicProfileFieldFilter(final BasicProfileField field, final BaseValueForSearchDTO dto, final boolean canViewHidden) {
        // The stored field name is the base to which the public, private and other suffixes are
        // appended.
        final String baseName = SourceAccessor.storedFieldName(field);
        switch (field) {
            case IMAGE:
                // A null boolean adds nothing; true or false matches hasProfileImage.
                if (dto.getBooleanValue() != null) {
                    where.must(QueryBuilders.termQuery("hasProfileImage", dto.getBooleanValue()));
                }
                break;
            case ADDRESS: {
                final String addressValue = StringHelper.trimToNull(dto.getStringValue());
                if (addressValue != null) {
                    // The public address subfield is always searched; the private one is added
                    // only for callers allowed to see hidden fields. Both use the same boost of 1.
                    final SimpleQueryStringBuilder addressQuery = queryString(addressValue).field(publicSuffix(baseName), 1f);
                    if (canViewHidden) {
                        addressQuery.field(privateSuffix(baseName), 1f);
                    }
                    where.must(addressQuery);
                }
                break;
            }
            case PHONE: {
                String phoneValue = StringHelper.trimToNull(dto.getStringValue());
                if (phoneValue != null) {
                    // The phone is normalized with the configured country, and a null result
                    // forces no results rather than ignoring the filter.
                    phoneValue = PhoneNumberHelper.normalize(phoneValue, InvocationContext.getSessionData().getConfiguration().getCountry());
                    if (phoneValue == null) {
                        // Cannot normalize: the phones will be invalid
                        invalid();
                    } else {
                        final TermQueryBuilder publicPhones = QueryBuilders.termQuery(publicSuffix(baseName), phoneValue);
                        // With permission, a match in either the private or the public phone field
                        // counts.
                        if (canViewHidden) {
                            where.must(QueryBuilders.boolQuery()
                                    .should(QueryBuilders.termQuery(privateSuffix(baseName), phoneValue))
                                    .should(publicPhones));
                        } else {
                            where.must(publicPhones);
                        }
                    }
                }
                break;
            }
            case FULL_NAME: {
                final String fullName = StringHelper.trimToNull(dto.getStringValue());
                if (fullName != null) {
                    where.must(queryString(fullName)
                            .field(baseName, 1.5f)
                    );
                }
                break;
            }
            case LOGIN_NAME: {
                final String login = StringHelper.trimToNull(dto.getStringValue());
                if (login != null) {
                    where.must(QueryBuilders.termQuery(baseName, login.toLowerCase()));
                }
                break;
            }
            case EMAIL: {
                final String email = StringHelper.trimToNull(dto.getStringValue());
                if (email != null) {
                    where.must(QueryBuilders.termQuery(baseName, email.toLowerCase()));
                    if (!canViewHidden) {
                        // Must not have hidden e-mails in this case
                        where.mustNot(QueryBuilders.existsQuery("hideEmail"));
                    }
                }
                break;
            }
            case ACCOUNT_NUMBER: {
                String accountNumber = StringHelper.trimToNull(dto.getStringValue());
                if (accountNumber != null) {
                    final AccountNumberConfiguration accountNumberConfiguration = InvocationContext.getSessionData().getConfiguration().getAccountNumberConfiguration();
                    // A missing or disabled account number configuration makes the whole query
                    // yield nothing. Otherwise the configured mask is removed and the rest is
                    // matched lowercased.
                    if (accountNumberConfiguration == null || !accountNumberConfiguration.isEnabled()) {
                        invalid();
                    } else {
                        accountNumber = MaskHelper.removeMask(accountNumberConfiguration.getMask(), accountNumber);
                        where.must(QueryBuilders.termQuery(baseName, accountNumber.toLowerCase()));
                    }
                }
                break;
            }
        }
    }

    private String nestedAddressName(final String addressField, final AddressQueryField field) {
        // Joins the address path and the query field's internal name with a dot.
        return addressField + '.' + field.internalName();
    }
}
