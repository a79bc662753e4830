/*
 * Manages transfer types, both generated and payment ones, as a CRUD service: it creates new
 * entities by nature, builds the edit form data, validates DTOs and normalizes entities before and
 * after saving. Searches start in the public payment search methods, which pick the types the
 * session may use and pass them to doSearchPayment. doSearchPayment resolves owners, accounts and
 * restrictions into a general query and calls search, which retries without the priority flag when
 * nothing matches. doSearch filters candidate lists taken from a per-currency or per-network
 * cache. Saving or removing a type evicts both cache entries that can hold it.
 */
package org.alnovel.impl.banking;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.AuthorizationLevel;
import org.alnovel.entities.banking.AuthorizationRole;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.GeneratedTransferType;
import org.alnovel.entities.banking.IAccount;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.banking.QTransferType;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.entities.banking.TransferFee;
import org.alnovel.entities.banking.TransferStatus;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.cache.AccessorCacheValue;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.BasePropertyAccess;
import org.alnovel.impl.utils.validation.GeneralValidation;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.PropertyValidation;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.Availability;
import org.alnovel.model.EntityVO;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.ExternalAccountOwner;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transferfees.TransferFeeConfigurationMode;
import org.alnovel.model.banking.transferfees.TransferFeeSubject;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowWithStatusesVO;
import org.alnovel.model.banking.transfertypes.EditTransferTypeData;
import org.alnovel.model.banking.transfertypes.GeneratedTransferTypeDTO;
import org.alnovel.model.banking.transfertypes.MaturityPolicy;
import org.alnovel.model.banking.transfertypes.NewTransferTypeData;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeDTO;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeRestrictTo;
import org.alnovel.model.banking.transfertypes.TransferTypeDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeData;
import org.alnovel.model.banking.transfertypes.TransferTypeDataParams;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeQuery;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.references.TransactionFeedbackSetting;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MutableObject;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.TranslationMessageSpecification;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Members such as conversionHandler, accountHandler, productsHandler, groupsHandler and the query
 * root $ are not declared here, so they come from CRUDServiceImpl or its supertypes.
 */
@Service
public class TransferTypeServiceImpl extends CRUDServiceImpl<TransferType, QTransferType, TransferTypeDTO, TransferTypeData, TransferTypeDataParams> implements TransferTypeServiceLocal {

    /**
     * Pairs each entity subclass with its DTO subclass in both directions and is handed out by
     * subClassMappings. Because the map is bidirectional, putting a DTO class that is already
     * mapped would replace the earlier pair rather than add a second one.
     */
    private static final BidiMap<Class<? extends TransferType>, Class<? extends TransferTypeDTO>> SUBCLASS_MAPPINGS = new DualHashBidiMap<Class<? extends TransferType>, Class<? extends TransferTypeDTO>>();

    static {
        SUBCLASS_MAPPINGS.put(GeneratedTransferType.class, GeneratedTransferTypeDTO.class);
        SUBCLASS_MAPPINGS.put(PaymentTransferType.class, PaymentTransferTypeDTO.class);
    }

    /**
     * Orders search results by nature first, then by destination account type, then by the
     * transfer types' own natural order. For example, two payment types with the same destination
     * account type are ordered by TransferType.compareTo alone.
     */
    private static final Comparator<TransferType> COMPARATOR = (t1, t2) -> {
        int c = t1.getNature().compareTo(t2.getNature());
        if (c == 0) {
            c = t1.getTo().compareTo(t2.getTo());
        }
        if (c == 0) {
            c = t1.compareTo(t2);
        }
        return c;
    };

    @Autowired
    private AccountTypeServiceLocal accountTypeService;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private TransactionCustomFieldServiceLocal transactionCustomFieldService;
    @Autowired
    private TransferFeeServiceLocal transferFeeService;
    @Autowired
    private AuthorizationLevelServiceLocal authorizationLevelService;
    @Autowired
    private DRateTypeHandler dRateHandler;
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private TransferStatusFlowServiceLocal transferStatusFlowService;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    @Autowired
    private PrincipalTypeServiceLocal principalTypeService;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private TransactionServiceLocal transactionService;
    @Autowired
    private CacheHandler cacheHandler;
    /**
     * Assigned only in initialize; holds the transfer type lists built by listByCurrency and
     * listByNetwork, keyed by currency or by network.
     */
    private Cache<TransferTypeCacheKey, AccessorCacheValue> cache;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private RateHandler rateHandler;
    @Autowired
    private AlnovelProperties alnovelProperties;

    /**
     * Hands the entity class, the query root and the base DTO class to the generic CRUD
     * implementation.
     */
    public TransferTypeServiceImpl() {
        super(TransferType.class, QTransferType.transferType, TransferTypeDTO.class);
    }

    /**
     * Runs after injection, so cacheHandler is set by then; until it runs, cache is null and
     * listByCurrency or listByNetwork would fail.
     */
    @PostConstruct
    public void initialize() {
        cache = cacheHandler.getCache(CacheType.TRANSFER_TYPES);
    }

    /**
     * Answers whether one payment type may be used between two owners by running a count-only
     * searchPayment limited to that single type. Because it goes through searchPayment, the logged
     * user's permissions and the channel filter apply, so the answer can differ between sessions.
     */
    public boolean isPaymentTypePossible(final InternalAccountOwner fromOwner, final AccountOwner toOwner, final PaymentTransferType type) throws FrameworkException {
        InternalAccountOwner internalFromOwner = accountHandler.locate(fromOwner).getInternalAccountOwner();
        AccountOwner accountOwner = accountHandler.locate(toOwner).getAccountOwner();
        PaymentTransferTypeQuery ttq = new PaymentTransferTypeQuery();
        ttq.setFromOwner(internalFromOwner);
        ttq.setToOwner(accountOwner);
        ttq.setPossibleTransferTypes(Collections.singleton(type));
        ttq.setCountOnly();
        return (this.searchPayment(ttq).getTotalCount() > 0);
    }

    /**
     * The switch covers only GENERATED and PAYMENT; any other nature throws
     * IllegalArgumentException before an account type is read.
     */
    @Override
    public TransferType newEntity(final TransferTypeDataParams params) {
        final TransferType result;
        switch (params.getNature()) {
            case GENERATED:
                result = new GeneratedTransferType();
                break;
            case PAYMENT:
                result = new PaymentTransferType();
                // New payment types start with both payment notifications on and with the main
                // channel as their only channel.
                result.setNotifyPaymentReceived(true);
                ((PaymentTransferType) result).setChannels(Collections.singleton(channelService.getMain()));
                ((PaymentTransferType) result).setNotifyPaymentPerformed(true);
                break;
            default:
                throw new IllegalArgumentException();
        }
        // The source account type must convert to an existing entity, because its limit type is
        // read right away; a LIMITED source starts with lockFrom set.
        AccountType fromAccountType = conversionHandler.convert(AccountType.class, params.getFromAccountType());
        result.setFrom(fromAccountType);
        result.setLockFrom(fromAccountType.getLimitType() == AccountTypeLimitType.LIMITED);
        if (result instanceof PaymentTransferType) {
            ((PaymentTransferType) result).setEnabled(true);
        }
        return result;
    }

    /**
     * Loads every payment type whose source account type uses the given currency and sets its
     * maturity policy to ALWAYS on the loaded objects; no save call is made here.
     */
    @Override
    public void resetAllMaturityPolicy(Currency currency) {
        QPaymentTransferType qtt = QPaymentTransferType.paymentTransferType;
        DBQuery<PaymentTransferType> q = from(qtt);
        q.where(qtt.from().currency().eq(currency));
        for (PaymentTransferType ptt : q.list(qtt)) {
            ptt.setMaturityPolicy(MaturityPolicy.ALWAYS);
        }
    }

    /**
     * Classifies by account type alone: a system type on either side decides the direction. Two
     * user types give USER_TO_USER only when they are the same type. For user type A to user type
     * B it returns null, which onBeforeSave leaves as is and getPaymentValidator then turns into a
     * required choice of USER_TO_USER or USER_TO_SELF.
     */
    public TransferTypeDirection resolveDirection(final AccountType from, final AccountType to) {
        if (from instanceof SystemAccountType) {
            if (to instanceof SystemAccountType) {
                return TransferTypeDirection.SYSTEM_TO_SYSTEM;
            } else {
                return TransferTypeDirection.SYSTEM_TO_USER;
            }
        } else if (to instanceof SystemAccountType) {
            return TransferTypeDirection.USER_TO_SYSTEM;
        } else if (Objects.equals(from, to)) {
            return TransferTypeDirection.USER_TO_USER;
        } else {
            return null;
        }
    }

