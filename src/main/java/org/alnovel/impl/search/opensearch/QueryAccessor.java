/*
 * Builds an OpenSearch bool query step by step in the single `where` builder that every public
 * method appends filter, must, must-not or should clauses to. Each new instance starts with a
 * network restriction, and the result is read back through queryBuilder() or toString(). Custom
 * field values are parsed by the custom field handler and turned into term, terms, range or
 * simple-query-string clauses according to the field type. user() adds group, broker, profile,
 * custom and nested address criteria. Without the permission to view hidden fields, hidden
 * addresses, hidden custom fields and hidden emails are excluded.
 */
package org.alnovel.impl.search.opensearch;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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
import org.alnovel.impl.utils.PhoneNumberDescriptor;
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
import org.opensearch.common.unit.DistanceUnit;
import org.opensearch.index.query.BoolQueryBuilder;
import org.opensearch.index.query.ExistsQueryBuilder;
import org.opensearch.index.query.QueryBuilder;
import org.opensearch.index.query.QueryBuilders;
import org.opensearch.index.query.SimpleQueryStringBuilder;
import org.opensearch.index.query.TermQueryBuilder;
import org.opensearch.index.query.functionscore.ScoreFunctionBuilders;
import org.opensearch.script.Script;

/**
 * Used to generate a search query
 */
public class QueryAccessor extends OpenSearchAccessor {

    /**
     * WORDS splits on runs of punctuation or whitespace and is used to cut free text into words
     * for prefix matching. SPACES splits only on whitespace, so keyword terms keep their
     * punctuation: "a.b c" gives "a.b" and "c".
     */
    private static final Pattern WORDS = Pattern.compile("[\\p{Punct}\\p{Space}]+");
    private static final Pattern SPACES = Pattern.compile("\\p{Space}+");

    /**
     * An invalid filter, something that will never return anything
     */
    public static QueryBuilder invalidFilter() {
        // Used wherever a criterion cannot match: by invalid(), for a phone value that fails to
        // parse, for account numbers when they are disabled, and as the placeholder alternatives
        // in keywords().
        return QueryBuilders.existsQuery("__invalid__");
    }

