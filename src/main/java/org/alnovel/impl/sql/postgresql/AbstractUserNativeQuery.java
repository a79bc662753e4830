/*
 * Builds a native PostgreSQL user search with Querydsl and turns each result row into a user value
 * object carrying the requested profile fields. initializeQuery reads the session and the search
 * parameters, creates the table aliases, adds only the joins that later steps need (login stats,
 * phone, accounts, custom fields, main broker, addresses) and adds every filter. It returns the
 * keyword tsquery and the search point as loose expressions. The inner projection then reads the
 * aliases and field sets that initializeQuery stored on the instance, so it must be built only
 * after initializeQuery has run. resetQuery clears most of that per-query state.
 */
package org.alnovel.impl.sql.postgresql;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPath;
import com.querydsl.sql.SQLQuery;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.system.ConfigurationGuestProfileField;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QProductUserProfileField;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.sql.postgresql.querydsl.StringOperator;
import org.alnovel.impl.sql.postgresql.querydsl.TsVectorExpression;
import org.alnovel.impl.sql.postgresql.querytypes.SAcceptedAgreements;
import org.alnovel.impl.sql.postgresql.querytypes.SAccounts;
import org.alnovel.impl.sql.postgresql.querytypes.SAddresses;
import org.alnovel.impl.sql.postgresql.querytypes.SBrokerings;
import org.alnovel.impl.sql.postgresql.querytypes.SContactInfoEnumValues;
import org.alnovel.impl.sql.postgresql.querytypes.SContactInfoFieldValues;
import org.alnovel.impl.sql.postgresql.querytypes.SContactInfos;
import org.alnovel.impl.sql.postgresql.querytypes.SGeography;
import org.alnovel.impl.sql.postgresql.querytypes.SGroups;
import org.alnovel.impl.sql.postgresql.querytypes.SPendingUserAccounts;
import org.alnovel.impl.sql.postgresql.querytypes.SPhones;
import org.alnovel.impl.sql.postgresql.querytypes.SProducts;
import org.alnovel.impl.sql.postgresql.querytypes.SStoredFiles;
import org.alnovel.impl.sql.postgresql.querytypes.STsQuery;
import org.alnovel.impl.sql.postgresql.querytypes.SUserCustomFieldValues;
import org.alnovel.impl.sql.postgresql.querytypes.SUserEnumValues;
import org.alnovel.impl.sql.postgresql.querytypes.SUserLoginStats;
import org.alnovel.impl.sql.postgresql.querytypes.SUsers;
import org.alnovel.impl.sql.postgresql.querytypes.SUsersProducts;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.BulkActionServiceLocal;
import org.alnovel.impl.users.ContactInfoFieldServiceLocal;
import org.alnovel.impl.users.GroupList;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.impl.users.ProfileFieldSearchContext;
import org.alnovel.impl.users.UserCustomFieldServiceLocal;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.users.addresses.UserAddressResult;
import org.alnovel.model.users.contactinfos.ContactInfoNature;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.model.users.groups.GroupSetVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.users.AbstractUserQuery;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.GroupVisibility;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserWithFieldsVO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.DistanceDTO;
import org.alnovel.model.utils.DistanceUnit;
import org.alnovel.model.utils.LatLongDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Q is the kind of user search parameters and P is the value object produced per row; the main
 * entity is always User.
 */
public abstract class AbstractUserNativeQuery<Q extends AbstractUserQuery, P extends UserWithFieldsVO> extends NativeQuery<Q, User, P> {

    /**
     * Picks its columns from the aliases and field sets that initializeQuery stored, and builds
     * the result object from the same columns. An alias that is null here was not joined, so its
     * columns are never added or read.
     */
    protected abstract class AbstractUserProjection extends BaseProjection {

        private static final long serialVersionUID = 1L;

        /**
         * Assigned only when a distance expression is projected, so it stays null when there is no
         * address join or no valid distance, and buildAddress then receives a null unit.
         */
        protected DistanceUnit distanceUnit;

        /**
         * Null when no account number configuration exists; the mask is applied to every account
         * number read in get.
         */
        private String accountNumberMask;
        /**
         * Taken from the session when the projection is built and reused for masks, the distance
         * unit and phone formatting.
         */
        private ConfigurationAccessor configuration = getSessionData().getConfiguration();