    /**
     * Classifies by owner and never returns null. System owners are checked first; USER_TO_SELF
     * needs both owners to be BasicUser instances resolving to equal users, and every other case,
     * external owners included, falls back to USER_TO_USER.
     */
    @Override
    public TransferTypeDirection resolveDirection(final InternalAccountOwner fromOwner, final AccountOwner toOwner) {

        if (fromOwner instanceof SystemAccountOwner) {
            if (toOwner instanceof SystemAccountOwner) {
                return TransferTypeDirection.SYSTEM_TO_SYSTEM;
            } else {
                return TransferTypeDirection.SYSTEM_TO_USER;
            }
        } else if (toOwner instanceof SystemAccountOwner) {
            return TransferTypeDirection.USER_TO_SYSTEM;
        } else if (fromOwner instanceof BasicUser && toOwner instanceof BasicUser && ((BasicUser) fromOwner).getUser().equals(((BasicUser) toOwner).getUser())) {
            return TransferTypeDirection.USER_TO_SELF;
        } else {
            return TransferTypeDirection.USER_TO_USER;
        }

    }

    /**
     * When a priority value is given, a first search runs with it. If that page is empty, the
     * priority is cleared on the caller's query object and the search runs again. For example,
     * priority true with no priority types matching returns all matching types regardless of
     * priority.
     */
    @Override
    public <T> Page<T> search(Class<T> resultType, TransferTypeQuery ttq) {
        final Page<T> result;
        if (QueryHelper.useParameter(ttq.getPriority())) {
            // if priority is informed, first we try a search restricted by the priority flag
            result = doSearch(resultType, ttq);
            if (CollectionHelper.isEmpty(result)) {
                // no transfer types with priority, then search without the priority flag restriction
                ttq.setPriority(null);
                return doSearch(resultType, ttq);
            } else {
                return result;
            }
        } else {
            return doSearch(resultType, ttq);
        }
    }

    /**
     * Same search, converting the resulting page to TransferTypeVO.
     */
    @Override
    public Page<TransferTypeVO> search(TransferTypeQuery ttq) {
        return search(TransferTypeVO.class, ttq);
    }

    /**
     * Always filters by the session's channel and principal type (flag true). The allowed types
     * depend on who pays: the system uses the admin system-to-user list, the logged user uses
     * their own list, a manager of the paying user uses the user-management list, and anyone else
     * gets an empty list, which makes the result empty.
     */
    @Override
    public Page<PaymentTransferType> searchExternalPayment(PaymentTransferTypeQuery ttq) {
        return doSearchPayment(ttq, true, new Function<PaymentTransferTypeQuery, Collection<PaymentTransferType>>() {
            @Override
            public Collection<PaymentTransferType> apply(final PaymentTransferTypeQuery query) {
                final SessionData sessionData = getSessionData();
                InternalAccountOwner owner = query.getFromOwner();
                if (owner instanceof SystemAccountOwner) {
                    return sessionData.getProducts().admin().getSystemToUserExternalPayments();
                } else if (owner.equals(sessionData.getLoggedUser())) {
                    // Own payment
                    return sessionData.getProducts().member().getMyExternalPaymentTypes();
                } else if (sessionData.isManagerOf((User) owner)) {
                    // It's the manager
                    return sessionData.getProducts().userManagement().getExternalPaymentsAsUser();
                } else {
                    // Access denied
                    return Collections.emptyList();
                }
            }
        });
    }

    /**
     * The channel filter is applied only for payments being made, not received. For a system owner
     * the admin system payment list is used; a guest gets an empty list; the owner paying on a POS
     * channel uses the POS make-payment list.
     */
    @Override
    public Page<PaymentTransferType> searchPayment(PaymentTransferTypeQuery ttq) {
        return doSearchPayment(ttq, !ttq.isReceive(), new Function<PaymentTransferTypeQuery, Collection<PaymentTransferType>>() {
            @Override
            public Collection<PaymentTransferType> apply(final PaymentTransferTypeQuery query) {
                final SessionData sessionData = getSessionData();
                // When receiving, the owner is the payer and is located through the transaction
                // service's receiving lookup; otherwise the regular account owner lookup is used.
                LocateAccountOwnerResult result = query.isReceive() ? transactionService.locateForReceiving(query.getFromOwner()) : accountHandler.locate(query.getFromOwner());
                if (result.isSystem()) {
                    // The owner is the system
                    return sessionData.getProducts().admin().getSystemPayments();
                }
                final User loggedUser = sessionData.getLoggedUser();
                // Receiving keeps only types the logged user may receive at POS that the located
                // payer may also make at POS. That second list comes from a session built directly
                // for the payer on the POS channel.
                if (query.isReceive()) {
                    // Use make/receive pos payments of fields. Included POS
                    List<PaymentTransferType> tts = sessionData.getProducts().member().getReceivePosPaymentTypes();
                    SessionData posSessionData = SessionDataFactory.direct(result.getLocateUserResult()).channel(BuiltInChannel.POS).build();
                    tts.retainAll(posSessionData.getProducts().member().getMakePosPaymentTypes());
                    return tts;
                } else if (loggedUser == null) {
                    // Guest
                    return new ArrayList<PaymentTransferType>();
                } else if (loggedUser.equals(result.getUser())) {
                    // Own payment
                    if (sessionData.getChannel().isPos()) {
                        // Use make/receive pos payments of fields. Included POS
                        return sessionData.getProducts().member().getMakePosPaymentTypes();
                    } else {
                        // The owner paying through a channel other than POS.
                        return sessionData.getProducts().member().getMyPaymentTypes();
                    }
                } else {
                    // The manager is paying on behalf of the user
                    return sessionData.getProducts().userManagement().getPaymentsAsUser();
                }
            }
        });
    }

    /**
     * The from owner is the party being charged, and the to owner is the one sending the request.
     * When the charged party is a user, the result starts from the types they accept as payment
     * requests. In a non-system session that list is intersected with what the logged user may
     * send. If the charged party is not a user, the sender's allowed list is used as it stands.
     */
    @Override
    public Page<PaymentTransferType> searchPaymentRequest(PaymentTransferTypeQuery ttq) throws FrameworkException {
        return doSearchPayment(ttq, false, new Function<PaymentTransferTypeQuery, Collection<PaymentTransferType>>() {
            @Override
            public Collection<PaymentTransferType> apply(final PaymentTransferTypeQuery query) {
                InternalAccountOwner fromOwner = accountHandler.locate(query.getFromOwner()).getInternalAccountOwner();
                InternalAccountOwner toOwner = accountHandler.locate(query.getToOwner()).getInternalAccountOwner();
                Collection<PaymentTransferType> result = null;
                // If fromOwner is a user, it must allow receiving payment requests
                if (fromOwner instanceof User) {
                    result = productsHandler.getAccessor((User) fromOwner).member().getReceivePaymentRequestTypes();
                }
                SessionData sessionData = getSessionData();
                if (!sessionData.isSystem()) {
                    InternalAccountOwner loggedOwner = accountHandler.getAccountOwner();
                    // A user to owner that differs from the logged owner means a manager is
                    // sending the request on the user's behalf.
                    boolean differentLoggedOwner = toOwner instanceof User && !toOwner.equals(loggedOwner);
                    // Since && binds tighter than ||, this rejects either both owners missing or
                    // both present and equal, so nobody can charge themselves.
                    if (toOwner == null && fromOwner == null || (fromOwner != null && toOwner != null && fromOwner.equals(toOwner))) {
                        throw new IllegalActionException();
                    }
                    Collection<PaymentTransferType> allowed;
                    if (differentLoggedOwner) {
                        if (fromOwner instanceof SystemAccountOwner) {
                            // The manager is charging the system
                            allowed = sessionData.getProducts().userManagement().getUserPaymentRequestsSendToSystem();
                        } else {
                            // The manager is charging a user
                            allowed = sessionData.getProducts().userManagement().getUserPaymentRequestsSendToUser();
                        }
                    } else {
                        // A system requester means the system charges a user; otherwise the logged
                        // user charges either the system or another user, decided by the charged
                        // party.
                        if (toOwner instanceof SystemAccountOwner) {
                            // The system is charging a user
                            allowed = sessionData.getProducts().admin().getSystemPaymentRequestsSendToUser();
                        } else {
                            if (fromOwner instanceof SystemAccountOwner) {
                                // Charging the system
                                allowed = sessionData.getProducts().member().getMyPaymentRequestsSendToSystem();
                            } else {
                                // Charging somebody else
                                allowed = sessionData.getProducts().member().getMyPaymentRequestsSendToUser();
                            }
                        }
                    }
                    // With no charged-user list, the sender's allowed list becomes the result;
                    // otherwise only types present in both lists are kept.
                    if (result == null) {
                        result = allowed;
                    } else {
                        result.retainAll(allowed);
                    }
                }
                return result;
            }
        });
    }

