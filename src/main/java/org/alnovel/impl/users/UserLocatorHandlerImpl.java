/*
 * Resolves a user from a UserLocatorVO and returns a LocateUserResult, then filters that result by
 * user status, by who is looking and by product settings. A UserLocatorVO can hold an id, a pin
 * marked "#", a username, the word "self", or a principal with an optional principal type. Every
 * public locate overload ends in doLocate. doLocate stores the result of performLocate in the
 * invocation context, keyed by the allowed statuses and the locator, and then runs the checks that
 * depend on the session. performLocate sends the request to the id, pin or principal search, and
 * every principal search passes through getLocateUserResult, which checks the principal by its
 * nature and builds the detailed locator. Every failure is raised as LocateUserException through
 * the throwNotFoundException overloads. The same component also builds VO fillers that load the
 * display and image data of many BasicUserVO ids in one query.
 */
package org.alnovel.impl.users;

import com.querydsl.core.NonUniqueResultException;
import com.querydsl.core.Tuple;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.Expressions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.mutable.MutableBoolean;
import org.alnovel.entities.access.BuiltInPrincipalType;
import org.alnovel.entities.access.CustomFieldPrincipalType;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.QPin;
import org.alnovel.entities.access.QToken;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QMobilePhone;
import org.alnovel.entities.users.QProductMyTokenType;
import org.alnovel.entities.users.QProductUserProfileField;
import org.alnovel.entities.users.QProductUserTokenType;
import org.alnovel.entities.users.QUserCustomFieldValue;
import org.alnovel.entities.users.QUserImage;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.entities.utils.UserPrincipals;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.FailedAction;
import org.alnovel.impl.access.FailedActionHandler;
import org.alnovel.impl.access.GuestSessionData;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ImageVOConverter;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.conversion.VOFiller;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.validations.PropertyValidations;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.UserStatusException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.access.principaltypes.PrincipalVO;
import org.alnovel.model.access.tokens.TokenStatus;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.users.operators.OperatorVO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.LocateUserException;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.UserLocatorDetailedVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class UserLocatorHandlerImpl extends BaseNetworkedHandlerImpl implements UserLocatorHandler {

    /**
     * Querydsl path roots shared by the locate queries below; fetch in newVOFiller declares its
     * own local roots.
     */
    private static final QBasicUser bu = QBasicUser.basicUser;
    private static final QUserCustomFieldValue fv = QUserCustomFieldValue.userCustomFieldValue;
    private static final QMobilePhone mp = QMobilePhone.mobilePhone;
    private static final QPin pin = QPin.pin;
    private static final QToken t = QToken.token;

    /**
     * Will fail when an username contains such invalid chars
     */
    private static final Pattern INVALID_USERNAME = Pattern.compile("\\s|\\:");

    /**
     * Gives the entity manager behind every locate query, and the one that cached results are
     * reattached to in doLocate.
     */
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private FailedActionHandler failedActionHandler;
    @Autowired
    private AccountServiceLocal accountService;
    @Lazy
    @Autowired
    private UserServiceLocal userService;
    @Autowired
    private PrincipalTypeServiceLocal principalTypeService;
    @Autowired
    private PhoneNumberHandler phoneNumberHandler;

    /**
     * The overloads that take a Network pass checkVisible false, so the located user does not have
     * to relate to the logged user; only the overloads without a network do that check.
     */
    public LocateUserResult locate(Network network, UserLocatorVO urlVO) throws FrameworkException {
        return locate(network, urlVO, null, null, null);
    }

    public LocateUserResult locate(Network network, UserLocatorVO urlVO, Set<LocateUserOption> options) throws FrameworkException {
        return locate(network, urlVO, options, null, null);
    }

    @Override
    public LocateUserResult locate(Network network, UserLocatorVO urlVO, Set<LocateUserOption> options, Collection<PrincipalType> principalTypes, PrincipalType ignoringPrincipalType) throws FrameworkException {
        // Runs with the given network and no relation check; status, profile field and product
        // checks still apply.
        return doLocate(network, urlVO, false, options, principalTypes, ignoringPrincipalType);
    }

    @Override
    public LocateUserResult locate(UserLocatorVO urlVO) throws FrameworkException {
        return locate(urlVO, null, null, null);
    }

    public LocateUserResult locate(UserLocatorVO urlVO, Set<LocateUserOption> options) throws FrameworkException {
        return locate(urlVO, options, null, null);
    }

    @Override
    public LocateUserResult locate(UserLocatorVO urlVO, Set<LocateUserOption> options, Collection<PrincipalType> principalTypes, PrincipalType ignoringPrincipalType) {
        // Searches in the session's network with checkVisible true, so doLocate also requires a
        // relation between the session and the located user.
        return doLocate(getSessionData().getNetwork(), urlVO, true, options, principalTypes, ignoringPrincipalType);
    }

    /**
     * Adapts {@link #newVOFiller()}: each added VO gets the values fetched for its id on fill.
     */
    @Override
    public BasicUserVOFiller newVoFiller() {
        // The batch filler does the real fetching; this adapter only maps the caller's VO
        // instances onto what that filler produces.
        final VOFiller<BasicUserVO> filler = newVOFiller();
        // Keys are compared by identity, so two distinct VO objects that compare equal each
        // receive their own copy of the data.
        final Map<BasicUserVO, BasicUserVO> added = new IdentityHashMap<>();
        return new BasicUserVOFiller() {
            @Override
            public void add(final BasicUserVO basicUserVO) {
                // VOs that are null or have no id are skipped and stay unchanged after fill.
                if (basicUserVO != null && basicUserVO.getId() != null) {
                    // The object the inner filler returns for this id and class is remembered as
                    // the copy source for the caller's instance.
                    added.put(basicUserVO, filler.add(basicUserVO.getId(), basicUserVO.getClass()));
                }
            }

            @Override
            public void fill() {
                // The batch fetch must run first, because the source objects are only populated by
                // it.
                filler.fill();
                // Copies every bean property from the fetched VO onto the caller's VO, so
                // references the caller already holds see the loaded display and image.
                added.forEach((target, source) -> BeanUtils.copyProperties(source, target));
                // Clearing lets the same adapter take a new batch without copying the earlier ones
                // again.
                added.clear();
            }
        };
    }

    @Override
    public VOFiller<BasicUserVO> newVOFiller() {
        // fetch loads all requested ids in one query and maps each row to a UserVO or an
        // OperatorVO.
        return new VOFiller<BasicUserVO>(BasicUserVO.class) {
            @Override
            protected List<BasicUserVO> fetch(Set<Long> ids) {
                final QBasicUser bu = QBasicUser.basicUser;
                final QUserImage image = QUserImage.userImage;
                final SessionData sessionData = getSessionData();
                // A mutable holder is used because the mapping lambda cannot assign a local
                // variable; it records whether any operator row was mapped.
                final MutableBoolean operator = new MutableBoolean();
                // The left join keeps users that have no image; their image columns come back
                // null, which toImageVO turns into no image.
                List<BasicUserVO> result = from(bu)
                        .leftJoin(bu.image(), image).where(bu.id.in(ids))
                        .stream(bu.id, bu.displayForManagers, bu.displayForOthers, bu.operatorUserId, bu.brokerIds, image.id, image.name, image.convertedToJpeg, image.contentType, image.width, image.height, image.length, image.key, image.lastModified)
                        .map(value -> {
                            final Long userId = value.get(bu.id);
                            // The display is chosen per user from broker ids and both display
                            // columns; trimToNull turns a blank display into null so the generic
                            // user label is used instead.
                            String display = StringHelper.trimToNull(QueryHelper.getUserDisplay(sessionData, userId, value.get(bu.brokerIds), value.get(bu.displayForManagers), value.get(bu.displayForOthers)));
                            if (display == null) {
                                display = message(GeneralKeys.Ui.USER);
                            }
                            // Use a different VO type for operators
                            final Long operatorUserId = value.get(bu.operatorUserId);
                            // A non-null operatorUserId marks the row as an operator, which gets
                            // an OperatorVO pointing at its owner user.
                            BasicUserVO userVO = operatorUserId == null ? new UserVO() : new OperatorVO();
                            userVO.setId(userId);
                            userVO.setDisplay(display);
                            // Fill the image vo
                            if (userVO instanceof UserVO) {
                                // Image visibility depends on the user's brokers, so one batch can
                                // mix users with and without images.
                                final boolean imageVisible = profileFieldHandler.isVisible(BasicProfileField.IMAGE, value.get(bu.brokerIds));
                                if (imageVisible) {
                                    // Set the image vo
                                    ((UserVO) userVO).setImage(toImageVO(image, value));
                                }
                            } else if (userVO instanceof OperatorVO) {
                                OperatorVO operatorVO = (OperatorVO) userVO;
                                // The owner user is queued in this same filler by id; its data is
                                // only loaded by a later fill round.
                                final UserVO user = add(operatorUserId, UserVO.class);
                                operatorVO.setUser(user);
                                operator.setTrue();
                            }
                            return userVO;
                        }).collect(Collectors.toList());
                // Calling fill again loads the owners queued while mapping operators. For example,
                // if id 5 is an operator of user 9, the first round maps 5 and queues 9, and this
                // call fetches 9 as a UserVO.
                if (operator.booleanValue()) {
                    // We added operators, so need to call fill() again
                    fill();
                }
                return result;
            }

            @Override
            public BasicUserVO add(final Long value) {
                throw new IllegalActionException();
            }

        };
    }

    @Override
    public BasicUser toBasicUserOrCurrent(final BasicUserVO userVO) {
        // When the VO converts to no entity, the logged basic user is used instead; if there is
        // none either, LocateUserException is thrown.
        BasicUser user = conversionHandler.convert(BasicUser.class, userVO);
        if (user == null) {
            user = getLoggedBasicUser();
        }
        if (user == null) {
            throw new LocateUserException();
        }
        return user;
    }

    @Override
    public User toUserOrCurrent(final BasicUserVO userVO) {
        // Same fallback as toBasicUserOrCurrent, but converting to and falling back to a User.
        User user = conversionHandler.convert(User.class, userVO);
        if (user == null) {
            user = getLoggedUser();
        }
        if (user == null) {
            throw new LocateUserException();
        }
        return user;
    }

    private Predicate addUserStatusCondition(final EnumPath<UserStatus> path, final Set<UserStatus> allowedStatuses) {
        // A null status set means no restriction, so a constant true predicate keeps the where
        // clauses valid.
        return allowedStatuses != null ? path.in(allowedStatuses) : Expressions.TRUE.isTrue();
    }

    /**
     * Steps run in this order: read the options, derive the allowed statuses, run the cached
     * lookup, apply the self/registrar shortcut, check status, check relation and hidden fields,
     * clear or record failures, then check product enablement.
     */
    private LocateUserResult doLocate(final Network network, final UserLocatorVO urlVO, final boolean checkVisible, final Set<LocateUserOption> options, final Collection<PrincipalType> principalTypes, final PrincipalType ignoringPrincipalType) throws ValidationException, LocateUserException {
        final SessionData sessionData = getSessionData();
        // Each option flag is false when options is null.
        final boolean forAccess = (options != null && options.contains(LocateUserOption.FOR_ACCESS)) ? true : false;
        final boolean ignoreHidden = (options != null && options.contains(LocateUserOption.IGNORE_HIDDEN)) ? true : false;
        final boolean activeOnly = (options != null && options.contains(LocateUserOption.ACTIVE_ONLY)) ? true : false;
        final boolean accountOwnerOnly = (options != null && options.contains(LocateUserOption.ACCOUNT_OWNER_ONLY)) ? true : false;
        final boolean statusException = (options != null && options.contains(LocateUserOption.STATUS_EXCEPTION)) ? true : false;
        final boolean recordFailure = (options != null && options.contains(LocateUserOption.RECORD_FAILURE)) ? true : false;
        final boolean inverseRelation = (options != null && options.contains(LocateUserOption.INVERSE_RELATION)) ? true : false;
        final boolean enforceChannelEnable = (options != null && options.contains(LocateUserOption.ENFORCE_CHANNEL)) ? true : false;

        // ACTIVE_ONLY wins over ACCOUNT_OWNER_ONLY. The constant is copied because this set may be
        // added to further below.
        EnumSet<UserStatus> allowedStatuses = activeOnly ? EnumSet.of(UserStatus.ACTIVE) :
                accountOwnerOnly ? EnumSet.copyOf(AccountServiceLocal.POSSIBLE_STATUSES_TO_OWN_ACCOUNTS) :
                        null;

        // Cache key. For example, ACTIVE_ONLY gives "locate:ACTIVE" followed by the locator text,
        // and no restriction gives "locate:" followed by the locator text, so lookups with
        // different status limits never share a result.
        String storeAttribute = "locate:" + (allowedStatuses != null ?
                allowedStatuses.stream().map(Enum::name).collect(Collectors.joining("_")) :
                "") + UserLocatorHandler.asString(urlVO);
        LocateUserResult result;
        try {
            // The invocation context attribute holds the performLocate result under that key, so
            // repeated locates of the same locator in one invocation reuse it. Every check after
            // this runs again on each call.
            result = InvocationContext.ensure().getAttribute(storeAttribute, () ->
                    performLocate(sessionData, network, urlVO, principalTypes, ignoringPrincipalType, allowedStatuses));
            // A cached result may hold entities loaded earlier, so it is reattached to the current
            // entity manager before its relations are used.
            result.reAttach(rawEntityManagerHandler.getEntityManager());
            // The user himself, the guest who registered him and the user who registered him can access anything
            final BasicUser user = result.getBasicUser();
            // This shortcut returns before the status, visibility and product checks, and also
            // before failures are cleared.
            if ((sessionData.isLoggedIn() && sessionData.getLoggedBasicUser().equals(user))
                    || sessionData.unwrap() instanceof GuestSessionData && user.getId().equals(((GuestSessionData) sessionData.unwrap()).getPublicRegisteredUserId())
                    || sessionData.isLoggedIn() && sessionData.getLoggedBasicUser().equals(user.getRegisteredBy())) {
                return result;
            }

            // Initialize the statuses to check - depends on the options and on the logged user's permissions
            EnumSet<UserStatus> statuses = allowedStatuses == null ? EnumSet.of(UserStatus.ACTIVE) : allowedStatuses;
            // For access, blocked, disabled and pending users are accepted, while removed and
            // purged ones still fail unless the restricted set already has them.
            if (forAccess) {
                // For access, non-active users are also accepted
                statuses.add(UserStatus.BLOCKED);
                statuses.add(UserStatus.DISABLED);
                statuses.add(UserStatus.PENDING);
            } else if (allowedStatuses == null) {
                // Other statuses depend on managing the operator or on the view permissions
                boolean viewDisabled;
                boolean viewPending;
                boolean viewRemoved;
                boolean viewPurged;
                // In this branch blocked users are always visible. For operators every other
                // status depends on whether the session manages them; for other users each status
                // has its own view permission.
                statuses.add(UserStatus.BLOCKED);
                if (user instanceof Operator) {
                    boolean manages = sessionData.manages(user);
                    viewDisabled = manages;
                    viewPending = manages;
                    viewRemoved = manages;
                    viewPurged = manages;
                } else {
                    viewDisabled = sessionData.hasPermission(Permission.DISABLED_USERS_VIEW);
                    viewPending = sessionData.hasPermission(Permission.PENDING_USERS_VIEW);
                    viewRemoved = sessionData.hasPermission(Permission.REMOVED_USERS_VIEW);
                    viewPurged = sessionData.hasPermission(Permission.PURGED_USERS_VIEW);
                }
                if (viewDisabled) {
                    statuses.add(UserStatus.DISABLED);
                }
                if (viewPending) {
                    statuses.add(UserStatus.PENDING);
                }
                if (viewRemoved) {
                    statuses.add(UserStatus.REMOVED);
                }
                if (viewPurged) {
                    statuses.add(UserStatus.PURGED);
                }
            }

            // For example, with no options a DISABLED user is rejected unless the viewer has
            // DISABLED_USERS_VIEW. STATUS_EXCEPTION reports the actual status; without it the
            // failure looks like not found.
            if (!statuses.contains(user.getStatus())) {
                if (statusException) {
                    throw new UserStatusException(user.getStatus());
                }
                throwNotFoundException(urlVO);
            }

            // None of the relation, profile field or hidden checks run for access.
            if (!forAccess) {
                // Check whether the sessionData can access that user
                if (checkVisible) {
                    boolean relatesTo;
                    // INVERSE_RELATION asks whether the located user relates to the logged user,
                    // instead of the session relating to the located user.
                    if (inverseRelation) {
                        relatesTo = authHandler.relatesTo(user, sessionData.getLoggedBasicUser());
                    } else {
                        // Regular check - does the user relates to the sessionData?
                        relatesTo = sessionData.relatesTo(user);
                    }
                    if (!relatesTo) {
                        throwNotFoundException(urlVO);
                    }
                }

                final PrincipalType principalType = result.getPrincipalType();
                // IGNORE_HIDDEN skips both the profile field visibility check and the hidden
                // principal check.
                if (!ignoreHidden) {
                    // Check the profile field for that principal, to see whether it's allowed to be viewed

                    // 1 - profile field
                    final ProfileField profileField = profileFieldHandler.getProfileFieldFor(principalType);
                    // A principal type backed by a profile field needs VIEW on that field for this
                    // user. A token principal type needs to be one of the session product's user
                    // token types. Any other type passes.
                    if (profileField != null) {
                        if (!profileFieldHandler.isAllowed(user, profileField, ProfileFieldAction.VIEW)) {
                            throwNotFoundException(urlVO);
                        }
                    } else if (principalType instanceof TokenPrincipalType) {
                        // 2 - principal type is allowed to the sessionData in the product
                        final TokenPrincipalType tpt = (TokenPrincipalType) principalType;
                        boolean enableTokens = sessionData.getProducts().userManagement().getUserTokenTypes().containsKey(tpt);
                        if (!enableTokens) {
                            throwNotFoundException(urlVO);
                        }
                    }
                }

                // The hidden check looks at the exact principal that matched: the email field, the
                // mobile phone found, or the custom field value found.
                if (checkVisible && !ignoreHidden && principalType != null) {
                    // Check whether the principal is a hidden field
                    boolean hidden = false;
                    final ExistingBuiltInPrincipalType existingBuiltInPrincipalType = ExistingBuiltInPrincipalType.getByInternalName(principalType.getInternalName());
                    if (existingBuiltInPrincipalType == ExistingBuiltInPrincipalType.EMAIL) {
                        hidden = profileFieldHandler.isHidden(user, BasicProfileField.EMAIL, null);
                    } else if (existingBuiltInPrincipalType == ExistingBuiltInPrincipalType.MOBILE_PHONE) {
                        hidden = profileFieldHandler.isHidden(user, BasicProfileField.PHONE, result.getMobilePhone());
                    } else if (principalType instanceof CustomFieldPrincipalType) {
                        hidden = profileFieldHandler.isHidden(user, result.getCustomFieldValue().getField(), result.getCustomFieldValue());
                    }
                    if (hidden && !profileFieldHandler.canViewHidden(user)) {
                        throwNotFoundException(urlVO);
                    }
                }
            }

            // A successful locate resets the logged user's count of failed user location attempts.
            if (recordFailure) {
                failedActionHandler.clearUserFailures(FailedAction.FAILED_USER_LOCATION, sessionData.getLoggedBasicUser());
            }
        } catch (LocateUserException e) {
            if (recordFailure) {
                // Every failure caught here is recorded, and the logged user is blocked, with an
                // alert, once the configured invalid POS payer attempts are reached.
                failedActionHandler.recordAndBlockUserIfMaxReached(FailedAction.FAILED_USER_LOCATION, sessionData.getLoggedBasicUser(), sessionData.getConfiguration().getInvalidPosPayerAttempts(), UserAlertType.MAX_USER_LOCALIZATION_ATTEMPTS_REACHED);
            }
            throw e;
        }

        // This enablement check is outside the try, so a not-found raised here is not recorded as
        // a failed location attempt.
        if (!forAccess) {
            // Check whether the principal type is enabled for the user's product
            boolean enabled = true;
            final PrincipalType principalType = result.getPrincipalType();
            ProductsAccessor productsAccessor;
            // ENFORCE_CHANNEL narrows the products to the session channel and the principal type;
            // otherwise only the located user's products are used.
            if (enforceChannelEnable) {
                productsAccessor = productsHandler.getAccessor(result.getBasicUser(), sessionData.getChannel(), principalType);
            } else {
                productsAccessor = productsHandler.getAccessor(result.getBasicUser());
            }

            // 1 - profile field
            final ProfileField profileField = profileFieldHandler.getProfileFieldFor(principalType);
            // A profile field type must be enabled for the located user. A token type needs the
            // enable flag in the user's own token types. Other types stay enabled.
            if (profileField != null) {
                enabled = profileFieldHandler.isEnabled(result.getBasicUser(), profileField);
            } else if (principalType instanceof TokenPrincipalType) {
                TokenPrincipalType tpt = (TokenPrincipalType) principalType;
                // 2 - principal type enabled for the user's product
                enabled = productsAccessor.member().getMyTokenTypes().isSet(tpt, QProductMyTokenType.productMyTokenType.enable);
            }
            if (!enabled) {
                // Unlike the earlier failures, this one carries the principal type, so callers can
                // tell a disabled principal type from an unknown user.
                throwNotFoundException(urlVO, principalType);
            }
        }
        return result;
    }

    private LocateUserResult doLocateByAccountNumber(final SessionData sessionData, final PrincipalType type, final Network network, final String principal, final Set<UserStatus> allowedStatuses) {
        final Account account = accountService.findByNumber(principal);
        // The instanceof test is also false for null, so unknown numbers and system account
        // numbers both end as not found.
        if (!(account instanceof UserAccount)) {
            // Prevent cases where system account numbers are also valid
            throwNotFoundException(principal);
        }
        UserAccount userAccount = (UserAccount) account;
        // Check whether the user for that account is on an allowed status
        ensureUserStatus(allowedStatuses, userAccount.getUser().getStatus(), () -> throwNotFoundException(principal));
        // getLocateUserResult reloads the user's account of that type and requires it to be
        // active.
        return getLocateUserResult(userAccount, principal);
    }

    private LocateUserResult doLocateByEmail(final SessionData sessionData, final BuiltInPrincipalType type, final Network network, final String principal, final Set<UserStatus> allowedStatuses) {
        // Malformed emails fail before any query runs.
        ValidationError error = PropertyValidations.email().validate(null, null, principal);
        if (error != null) {
            throwNotFoundException(principal);
        }
        // When emails are not unique in the session configuration, the email principal type can
        // never locate anyone and the failure carries the type.
        if (!sessionData.getConfiguration().isEmailUnique()) {
            // The locator is no more valid because the email is not unique
            throwNotFoundException(principal, type);
        }
        // Find the basic user given the email, ordered by status
        final BasicUser basicUser = rawEntityManagerHandler.from(bu)
                .leftFetchHint(bu, bu.image())
                .where(
                        (network == null ? bu.network().isNull() : bu.network().eq(network)),
                        bu.email.equalsIgnoreCase(principal),
                        addUserStatusCondition(bu.status, allowedStatuses)
                ).orderBy(bu.status.asc())
                .singleResult(bu);
        // A missing user becomes a not-found inside getLocateUserResult.
        return getLocateUserResult(basicUser == null ? null : UserPrincipals.email(basicUser), principal);
    }

    private LocateUserResult doLocateByFieldValue(final SessionData sessionData, final CustomFieldPrincipalType fieldPrincipalType, final Network network, final String principal, final Set<UserStatus> allowedStatuses) {
        final UserCustomField field = fieldPrincipalType.getCustomField();
        Integer integerValue = null;
        // Integer fields are compared numerically, so for example "12a" fails right away as not
        // found.
        if (field.getType() == CustomFieldType.INTEGER) {
            // If the field is integer, parse the integer
            try {
                integerValue = Integer.parseInt(principal);
            } catch (NumberFormatException e) {
                throwNotFoundException(principal);
            }
        } else {
            // When the principal field type is "string", a pattern may exist.
            // In this case, need to remove the pattern from the received principal value
            String pattern = field.getPattern();
            if (field.getType() == CustomFieldType.STRING && StringHelper.isNotBlank(pattern)) {
                // For string fields with a pattern, the mask is removed from the input first, and
                // the unmasked value is both the search term and the locator returned.
                String unmaskedPrincipal = MaskHelper.removeMask(pattern, principal);
                return getLocateUserResult(rawEntityManagerHandler.from(fv)
                        .leftFetchHint(fv, fv.owner(), fv.owner().image())
                        .where(
                                (network == null ? fv.owner().network().isNull() : fv.owner().network().eq(network)),
                                fv.field().eq(field),
                                fv.stringValue.equalsIgnoreCase(unmaskedPrincipal),
                                addUserStatusCondition(fv.owner().status, allowedStatuses)
                        )
                        .orderBy(fv.owner().status.asc())
                        .singleResult(fv), unmaskedPrincipal);
            }
        }
        // Integer fields compare integerValue. Any other field, including a string field with no
        // pattern, compares the raw input case-insensitively against stringValue.
        return getLocateUserResult(rawEntityManagerHandler.from(fv)
                .leftFetchHint(fv, fv.owner(), fv.owner().image())
                .where(
                        (network == null ? fv.owner().network().isNull() : fv.owner().network().eq(network)),
                        fv.field().eq(field),
                        integerValue == null ? fv.stringValue.equalsIgnoreCase(principal) : fv.integerValue.eq(integerValue),
                        addUserStatusCondition(fv.owner().status, allowedStatuses)
                ).orderBy(fv.owner().status.asc())
                .singleResult(fv), principal);
    }

    private LocateUserResult doLocateById(final SessionData sessionData, final Network network, final Long id, final Set<UserStatus> allowedStatuses) {
        final BasicUser loggedUser = sessionData.getLoggedBasicUser();
        // Locating the logged user by id skips the query and every check in this method.
        if (loggedUser != null && loggedUser.getId().equals(id)) {
            return new LocateUserResult(loggedUser);
        }
        BasicUser basicUser = rawEntityManagerHandler.find(BasicUser.class, id);
        // Check if the user is allowed in the context
        if (!sessionData.isSystem()) {
            // Short-circuit evaluation means the cast to User only happens for admin users.
            if (!basicUser.isAdmin() || !groupsHandler.getAccessibleGlobalGroups().contains(((User) basicUser).getGroup())) {
                if (!Objects.equals(network, basicUser.getNetwork())) {
                    throwNotFoundException(id);
                }
            }
        }
        // The status check runs after the network check, so a user from another network is
        // reported as not found whatever its status.
        ensureUserStatus(allowedStatuses, basicUser.getStatus(), () -> throwNotFoundException(id));
        return new LocateUserResult(basicUser);
    }

    private LocateUserResult doLocateByMobilePhone(final SessionData sessionData, final PrincipalType type, final Network network, final String principal, final Set<UserStatus> allowedStatuses) {
        ConfigurationAccessor cfg = sessionData.getConfiguration();
        // When mobile numbers are not unique, this type cannot locate anyone and the failure
        // carries the type.
        if (!cfg.isMobileUnique()) {
            throwNotFoundException(principal, type);
        }
        // Input that cannot be parsed under the session configuration is not found. Parsed numbers
        // are compared in E.164 form, so different spellings of the same number match the same
        // normalized value.
        PhoneNumberDescriptor number = phoneNumberHandler.parse(principal, cfg);
        if (number == null) {
            throwNotFoundException(principal);
        }
        MobilePhone phone = rawEntityManagerHandler.from(mp)
                .leftFetchHint(mp, mp.user(), mp.user().image())
                .where(
                        (network == null ? mp.user().network().isNull() : mp.user().network().eq(network)),
                        mp.normalizedNumber.eq(number.toE164()),
                        addUserStatusCondition(mp.user().status, allowedStatuses)
                ).orderBy(mp.user().status.asc())
                .singleResult(mp);
        return getLocateUserResult(phone, principal);
    }

    private LocateUserResult doLocateByPin(final SessionData sessionData, final Network network, final String principal, final Collection<PrincipalType> principalTypes, final Set<UserStatus> allowedStatuses) {
        try {
            // The pin must belong to the session's channel and to a user in the given network.
            final Pin pinResult = rawEntityManagerHandler.from(pin)
                    .leftFetchHint(pin, pin.user(), pin.user().image())
                    .where(
                            (network == null ? pin.user().network().isNull() : pin.user().network().eq(network)),
                            pin.pinPrincipal.eq(principal),
                            pin.channel().eq(sessionData.getChannel()),
                            (principalTypes == null ? pin.id.isNull() : pin.principalType().in(principalTypes))
                    )
                    .singleResult(pin);
            if (pinResult != null) {
                // A pin whose user has a disallowed status throws EntityNotFoundException, which
                // the catch below turns into the common not-found.
                ensureUserStatus(allowedStatuses, pinResult.getUser().getStatus(), this::throwEntityNotFoundException);
            }
            return getLocateUserResult(pinResult, principal);
        } catch (EntityNotFoundException | NonUniqueResultException e) {
            // Every pin failure reports "#" as the principal rather than the value entered.
            throwNotFoundException("#");
            // Never reached, because the line above always throws; it is here because
            // throwNotFoundException returns void.
            return null;
        }
    }

    /**
     * Performs a locate for the "principal" property. Can use any principal type, given the network and principalTypes to search on. The principalTypeParam is a
     * "floating" principal type, which can be the *, a principal type id mask or the principal type name. If no principalTypeParam is given, the
     * ignoringPrincipalType is used
     */
    private LocateUserResult doLocateByPrincipal(final SessionData sessionData, final Network network, final String principalTypeParam, final String principal, final Collection<PrincipalType> principalTypes, PrincipalType ignoringPrincipalType, final Set<UserStatus> allowedStatuses) {
        // Candidate types come from the principalTypes argument or, when that is null, from the
        // session. A requested type then narrows them, and the first candidate that locates
        // someone wins.
        String desiredPrincipalTypeString = StringHelper.trimToNull(principalTypeParam);
        List<PrincipalType> selectedTypes = new ArrayList<>();
        if (principalTypes == null) {
            // No type specified - use the principal types allowed for the current user's product
            if (sessionData.isSystem()) {
                // System can use any principal type
                selectedTypes = principalTypeService.listAll();
            } else {
                // For non-system sessions, candidates are the payment principal types when the
                // session may pay users, the principal types of profile fields usable as user
                // filters or keywords, and the user token types with the view flag. The list may
                // hold duplicates.
                ProductsAccessor productsAccessor = sessionData.getProducts();
                // Add custom fields that can be used as user keywords or filters
                final BooleanPropertiesHolder fields = productsAccessor.product().getUserProfileFields();
                final Set<ProfileField> keywords = new HashSet<>(profileFieldHandler.getMatchingFields(fields, QProductUserProfileField.productUserProfileField.userFilter));
                keywords.addAll(profileFieldHandler.getMatchingFields(fields, QProductUserProfileField.productUserProfileField.userKeywords));

                if (sessionData.hasPermission(Permission.MY_PAYMENTS_PAY_TO_USER)) {
                    selectedTypes.addAll(sessionData.getChannelSettingsAccessor().getPayment().getPrincipalTypes());
                }
                for (ProfileField field : keywords) {
                    PrincipalType principalType = profileFieldHandler.principalTypeFor(field);
                    if (principalType != null) {
                        selectedTypes.add(principalType);
                    }
                }
                selectedTypes.addAll(productsAccessor.userManagement().getUserTokenTypes().keysSet(QProductUserTokenType.productUserTokenType.view));
            }
        } else {
            // Use the given principal types parameter as the selected type
            selectedTypes.addAll(principalTypes);
        }

        // "*" removes any requested type so that all candidates are tried. A blank value falls
        // back to the internal name of ignoringPrincipalType, when one is given.
        if ("*".equals(desiredPrincipalTypeString)) {
            // Try all principal types
            desiredPrincipalTypeString = null;
        } else if (StringHelper.isBlank(desiredPrincipalTypeString)) {
            // No principal type defined - use the ignored principal type name
            desiredPrincipalTypeString = ignoringPrincipalType == null ? null : ignoringPrincipalType.getInternalName();
        }

        // If the principal type was specified, select just that type
        if (StringHelper.isNotBlank(desiredPrincipalTypeString)) {
            PrincipalType type = null;
            Long typeId;
            try {
                // Test if an id mask was given, and convert it to an Id
                typeId = Long.parseLong(desiredPrincipalTypeString);
            } catch (NumberFormatException e) {
                typeId = null;
            }
            for (PrincipalType pt : selectedTypes) {
                if (pt.getInternalName().equals(desiredPrincipalTypeString) || (typeId != null && pt.getId().equals(applicationHandler.getIdMask().remove(typeId)))) {
                    type = pt;
                    break;
                }
            }
            // A requested type that is not among the candidates fails even if such a type exists.
            if (type == null) {
                throwNotFoundException(principal);
            }
            // retainAll keeps every copy of the matched type and drops all others.
            selectedTypes.retainAll(Collections.singleton(type));
        }

        // The sort fixes the try order; the first type that returns a result ends the search.
        principalTypeService.sort(selectedTypes);
        for (PrincipalType type : selectedTypes) {
            try {
                switch (type.getNature()) {
                    case BUILT_IN:
                        // Built-in types other than these four, and natures missing from the outer
                        // switch, are skipped and the next candidate is tried.
                        ExistingBuiltInPrincipalType existingType = ExistingBuiltInPrincipalType.getByInternalName(type.getInternalName());
                        switch (existingType) {
                            case USERNAME:
                                return doLocateByUsername(sessionData, (BuiltInPrincipalType) type, network, principal, allowedStatuses);
                            case MOBILE_PHONE:
                                return doLocateByMobilePhone(sessionData, type, network, principal, allowedStatuses);
                            case ACCOUNT_NUMBER:
                                return doLocateByAccountNumber(sessionData, type, network, principal, allowedStatuses);
                            case EMAIL:
                                return doLocateByEmail(sessionData, (BuiltInPrincipalType) type, network, principal, allowedStatuses);
                        }
                        break;
                    case CUSTOM_FIELD:
                        return doLocateByFieldValue(sessionData, (CustomFieldPrincipalType) type, network, principal, allowedStatuses);
                    case TOKEN:
                    case NFC_TOKEN:
                        return doLocateByToken(sessionData, (TokenPrincipalType) type, network, principal, allowedStatuses);
                }
            } catch (EntityNotFoundException | NonUniqueResultException e) {
                // Just try the next type
            }
        }
        // Reached when every candidate has been tried without a result.
        throwNotFoundException(principal);
        return null;
    }

    private LocateUserResult doLocateByToken(final SessionData sessionData, final TokenPrincipalType type, final Network network, final String principal, final Set<UserStatus> allowedStatuses) {
        // NFC tokens are stored raw, so the mask is only removed for other tokens
        String tokenNumber = principal;
        // NFC tokens are compared as stored; the value of any other token has its mask removed and
        // is returned as the locator.
        if (!type.getTokenType().isNFC()) {
            tokenNumber = MaskHelper.removeMask(type.getTokenMask(), tokenNumber);
        }
        // The network is taken from the token type, not from the user, and the value must match
        // exactly.
        Token token = rawEntityManagerHandler.from(t)
                .leftFetchHint(t, t.user(), t.user().image())
                .where(
                        (network == null ? t.type().network().isNull() : t.type().network().eq(network)),
                        t.type().eq(type),
                        t.value.eq(tokenNumber),
                        addUserStatusCondition(t.user().status, allowedStatuses)
                ).orderBy(t.user().status.asc())
                .singleResult(t);
        return getLocateUserResult(token, tokenNumber);
    }

    private LocateUserResult doLocateByUsername(final SessionData sessionData, final BuiltInPrincipalType type, final Network network, final String principal, final Set<UserStatus> allowedStatuses) {
        // Blank usernames and those containing whitespace or a colon, for example "john doe", fail
        // before any query runs.
        if (StringHelper.isBlank(principal) || INVALID_USERNAME.matcher(principal).find()) {
            throwNotFoundException(principal);
        }
        // Find the basic user given the username
        final BasicUser basicUser = rawEntityManagerHandler.from(bu)
                .leftFetchHint(bu, bu.image())
                .where(
                        (network == null ? bu.network().isNull() : bu.network().eq(network)),
                        bu.username.equalsIgnoreCase(principal),
                        addUserStatusCondition(bu.status, allowedStatuses)
                ).orderBy(bu.status.asc())
                .singleResult(bu);
        return getLocateUserResult(basicUser == null ? null : UserPrincipals.username(basicUser), principal);
    }

    /**
     * The runnable is expected to throw; when it returns normally, a disallowed status is let
     * through.
     */
    private void ensureUserStatus(Set<UserStatus> allowedStatuses, UserStatus status, Runnable runnable) throws LocateUserException {
        if (allowedStatuses == null || allowedStatuses.contains(status)) {
            // The allowed statuses is not restricted
        } else {
            // Restricted values, and the status is not one of them
            runnable.run();
        }
    }

    /**
     * Raises EntityNotFoundException instead of LocateUserException, so the pin search's catch
     * handles it.
     */
    private void throwEntityNotFoundException() throws EntityNotFoundException {
        throw new EntityNotFoundException();
    }

    /**
     * Checks the principal found by its nature and wraps it with the pin, if any, and the detailed
     * locator.
     */
    private LocateUserResult getLocateUserResult(UserPrincipal result, String locator) {
        if (result == null) {
            throwNotFoundException(locator);
        }
        // The pin is captured before result can be replaced by the account below.
        Pin pin = ObjectHelper.ifType(result, Pin.class);
        PrincipalType principalType = result.getPrincipalType();
        // With no locator given, the stored principal value is used as the locator.
        if (locator == null) {
            locator = result.getPrincipal();
        }
        if (StringHelper.isBlank(locator)) {
            // Perhaps the principal type allows empty string principals. If that's the case, it can't be used as a locator
            throwNotFoundException(locator, principalType);
        }

        switch (principalType.getNature()) {
            case BUILT_IN:
                switch (((BuiltInPrincipalType) principalType).getBuiltInType()) {
                    case EMAIL:
                        // Uniqueness is checked again against the located user's own
                        // configuration, which can differ from the session's.
                        if (!configurationHandler.getAccessor(result.getBasicUser()).isEmailUnique()) {
                            throwNotFoundException(locator, principalType);
                        }
                        break;
                    case MOBILE_PHONE:
                        if (!configurationHandler.getAccessor(result.getBasicUser()).isMobileUnique()) {
                            throwNotFoundException(locator, principalType);
                        }
                        break;
                    case ACCOUNT_NUMBER:
                        // The account of the located user's type is reloaded and replaces the
                        // principal, so the result carries that account; an inactive account makes
                        // it not found.
                        Account account = accountService.load(result.getBasicUser().getUser(), result.getAccountType());
                        result = (UserAccount) account;
                        if (!accountService.isActive(account)) {
                            throwNotFoundException(locator, principalType);
                        }
                        break;
                    case TRUSTED_DEVICE:
                        // A trusted device can only be located through a pin.
                        if (!(result instanceof Pin)) {
                            // A trusted device must be an user's Pin
                            throwNotFoundException(locator, principalType);
                        }
                }
                break;
            case ACCESS_CLIENT:
                // Access client principals are never accepted as locators.
                throwNotFoundException(locator, principalType);
                break;
            case TOKEN:
            case NFC_TOKEN:
                Token token = result.getToken();
                // A token must be assigned to a user and be ACTIVE. Custom field principals need
                // no check here.
                if (token.getUser() == null || token.getStatus() != TokenStatus.ACTIVE) {
                    throwNotFoundException(locator, principalType);
                }

        }

        return new LocateUserResult(result, pin, getLocator(result, locator));
    }

    private UserLocatorDetailedVO getLocator(final UserPrincipal result, final String locator) {
        final PrincipalType principalType = result.getPrincipalType();
        // The parameter sent back is the internal name or, when there is none, the masked id, so
        // callers can repeat the same lookup.
        final String principalTypeParam = principalType.getInternalName() == null ? applicationHandler.getIdMask().apply(principalType.getId()).toString() : principalType.getInternalName();
        PrincipalVO userPrincipal = new PrincipalVO();
        userPrincipal.setType(conversionHandler.convert(PrincipalTypeVO.class, principalType));
        // The stored principal wins over the locator, which only fills in when the stored value is
        // null.
        final String principal = ObjectHelper.defaultValue(result.getPrincipal(), locator);
        userPrincipal.setValue(principal);
        if (principalType instanceof TokenPrincipalType) {
            final String mask = ((TokenPrincipalType) principalType).getTokenMask();
            // Token values not already in masked form are shown with the token mask applied.
            if (mask != null && !MaskHelper.isValidMaskedValue(mask, userPrincipal.getValue())) {
                userPrincipal.setValue(MaskHelper.applyMask(mask, userPrincipal.getValue()));
            }
        }
        UserLocatorDetailedVO detailed = new UserLocatorDetailedVO();
        detailed.setPrincipalType(principalTypeParam);
        // The principal field keeps the locator as used for searching, while userPrincipal holds
        // the display value.
        detailed.setPrincipal(locator);
        detailed.setUserPrincipal(userPrincipal);
        return detailed;
    }

    private LocateUserResult performLocate(final SessionData sessionData, final Network network, final UserLocatorVO urlVO, final Collection<PrincipalType> principalTypes, final PrincipalType ignoringPrincipalType, final Set<UserStatus> allowedStatuses) {
        // Invalid locators fail with ValidationException, not with a not-found.
        if (!ModelHelper.isValid(urlVO)) {
            throw new ValidationException();
        }
        // The id wins over every other field. After it comes "#" for a pin, then a username, then
        // the principal.
        if (urlVO.getId() != null) {
            // Search by ID is the fastest method for search
            return doLocateById(sessionData, network, urlVO.getId(), allowedStatuses);
        } else if ("#".equals(urlVO.getPrincipalType())) {
            // Locate by pin only
            return doLocateByPin(sessionData, network, urlVO.getPrincipal(), principalTypes, allowedStatuses);
        } else {
            // This rewrites the caller's VO. The cache key in doLocate was already built from the
            // original form, so that key still holds the username form.
            if (StringHelper.isNotBlank(urlVO.getUsername())) {
                // A username was given: use it as the principal, with the username principal type
                urlVO.setPrincipalType(ExistingBuiltInPrincipalType.USERNAME.getInternalName());
                urlVO.setPrincipal(urlVO.getUsername());
                urlVO.setUsername(null);
            }
            try {
                final String principal = urlVO.getPrincipal();
                // "self" locates the logged user only, and skips every principal type check.
                if ("self".equals(principal)) {
                    if (sessionData.isLoggedIn()) {
                        return new LocateUserResult(sessionData.getLoggedBasicUser());
                    } else {
                        throwNotFoundException(urlVO);
                    }
                } else if (StringHelper.isNotBlank(principal)) {
                    // Normal search - by principal
                    return doLocateByPrincipal(sessionData, network, urlVO.getPrincipalType(), principal, principalTypes, ignoringPrincipalType, allowedStatuses);
                }
                // Reached when the principal is blank.
                throwNotFoundException(urlVO);
            } catch (NonUniqueResultException e) {
                throwNotFoundException(urlVO);
            }
        }
        // Never reached, because every branch above returns or throws.
        return null;
    }

    private void throwNotFoundException(Long userId) throws LocateUserException {
        // Reports the id as the locator, with no principal type.
        throw new LocateUserException(new UserLocatorVO(userId), null);
    }

    private void throwNotFoundException(String principal) throws LocateUserException {
        // Wraps the bare principal value in a new principal locator, with no principal type.
        throw new LocateUserException(new UserLocatorVO(UserLocatorVO.PRINCIPAL, principal), null);
    }

    private void throwNotFoundException(String principal, PrincipalType type) throws LocateUserException {
        // Same as the previous overload, but the converted principal type is attached, so the
        // failure can be told apart by type.
        throw new LocateUserException(new UserLocatorVO(UserLocatorVO.PRINCIPAL, principal), conversionHandler.convert(PrincipalTypeVO.class, type));
    }

    private void throwNotFoundException(UserLocatorVO urlVO) throws LocateUserException {
        // Reports the caller's own locator, in whatever form it has at that point.
        throw new LocateUserException(urlVO, null);
    }

    private void throwNotFoundException(UserLocatorVO urlVO, PrincipalType type) throws LocateUserException {
        // Like the previous overload, but the converted principal type is attached.
        throw new LocateUserException(urlVO, conversionHandler.convert(PrincipalTypeVO.class, type));
    }

    private ImageVO toImageVO(final QUserImage image, final Tuple value) {
        final Long imageId = value.get(image.id);
        // A null image id means the left join found no image, so no image VO is built.
        if (imageId == null) {
            return null;
        } else {
            final ImageVO vo = new ImageVO();
            vo.setId(imageId);
            vo.setName(value.get(image.name));
            vo.setConvertedToJpeg(value.get(image.convertedToJpeg));
            vo.setContentType(value.get(image.contentType));
            vo.setWidth(value.get(image.width));
            vo.setHeight(value.get(image.height));
            vo.setLength(value.get(image.length));
            final String key = value.get(image.key);
            // The key exposed is built from the stored key together with the dimensions and
            // content type.
            final String imageKey = ImageVOConverter.getKey(key, vo.getWidth(), vo.getHeight(), vo.getContentType());
            vo.setKey(imageKey);
            final Date lastModifiedDate = value.get(image.lastModified);
            // The last modified time is exposed both as a date-time and as a string of epoch
            // milliseconds.
            vo.setLastModified(conversionHandler.toDateTime(lastModifiedDate));
            vo.setLastModifiedInMillis(String.valueOf(lastModifiedDate.getTime()));
            return vo;
        }
    }
}