    /**
     * Generates an address filter
     */
    protected static QueryBuilder toAddressesQueryBuilder(final DistanceDTO distance, boolean addNotHiddenFilter,
                                                          boolean addExistsFilterOnEmptyDistance,
                                                          String basePath) {
        // subQuery stays null when there is no valid distance and both flags are false; the method
        // then returns null and the caller adds no address clause.
        Object subQuery = null;
        final String disstancePath = basePath + "." + UserAddressVO.LOCATION.getName();
        if (ModelHelper.isValid(distance)) {
            final LatLongDTO location = distance.getLocation();
            DistanceUnit distanceUnit;
            // Only MILE maps to MILES and every other configured unit maps to KILOMETERS, so a
            // distance of 5 with a MILE configuration becomes a 5-mile radius.
            distanceUnit = InvocationContext.getSessionData().getConfiguration().getDistanceUnit() == org.alnovel.model.utils.DistanceUnit.MILE ? DistanceUnit.MILES : DistanceUnit.KILOMETERS;
            // The location path is built from basePath, e.g. "addresses.location" when basePath is
            // "addresses".
            subQuery = QueryBuilders.geoDistanceQuery(disstancePath)
                .distance(distance.getDistance().doubleValue(), distanceUnit)
                .point(location.getLatitude().doubleValue(), location.getLongitude().doubleValue());
        } else if (addNotHiddenFilter) {
            // A valid distance takes precedence over both flags, and addNotHiddenFilter takes
            // precedence over addExistsFilterOnEmptyDistance; here the clause only requires that
            // the address has a location.
            subQuery = QueryBuilders.existsQuery(disstancePath);
        } else if (addExistsFilterOnEmptyDistance) {
            // Requires only that at least one nested object exists under basePath.
            subQuery = QueryBuilders.existsQuery(basePath);
        }
        // Check valid query
        if (subQuery != null) {
            // The hidden check sits inside the same nested query as the match, so the location
            // test and the hidden=false test must hold for the same address object, not just for
            // any two addresses of the document.
            if (!InvocationContext.getSessionData().hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS)) {
                // Remove the query on the address if hidden
                String hiddefPath = basePath + "." + UserAddressVO.HIDDEN.getName();
                BoolQueryBuilder notHidden = QueryBuilders.boolQuery().mustNot(QueryBuilders.termQuery(hiddefPath, true));
                subQuery = QueryBuilders.boolQuery().filter((QueryBuilder) subQuery).filter(notHidden);
            }
            // ScoreMode.None means the nested match contributes no score and acts only as a
            // filter.
            return QueryBuilders.nestedQuery(basePath, (QueryBuilder) subQuery, org.apache.lucene.search.join.ScoreMode.None);
        }
        return null;
    }

    /**
     * Text containing any of " ( ) * ? is passed unchanged as query-string syntax. Otherwise each
     * word gets a trailing * for prefix matching: "John Smi" becomes "John* Smi*", and "o'neil" is
     * split at the apostrophe into "o* neil*". No field is set here, so callers add them with
     * field() or fields().
     */
    private static SimpleQueryStringBuilder queryString(String context) {
        // Check if the text is already in a format suitable for the query string
        if (!context.contains("\"")
            && !context.contains("(")
            && !context.contains(")")
            && !context.contains("*")
            && !context.contains("?")) {

            // Add a * after each word, so it will find also partial names
            context = Stream.of(WORDS.split(context))
                .filter(word -> !word.isEmpty())
                .map(word -> word + "*")
                .collect(Collectors.joining(" "));
        }

        return QueryBuilders.simpleQueryStringQuery(context);
    }

    /**
     * The root query shared by all methods. It is handed out live by queryBuilder() and by the
     * filter/must/mustNot/should helpers, so clauses added afterwards still change it.
     */
    private BoolQueryBuilder where = QueryBuilders.boolQuery();

    {

        // This instance initializer runs for every new accessor, so the network restriction is
        // always present before any other clause. It needs a session in InvocationContext at
        // construction time.
        Network current = InvocationContext.getSessionData().getNetwork();
        BoolQueryBuilder notHasNetworkField = QueryBuilders.boolQuery().mustNot(QueryBuilders.existsQuery("network"));
        // With no current network, only documents lacking a "network" field match. With network 7,
        // a document matches if network=7 or if it has no network field, because a bool with only
        // should clauses needs at least one of them.
        if (current == null) {
            // Objects without a network should be returned
            where.filter(notHasNetworkField);
        } else {
            // Can view objects with the current network and no network at all
            where.filter(QueryBuilders.boolQuery()
                .should(QueryBuilders.termQuery("network", current.getId()))
                .should(notHasNetworkField));
        }
    }

    /**
     * Use only with fields other than user fields. For user fields, use the version that receives a flag indicating if can or not view hidden
     */
    public void customField(CustomField<?, ?, ?> field, CustomFieldValueForSearchDTO value) {
        // Rejected because this overload passes canViewHidden=true, which would search values that
        // users have hidden.
        if (field instanceof UserCustomField) {
            throw new IllegalStateException("For user fields, use the other form, with the canViewHidden flag");
        }
        customField(field, value, true);
    }

    /**
     * With canViewHidden the clauses go straight into the root query. Otherwise they are collected
     * in a separate bool that is added as a must, together with a must-not on this field's id in
     * "hiddenCustomProfileFields". That excludes every document whose value for this field is
     * hidden.
     */
    public void customField(CustomField<?, ?, ?> field, CustomFieldValueForSearchDTO value, boolean canViewHidden) {
        // With require=true, blank values give null, and then no clause is added. The object
        // returned depends on the field type (string, collection, range, period or boolean) and is
        // cast accordingly below.
        Object parsed = customFieldValueHandler().getValueForSearch(field, value, /* require = */ true);
        // Filter out blank / empty values
        if (parsed == null) {
            return;
        }

        // base is the document path of this field; the *Suffix helpers derive the typed subfield
        // (keyword, text, id, integer and so on) from it.
        String base = baseName(field);
        String valueString = StringHelper.trimToNull(value.getStringValue());
        BoolQueryBuilder where;
        if (canViewHidden) {
            where = this.where;
        } else {
            where = QueryBuilders.boolQuery();
        }

        // A type without a case adds no clause. In the hidden-aware mode, hasClauses() then stays
        // false and nothing at all is added for the field.
        switch (field.getType()) {
            case STRING:
            case URL:
            case TEXT:
            case RICH_TEXT:
                // Built for every string-like type but used only by the TEXT and LANGUAGE matches.
                SimpleQueryStringBuilder matchQuery = queryString(valueString);
                // A missing value match defaults to EXACT, which compares the whole lowercased
                // value as one term on the keyword subfield. TEXT runs the prefixed query string
                // on the text subfield. LANGUAGE adds one subfield per locale returned by
                // languageSuffixes(null) and searches them all at once.
                ValueMatch match = ObjectHelper.defaultValue(field.getValueMatch(), ValueMatch.EXACT);
                switch (match) {
                    case EXACT:
                        where.filter(QueryBuilders.termQuery(keywordSuffix(base), valueString.toLowerCase()));
                        break;
                    case TEXT:
                        where.must(matchQuery.field(textSuffix(base)));
                        break;
                    case LANGUAGE:
                        languageSuffixes(null).forEach(locale -> {
                            matchQuery.field(suffix(base, locale));
                        });
                        where.must(matchQuery);
                        break;
                }
                break;
            case SINGLE_SELECTION:
            case MULTI_SELECTION:
                // Selection options are matched by id, and a document matches if it has any of the
                // listed ids.
                Collection<?> options = (Collection<?>) parsed;
                where.filter(QueryBuilders.termsQuery(idSuffix(base), options));
                break;
            case DYNAMIC_SELECTION:
            case DYNAMIC_MULTI_SELECTION:
                // A dynamic selection value arrives either as free text, which is searched on the
                // text subfield, or as a collection of selected values, which are matched exactly
                // on the keyword subfield.
                if (parsed instanceof CharSequence) {
                    where.must(queryString(valueString).field(textSuffix(base)));
                } else if (parsed instanceof Collection) {
                    Collection<?> selected = (Collection<?>) parsed;
                    where.filter(QueryBuilders.termsQuery(keywordSuffix(base), selected));
                }
                break;
            case INTEGER:
                // Both bounds are inclusive, so min 3 and max 5 match 3, 4 and 5. A null bound
                // leaves that side open.
                IntegerRange ir = (IntegerRange) parsed;
                where.filter(QueryBuilders.rangeQuery(integerSuffix(base)).from(ir.getMin(), true).to(ir.getMax(), true));
                break;
            case DECIMAL:
                DecimalRange dr = (DecimalRange) parsed;
                where.filter(QueryBuilders.rangeQuery(decimalSuffix(base)).from(dr.getMin(), true).to(dr.getMax(), true));
                break;
            case DATE:
                DatePeriod dp = (DatePeriod) parsed;
                where.filter(QueryBuilders.rangeQuery(dateSuffix(base)).from(dp.getBegin(), true).to(dp.getEnd(), true));
                break;
            case BOOLEAN:
                where.filter(QueryBuilders.termQuery(booleanSuffix(base), parsed));
                break;
            case LINKED_ENTITY:
                Collection<?> entities = (Collection<?>) parsed;
                where.filter(QueryBuilders.termsQuery(idSuffix(base), entities));
                break;
        }

        // The hidden exclusion is only added when the field produced an actual criterion, so a
        // field type that added nothing does not exclude anyone.
        if (!canViewHidden && where.hasClauses()) {
            // Since there is a must filters for the field value, just add the must-not for the hidden flag
            this.where.must(where);
            // The field id is compared as a string term.
            this.where.mustNot(QueryBuilders.termQuery("hiddenCustomProfileFields", field.getId().toString()));
        }
    }

    /**
     * Converts each value's field reference to fieldClass, skips fields that includePredicate
     * rejects, and adds the rest through customField. A null or empty values collection adds
     * nothing.
     */
    public <C extends CustomField<C, ?, ?>> void customFields(Class<C> fieldClass, Collection<CustomFieldValueForSearchDTO> values, boolean canViewHidden,
                                                              Predicate<C> includePredicate) {
        if (CollectionHelper.isEmpty(values)) {
            return;
        }
        for (CustomFieldValueForSearchDTO value : values) {
            C field = conversionHandler().convert(fieldClass, value.getField());
            if (includePredicate.test(field)) {
                customField(field, value, canViewHidden);
            }
        }
    }

    /**
     * Use only with fields other than profile fields (including custom fields). If profile / custom fields should be searched, use the other form.
     */
    public <C extends CustomField<C, ?, ?>> void customFields(Class<C> fieldClass, Collection<CustomFieldValueForSearchDTO> values,
                                                              Predicate<C> includePredicate) {
        // Passes canViewHidden=true, so values are searched without any hidden-field exclusion.
        customFields(fieldClass, values, true, includePredicate);
    }

    public void entities(Property<?, ?> property, Collection<? extends SimpleEntity> entities) {
        entities(property.getName(), entities);
    }

    public void entities(String name, Collection<? extends SimpleEntity> entities) {
        // Ids are deduplicated, and when there are none no filter is added, so an empty selection
        // means "any" rather than "none".
        Set<Long> set = SimpleEntity.uniqueIds(entities);
        if (CollectionHelper.isNotEmpty(set)) {
            where.filter(QueryBuilders.termsQuery(name, set));
        }
    }

    public void enums(Property<?, ?> property, Collection<? extends Enum<?>> collection) {
        enums(property.getName(), collection);
    }

    /**
     * Enums are matched by Enum.name(), so ACTIVE is compared as the term "ACTIVE".
     */
    public void enums(String name, Collection<? extends Enum<?>> collection) {
        if (CollectionHelper.isNotEmpty(collection)) {
            where.filter(QueryBuilders.termsQuery(name, collection.stream().map(Enum::name).collect(Collectors.toSet())));
        }
    }

    /**
     * Returns the root builder itself, which allows further chaining on it.
     */
    public BoolQueryBuilder filter(QueryBuilder builder) {
        return where.filter(builder);
    }

    /**
     * Makes the whole query match nothing, because a filter clause must hold.
     */
    public void invalid() {
        where.filter(invalidFilter());
    }

    /**
     * Parses and normalize the search keywords
     */
    public <CF extends CustomField<CF, ?, ?>> void keywords(String keywords, Map<String, Float> fieldsAndBoosts, Collection<String> termFields, boolean phone) {
        // Null or blank keywords leave the query unchanged.
        String trimmed = StringHelper.trimToNull(keywords);
        if (trimmed == null) {
            return;
        }

        boolean hasFields = CollectionHelper.isNotEmpty(fieldsAndBoosts);
        boolean hasTerms = CollectionHelper.isNotEmpty(termFields);
        // When there is no text field, no term field and no phone search, the keywords could never
        // match, so the whole query is made empty instead of ignoring them.
        if (!(hasFields || hasTerms || phone)) {
            invalid();
        } else {
            // Each of the three alternatives starts as the never-matching filter. They are later
            // added together as should clauses inside one must, so a document has to match at
            // least one alternative, and a disabled one simply never matches.
            QueryBuilder fieldsQuery = invalidFilter();
            if (hasFields) {
                fieldsQuery = queryString(trimmed).fields(fieldsAndBoosts);
            }
            QueryBuilder termsQuery = invalidFilter();
            // Append phone filter expressions
            QueryBuilder phoneQuery = invalidFilter();
            if (hasTerms) {
                BoolQueryBuilder builder = QueryBuilders.boolQuery();
                // The lowercased words are matched with a terms query on each term field, any word
                // on any field. For example, "Ann 123" gives the terms ["ann", "123"].
                String[] words = SPACES.split(trimmed.toLowerCase());
                termFields.forEach(field -> {
                    builder.should(QueryBuilders.termsQuery(field, words));
                });
                termsQuery = builder;
            }
            if (phone) {
                // Reuses the PHONE profile filter with a constructed value holding the raw
                // keywords. An unparseable number yields the never-matching filter, so the phone
                // alternative simply fails.
                BasicProfileFieldValueForSearchDTO value = new BasicProfileFieldValueForSearchDTO();
                value.setField(BasicProfileField.PHONE);
                value.setStringValue(keywords);
                // Private phone numbers are included only when the session may view hidden fields.
                phoneQuery = basicProfileFieldFilter(BasicProfileField.PHONE, value,
                    /* includePrivate = */ InvocationContext.getSessionData().hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS));
            }
            where.must(QueryBuilders.boolQuery()
                .should(fieldsQuery)
                .should(termsQuery)
                .should(phoneQuery));
        }
    }

    public BoolQueryBuilder must(QueryBuilder query) {
        return where.must(query);
    }

    public BoolQueryBuilder mustNot(QueryBuilder query) {
        return where.mustNot(query);
    }

    public void period(Property<?, ?> property, IDatePeriod value) {
        period(property.getName(), value);
    }

    /**
     * Applied only when QueryHelper.useParameter accepts the period. After conversion to
     * DatePeriod, the range uses the builder's default bounds, which are inclusive at both ends.
     */
    public void period(String name, IDatePeriod value) {
        if (QueryHelper.useParameter(value)) {
            DatePeriod converted = conversionHandler().convert(DatePeriod.class, value);
            where.filter(QueryBuilders.rangeQuery(name).from(converted.getBegin()).to(converted.getEnd()));
        }
    }

    public BoolQueryBuilder queryBuilder() {
        return where;
    }

    /**
     * The random function score is seeded with the current time, so result order changes between
     * calls. It is added as a must so that it matches all documents and contributes the score.
     */
    public void randomScore() {
        where.must(QueryBuilders.functionScoreQuery(ScoreFunctionBuilders.randomFunction().seed(System.currentTimeMillis())));
    }

    public void range(Property<?, ?> property, Range<?> value) {
        range(property.getName(), value);
    }

    public void range(String name, Range<?> value) {
        // Same gating and inclusive bounds as period().
        if (QueryHelper.useParameter(value)) {
            where.filter(QueryBuilders.rangeQuery(name).from(value.getMin()).to(value.getMax()));
        }
    }

    /**
     * newScript comes from the base accessor; the script runs in filter context and does not
     * affect scoring.
     */
    public void script(CharSequence source, Map<String, Object> params) {
        script(newScript(source, params));
    }

    public void script(Script script) {
        where.filter(QueryBuilders.scriptQuery(script));
    }

    public BoolQueryBuilder should(QueryBuilder query) {
        return where.should(query);
    }

    @Override
    public String toString() {
        // Wraps the root query under "query", producing the shape of a search request body.
        return ("{\n" +
            "\"query\": " + where.toString() + "\n" +
            "}");
    }

    /**
     * Sets filters for user related fields
     */
    public void user(Collection<ProfileField> fields, Collection<BaseValueForSearchDTO> values,
                     Collection<? extends BasicGroupVO> groups, Collection<? extends UserVO> brokers, Boolean mainBroker,
                     Boolean hasBrokers) {
        // Decides whether private or hidden values of profile, custom and address fields take part
        // in the search below.
        boolean hasHidden = InvocationContext.getSessionData().hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS);
        // Groups pass through groupsHandler().flattenVOs before their ids are taken; a document
        // matches if its group is any of them.
        Set<Long> ids = SimpleEntity.uniqueIds(groupsHandler().flattenVOs(groups));
        if (!ids.isEmpty()) {
            where.filter(QueryBuilders.termsQuery(UserWithFieldsVO.GROUP.getName(), ids));
        }

        // With mainBroker true only the main broker field is checked, with false only
        // "otherBrokers", and with null either one.
        Set<User> brokersSet = conversionHandler().convertSet(User.class, brokers);
        if (!brokersSet.isEmpty()) {
            ids = SimpleEntity.uniqueIds(brokersSet);
            if (mainBroker != null) {
                if (mainBroker) {
                    where.filter(QueryBuilders.termsQuery(UserWithFieldsVO.MAIN_BROKER.getName(), ids));
                } else {
                    where.filter(QueryBuilders.termsQuery("otherBrokers", ids));
                }
            } else {
                BoolQueryBuilder builder = QueryBuilders.boolQuery();
                builder.should(QueryBuilders.termsQuery(UserWithFieldsVO.MAIN_BROKER.getName(), ids));
                builder.should(QueryBuilders.termsQuery("otherBrokers", ids));
                where.filter(builder);
            }
        }

        // hasBrokers=true requires at least one broker field to exist, and false requires both to
        // be absent; null adds no check.
        if (hasBrokers != null) {
            BoolQueryBuilder builder = QueryBuilders.boolQuery();
            ExistsQueryBuilder brokerCheck = QueryBuilders.existsQuery(UserWithFieldsVO.MAIN_BROKER.getName());
            ExistsQueryBuilder otherBrokersCheck = QueryBuilders.existsQuery("otherBrokers");
            if (hasBrokers) {
                builder.should(brokerCheck);
                builder.should(otherBrokersCheck);
            } else {
                builder.mustNot(brokerCheck);
                builder.mustNot(otherBrokersCheck);
            }
            where.filter(builder);
        }

        // Group and broker filters above apply regardless, but field criteria need a non-empty
        // collection of allowed fields. Values whose field is not in it are skipped, so only the
        // listed fields are ever searched.
        if (CollectionHelper.isEmpty(fields)) {
            return;
        }

        for (BaseValueForSearchDTO value : CollectionHelper.orEmpty(values)) {
            if (value instanceof BasicProfileFieldValueForSearchDTO) {
                BasicProfileField field = ((BasicProfileFieldValueForSearchDTO) value).getField();
                if (!fields.contains(field)) {
                    continue;
                }
                // null means a blank or unhandled value, so nothing is added. Using must lets
                // full-name and address text matches affect scoring.
                QueryBuilder builder = basicProfileFieldFilter(field, value, hasHidden);
                if (builder != null) {
                    where.must(builder);
                }
            } else if (value instanceof CustomFieldValueForSearchDTO) {
                CustomFieldValueForSearchDTO child = (CustomFieldValueForSearchDTO) value;
                // Goes through the hidden-aware customField, so without permission, users who hid
                // this field are excluded.
                UserCustomField field = conversionHandler().convert(UserCustomField.class, child.getField());
                if (!fields.contains(field)) {
                    continue;
                }
                customField(field, child, hasHidden);
            } else if (value instanceof AddressFieldValueForSearchDTO) {
                // Address criteria are allowed only when ADDRESS is among the permitted fields.
                if (!fields.contains(BasicProfileField.ADDRESS)) {
                    continue;
                }
                AddressQueryField queryField = ((AddressFieldValueForSearchDTO) value).getAddressField();
                String name = nestedAddressName("addresses", queryField);
                String valueString = StringHelper.trimToNull(value.getStringValue());
                if (valueString != null) {
                    QueryBuilder query = null;
                    // Each address criterion becomes its own nested query, so two criteria such as
                    // city and zip may be satisfied by different addresses of the same user. Text
                    // parts use the prefixed query string, PO box and zip use the keyword subfield
                    // after StringHelper.removeNonAlpha, and country is an exact term.
                    switch (queryField) {
                        case ADDRESS:
                        case REGION:
                        case CITY:
                        case NEIGHBORHOOD:
                            query = queryString(valueString).field(name);
                            break;
                        case PO_BOX:
                        case ZIP:
                            query = QueryBuilders.termQuery(keywordSuffix(name), StringHelper.removeNonAlpha(valueString));
                            break;
                        case COUNTRY:
                            query = QueryBuilders.termQuery(name, valueString);
                            break;
                    }
                    if (query != null) {
                        // The hidden check is placed inside the nested query, so the address that
                        // matches must itself be not hidden.
                        if (!hasHidden) {
                            query = QueryBuilders.boolQuery().filter(query)
                                    .mustNot(QueryBuilders.termQuery("addresses." + UserAddressVO.HIDDEN.getName(), true));
                        }
                        where.filter(QueryBuilders.nestedQuery("addresses", query, ScoreMode.None));
                    }
                }
            }
        }
    }

    /**
     * Returns the clause for one basic profile field, or null when the value is blank or the field
     * has no case. includePrivate adds the private subfields of address and phone and drops the
     * hideEmail restriction on email.
     */
    private QueryBuilder basicProfileFieldFilter(BasicProfileField field, BaseValueForSearchDTO value, boolean includePrivate) {
        String base = SourceAccessor.storedFieldName(field);
        switch (field) {
            case IMAGE:
                if (value.getBooleanValue() != null) {
                    // A null boolean adds no image criterion.
                    return QueryBuilders.termQuery("hasProfileImage", value.getBooleanValue());
                }
                break;
            case ADDRESS:
                String addressValueString = StringHelper.trimToNull(value.getStringValue());
                if (addressValueString != null) {
                    // The public subfield is always searched and the private one only with
                    // includePrivate, both with boost 1.
                    SimpleQueryStringBuilder builder = queryString(addressValueString).field(publicSuffix(base), 1F);
                    if (includePrivate) {
                        builder.field(privateSuffix(base), 1F);
                    }
                    return builder;
                }
                break;
            case PHONE:
                if (StringHelper.isNotBlank(value.getStringValue())) {
                    // The number is parsed with the session configuration and compared in E.164
                    // form, so different spellings of the same number produce the same term.
                    PhoneNumberDescriptor parsed = getPhoneNumberHandler().parse(value.getStringValue(), InvocationContext.getSessionData().getConfiguration());
                    if (parsed == null) {
                        return invalidFilter();
                    }
                    TermQueryBuilder publicFilter = QueryBuilders.termQuery(publicSuffix(base), parsed.toE164());
                    if (includePrivate) {
                        return QueryBuilders.boolQuery()
                            .should(QueryBuilders.termQuery(privateSuffix(base), parsed.toE164()))
                            .should(publicFilter);
                    } else {
                        return publicFilter;
                    }
                }
                break;
            case FULL_NAME:
                String valueString = StringHelper.trimToNull(value.getStringValue());
                if (valueString != null) {
                    // Full-name matches get boost 1.5.
                    return queryString(valueString).field(base, 1.5F);
                }
                break;
            case LOGIN_NAME:
                valueString = StringHelper.trimToNull(value.getStringValue());
                if (valueString != null) {
                    return QueryBuilders.termQuery(base, valueString.toLowerCase());
                }
                break;
            case EMAIL:
                valueString = StringHelper.trimToNull(value.getStringValue());
                if (valueString != null) {
                    TermQueryBuilder publicFilter = QueryBuilders.termQuery(base, valueString.toLowerCase());
                    // Without includePrivate, an email matches only when the document has no
                    // "hideEmail" field.
                    if (includePrivate) {
                        return publicFilter;
                    } else {
                        return QueryBuilders.boolQuery().must(publicFilter)
                            .mustNot(QueryBuilders.existsQuery("hideEmail"));
                    }
                }
                break;
            case ACCOUNT_NUMBER:
                valueString = StringHelper.trimToNull(value.getStringValue());
                if (valueString != null) {
                    AccountNumberConfiguration config = InvocationContext.getSessionData().getConfiguration().getAccountNumberConfiguration();
                    // Account number search cannot match when there is no configuration or it is
                    // disabled. Otherwise the configured mask is stripped from the input and the
                    // result is lowercased before the exact comparison.
                    if (config == null || !config.isEnabled()) {
                        return invalidFilter();
                    }
                    return QueryBuilders.termQuery(base, MaskHelper.removeMask(config.getMask(), valueString).toLowerCase());
                }
                break;
        }
        return null;
    }

    /**
     * Produces the nested path, e.g. "addresses." followed by the field's internal name.
     */
    private String nestedAddressName(String baseName, AddressQueryField field) {
        return baseName + "." + field.internalName();
    }
}