    /**
     * Both owners are cast to User, so a non-user owner throws ClassCastException. The to owner is
     * the ticket creator; the types come from the user-management list when the session is system
     * or the creator's manager, from the creator's own list when the creator is logged in, and are
     * empty otherwise.
     */
    @Override
    public Page<PaymentTransferType> searchTicket(PaymentTransferTypeQuery ttq) {
        return doSearchPayment(ttq, false, new Function<PaymentTransferTypeQuery, Collection<PaymentTransferType>>() {
            @Override
            public Collection<PaymentTransferType> apply(final PaymentTransferTypeQuery query) {
                User fromOwner = (User) query.getFromOwner();
                User toOwner = (User) query.getToOwner();
                final SessionData sessionData = getSessionData();
                List<PaymentTransferType> result;
                if (sessionData.isSystem() || sessionData.isManagerOf(toOwner)) {
                    // The ticket types the logged manager can create on behalf of the user
                    result = sessionData.getProducts().userManagement().getCreateTicketsAsUser();
                } else {
                    // It's myself
                    if (toOwner.equals(sessionData.getLoggedUser())) {
                        result = sessionData.getProducts().member().getMyCreateTicketPaymentTypes();
                    } else {
                        result = new ArrayList<PaymentTransferType>();
                    }
                }
                // A given from owner is the one who approves the ticket, so only types they may
                // approve are kept.
                if (fromOwner != null) {
                    // Filter the types that the fromOwner can approve
                    result.retainAll(productsHandler.getAccessor(fromOwner).member().getMyApproveTicketPaymentTypes());
                }
                return result;
            }
        });
    }

    /**
     * After the generic conversion, a fixed amount collapses the range to one value and drops the
     * per-period and pinless limits. For example, a fixed amount of 50 gives min 50 and max 50
     * with no daily, weekly, monthly or pinless caps. The D-rate creation value is then applied
     * through dRateHandler for every type.
     */
    @Override
    public TransferType toEntity(TransferTypeDTO dto) {
        TransferType type = super.toEntity(dto);

        if (dto instanceof PaymentTransferTypeDTO) {
            PaymentTransferTypeDTO dtoPayment = (PaymentTransferTypeDTO) dto;
            PaymentTransferType typePayment = (PaymentTransferType) type;

            if (dtoPayment.isUseFixedAmount()) {
                typePayment.setMinAmount(dtoPayment.getFixedAmount());
                typePayment.setMaxAmount(dtoPayment.getFixedAmount());
                typePayment.setMaxAmountPerDay(null);
                typePayment.setMaxAmountPerWeek(null);
                typePayment.setMaxAmountPerMonth(null);
                typePayment.setMaxAmountPinless(null);
            }
        }

        dRateHandler.toEntity(type, dto.getDRateCreationValue());
        return type;
    }

    /**
     * Builds the form for new and existing types. New types get the destination choices; existing
     * ones get custom fields, fees and authorization levels, all looked up by an id-only
     * TransferTypeVO. Both kinds then get the DTO, rate flags, status flows and source currency,
     * and payment types also get channels, groups and principal types.
     */
    @Override
    protected TransferTypeData getData(TransferType entity) {
        AccountType from = entity.getFrom();
        AccountType to = entity.getTo();
        boolean fromUnlimitedAccount = from != null && from.getLimitType() == AccountTypeLimitType.UNLIMITED;
        boolean enabled = dRateHandler.isEnabled(entity.getCurrency(), null);

        final TransferTypeData form;
        if (entity.isTransient()) {
            final NewTransferTypeData data = new NewTransferTypeData();
            // Destinations are limited to account types in the source's currency, which matches
            // the currency check in DestinationAccountTypeValidator.
            if (from != null) {
                List<AccountType> toAccountTypes = accountTypeService.listByCurrency(from.getCurrency());
                if (AccountTypeNature.SYSTEM == from.getNature()) {
                    // For a transfer type from a system account type, the source account type is not offered as destination
                    toAccountTypes = new ArrayList<AccountType>(toAccountTypes);
                    toAccountTypes.remove(from);
                }
                data.setDestinationAccountTypes(conversionHandler.convertList(AccountTypeVO.class, toAccountTypes));
            }
            form = data;
        } else {
            Long entityId = entity.getId();
            TransferTypeVO transferTypeVO = new TransferTypeVO(entityId);
            final EditTransferTypeData data = new EditTransferTypeData();
            // For an edit form, include all custom fields, not only the related ones
            data.setCustomFields(conversionHandler.convertList(CustomFieldVO.class, transactionCustomFieldService.listAll()));
            data.setRelatedCustomFields(transactionCustomFieldService.listRelated(transferTypeVO));
            data.setTransferFees(transferFeeService.list(transferTypeVO));
            data.setAuthorizationLevels(authorizationLevelService.list(transferTypeVO));
            form = data;
        }
        form.setDto(toDTO(entity));
        form.setRatesEnabled(rateHandler.isAnyRateEnabled(entity.getCurrency(), null));
        // Customizing the D-rate creation value is offered only when the source is unlimited and
        // the destination is missing or limited, in line with the rule onBeforeSave applies when
        // clearing that value.
        if (enabled) {
            form.setDRateEnabled(true);
            form.setAllowDRateCreationValueCustomization(fromUnlimitedAccount && (to == null || to.getLimitType() == AccountTypeLimitType.LIMITED));
        }
        form.setTransferStatusFlows(conversionHandler.convertList(TransferStatusFlowWithStatusesVO.class, transferStatusFlowService.listAll()));

        if (entity instanceof PaymentTransferType) {
            form.setChannels(channelService.list());
            form.setGroups(groupsHandler.visibles().accessibles().basicUsers().sorted());

            // All principal types are loaded
            form.setPrincipalTypes(conversionHandler.convertList(PrincipalTypeVO.class, principalTypeService.listAll()));
        }

        // Set the currency of from account type so we show the amounts in it
        form.setCurrency(conversionHandler.convert(CurrencyVO.class, entity.getFrom().getCurrency()));
        // Lets the form know whether the source is unlimited, the case in which lock and maturity
        // settings are overridden on save.
        form.setFromUnlimitedAccount(fromUnlimitedAccount);

        return form;
    }

    /**
     * For a new type, adds it to the account types' own transfer type collections so those objects
     * reflect it right away. For an edited type, compares the status flows with the previous copy
     * and inserts only the initial statuses that belong to newly added flows. For example, if flow
     * B was added and the initial statuses are a1 (flow A) and b1 (flow B), only b1 is inserted.
     */
    @Override
    protected void onAfterSave(TransferType entity, TransferType previous, Object savedContext) {
        if (previous == null) {
            // Add to the inverse side of the relationship
            entity.getFrom().getFromTransferTypes().add(entity);
            entity.getTo().getToTransferTypes().add(entity);
        } else {
            // Get the newly added flows
            Set<TransferStatusFlow> newStatusFlows = new HashSet<TransferStatusFlow>();
            for (TransferStatusFlow flow : entity.getStatusFlows()) {
                if (!previous.getStatusFlows().contains(flow)) {
                    newStatusFlows.add(flow);
                }
            }
            // Insert into the join table the _new_ initial statuses, using a native query
            if (!newStatusFlows.isEmpty()) {
                for (TransferStatus status : entity.getInitialStatuses()) {
                    if (newStatusFlows.contains(status.getFlow())) {
                        nativeQueryHandler.insertTransferInitialStatus(entity, status);
                    }
                }
            }
        }
    }

    /**
     * Evicts the cached lists before removal so later searches reload without this type.
     */
    @Override
    protected void onBeforeRemove(TransferType entity) {
        invalidateCache(entity);
    }