        public AbstractUserProjection() {
            // Read the account number configuration once per projection, because the mask is
            // needed for each row.
            accountNumberMask = configuration.getAccountNumberConfiguration() == null ? null : configuration.getAccountNumberConfiguration().getMask();

            // Always the group is required
            add(u.userGroupId);

            // projectedProfileFields is the intersection of the list fields and the visible
            // fields, so this branch is also taken when list fields exist but none of them is
            // visible.
            if (CollectionHelper.isEmpty(projectedProfileFields)) {
                // No specific fields to project: fetch the whole user
                addUser(u);
            } else {
                // We need at least the id and brokered
                add(u.id);
                // brokerIds is passed to toUserVO in both branches of instantiate, so it must be
                // projected even when only a few fields are fetched.
                add(u.brokerIds);
                for (ProfileField profileField : projectedProfileFields) {
                    if (profileField instanceof BasicProfileField) {
                        BasicProfileField basic = (BasicProfileField) profileField;
                        switch (basic) {
                            case LOGIN_NAME:
                                add(u.username);
                                break;
                            case FULL_NAME:
                                add(u.name);
                                break;
                            case EMAIL:
                                // Check if hiding email
                                add(u.email);
                                // The hide flag is projected next to the email so get can blank
                                // the email per row when the viewer lacks the hidden-fields
                                // permission.
                                add(u.userHideEmail);
                                break;
                            case ACCOUNT_NUMBER:
                                // Both the active account number and the pending account number
                                // are selected; get combines them with the active one passed first
                                // and then masks the result.
                                add(acct.number);
                                add(pacct.number);
                                break;
                            case PHONE:
                                // Only the normalized number is fetched; get formats it for
                                // display with the session configuration.
                                add(ph.normalizedNumber);
                                break;
                        }
                    } else {
                        // Any profile field that is not a BasicProfileField is treated as a
                        // UserCustomField, and its value columns come from the joins made in
                        // initializeQuery.
                        final UserCustomField custom = (UserCustomField) profileField;
                        addCustomFieldValue(custom);
                    }
                }
            }
            // The image is always projected, but it comes from a left join, so users without an
            // image give null image columns.
            addImage(i);

            // addr is only assigned when the address result is not NO_ADDRESSES. Without it no
            // address or contact info columns exist.
            if (addr != null) {
                addAddress(addr, ci, projectedAddressContactInfoFields);
                if (distance != null) {
                    // The distance column is only available when a valid search point was given,
                    // and the unit is stored so instantiate can report the distance in it.
                    add(distance);
                    distanceUnit = configuration.getDistanceUnit();
                }
            }

            // bk is only set when the parameters ask for the main broker; its full user columns
            // are needed to build the broker value object.
            if (bk != null) {
                addUser(bk);
            }

            // These two conditions must stay identical to the ones in instantiate, because
            // instantiate reads g.id and gs.id under the same tests.
            if (params.isIncludeGroup() && groupVisibility == GroupVisibility.GROUP) {
                add(g.id);
            }
            if (params.isIncludeGroupSet() && groupVisibility != GroupVisibility.NONE) {
                add(gs.id);
            }
        }

        @Override
        protected P instantiate() {
            // This is the user's own id from the users table, used to fetch the custom field
            // values for the row.
            Long userId = get(u.id);
            UserWithFieldsVO userVO;
            // The branch depends on profileFieldsInList, not on the projected set. A list whose
            // fields are all invisible therefore still takes the specific-fields path, with null
            // display values.
            if (CollectionHelper.isEmpty(profileFieldsInList)) {
                // The complete user was fetched -> use the optimized User -> UserVO conversion
                userVO = (UserWithFieldsVO) userService.toUserVO(
                        getType(), getSessionData(), userId,
                        get(u.displayForManagers), get(u.displayForOthers),
                        get(u.brokerIds), getImage(i));
            } else {
                // Only specific fields were fetched
                userVO = (UserWithFieldsVO) userService.toUserVO(
                        getType(), getSessionData(), userId,
                        null, null,
                        get(u.brokerIds), getImage(i));

                // Set the desired profile fields
                for (ProfileField profileField : profileFieldsInList) {
                    // get returns null for any list field the viewer cannot see. Basic setters
                    // then receive null, while null custom values are skipped.
                    Object fieldValue = get(userId, profileField);

                    if (profileField instanceof BasicProfileField) {
                        BasicProfileField basic = (BasicProfileField) profileField;
                        switch (basic) {
                            case LOGIN_NAME:
                                userVO.setUsername((String) fieldValue);
                                break;
                            case FULL_NAME:
                                userVO.setName((String) fieldValue);
                                break;
                            case EMAIL:
                                // Check if hiding email
                                userVO.setEmail((String) fieldValue);
                                break;
                            case ACCOUNT_NUMBER:
                                userVO.setAccountNumber((String) fieldValue);
                                break;
                            case PHONE:
                                userVO.setPhone((String) fieldValue);
                                break;
                        }
                    } else if (fieldValue != null) {
                        // Create the custom value list lazily, so a user with no custom values
                        // keeps a null list rather than an empty one.
                        if (userVO.getCustomValues() == null) {
                            userVO.setCustomValues(new ArrayList<CustomFieldValueVO>());
                        }
                        userVO.getCustomValues().add((CustomFieldValueVO) fieldValue);
                    }
                }
            }

            // The address. Only set if the addresses were actually
            // joined, not when just checking that the user has an address
            if (addr != null) {
                // The group id is passed so the address can be built for the user's group,
                // together with the distance and unit, which may both be null.
                userVO.setAddress(buildAddress(addr, get(u.userGroupId), distance, distanceUnit, projectedAddressContactInfoFields, ci));
            }

            // The broker join is a left join, so bk.id is null when the user has no main brokering
            // that is still running, and no broker is set.
            if (bk != null && get(bk.id) != null) {
                userVO.setMainBroker(userService.toUserVO(getSessionData(),
                        get(bk.id), get(bk.displayForManagers),
                        get(bk.displayForOthers),
                        get(bk.brokerIds), null));
            }

            if (params.isIncludeGroup() && groupVisibility == GroupVisibility.GROUP) {
                Long groupId = get(g.id);
                // The cache lives on the enclosing query, so each group is found and converted
                // only once. For example, 500 rows spread over 3 groups cause 3 finds and 3
                // conversions.
                if (cachedGroupVOs == null) {
                    cachedGroupVOs = new HashMap<Long, GroupVO>();
                }
                GroupVO cachedGroupVO = cachedGroupVOs.get(groupId);
                // Load the group through the entity manager on the first row that references it;
                // later rows with the same id reuse the converted object.
                if (cachedGroupVO == null) {
                    Group group = rawEntityManagerHandler.find(Group.class, groupId);
                    cachedGroupVO = conversionHandler.convert(GroupVO.class, group);
                    cachedGroupVOs.put(groupId, cachedGroupVO);
                }
                userVO.setGroup(cachedGroupVO);
            }

            if (params.isIncludeGroupSet() && groupVisibility != GroupVisibility.NONE) {
                Long groupSetId = get(gs.id);
                // The group set comes from a left join, so groups without a set give a null id and
                // no group set is assigned.
                if (groupSetId != null) {
                    if (cachedGroupSetVOs == null) {
                        cachedGroupSetVOs = new HashMap<Long, GroupSetVO>();
                    }
                    GroupSetVO cachedGroupSetVO = cachedGroupSetVOs.get(groupSetId);
                    if (cachedGroupSetVO == null) {
                        // Same lazy, per-id caching as for groups, using a separate map.
                        GroupSet groupSet = rawEntityManagerHandler.find(GroupSet.class, groupSetId);
                        cachedGroupSetVO = conversionHandler.convert(GroupSetVO.class, groupSet);
                        cachedGroupSetVOs.put(groupSetId, cachedGroupSetVO);
                    }
                    userVO.setGroupSet(cachedGroupSetVO);
                }
            }
            // Unchecked cast: the object built by toUserVO is assumed to match the result type P.
            return (P) userVO;
        }