    /**
     * Normalizes the entity before it is stored: it evicts the cache, sets the direction for new
     * types, drops stale initial statuses, clears settings that the chosen options make
     * meaningless, and applies the D-rate, lock and maturity rules. Returning null means no saved
     * context reaches onAfterSave.
     */
    @Override
    protected Object onBeforeSave(TransferType entity, TransferType previous) {
        invalidateCache(entity);

        AccountType from = entity.getFrom();
        AccountType to = entity.getTo();

        // Ensure that for unlimited account, lock from/to cant be set
        boolean fromUnlimited = from.getLimitType() == AccountTypeLimitType.UNLIMITED;
        boolean toUnlimited = to.getLimitType() == AccountTypeLimitType.UNLIMITED;

        if (previous == null) {
            // For a new transfer type, try to resolve the direction
            TransferTypeDirection direction = resolveDirection(from, to);
            // A null direction (two different user account types) leaves the value chosen in the
            // form in place, which the validator has already limited to USER_TO_USER or
            // USER_TO_SELF.
            if (direction != null) {
                entity.setDirection(direction);
            }
        }

        // Keeps only initial statuses whose flow is still selected. For example, with flows {A}
        // and initial statuses {a1 of A, b1 of B}, b1 is removed. When initial statuses are null,
        // the removal runs on an empty set and does nothing.
        Set<TransferStatusFlow> availableFlows = ObjectHelper.defaultValue(entity.getStatusFlows(), Collections.<TransferStatusFlow>emptySet());
        ObjectHelper.defaultValue(entity.getInitialStatuses(), Collections.<TransferStatus>emptySet()).removeIf(new Predicate<TransferStatus>() {
            @Override
            public boolean test(final TransferStatus status) {
                return availableFlows == null || !availableFlows.contains(status.getFlow());
            }
        });

        if (entity instanceof PaymentTransferType) {
            PaymentTransferType pt = (PaymentTransferType) entity;

            // Without scheduled payments there is no installment limit; with a fixed amount,
            // scheduled payments are forced to a single installment and the pinless and
            // trusted-device caps are dropped.
            if (!pt.isAllowsScheduledPayments()) {
                pt.setMaxInstallments(null);
            }
            // The authorization expiration period only has a value while authorization is
            // required.
            if (!pt.isRequiresAuthorization()) {
                pt.setAuthorizationExpirationPeriod(null);
            }
            if (pt.isUseFixedAmount()) {
                if (pt.isAllowsScheduledPayments()) {
                    pt.setMaxInstallments(1);
                }
                pt.setMaxAmountPinless(null);
                pt.setMaxAmountTrustedDevices(null);
            }
            // Feedback settings are kept only for USER_TO_USER types that require feedback; with
            // an OPTIONAL setting the default level and comments are still cleared. Every other
            // type loses all feedback settings, including the date since which feedback was
            // enabled.
            if (pt.isRequiresFeedback() && pt.getDirection() == TransferTypeDirection.USER_TO_USER) {
                if (pt.getFeedbackSetting() == TransactionFeedbackSetting.OPTIONAL) {
                    pt.setDefaultFeedbackLevel(null);
                    pt.setDefaultFeedbackComments(null);
                }
            } else {
                pt.setFeedbackSetting(null);
                pt.setFeedbackExpirationDays(null);
                pt.setFeedbackReplyExpirationDays(null);
                pt.setDefaultFeedbackLevel(null);
                pt.setDefaultFeedbackComments(null);
                pt.setFeedbackEnabledSince(null);
            }
            // The date is filled only when none is set, so a user-to-user type that keeps
            // requiring feedback keeps its first enabled date across saves.
            if (pt.isRequiresFeedback() && pt.getFeedbackEnabledSince() == null) {
                pt.setFeedbackEnabledSince(DateHelper.now());
            }
            // Paying the system cannot be restricted to groups or users, and no received
            // notification is sent.
            if (pt.isToSystem()) {
                // No restriction to groups or users when the destination is the system
                pt.setRestrictTo(null);
                pt.setRestrictToGroups(null);
                pt.setRestrictToUsers(null);
                // No payment received notification when paying to the system
                pt.setNotifyPaymentReceived(false);
            } else {
                // Normalize the restrict to setting
                PaymentTransferTypeRestrictTo restrictTo = pt.getRestrictTo();
                if (restrictTo == null) {
                    restrictTo = PaymentTransferTypeRestrictTo.NONE;
                    pt.setRestrictTo(restrictTo);
                }
                if (restrictTo != PaymentTransferTypeRestrictTo.SPECIFIC_GROUPS) {
                    pt.setRestrictToGroups(null);
                }
                if (restrictTo != PaymentTransferTypeRestrictTo.SPECIFIC_USERS) {
                    pt.setRestrictToUsers(null);
                }
            }
            // Hiding the request expiration date requires a complete default period, both amount
            // and field; otherwise the flag is forced off.
            final TimeInterval expirationPeriod = pt.getDefaultPaymentRequestExpirationPeriod();
            if (expirationPeriod == null || expirationPeriod.getAmount() == null || expirationPeriod.getField() == null) {
                pt.setHidePaymentRequestExpirationDate(false);
            }
        }

        boolean enabled = dRateHandler.isEnabled(entity.getCurrency(), null);
        // The D-rate creation value is kept only when D-rate is enabled for the currency, the
        // source is unlimited and the destination is not unlimited; in every other case it is
        // cleared.
        boolean enableDRateCreationValue = enabled && fromUnlimited && !toUnlimited;

        if (!enableDRateCreationValue) {
            /*
             * For this type of transfer types always set the default
             * dRateCreationValue to null.
             */
            entity.setdRateCreationValue(null);
        }

        // An unlimited side can never be locked, whatever the form sent.
        if (fromUnlimited) {
            entity.setLockFrom(false);
        }
        if (toUnlimited) {
            entity.setLockTo(false);
        }
        if (entity instanceof PaymentTransferType) {
            PaymentTransferType pt = (PaymentTransferType) entity;

            // Payment types from an unlimited account with D-rate enabled are forced to the ALWAYS
            // maturity policy.
            if (enabled && fromUnlimited) {
                pt.setMaturityPolicy(MaturityPolicy.ALWAYS);
            }

            // A replacement for an empty description is kept only when the description is
            // optional.
            if (pt.getDescriptionAvailability() != Availability.OPTIONAL) {
                pt.setValueForEmptyDescription(null);
            }
        }

        return null;
    }

    /**
     * Calls size() on each collection and discards the result; the calls exist only to make the
     * collections be read while the entity is at hand, before the base class works with its
     * current copy. These calls throw if a payment type's collection is null.
     */
    @Override
    protected void preProcessCurrentCopy(TransferTypeDTO dto, TransferType entity) {
        entity.getStatusFlows().size();
        entity.getInitialStatuses().size();
        if (entity instanceof PaymentTransferType) {
            PaymentTransferType pt = (PaymentTransferType) entity;
            pt.getChannels().size();
            pt.getPrincipalTypes().size();
            pt.getRestrictToGroups().size();
            pt.getRestrictToUsers().size();
        }
    }

    /**
     * Registers the path from a transfer type to its network, through the source account type's
     * currency.
     */
    @Override
    protected void registerNetworkMappings(NetworkPathRegistry networkPathRegistry) {
        networkPathRegistry.register($.from().currency().network(), true);
    }

    /**
     * Payment DTOs get the full chain of basic, then manual, then payment rules; any other DTO
     * gets only the basic rules.
     */
    @Override
    protected Validator resolveValidator(TransferTypeDTO dto) {
        if (dto instanceof PaymentTransferTypeDTO) {
            return getPaymentValidator((PaymentTransferTypeDTO) dto);
        } else {
            return getBasicValidator(dto);
        }
    }

    @Override
    protected BidiMap<Class<? extends TransferType>, Class<? extends TransferTypeDTO>> subClassMappings() {
        return SUBCLASS_MAPPINGS;
    }