        /**
         * Returns the display value of one list field for the current row, or null when the field
         * is not visible to this viewer.
         */
        private Object get(Long userId, ProfileField profileField) {

            // Check visibility first, so columns of a field that was never projected are not read.
            if (!visibleProfileFields.contains(profileField)) {
                return null;
            }
            if (profileField instanceof BasicProfileField) {
                BasicProfileField basic = (BasicProfileField) profileField;
                switch (basic) {
                    case LOGIN_NAME:
                        return get(u.username);
                    case FULL_NAME:
                        return get(u.name);
                    case EMAIL:
                        // Check if hiding email
                        Boolean hidden = get(u.userHideEmail);
                        // A null hide flag counts as not hidden; the email is withheld only when
                        // the flag is true and the viewer lacks the permission.
                        if (!canViewHidden && hidden != null && hidden) {
                            return null;
                        }
                        return get(u.email);
                    case ACCOUNT_NUMBER:
                        // The active account column is passed first and the pending one second.
                        // The chosen number is then masked with the configured mask, which may be
                        // null.
                        String accountNumber = ObjectHelper.defaultValue(get(acct.number), get(pacct.number));
                        return MaskHelper.applyMask(accountNumberMask, accountNumber);
                    case PHONE:
                        String phone = get(ph.normalizedNumber);
                        // When the stored number cannot be parsed, the raw normalized value is
                        // shown instead of a formatted one.
                        PhoneNumberDescriptor parsed = phoneNumberHandler.parse(phone, configuration);
                        return parsed == null ? phone : phoneNumberHandler.format(parsed, configuration);
                }
                // Reached only for basic fields not listed in the switch above, and those have no
                // value here.
                return null;
            } else {
                final UserCustomField custom = (UserCustomField) profileField;
                // Custom values are read for this user id, and canViewHidden decides whether
                // hidden values may be returned.
                return getCustomFieldValue(SUserCustomFieldValues.class, SUserEnumValues.class, userId, UserCustomFieldValue.class, custom, canViewHidden);
            }
        }
    }

    /**
     * Services used for contact info fields on addresses, product-based filtering and custom
     * fields.
     */
    @Autowired
    protected UserCustomFieldServiceLocal userCustomFieldService;
    @Autowired
    protected ContactInfoFieldServiceLocal contactInfoFieldService;
    @Autowired
    protected ProductServiceLocal productService;

    /**
     * For guests these come from the visible guest profile fields in the configuration; otherwise
     * they are the visible user profile fields of the session's product.
     */
    protected List<ProfileField> visibleProfileFields;
    /**
     * Fields the list should display in order. It is empty when the parameters ignore list fields,
     * and an empty list means whole-user display and ordering.
     */
    protected List<ProfileField> profileFieldsInList;
    /**
     * Fields both shown in the list and visible to the viewer; only these get joins and projected
     * columns.
     */
    protected Set<ProfileField> projectedProfileFields;
    /**
     * Set to an empty list when no addresses are joined, otherwise to the contact info fields for
     * maps, each with its own join.
     */
    protected List<ContactInfoField> projectedAddressContactInfoFields;

    /**
     * True when the session has USERS_VIEW_HIDDEN_FIELDS; it controls hidden emails, phones,
     * addresses and custom values.
     */
    protected boolean canViewHidden;
    /**
     * True when a broker session searches with exactly its own user as the only broker filter; see
     * isMyBrokered.
     */
    protected boolean myBrokered;
    protected GroupVisibility groupVisibility;