    /**
     * Filters in memory and pages the result. The currency comes from the query, or from the
     * source and destination account types when exactly one currency is found among them; a single
     * currency selects the per-currency cache and otherwise the per-network one. For example,
     * account types in two currencies leave the currency null, so the network list is read and the
     * currency set filters it further down.
     */
    private <T> Page<T> doSearch(final Class<T> resultType, final TransferTypeQuery ttq) {
        final SessionData sessionData = getSessionData();
        final Set<Currency> currencies = new HashSet<Currency>();
        Currency currency = conversionHandler.convert(Currency.class, ttq.getCurrency());
        if (currency != null) {
            currencies.add(currency);
        } else {
            final Set<AccountType> accountTypes = new HashSet<AccountType>(conversionHandler.convertSet(AccountType.class, ttq.getFromAccountTypes()));
            accountTypes.addAll(conversionHandler.convertSet(AccountType.class, ttq.getFromOrToAccountTypes()));
            accountTypes.addAll(conversionHandler.convertSet(AccountType.class, ttq.getToAccountTypes()));
            for (AccountType accountType : accountTypes) {
                currencies.add(accountType.getCurrency());
            }
            if (currencies.size() == 1) {
                currency = CollectionHelper.first(currencies);
            }
        }

        // Get the possible transfer types from either what's given from parameter or from listing by currency or network
        List<TransferType> possibleTypes = conversionHandler.convertList(TransferType.class, ttq.getPossibleTransferTypes());
        // Explicit possible types win over the cached lists; excluded types are then removed from
        // whichever list was chosen.
        List<TransferType> result = possibleTypes.isEmpty() ? (currency == null ? listByNetwork() : listByCurrency(currency)) : possibleTypes;

        Set<TransferType> excluding = conversionHandler.convertSet(TransferType.class, ttq.getExcludingTransferTypes());
        if (!excluding.isEmpty()) {
            result.removeAll(excluding);
        }

        // Each check runs only while the type is still enabled, so the first failing check
        // decides; returning true removes the type.
        result.removeIf(new Predicate<TransferType>() {

            @Override
            public boolean test(final TransferType type) {
                final PaymentTransferType payment = ObjectHelper.ifType(type, PaymentTransferType.class);
                // A type must be global or belong to the session's network.
                boolean enabled = type.isGlobal() || Objects.equals(sessionData.getNetwork(), type.getNetwork());
                if (enabled && ttq.getDirection() != null) {
                    enabled = type.getDirection() == ttq.getDirection();
                }
                if (enabled && !ttq.isIncludeDisabled()) {
                    enabled = type.isEnabled();
                }
                // Priority, channel and principal type only filter payment types; generated types
                // pass these checks.
                if (enabled && ttq.getPriority() != null && payment != null) {
                    enabled = payment.isPriority() == ttq.getPriority();
                }
                if (enabled && payment != null) {
                    Channel channel = conversionHandler.convert(Channel.class, ttq.getChannel());
                    if (channel != null) {
                        enabled = payment.getChannels().contains(channel);
                    }
                }
                if (enabled && payment != null) {
                    PrincipalType principalType = conversionHandler.convert(PrincipalType.class, ttq.getPrincipalType());
                    if (principalType != null) {
                        // A payment type with no principal types accepts any principal type.
                        enabled = CollectionHelper.isEmpty(payment.getPrincipalTypes()) || payment.getPrincipalTypes().contains(principalType);
                    }
                }
                if (enabled && payment != null && ttq.getMaturityPolicy() != null) {
                    // A payment type with no maturity policy counts as ALWAYS.
                    enabled = ObjectHelper.defaultValue(payment.getMaturityPolicy(), MaturityPolicy.ALWAYS) == ttq.getMaturityPolicy();
                }
                if (enabled && payment != null && ttq.getRequiresAuthorization() != null) {
                    enabled = payment.isRequiresAuthorization() == ttq.getRequiresAuthorization();
                }
                // With roles given, a payment type is kept only if one of its authorization levels
                // has at least one of those roles, so a type with no levels is removed.
                if (enabled && payment != null) {
                    Set<AuthorizationRole> roles = conversionHandler.convertSet(AuthorizationRole.class, ttq.getAuthorizationRoles());
                    if (!roles.isEmpty()) {
                        enabled = false;
                        for (AuthorizationLevel authorizationLevel : payment.getAuthorizationLevels()) {
                            if (CollectionHelper.containsAny(authorizationLevel.getRoles(), roles)) {
                                enabled = true;
                                break;
                            }
                        }
                    }
                }
                if (enabled && CollectionHelper.isNotEmpty(ttq.getNatures())) {
                    enabled = ttq.getNatures().contains(type.getNature());
                }

                // Resolve the users from the query on mutable objects so we can change them from within the closure
                MutableObject<User> fromUser = new MutableObject<User>();
                MutableObject<User> toUser = new MutableObject<User>();
                MutableObject<User> fromOrToUser = new MutableObject<User>();

                // Runs once per candidate type that is still enabled, as a system session so
                // hidden users still resolve. System owners set a SYSTEM nature on the query and
                // external destination owners set a USER nature; because these natures are written
                // onto the shared query, they also apply to the types checked after it.
                if (enabled) {
                    // Locate the users as system, so hidden users can be considered up to this
                    invokerHandler.runAs(SessionDataFactory.system(sessionData.getRequestData()), new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            if (ttq.getFromOwner() != null) {
                                if (ttq.getFromOwner() instanceof SystemAccountOwner) {
                                    ttq.setFromNature(AccountTypeNature.SYSTEM);
                                } else if (ttq.getFromOwner() instanceof BasicUser) {
                                    fromUser.set(((BasicUser) ttq.getFromOwner()).getUser());
                                } else {
                                    fromUser.set(conversionHandler.convert(User.class, ttq.getFromOwner()));
                                }
                            }
                            if (ttq.getToOwner() != null) {
                                if (ttq.getToOwner() instanceof SystemAccountOwner) {
                                    ttq.setToNature(AccountTypeNature.SYSTEM);
                                } else if (ttq.getToOwner() instanceof ExternalAccountOwner) {
                                    ttq.setToNature(AccountTypeNature.USER);
                                } else if (ttq.getToOwner() instanceof BasicUser) {
                                    toUser.set(((BasicUser) ttq.getToOwner()).getUser());
                                } else {
                                    toUser.set(conversionHandler.convert(User.class, ttq.getToOwner()));
                                }
                            }
                            if (ttq.getFromOrToOwner() != null) {
                                if (ttq.getFromOrToOwner() instanceof SystemAccountOwner) {
                                    ttq.setFromOrToNature(AccountTypeNature.SYSTEM);
                                } else if (ttq.getFromOrToOwner() instanceof ExternalAccountOwner) {
                                    ttq.setFromOrToNature(AccountTypeNature.USER);
                                } else if (ttq.getFromOrToOwner() instanceof BasicUser) {
                                    fromOrToUser.set(((BasicUser) ttq.getFromOrToOwner()).getUser());
                                } else {
                                    fromOrToUser.set(conversionHandler.convert(User.class, ttq.getFromOrToOwner()));
                                }
                            }
                            return null;
                        }
                    });
                }
                // The nature checks read the values written on the query just above, or the ones
                // the caller supplied.
                if (enabled && ttq.getFromNature() != null) {
                    enabled = type.getFrom().getNature() == ttq.getFromNature();
                }
                if (enabled && ttq.getToNature() != null) {
                    enabled = type.getTo().getNature() == ttq.getToNature();
                }
                if (enabled && ttq.getFromOrToNature() != null) {
                    enabled = type.getFrom().getNature() == ttq.getFromOrToNature() || type.getTo().getNature() == ttq.getFromOrToNature();
                }
                if (enabled) {
                    final Set<AccountType> fromAccountTypes = conversionHandler.convertSet(AccountType.class, ttq.getFromAccountTypes());
                    if (!fromAccountTypes.isEmpty()) {
                        enabled = fromAccountTypes.contains(type.getFrom());
                    }
                }
                if (enabled) {
                    final Set<AccountType> toAccountTypes = conversionHandler.convertSet(AccountType.class, ttq.getToAccountTypes());
                    if (!toAccountTypes.isEmpty()) {
                        enabled = toAccountTypes.contains(type.getTo());
                    }
                }
                if (enabled) {
                    final Set<AccountType> fromOrToAccountTypes = conversionHandler.convertSet(AccountType.class, ttq.getFromOrToAccountTypes());
                    if (!fromOrToAccountTypes.isEmpty()) {
                        enabled = fromOrToAccountTypes.contains(type.getFrom()) || fromOrToAccountTypes.contains(type.getTo());
                    }
                }
                // When an owner is a user, the type's account type on that side must be one of the
                // user's account types; for the from-or-to user, either side is enough.
                if (enabled && fromUser.get() != null) {
                    List<UserAccountType> userAccountTypes = resolveAccountTypes(fromUser.get());
                    enabled = userAccountTypes.contains(type.getFrom());
                }
                if (enabled && toUser.get() != null) {
                    List<UserAccountType> userAccountTypes = resolveAccountTypes(toUser.get());
                    enabled = userAccountTypes.contains(type.getTo());
                }
                if (enabled && fromOrToUser.get() != null) {
                    List<UserAccountType> userAccountTypes = resolveAccountTypes(fromOrToUser.get());
                    enabled = CollectionHelper.containsAny(userAccountTypes, type.getFrom(), type.getTo());
                }
                // Applies the currency set built at the start, covering searches that span several
                // account types.
                if (enabled && CollectionHelper.isNotEmpty(currencies)) {
                    enabled = currencies.contains(type.getCurrency());
                }
                // True keeps payment types with at least one custom field and false keeps those
                // with none. Generated types are removed whenever this parameter is set.
                if (enabled && ttq.getOnlyWithCustomFields() != null) {
                    enabled = payment != null && payment.getCustomFields().isEmpty() != ttq.getOnlyWithCustomFields();
                }
                return !enabled;
            }
        });
        // Sorts the whole filtered list, then cuts the requested page from it and converts it to
        // the requested result type.
        Collections.sort(result, COMPARATOR);

        Page<TransferType> page = QueryHelper.buildPage(getSessionData(), result, ttq);
        return conversionHandler.convertPage(resultType, page);
    }

    /**
     * Prepares a general query for payment types. The channel flag adds the session's channel and
     * principal type as filters. The function supplies the types the session may use, and it is
     * consulted only for non-system sessions. Returns an empty page early when the given accounts
     * are unusable or nothing is allowed.
     */
    private Page<PaymentTransferType> doSearchPayment(PaymentTransferTypeQuery pttq, boolean channel, Function<PaymentTransferTypeQuery, Collection<PaymentTransferType>> id) {
        SessionData sessionData = getSessionData();
        // Owners are left out of the copy because they are located and set separately below.
        TransferTypeQuery ttq = conversionHandler.convertExcluding(TransferTypeQuery.class, pttq, TransferTypeQuery.FROM_OWNER, TransferTypeQuery.TO_OWNER);
        InternalAccountOwner fromOwner = pttq.getFromOwner();
        // Owners given as value objects are located to their real account owners before use.
        if (fromOwner instanceof EntityVO) {
            fromOwner = accountHandler.locate(fromOwner).getInternalAccountOwner();
        }
        AccountOwner toOwner = pttq.getToOwner();
        if (toOwner instanceof EntityVO) {
            toOwner = accountHandler.locate(toOwner).getInternalAccountOwner();
        }
        ttq.setFromOwner(fromOwner);
        ttq.setToOwner(toOwner);
        ttq.setNatures(Collections.singleton(TransferTypeNature.PAYMENT));

        // Load the current account types, considering the from/to accounts
        Collection<Account> from = CollectionHelper.orEmpty(pttq.getFromAccounts());
        if (!from.isEmpty()) {
            Collection<Account> fromAccounts = from.stream().filter((a) -> accountService.isActive(a)).collect(Collectors.toSet());
            Set<? extends AccountOwner> owners = fromAccounts.stream().map(IAccount::getOwner).collect(Collectors.toSet());
            if (owners.size() != 1) {
                // Will return empty if there are no active from accounts or several owners
                return QueryHelper.emptyPage(sessionData, ttq);
            } else {
                ttq.setFromAccountTypes(fromAccounts.stream().map(a -> new AccountTypeVO(a.getType().getId())).collect(Collectors.toSet()));
                ttq.setFromOwner((InternalAccountOwner) CollectionHelper.first(owners));
            }
        }
        // The same rule applies to the destination accounts.
        Collection<Account> to = CollectionHelper.orEmpty(pttq.getToAccounts());
        if (!to.isEmpty()) {
            Collection<Account> toAccounts = to.stream().filter((a) -> accountService.isActive(a)).collect(Collectors.toSet());
            Set<? extends AccountOwner> owners = toAccounts.stream().map(IAccount::getOwner).collect(Collectors.toSet());
            if (owners.size() != 1) {
                // Will return empty if there are no active to accounts or several owners
                return QueryHelper.emptyPage(sessionData, ttq);
            } else {
                ttq.setToAccountTypes(toAccounts.stream().map(a -> new AccountTypeVO(a.getType().getId())).collect(Collectors.toSet()));
                ttq.setToOwner(CollectionHelper.first(owners));
            }
        }

        // Users, groups and group sets are derived once, for the restrict-to checks inside the
        // filter below.
        User fromUser = fromOwner instanceof BasicUser ? ((BasicUser) fromOwner).getUser() : null;
        User toUser = toOwner instanceof BasicUser ? ((BasicUser) toOwner).getUser() : null;
        boolean bothUsers = fromUser != null && toUser != null;
        Group fromGroup = fromUser == null ? null : fromUser.getGroup();
        Group toGroup = toUser == null ? null : toUser.getGroup();
        GroupSet fromGroupSet = fromGroup instanceof UserGroup ? ((UserGroup) fromGroup).getGroupSet() : null;
        GroupSet toGroupSet = toGroup instanceof UserGroup ? ((UserGroup) toGroup).getGroupSet() : null;

        if (!sessionData.isSystem()) {
            Set<PaymentTransferType> possibleTransferTypes = conversionHandler.convertSet(PaymentTransferType.class, pttq.getPossibleTransferTypes());
            final Collection<PaymentTransferType> result = id.apply(pttq);

            // When either side is a user, types are hidden whose source or destination account
            // type that user lacks.
            if (fromUser != null || toUser != null) {
                // Hide types which have a disabled from and/or to account
                final List<UserAccountType> fromUserUserAccounts = fromUser == null ? null : productsHandler.getAccessor(fromUser).member().getUserAccounts();
                final List<UserAccountType> toUserUserAccounts = toUser == null ? null : productsHandler.getAccessor(toUser).member().getUserAccounts();
                result.removeIf(new Predicate<PaymentTransferType>() {
                    @Override
                    public boolean test(final PaymentTransferType t) {
                        if ((fromUserUserAccounts != null && !fromUserUserAccounts.contains(t.getFrom())) || (toUserUserAccounts != null && !toUserUserAccounts.contains(t.getTo()))) {
                            return true;
                        }
                        // Check that the source accounts of enabled manual fees are available to the payer
                        for (TransferFee fee : t.getTransferFees()) {
                            GeneratedTransferType feeTransferType = fee.getGeneratedTransferType();
                            if (fee.isEnabled() && fee.getConfigurationMode() == TransferFeeConfigurationMode.FORM && feeTransferType.isFromUser() &&
                                    ((fee.getPayer() == TransferFeeSubject.SOURCE && fromUserUserAccounts != null && !fromUserUserAccounts.contains(feeTransferType.getFrom())) ||
                                            (fee.getPayer() == TransferFeeSubject.DESTINATION && toUserUserAccounts != null && !toUserUserAccounts.contains(feeTransferType.getFrom())))) {
                                // Disabled fee source/destination accounts
                                return true;
                            }
                        }
                        // Returning true removes the type. SPECIFIC_GROUPS and SPECIFIC_USERS
                        // apply only when a receiving user is known. The broker and group rules
                        // apply only when both sides are users. For example, BROKERS keeps a type
                        // only when the payee is one of the payer's brokers, and
                        // USERS_IN_OTHER_GROUPS removes it when both users share a group.
                        PaymentTransferTypeRestrictTo restrictTo = ObjectHelper.defaultValue(t.getRestrictTo(), PaymentTransferTypeRestrictTo.NONE);
                        switch (restrictTo) {
                            case SPECIFIC_GROUPS:
                                return toUser != null && !groupsHandler.flatten(t.getRestrictToGroups()).contains(toUser.getGroup());
                            case SPECIFIC_USERS:
                                return toUser != null && !t.getRestrictToUsers().contains(toUser);
                            case NONE:
                                return false;
                            case BROKERS:
                                return bothUsers && !fromUser.getBrokers().contains(toUser);
                            case BROKERED_USERS:
                                return bothUsers && !toUser.getBrokers().contains(fromUser);
                            case USERS_IN_SAME_GROUP:
                                return bothUsers && !fromGroup.equals(toGroup);
                            case USERS_IN_SAME_GROUP_SET:
                                return bothUsers && (fromGroupSet == null || toGroupSet == null || !fromGroupSet.equals(toGroupSet));
                            case USERS_IN_OTHER_GROUPS:
                                return bothUsers && fromGroup.equals(toGroup);
                            case USERS_IN_OTHER_GROUP_SETS:
                                return bothUsers && (fromGroupSet == null || toGroupSet == null || fromGroupSet.equals(toGroupSet));
                            default:
                                return false;
                        }
                    }
                });
            }
            // Caller-given possible types narrow the allowed set; an empty set ends the search at
            // once with an empty page.
            if (CollectionHelper.isNotEmpty(possibleTransferTypes)) {
                result.retainAll(possibleTransferTypes);
            }
            if (CollectionHelper.isEmpty(result)) {
                return PageImpl.empty();
            }
            // The allowed types become the query's only candidates, so doSearch skips the cached
            // lists.
            ttq.setPossibleTransferTypes(conversionHandler.convertSet(TransferTypeVO.class, result));
        }
        // The direction is fixed only when both owners are known.
        if (fromOwner != null && toOwner != null) {
            ttq.setDirection(resolveDirection(fromOwner, toOwner));
        }
        if (channel) {
            ttq.setChannel(new ChannelVO(sessionData.getChannel().getId()));
            PrincipalType pt = sessionData.getPrincipalType();
            if (pt != null) {
                ttq.setPrincipalType(new PrincipalTypeVO(pt.getId()));
            }
        }
        // A known destination asks for priority types first; search falls back to all types when
        // none match.
        if (ttq.getToOwner() != null) {
            ttq.setPriority(true);
        }
        return search(PaymentTransferType.class, ttq);
    }

    /**
     * Builds the rules shared by all transfer types. The source is required and, for a persisted
     * type, may not change. The destination is required and must be valid for that source. The
     * D-rate creation value must not be negative.
     */
    private Validator getBasicValidator(TransferTypeDTO dto) {
        final Validator validator = new Validator();
        validator.property(TransferTypeDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION).maxLength(1000);
        Property fromProperty = validator.property(TransferTypeDTO.FROM, BankingKeys.TransferTypes.FROM);
        fromProperty.required();
        if (dto.isPersistent()) {
            fromProperty.add(new SourceAccountTypeValidator());
        }
        validator.property(TransferTypeDTO.TO, BankingKeys.TransferTypes.TO).required().add(new DestinationAccountTypeValidator());
        validator.property(TransferTypeDTO.D_RATE_CREATION_VALUE, BankingKeys.Rates.D_CREATION_VALUE).greaterEquals(0);

        // Counts the initial statuses of each selected flow; statuses of unselected flows are
        // ignored, as onBeforeSave drops them.
        Set<TransferStatusFlow> statuses = conversionHandler.convertSet(TransferStatusFlow.class, dto.getStatusFlows());
        Set<TransferStatus> initialStatuses = conversionHandler.convertSet(TransferStatus.class, dto.getInitialStatuses());
        final Map<TransferStatusFlow, Integer> statusesByFlow = new HashMap<TransferStatusFlow, Integer>();
        for (TransferStatus status : initialStatuses) {
            TransferStatusFlow flow = status.getFlow();
            if (statuses.contains(flow)) {
                Integer qtty = statusesByFlow.get(flow);
                if (qtty == null) {
                    statusesByFlow.put(flow, 1);
                } else {
                    statusesByFlow.put(flow, qtty + 1);
                }
            }
        }

        List<TransferStatusFlow> sortedFlows = CollectionHelper.sort(statuses);
        // Each selected flow must have exactly one initial status: none leaves a null count that
        // fails required, and two fail anyOf(1). The property name is the INITIAL_STATUSES name
        // plus the flow's internal name, or its id passed through the application's id mask when
        // there is no internal name.
        for (final TransferStatusFlow flow : sortedFlows) {
            validator.property(new BasePropertyAccess() {
                @Override
                public Object get(Object o) {
                    return statusesByFlow.get(flow);
                }

                @Override
                public String getPropertyName() {
                    Object name;
                    if (flow.getInternalName() != null) {
                        name = flow.getInternalName();
                    } else {
                        name = applicationHandler.getIdMask().apply(flow.getId());
                    }
                    return TransferTypeDTO.INITIAL_STATUSES.getName() + "." + name;
                }
            }, new TranslationMessageSpecification(BankingKeys.TransferTypes.INITIAL_STATUSES, flow)).required().anyOf(1);
        }
        // The chargeback time may not exceed the archiving months, or 999 months when that setting
        // is below 1. For example, a setting of 0 allows up to 999 months and a setting of 24
        // allows up to 24.
        validator.property(TransferTypeDTO.MAX_CHARGEBACK_TIME, BankingKeys.TransferTypes.MAX_CHARGEBACK_TIME).positiveOrZero().maxInterval(alnovelProperties.getArchivingMonths() < 1 ? 999 : alnovelProperties.getArchivingMonths(), TimeField.MONTHS);
        return validator;
    }

    /**
     * Adds the confirmation message length, and a positive history size when the maturity policy
     * is HISTORY.
     */
    private Validator getManualValidator(PaymentTransferTypeDTO dto) {
        final Validator validator = getBasicValidator(dto);
        validator.property(PaymentTransferTypeDTO.CONFIRMATION_MESSAGE, BankingKeys.TransferTypes.CONFIRMATION_MESSAGE).maxLength(4000);
        if (dto.getMaturityPolicy() == MaturityPolicy.HISTORY) {
            validator.property(PaymentTransferTypeDTO.MATURITY_HISTORY_SIZE, BankingKeys.TransferTypes.MATURITY_HISTORY_SIZE).required().positiveIntegerNonZero();
        }
        return validator;
    }

    /**
     * Adds the payment rules on top of the manual ones. With a fixed amount only that amount is
     * checked, since toEntity and onBeforeSave derive the limits from it. Otherwise each limit
     * must be positive in the source's currency, and each trusted-device limit must be greater
     * than its regular counterpart.
     */
    private Validator getPaymentValidator(PaymentTransferTypeDTO dto) {
        final Validator validator = getManualValidator(dto);
        validator.general(new RestrictToCollectionsValidator());
        validator.general(new MaturityPolicyCombinationValidator());
        AccountType from = conversionHandler.convert(AccountType.class, dto.getFrom());
        AccountType to = conversionHandler.convert(AccountType.class, dto.getTo());

        if (dto.isUseFixedAmount()) {
            validator.property(PaymentTransferTypeDTO.FIXED_AMOUNT, BankingKeys.TransferTypes.FIXED_AMOUNT).required().positiveNonZero(from);
        } else {
            validator.property(PaymentTransferTypeDTO.MIN_AMOUNT, BankingKeys.TransferTypes.MIN_AMOUNT).positiveNonZero(from);
            validator.property(PaymentTransferTypeDTO.MAX_AMOUNT, BankingKeys.TransferTypes.MAX_AMOUNT).greaterThan(dto.getMinAmount()).positiveNonZero(from);
            validator.property(PaymentTransferTypeDTO.MAX_AMOUNT_PER_DAY, BankingKeys.TransferTypes.MAX_AMOUNT_PER_DAY).positiveNonZero(from);
            validator.property(PaymentTransferTypeDTO.MAX_AMOUNT_PER_MONTH, BankingKeys.TransferTypes.MAX_AMOUNT_PER_MONTH).positiveNonZero(from);
            validator.property(PaymentTransferTypeDTO.MAX_AMOUNT_PER_WEEK, BankingKeys.TransferTypes.MAX_AMOUNT_PER_WEEK).positiveNonZero(from);
            validator.property(PaymentTransferTypeDTO.MAX_AMOUNT_PER_YEAR, BankingKeys.TransferTypes.MAX_AMOUNT_PER_YEAR).positiveNonZero(from);
            validator.property(PaymentTransferTypeDTO.MAX_AMOUNT_PINLESS, BankingKeys.TransferTypes.MAX_AMOUNT_PINLESS).positiveNonZero(from);
            validator.property(PaymentTransferTypeDTO.MAX_AMOUNT_PER_DAY_PINLESS, BankingKeys.TransferTypes.MAX_AMOUNT_PER_DAY_PINLESS).positiveNonZero(from);
            validator.property(PaymentTransferTypeDTO.MAX_AMOUNT_TRUSTED_DEVICES, BankingKeys.TransferTypes.MAX_AMOUNT_TRUSTED_DEVICES).positiveNonZero(from).greaterThan(dto.getMaxAmount()).childOf(dto.getMaxAmount(), BankingKeys.TransferTypes.MAX_AMOUNT);
            validator.property(PaymentTransferTypeDTO.MAX_AMOUNT_PINLESS_TRUSTED_DEVICES, BankingKeys.TransferTypes.MAX_AMOUNT_PINLESS_TRUSTED_DEVICES).positiveNonZero(from).greaterThan(dto.getMaxAmountPinless());
            validator.property(PaymentTransferTypeDTO.MAX_AMOUNT_PER_DAY_TRUSTED_DEVICES, BankingKeys.TransferTypes.MAX_AMOUNT_PER_DAY_TRUSTED_DEVICES).positiveNonZero(from).greaterThan(dto.getMaxAmountPerDay()).childOf(dto.getMaxAmountPerDay(), BankingKeys.TransferTypes.MAX_AMOUNT_PER_DAY);
            validator.property(PaymentTransferTypeDTO.MAX_AMOUNT_PER_DAY_PINLESS_TRUSTED_DEVICES, BankingKeys.TransferTypes.MAX_AMOUNT_PER_DAY_PINLESS_TRUSTED_DEVICES).positiveNonZero(from).greaterThan(dto.getMaxAmountPerDayPinless());
            validator.property(PaymentTransferTypeDTO.MAX_AMOUNT_PER_WEEK_TRUSTED_DEVICES, BankingKeys.TransferTypes.MAX_AMOUNT_PER_WEEK_TRUSTED_DEVICES).positiveNonZero(from).greaterThan(dto.getMaxAmountPerWeek()).childOf(dto.getMaxAmountPerWeek(), BankingKeys.TransferTypes.MAX_AMOUNT_PER_WEEK);
            validator.property(PaymentTransferTypeDTO.MAX_AMOUNT_PER_MONTH_TRUSTED_DEVICES, BankingKeys.TransferTypes.MAX_AMOUNT_PER_MONTH_TRUSTED_DEVICES).positiveNonZero(from).greaterThan(dto.getMaxAmountPerMonth()).childOf(dto.getMaxAmountPerMonth(), BankingKeys.TransferTypes.MAX_AMOUNT_PER_MONTH);
            validator.property(PaymentTransferTypeDTO.MAX_AMOUNT_PER_YEAR_TRUSTED_DEVICES, BankingKeys.TransferTypes.MAX_AMOUNT_PER_YEAR_TRUSTED_DEVICES).positiveNonZero(from).greaterThan(dto.getMaxAmountPerYear()).childOf(dto.getMaxAmountPerYear(), BankingKeys.TransferTypes.MAX_AMOUNT_PER_YEAR);
        }
        validator.property(PaymentTransferTypeDTO.MAX_TRANSFERS_PER_DAY, BankingKeys.TransferTypes.MAX_TRANSFERS_PER_DAY).positiveIntegerNonZero();
        validator.property(PaymentTransferTypeDTO.MAX_TRANSFERS_PER_MONTH, BankingKeys.TransferTypes.MAX_TRANSFERS_PER_MONTH).positiveIntegerNonZero();
        validator.property(PaymentTransferTypeDTO.MAX_TRANSFERS_PER_WEEK, BankingKeys.TransferTypes.MAX_TRANSFERS_PER_WEEK).positiveIntegerNonZero();
        validator.property(PaymentTransferTypeDTO.MAX_TRANSFERS_PER_DAY_TRUSTED_DEVICES, BankingKeys.TransferTypes.MAX_TRANSFERS_PER_DAY_TRUSTED_DEVICES).greaterThan(dto.getMaxTransfersPerDay()).childOf(dto.getMaxTransfersPerDay(), BankingKeys.TransferTypes.MAX_TRANSFERS_PER_DAY).positiveIntegerNonZero();
        validator.property(PaymentTransferTypeDTO.MAX_TRANSFERS_PER_WEEK_TRUSTED_DEVICES, BankingKeys.TransferTypes.MAX_TRANSFERS_PER_WEEK_TRUSTED_DEVICES).greaterThan(dto.getMaxTransfersPerWeek()).childOf(dto.getMaxTransfersPerWeek(), BankingKeys.TransferTypes.MAX_TRANSFERS_PER_WEEK).positiveIntegerNonZero();
        validator.property(PaymentTransferTypeDTO.MAX_TRANSFERS_PER_MONTH_TRUSTED_DEVICES, BankingKeys.TransferTypes.MAX_TRANSFERS_PER_MONTH_TRUSTED_DEVICES).greaterThan(dto.getMaxTransfersPerMonth()).childOf(dto.getMaxTransfersPerMonth(), BankingKeys.TransferTypes.MAX_TRANSFERS_PER_MONTH).positiveIntegerNonZero();
        validator.property(PaymentTransferTypeDTO.MIN_TIME_BETWEEN_TRANSFERS, BankingKeys.TransferTypes.MIN_TIME_BETWEEN_TRANSFERS).minInterval(0, TimeField.SECONDS).maxInterval(100, TimeField.DAYS);
        // When the account types fix a direction, the DTO must carry exactly that one; when they
        // don't (two different user types), a direction is required and must be USER_TO_USER or
        // USER_TO_SELF.
        if (from != null && to != null) {
            TransferTypeDirection direction = resolveDirection(from, to);
            Property property = validator.property(TransferTypeDTO.DIRECTION, BankingKeys.TransferTypes.DIRECTION);
            if (direction == null) {
                property.required().anyOf(TransferTypeDirection.USER_TO_USER, TransferTypeDirection.USER_TO_SELF);
            } else {
                property.anyOf(direction);
            }
        }

        // Installments are checked only when not using a fixed amount, because a fixed amount
        // forces a single installment on save.
        if (dto.isAllowsScheduledPayments() && !dto.isUseFixedAmount()) {
            validator.property(PaymentTransferTypeDTO.MAX_INSTALLMENTS, BankingKeys.TransferTypes.MAX_INSTALLMENTS).required().between(1, 999);
        }

        // With feedback required, reminder days must be less than expiration days, and the
        // expiration reminder is bounded by those two values. A non-optional setting also requires
        // reply expiration days and the default level and comments.
        if (dto.isRequiresFeedback()) {
            validator.property(PaymentTransferTypeDTO.FEEDBACK_EXPIRATION_DAYS, BankingKeys.TransferTypes.FEEDBACK_EXPIRATION_DAYS).required().positiveIntegerNonZero();
            validator.property(PaymentTransferTypeDTO.FEEDBACK_REMINDER_DAYS, BankingKeys.TransferTypes.FEEDBACK_REMINDER_DAYS).required().positiveOrZero().lessThan(dto.getFeedbackExpirationDays());
            validator.property(PaymentTransferTypeDTO.FEEDBACK_EXPIRATION_REMINDER_DAYS, BankingKeys.TransferTypes.FEEDBACK_EXPIRATION_REMINDER_DAYS).required().positiveIntegerNonZero().betweenIncludingOnlyFrom(dto.getFeedbackReminderDays(), dto.getFeedbackExpirationDays());
            validator.property(PaymentTransferTypeDTO.MAX_DAYS_TO_CHANGE_FEEDBACK, BankingKeys.TransferTypes.MAX_DAYS_TO_CHANGE_FEEDBACK).required().positiveOrZero();

            Property replyExpirationDays = validator.property(PaymentTransferTypeDTO.FEEDBACK_REPLY_EXPIRATION_DAYS, BankingKeys.TransferTypes.FEEDBACK_REPLY_EXPIRATION_DAYS).positiveIntegerNonZero();
            if (dto.getFeedbackSetting() != TransactionFeedbackSetting.OPTIONAL) {
                replyExpirationDays.required();
                validator.property(PaymentTransferTypeDTO.DEFAULT_FEEDBACK_LEVEL, BankingKeys.TransferTypes.DEFAULT_FEEDBACK_LEVEL).required();
                validator.property(PaymentTransferTypeDTO.DEFAULT_FEEDBACK_COMMENTS, BankingKeys.TransferTypes.DEFAULT_FEEDBACK_COMMENTS).required();
            }
        }
        validator.property(PaymentTransferTypeDTO.DEFAULT_PAYMENT_REQUEST_EXPIRATION_PERIOD, BankingKeys.TransferTypes.DEFAULT_PAYMENT_REQUEST_EXPIRATION_PERIOD).positiveIntegerNonZero().timeInterval();
        validator.property(PaymentTransferTypeDTO.AUTHORIZATION_EXPIRATION_PERIOD, BankingKeys.TransferTypes.AUTHORIZATION_EXPIRATION_PERIOD).positiveIntegerNonZero().timeInterval();
        return validator;
    }

    /**
     * A type appears in both the network list and its currency's list, so both keys are evicted.
     */
    private void invalidateCache(TransferType entity) {
        cacheHandler.scheduleEvict(CacheType.TRANSFER_TYPES, new TransferTypeCacheKey(entity.getNetwork()));
        cacheHandler.scheduleEvict(CacheType.TRANSFER_TYPES, new TransferTypeCacheKey(entity.getCurrency()));
    }

    /**
     * Loads the types whose source account type uses the currency only when the cache has no entry
     * for it, and unwraps the stored value with the application context.
     */
    private List<TransferType> listByCurrency(final Currency currency) {
        TransferTypeCacheKey key = new TransferTypeCacheKey(currency);
        return cache.get(key, new Callable<AccessorCacheValue>() {
            @Override
            public AccessorCacheValue call() throws Exception {
                return AccessorCacheValue.create(from().where($.from().currency().eq(currency)).list($));
            }
        }).unwrap(getApplicationContext());
    }

    /**
     * Keyed by the session's network; the loader lists transfer types with no currency filter, and
     * doSearch still checks each type's network.
     */
    private List<TransferType> listByNetwork() {
        TransferTypeCacheKey key = new TransferTypeCacheKey(getSessionData().getNetwork());
        return cache.get(key, new Callable<AccessorCacheValue>() {
            @Override
            public AccessorCacheValue call() throws Exception {
                return AccessorCacheValue.create(from().list($));
            }
        }).unwrap(getApplicationContext());
    }

    /**
     * The account types of the given user, read through that user's products accessor.
     */
    private List<UserAccountType> resolveAccountTypes(User toUser) {
        return productsHandler.getAccessor(toUser.getUser()).member().getUserAccounts();
    }

    /**
     * Compares the source in the DTO with the stored one loaded by id. It is only added for
     * persisted DTOs, so an id is present.
     */
    private final class SourceAccountTypeValidator implements PropertyValidation {
        @Override
        public ValidationError validate(final Object object, final Object value, final Object objectParam) {
            TransferTypeDTO dto = (TransferTypeDTO) object;
            TransferTypeDTO entity = TransferTypeServiceImpl.this.load(dto.getId());
            if (!dto.getFrom().equals(entity.getFrom())) {
                return new ValidationError(BankingKeys.TransferTypes.ERROR_SOURCE_ACCOUNT_TYPE_CHANGED);
            }
            return null;
        }
    }

    /**
     * Skips when either side is missing, since the required rules already report that. Otherwise
     * it rejects a destination in another currency, naming it in the error, and rejects a system
     * source paying into itself.
     */
    private final class DestinationAccountTypeValidator implements PropertyValidation {
        @Override
        public ValidationError validate(final Object object, final Object value, final Object objectParam) {
            TransferTypeDTO dto = (TransferTypeDTO) object;
            if (dto.getFrom() == null || dto.getTo() == null) {
                return null;
            }
            AccountType from = TransferTypeServiceImpl.this.conversionHandler.convert(AccountType.class, dto.getFrom());
            AccountType to = TransferTypeServiceImpl.this.conversionHandler.convert(AccountType.class, dto.getTo());

            if (from != null && to != null) {
                if (!from.getCurrency().equals(to.getCurrency())) {
                    return new ValidationError(BankingKeys.TransferTypes.ERROR_INVALID_DESTINATION_ACCOUNT_TYPE, TransferTypeServiceImpl.this.getTranslatedName(to));
                }

                if (from.getNature() == AccountTypeNature.SYSTEM && from.equals(to)) {
                    return new ValidationError(BankingKeys.TransferTypes.ERROR_INVALID_DESTINATION_ACCOUNT_TYPE);
                }
            }
            return null;
        }
    }

    /**
     * A SPECIFIC_GROUPS or SPECIFIC_USERS restriction needs at least one group or user; other
     * modes, or no mode, pass.
     */
    private final class RestrictToCollectionsValidator implements GeneralValidation {
        @Override
        public ValidationError validate(Object object) {
            PaymentTransferTypeDTO dto = (PaymentTransferTypeDTO) object;
            final PaymentTransferTypeRestrictTo restrictTo = dto.getRestrictTo();
            if (restrictTo != null) {
                switch (restrictTo) {
                    case SPECIFIC_GROUPS:
                        if (CollectionHelper.isEmpty(dto.getRestrictToGroups())) {
                            return new ValidationError(BankingKeys.TransferTypes.ERROR_EMPTY_RESTRICT_TO_GROUPS);
                        }
                        break;
                    case SPECIFIC_USERS:
                        if (CollectionHelper.isEmpty(dto.getRestrictToUsers())) {
                            return new ValidationError(BankingKeys.TransferTypes.ERROR_EMPTY_RESTRICT_TO_USERS);
                        }
                        break;
                    default:
                        break;
                }
            }
            return null;
        }
    }

    /**
     * The ZERO and HISTORY maturity policies cannot be combined with authorization, recurring
     * payments or scheduled payments.
     */
    private final class MaturityPolicyCombinationValidator implements GeneralValidation {
        @Override
        public ValidationError validate(Object object) {
            PaymentTransferTypeDTO dto = (PaymentTransferTypeDTO) object;
            if (dto.getMaturityPolicy() == MaturityPolicy.ZERO || dto.getMaturityPolicy() == MaturityPolicy.HISTORY) {
                if (dto.isRequiresAuthorization() || dto.isAllowsRecurringPayments() || dto.isAllowsScheduledPayments()) {
                    return new ValidationError(BankingKeys.TransferTypes.ERROR_MATURITY_POLICY_WRONG_COMBINATION);
                }
            }
            return null;
        }
    }
}