    /**
     * Caches of converted groups and group sets, keyed by id and filled lazily by instantiate.
     */
    private Map<Long, GroupVO> cachedGroupVOs;
    /**
     * Two aliases of the groups table: g is the user's group and gs is that group's group set,
     * joined through g.groupSetId.
     */
    protected SGroups g;
    protected SGroups gs;
    private Map<Long, GroupSetVO> cachedGroupSetVOs;
    protected SUsers u;
    protected SUserLoginStats uls;
    protected SStoredFiles i;
    protected SProducts p;
    protected SUsersProducts up;
    /**
     * A second users alias for the main broker, reached through the brokerings alias bn.
     */
    protected SUsers bk;
    protected SPhones ph;
    protected SAccounts acct;
    protected SPendingUserAccounts pacct;
    /**
     * One enum values alias per custom field; cleared by resetQuery.
     */
    protected Map<UserCustomField, SUserEnumValues> enumValues = new HashMap<UserCustomField, SUserEnumValues>();
    protected SBrokerings bn;
    protected SGeography geo;
    protected SAddresses addr;
    protected SContactInfos ci;
    /**
     * Distance from the joined address to the search point, only set when addresses are joined and
     * the distance is valid.
     */
    protected NumberExpression<BigDecimal> distance;
    /**
     * The keyword tsquery and the text vectors it is matched against; both stay null without
     * keywords.
     */
    protected STsQuery q;
    protected TsVectorExpression tsvectors;

    /**
     * Always queries the User entity; only the parameter and result types vary.
     */
    public AbstractUserNativeQuery(Class<P> resultType, Q params) {
        super(User.class, resultType, params);
    }

    /**
     * Exposes the resolved list fields, which are only known after initializeQuery has run.
     */
    public List<ProfileField> getProfileFieldsInList() {
        return profileFieldsInList;
    }

    /**
     * Users are scoped to the logged network; a session without a network only sees users whose
     * network id is null.
     */
    protected void addNetworkFilter(SQLQuery<?> query, SessionData sessionData) {
        Network loggedNetwork = sessionData.getNetwork();
        if (loggedNetwork == null) {
            query.where(u.networkId.isNull());
        } else {
            query.where(u.networkId.eq(loggedNetwork.getId()));
        }
    }

    /**
     * Apply the alphabetical order for the current profile fields in list. E.g: when displaying "full name, custom login", we want to sort by name. When displaying
     * "custom login, login", we want to sort by the custom login
     */
    protected void applyAlphabeticOrderBy(SQLQuery<?> query, boolean desc) {
        // Without list fields, order by the precomputed directory display text, choosing the
        // managers' version when hidden fields can be viewed.
        if (CollectionHelper.isEmpty(profileFieldsInList)) {
            // The whole user is fetched - use the directory order
            StringPath displayField = canViewHidden ? u.displayForManagers : u.displayForOthers;
            // Nulls always go last, whether the order is ascending or descending.
            query.orderBy((desc ? displayField.desc() : displayField.asc()).nullsLast());
            return;
        }
        // Apply an order by for each field
        boolean nameApplied = false;
        // One order clause per list field, in list order, so the first field is the primary sort
        // key.
        for (ProfileField profileField : profileFieldsInList) {
            if (profileField instanceof BasicProfileField) {
                BasicProfileField basic = (BasicProfileField) profileField;
                switch (basic) {
                    case LOGIN_NAME:
                        query.orderBy(desc ? u.username.toLowerCase().desc() : u.username.toLowerCase().asc());
                        break;
                    case EMAIL:
                        query.orderBy(desc ? u.email.desc() : u.email.asc());
                        break;
                    // Full name, account number, phone and any other basic field all sort by name.
                    // The name is only added once, so "account number, phone" gives a single name
                    // order.
                    default:
                        if (!nameApplied) {
                            // The name is lowercased after the unaccent operation, so accented and
                            // capitalised names sort together.
                            StringExpression name = Expressions.stringOperation(StringOperator.IMMUTABLE_UNACCENT, u.name).toLowerCase();
                            query.orderBy(desc ? name.desc() : name.asc());
                            nameApplied = true;
                        }
                }
            } else if (profileField instanceof UserCustomField) {
                UserCustomField custom = (UserCustomField) profileField;
                // Custom fields sort by their stored value, joined on the user id.
                addOrderBy(SUserCustomFieldValues.class, SUserEnumValues.class, custom, u.id, desc);
            }
        }
    }

    @Override
    protected RelationalPath<?> doGetMainEntityAlias() {
        // u is the alias the base query treats as the main User table.
        return u;
    }

    /**
     * By default the query and session are ignored and the parameter groups are flattened into
     * groups; an empty result adds no group filter.
     */
    protected Set<Group> getGroupsFilter(final SQLQuery<?> query, final SessionData sessionData) {
        return groupsHandler.flattenVOs(params.getGroups());
    }

    /**
     * true gives the context for filter fields and false the context for keyword fields.
     */
    protected ProfileFieldSearchContext getProfileFieldsContext(boolean forFilter) {
        return forFilter ? ProfileFieldSearchContext.USER_FILTER : ProfileFieldSearchContext.USER_KEYWORDS;
    }

    /**
     * When this returns true, this class makes no account joins and leaves acct and pacct
     * unassigned.
     */
    protected boolean handlesAccountJoin() {
        return false;
    }

    /**
     * Determines whether global users are to be included
     */
    protected boolean includeGlobals(Q params) {
        // Global users are excluded by default; the value is passed to the visibility check.
        return false;
    }

    @Override
    protected List<Expression<?>> initializeQuery() {
        // Expressions that are not part of the join chain, namely the tsquery and the search
        // point, returned to the caller.
        List<Expression<?>> loose = new ArrayList<Expression<?>>();

        // Shortcuts
        SessionData sessionData = getSessionData();
        // myBrokered must be known before group visibility and before the profile field filters
        // and keywords, which all take it.
        myBrokered = isMyBrokered(sessionData);
        ConfigurationAccessor configuration = sessionData.getConfiguration();
        groupVisibility = groupsHandler.getGroupVisibility(myBrokered);
        // Guests use the configured guest fields that are marked visible; other sessions use the
        // product's visible user profile fields.
        if (sessionData.isGuest()) {
            // Use the guest profile fields
            visibleProfileFields = configuration.getGuestProfileFields().stream().filter(ConfigurationGuestProfileField::isVisible).map(ConfigurationGuestProfileField::getProfileField).collect(Collectors.toList());
        } else {
            // Use the visible product profile fields
            visibleProfileFields = profileFieldHandler.getMatchingFields(sessionData.getProducts().product().getUserProfileFields(), QProductUserProfileField.productUserProfileField.visible);
        }

        // Ignoring list fields makes the list empty, which in turn means whole-user projection and
        // directory ordering.
        if (params.isIgnoreProfileFieldsInList()) {
            profileFieldsInList = Collections.emptyList();
        } else {
            profileFieldsInList = resolveProfileFieldsInList(sessionData);
        }

        // The profile fields to project must be both configured to be shown in the list and visible for the current user
        projectedProfileFields = new HashSet<ProfileField>(profileFieldsInList);
        // Intersect the list fields with the visible fields. For example, list {name, email,
        // phone} with visible {name, phone} projects only name and phone.
        projectedProfileFields.retainAll(visibleProfileFields);

        // Stored on the instance for the projection and ordering; initializeQuery also recomputes
        // it locally further down.
        canViewHidden = sessionData.hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS);

        // Start building the query
        u = new SUsers("u");
        g = new SGroups("g");
        gs = new SGroups("gs");
        p = new SProducts("p");
        up = new SUsersProducts("up");
        i = new SStoredFiles("i");

        // Blank keywords become null, so no full text search is set up.
        String keywords = StringHelper.trimToNull(params.getKeywords());
        if (keywords != null) {
            // Build the tsquery
            q = STsQuery.of("query", keywords);
            loose.add(q);

            // Append the configured user profile fields
            tsvectors = TsVectorExpression.empty();
        }

        DistanceDTO distanceDto = params.getDistance();
        // Only a valid distance creates the geography point; otherwise distance filtering and
        // nearest-address selection are off.
        boolean hasValidDistance = ModelHelper.isValid(distanceDto);
        if (hasValidDistance) {
            LatLongDTO location = distanceDto.getLocation();
            geo = new SGeography("geo", location.getLatitude(), location.getLongitude());
            loose.add(geo);
        }

        SQLQuery<?> query = getQuery();
        // The group join is inner, so only users whose group row exists are returned; group set
        // and image are optional.
        query.from(u).innerJoin(g).on(u.userGroupId.eq(g.id))
                .leftJoin(gs).on(g.groupSetId.eq(gs.id))
                .leftJoin(i).on(u.imageId.eq(i.id));

        // Add needed joins
        DatePeriodDTO lastLogin = params.getLastLogin();
        // Login stats are joined only when the period has at least one bound. uls stays null
        // otherwise, and the last login filter below is skipped.
        if (lastLogin != null && (lastLogin.getBegin() != null || lastLogin.getEnd() != null)) {
            uls = SUserLoginStats.userLoginStats;
            query.leftJoin(uls).on(u.id.eq(uls.userId));
        }
        // Join the projected profile fields
        for (ProfileField profileField : projectedProfileFields) {
            if (profileField instanceof BasicProfileField) {
                BasicProfileField basic = (BasicProfileField) profileField;
                switch (basic) {
                    case PHONE:
                        // A correlated subquery keeps one phone per user: verified mobile first
                        // (1), then any mobile (2), then others (3). Hidden phones are excluded
                        // unless hidden fields can be viewed.
                        ph = SPhones.phones;
                        SPhones sph = new SPhones("ph1");
                        query.leftJoin(ph).on(ph.userId.eq(u.id).and(ph.id.eq(
                                new SQLQuery<Void>().select(sph.id).from(sph)
                                        .where(sph.userId.eq(u.id), canViewHidden ? sph.id.isNotNull() : sph.hidden.isFalse())
                                        .orderBy(Expressions.cases()
                                                .when(sph.subclass.eq(PhoneNature.MOBILE).and(sph.verificationDate.isNotNull())).then(1)
                                                .when(sph.subclass.eq(PhoneNature.MOBILE)).then(2)
                                                .otherwise(3).asc())
                                        .limit(1))));
                        break;
                    case ACCOUNT_NUMBER:
                        // Only join the accounts when a subclass doesn't handle it
                        if (!handlesAccountJoin()) {
                            // The active account with the lowest id and a non-empty number is
                            // joined, giving at most one account row per user.
                            acct = SAccounts.accounts;
                            SAccounts sacct = new SAccounts("acct1");
                            query.leftJoin(acct).on(acct.userId.eq(u.id).and(acct.id.eq(
                                    new SQLQuery<Void>().select(sacct.id.min()).from(sacct).where(
                                            sacct.userId.eq(u.id),
                                            sacct.active.isTrue(),
                                            sacct.number.isNotNull(),
                                            sacct.number.isNotEmpty()
                                    ))));
                            // Pending accounts also count when their active flag is null; again
                            // the lowest id wins.
                            pacct = SPendingUserAccounts.pendingUserAccounts;
                            SPendingUserAccounts spacct = new SPendingUserAccounts("pacct1");
                            query.leftJoin(pacct).on(pacct.userId.eq(u.id).and(pacct.id.eq(
                                    new SQLQuery<Void>().select(spacct.id.min()).from(spacct).where(
                                            spacct.userId.eq(u.id),
                                            spacct.active.isNull().or(spacct.active.isTrue()),
                                            spacct.number.isNotNull(),
                                            spacct.number.isNotEmpty()
                                    ))));
                        }
                        break;
                }
            } else {
                UserCustomField custom = (UserCustomField) profileField;
                // Join the value table and enum table of each projected custom field, keyed on the
                // user id.
                join(SUserCustomFieldValues.class, SUserEnumValues.class, custom, u.id);
            }
        }

        // Joins with the main broker
        if (params.isIncludeMainBroker()) {
            // Only a main brokering with no end date or an end date still in the future joins a
            // broker; other users get null broker columns.
            bk = new SUsers("bk");
            bn = new SBrokerings("bn");
            query.leftJoin(bn).on(
                    bn.userId.eq(u.id).and(bn.mainBroker.isTrue()).andAnyOf(
                            bn.endDate.isNull(),
                            bn.endDate.after(DateTimeExpression.currentTimestamp())
                    )).leftJoin(bk).on(bn.brokerId.eq(bk.id));
        }

        // Handle the address join
        UserAddressResult addressResult = params.getAddressResult();
        // Nearest address needs a search point. Without a valid distance it falls back to
        // NO_ADDRESSES, so no address is joined.
        if (addressResult == null || (addressResult == UserAddressResult.NEAREST_ADDRESS && !hasValidDistance)) {
            addressResult = UserAddressResult.NO_ADDRESSES;
        }
        // Same permission test as the field above, computed again for the address conditions.
        boolean canViewHidden = sessionData.hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS);
        if (addressResult == UserAddressResult.NO_ADDRESSES) {
            // No address fields are required
            projectedAddressContactInfoFields = Collections.emptyList();
        } else {
            addr = new SAddresses("addr");
            if (hasValidDistance) {
                // The distance is defined on the joined address, so it can be projected and
                // compared per row.
                distance = addr.geography.distance(geo);
            }
            // Only addresses of this user with both coordinates qualify, and hidden ones only for
            // viewers with the permission.
            BooleanBuilder onAddress = new BooleanBuilder(addr.userId.eq(u.id));
            onAddress.and(addr.latitude.isNotNull().and(addr.longitude.isNotNull()));
            if (!canViewHidden) {
                onAddress.and(addr.hidden.isFalse());
            }
            switch (addressResult) {
                case NEAREST_ADDRESS:
                    // Get one of the users addresses (or the nearest, if distance is being filtered)
                    query.leftJoin(addr).on(onAddress);

                    // ensure only one address is joined per user
                    ensureSingleAddress(sessionData, query);
                    break;
                case DEFAULT_ADDRESS:
                    // Get the default address
                    onAddress.and(addr.defaultAddress.eq(true));
                    // At most the default address is joined; users without one keep null address
                    // columns.
                    query.leftJoin(addr).on(onAddress);
                    break;
                case ALL_LOCATED_ADDRESSES:
                    // Get all located addresses, which guarantees only user that have an address
                    query.innerJoin(addr).on(onAddress);
                    break;
                default:
                    // Any other address result is rejected.
                    throw new IllegalActionException();
            }

            // Get info for the address contact info fields
            projectedAddressContactInfoFields = contactInfoFieldService.listForMap();

            ci = SContactInfos.contactInfo;
            // Only contact infos of the address kind that are attached to the joined address.
            query.leftJoin(ci).on(ci.addressId.eq(addr.id).and(ci.subclass.eq(ContactInfoNature.ADDRESS)));

            for (ContactInfoField field : projectedAddressContactInfoFields) {
                // Join the value and enum tables of each contact info field, keyed on the contact
                // info id.
                join(SContactInfoFieldValues.class, SContactInfoEnumValues.class, field, ci.id);
            }
        }

        // Add the profile field filters
        loose.addAll(applyUserProfileFieldFilters(getProfileFieldsContext(true), u, myBrokered, params.getProfileFields(), addr));

        // Filter by address distance, if required
        if (hasValidDistance) {
            // The requested distance is converted with the configured unit. For example, 5 in a
            // kilometre unit gives 5000 metres.
            double meters = configuration.getDistanceUnit().toMeters(distanceDto.getDistance().doubleValue());
            // With a joined address, the joined row itself must be within range; otherwise any
            // qualifying address of the user may match.
            if (addressResult != UserAddressResult.NO_ADDRESSES) {
                query.where(addr.geography.distance(geo).loe(meters));
            } else {
                // An exists subquery keeps the user when at least one located, visible address
                // lies within range, without joining addresses.
                SAddresses saddr = new SAddresses("a1");
                query.where(new SQLQuery<Void>().from(saddr).where(
                        saddr.userId.eq(u.id),
                        saddr.latitude.isNotNull().and(saddr.longitude.isNotNull()),
                        canViewHidden ? saddr.id.isNotNull() : saddr.hidden.isFalse(),
                        saddr.geography.distance(geo).loe(meters)).exists());
            }
        }

        // Check group visibility
        GroupList visibilityGroupList = GroupList.USERS;
        // For UserQuery, map directory takes priority over menu, and menu over contacts; otherwise
        // the users list is used.
        if (params instanceof UserQuery) {
            UserQuery uparams = (UserQuery) params;
            if (uparams.isMapDirectory()) {
                visibilityGroupList = GroupList.DIRECTORY;
            } else if (uparams.isFromMenu()) {
                visibilityGroupList = GroupList.MENU;
            } else if (uparams.isOnlyContacts()) {
                visibilityGroupList = GroupList.ACCESSIBLE;
            }
        }
        // Restricts results to users whose group the logged user may see under the chosen list.
        visibility(u.id, g.id).others(visibilityGroupList, includeGlobals(params));

        // Filter by an active brokering between the target user and any of the selected brokers
        Set<User> brokers = conversionHandler.convertSet(User.class, params.getBrokers());
        // Keep users with a running brokering to any of the selected brokers.
        if (!brokers.isEmpty()) {
            SBrokerings bnBrokers = new SBrokerings("bn1");
            Boolean onlyMainBroker = params.getOnlyBrokerIsMain();
            query.where(new SQLQuery<Void>().from(bnBrokers).where(
                    bnBrokers.userId.eq(u.id),
                    bnBrokers.endDate.isNull().or(bnBrokers.endDate.after(DateTimeExpression.currentTimestamp())),
                    onlyMainBroker == null ? bnBrokers.id.isNotNull() : bnBrokers.mainBroker.eq(onlyMainBroker),
                    bnBrokers.brokerId.in(SimpleEntity.uniqueIds(brokers))
            ).exists());
        }
        // true keeps users with any running brokering, and false keeps only those without one.
        Boolean hasBroker = params.getHasBroker();
        if (hasBroker != null) {
            SBrokerings bnBrokers = new SBrokerings("bn2");
            SQLQuery<?> bq = new SQLQuery<Void>().from(bnBrokers).where(
                    bnBrokers.userId.eq(u.id),
                    bnBrokers.endDate.isNull().or(bnBrokers.endDate.after(DateTimeExpression.currentTimestamp())));
            query.where(hasBroker ? bq.exists() : bq.notExists());
        }

        // Filter by email required, if returning null (any) will skip the filter
        Boolean emailRequired = BulkActionServiceLocal.getEmailRequired(params);
        // true requires an email and false requires none.
        if (emailRequired != null) {
            query.where(emailRequired ? u.email.isNotNull() : u.email.isNull());
        }

        // Add the group filter
        Set<Group> groupsFilter = getGroupsFilter(query, sessionData);
        Set<Long> groupIds = SimpleEntity.uniqueIds(groupsFilter);
        // An empty group set adds no group condition.
        if (CollectionHelper.isNotEmpty(groupIds)) {
            query.where(g.id.in(groupIds));
        }

        // Applied after the group filter, so results are also limited to the session's network.
        addNetworkFilter(query, sessionData);

        // Add products filter
        Set<Product> products = conversionHandler.convertSet(Product.class, params.getProducts());
        if (!products.isEmpty()) {
            // Either the user must have one of the products assigned directly, or the product
            // service's criteria must match.
            if (params.isProductsIndividuallyAssigned()) {
                query.where(new SQLQuery<Void>().from(up).where(up.userId.eq(u.id), up.productId.in(SimpleEntity.uniqueIds(products))).exists());
            } else {
                query.where(apply(productService.productQuery(products), u));
            }
        }

        // Add accepted agreements filter
        Set<Agreement> acceptedAgreements = conversionHandler.convertSet(Agreement.class, params.getAcceptedAgreements());
        // The user must have accepted at least one of the listed agreements.
        if (!acceptedAgreements.isEmpty()) {
            SAcceptedAgreements aa = SAcceptedAgreements.acceptedAgreements;
            query.where(new SQLQuery<Void>().from(aa).where(aa.userId.eq(u.id), aa.agreementId.in(SimpleEntity.uniqueIds(acceptedAgreements))).exists());
        }

        // Add none accepted agreements filter
        Set<Agreement> notAcceptedAgreements = conversionHandler.convertSet(Agreement.class, params.getNotAcceptedAgreements());
        // The user must have accepted none of the listed agreements.
        if (!notAcceptedAgreements.isEmpty()) {
            SAcceptedAgreements aa = SAcceptedAgreements.acceptedAgreements;
            query.where(new SQLQuery<Void>().from(aa).where(aa.userId.eq(u.id), aa.agreementId.in(SimpleEntity.uniqueIds(notAcceptedAgreements))).notExists());
        }

        Set<User> usersToExclude = conversionHandler.convertSet(User.class, params.getUsersToExclude());
        // Explicit exclusions and inclusions both apply, so a user in both lists is excluded.
        if (!usersToExclude.isEmpty()) {
            query.where(u.id.notIn(SimpleEntity.uniqueIds(usersToExclude)));
        }

        Set<User> usersToInclude = conversionHandler.convertSet(User.class, params.getUsersToInclude());
        if (!usersToInclude.isEmpty()) {
            query.where(u.id.in(SimpleEntity.uniqueIds(usersToInclude)));
        }
        BasicUser invitedBy = conversionHandler.convert(BasicUser.class, params.getInvitedBy());
        // Only users invited by the given user.
        if (invitedBy != null) {
            query.where(u.invitedById.eq(invitedBy.getId()));
        }
        // Roles are ORed together; MEMBER matches member and broker groups. An unsupported role
        // adds a condition no row meets, which empties the whole result.
        if (QueryHelper.useParameter(params.getRoles())) {
            BooleanBuilder expr = new BooleanBuilder();
            for (Role role : params.getRoles()) {
                switch (role) {
                    case MEMBER:
                        expr.or(g.subclass.in(BasicGroupNature.MEMBER_GROUP, BasicGroupNature.BROKER_GROUP));
                        break;
                    case BROKER:
                        expr.or(g.subclass.eq(BasicGroupNature.BROKER_GROUP));
                        break;
                    case ADMIN:
                        expr.or(g.subclass.eq(BasicGroupNature.ADMIN_GROUP));
                        break;
                    case GLOBAL_ADMIN:
                        expr.or(g.adminGroupType.eq(AdminGroupType.GLOBAL));
                        break;
                    case NETWORK_ADMIN:
                        expr.or(g.adminGroupType.eq(AdminGroupType.NETWORK));
                        break;
                    default:
                        // Any other role matches no users
                        query.where(u.id.isNull());
                        break;
                }
            }
            query.where(expr);
        }
        // The creation and activation date periods are filtered through the base query.
        filterByDatePeriod(params.getCreated(), u.creationDate);
        filterByDatePeriod(params.getActivated(), u.userActivationDate);
        // uls is only set when a last login period with a bound was given.
        if (uls != null) {
            filterByDatePeriod(lastLogin, uls.lastLogin);
        }

        // Keywords of the configured fields are appended now, after all joins, and the full text
        // filter combines the vectors with the extra condition returned.
        if (q != null) {
            // Append the configured user profile fields
            Pair<TsVectorExpression, BooleanBuilder> vectorPair = appendUserProfileFieldKeywords(getProfileFieldsContext(false), keywords, tsvectors, u, myBrokered);
            tsvectors = vectorPair.getFirst();
            BooleanBuilder fullTextExpr = vectorPair.getSecond();
            applyFullTextFilter(tsvectors, q, fullTextExpr);
        }

        // Return the loose expressions
        return loose;
    }

    /**
     * True only for a broker session whose broker filter holds exactly the logged user, for
     * example a broker listing its own brokered users.
     */
    protected boolean isMyBrokered(SessionData sessionData) {
        User loggedUser = sessionData.getLoggedUser();
        Set<User> brokers = conversionHandler.convertSet(User.class, params.getBrokers());
        return sessionData.isBroker() && brokers.size() == 1 && CollectionHelper.first(brokers).equals(loggedUser);
    }

    @Override
    protected void resetQuery() {
        // Clears the per-query aliases and enum aliases so the next run builds them again.
        super.resetQuery();
        u = null;
        i = null;
        g = null;
        p = null;
        up = null;
        bk = null;
        bn = null;
        geo = null;
        addr = null;
        ci = null;
        distance = null;
        q = null;
        tsvectors = null;
        enumValues.clear();
    }

    /**
     * Behavior may be overridden. Default behaviour is to return the profile fields configured to be shown in the user list
     */
    protected List<ProfileField> resolveProfileFieldsInList(SessionData sessionData) {
        // The list fields depend on whether the broker is viewing its own brokered users.
        return profileFieldHandler.getFieldsInUserList(isMyBrokered(sessionData));
    }

    /**
     * Keeps at most one address row per user for NEAREST_ADDRESS. Here hidden addresses count only
     * with the USERS_VIEW_HIDDEN_FIELDS permission, the same test used for the join condition.
     */
    private void ensureSingleAddress(SessionData sessionData, SQLQuery<?> query) {
        // Same hidden-address rule as the join condition in initializeQuery.
        boolean canViewHidden = sessionData.hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS);
        SAddresses saddr = new SAddresses("a1");
        // Picks the id of one located, visible address of the user, using a separate alias.
        SQLQuery<Long> rawQuery = new SQLQuery<Void>().select(saddr.id).from(saddr).where(
                saddr.userId.eq(u.id),
                saddr.latitude.isNotNull().and(saddr.longitude.isNotNull()),
                canViewHidden ? saddr.id.isNotNull() : saddr.hidden.isFalse()
        );
        // Nearest address is only kept with a valid distance, so geo is set here and the closest
        // address wins.
        if (geo != null) {
            rawQuery.orderBy(saddr.geography.distance(geo).asc());
        }
        rawQuery.limit(1);
        // Users without any joined address keep their single null row; others keep only the row of
        // the chosen address.
        query.where(addr.id.isNull().or(addr.id.in(rawQuery)));
    }

}
