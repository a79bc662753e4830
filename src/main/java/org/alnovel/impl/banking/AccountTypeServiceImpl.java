/*
 * Manages account types of two natures, system and user, each mapped to its own DTO subclass
 * through SUBCLASS_MAPPINGS. It lists the types the session may reach from its products, searches
 * them by keyword, nature and currency, and builds edit data with related transfer types, filters
 * and fees. A system type's credit limits are stored on its SystemAccount. toDTO and
 * preProcessCurrentCopy read them from that account, and onAfterSave writes them back and logs
 * each change. Removal first drops product relationships, then deletes, then schedules eviction of
 * cached transfer types for the type's network and currency.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.AccountBalanceLimitLog;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.GeneratedTransferType;
import org.alnovel.entities.banking.QAccountType;
import org.alnovel.entities.banking.SystemAccount;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.contentmanagement.QDataTranslation;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.impl.utils.validation.validations.BasePropertyValidation;
import org.alnovel.impl.utils.validation.validations.RangeOptionalType;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.Property;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accountfees.AccountFeeQuery;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeDTO;
import org.alnovel.model.banking.accounttypes.AccountTypeData;
import org.alnovel.model.banking.accounttypes.AccountTypeLimitType;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeQuery;
import org.alnovel.model.banking.accounttypes.AccountTypeSearchData;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.banking.accounttypes.SystemAccountTypeDTO;
import org.alnovel.model.banking.accounttypes.SystemAccountTypeData;
import org.alnovel.model.banking.accounttypes.UserAccountTypeDTO;
import org.alnovel.model.banking.accounttypes.UserAccountTypeData;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.currencies.CurrencyVOWithDRate;
import org.alnovel.model.banking.transferfilters.TransferFilterQuery;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeQuery;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.products.AdminProductDTO;
import org.alnovel.model.users.products.UserManagementProductDTO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountTypeServiceImpl extends
                CRUDServiceImpl<AccountType, QAccountType, AccountTypeDTO, AccountTypeData, AccountTypeNature>
                implements AccountTypeServiceLocal {

    /**
     * Pairs each entity subclass with its DTO subclass in both directions; subClassMappings hands
     * this shared map to the base CRUD service, and only these two pairs exist.
     */
    private static final BidiMap<Class<? extends AccountType>, Class<? extends AccountTypeDTO>> SUBCLASS_MAPPINGS = new DualHashBidiMap<>();
    static {
        SUBCLASS_MAPPINGS.put(UserAccountType.class, UserAccountTypeDTO.class);
        SUBCLASS_MAPPINGS.put(SystemAccountType.class, SystemAccountTypeDTO.class);
    }

    @Autowired
    private CurrencyServiceLocal currencyService;
    @Autowired
    private AccountFeeServiceLocal accountFeeService;
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private TransferFilterServiceLocal transferFilterService;
    @Autowired
    private TransferTypeServiceLocal transferTypeService;
    @Autowired
    private TransactionCustomFieldServiceLocal transactionCustomFieldService;
    @Autowired
    private ProductServiceLocal productService;
    @Autowired
    private DRateTypeHandler dRateHandler;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;

    public AccountTypeServiceImpl() {
        super(AccountType.class, QAccountType.accountType, AccountTypeDTO.class);
    }

    /**
     * canManage is set to true for every caller, whatever the session's products, and the currency
     * list comes from currencyService.list().
     */
    public AccountTypeSearchData getSearchData() {
        AccountTypeSearchData result = new AccountTypeSearchData();
        result.setQuery(QueryHelper.newQuery(AccountTypeQuery.class));
        result.setCurrencies(currencyService.list());
        result.setCanManage((Boolean) true);
        return result;
    }

    @Override
    public boolean hasAccessible(InternalAccountOwner owner) {
        // For the logged user's own accounts the answer comes from the member product flag alone;
        // every other owner is answered by running listAccessible and checking that it returned
        // something.
        SessionData sessionData = getSessionData();
        LocateAccountOwnerResult lao = accountHandler.locateOrCurrent(owner, true);
        if (lao.isUser() && sessionData.isSelf(lao.getUser())) {
            // The user is the current member - displaying his own accounts
            return sessionData.getProducts().member().hasUserAccounts();
        } else {
            // It's not the self member - check if there are account types available
            return !listAccessible(lao.getInternalAccountOwner()).isEmpty();
        }
    }

    @Override
    public <A extends AccountType> List<A> listAccessible(InternalAccountOwner owner) {
        // List all account types the logged user can access for the given account owner
        SessionData sessionData = getSessionData();
        ProductsAccessor products = sessionData.getProducts();
        LocateAccountOwnerResult lao = accountHandler.locateOrCurrent(owner, true);
        // Branches are tried in order: a system owner gets the admin product's system types, the
        // logged user gets their own member types, and the system session or a manager gets the
        // owner's types narrowed by the caller's access; the casts to List<A> are unchecked.
        if (lao.isSystem()) {
            // Requesting system account types
            return (List<A>) products.admin().getSystemAccounts();
        } else if (lao.getInternalAccountOwner().equals(sessionData.getLoggedUser())) {
            // Requesting self's user account types
            return (List<A>) products.member().getUserAccounts();
        } else if (sessionData.isSystem() || sessionData.isManagerOf(lao.getUser())) {
            // The system is requesting the account types from any user, and manager is requesting only of managed users
            ProductsAccessor ownerProducts = productsHandler.getAccessor(lao.getUser());
            // Example: if the owner's product grants types A, B and C and the manager's
            // userManagement access covers B, C and D, retainAll leaves B and C.
            List<A> result = (List<A>) ownerProducts.member().getUserAccounts();
            // Filter so only the accessible account types remain
            result.retainAll(products.userManagement().getUserAccountsAccess());
            return result;
        }
        // Reached by any other case, such as a member asking for a user they do not manage.
        return Collections.emptyList();
    }

    /**
     * Lists the account types the logged user can access for any owner: the system accounts of the
     * logged administrator, the own user accounts of the logged member and the user accounts the
     * logged user can access as a manager of other users
     */
    @Override
    public List<AccountType> listAllAccessible() {
        final ProductsAccessor products = getSessionData().getProducts();
        // The LinkedHashSet drops a type listed by more than one product while keeping first-seen
        // order: system types, then own types, then managed ones. For example, own [A, B] plus
        // managed [B, C] gives [A, B, C].
        final Set<AccountType> result = new LinkedHashSet<>();
        result.addAll(products.admin().getSystemAccounts());
        result.addAll(products.member().getUserAccounts());
        result.addAll(products.userManagement().getUserAccountsAccess());
        return new ArrayList<>(result);
    }

    @Override
    public List<AccountType> listAll() {
        // All types, ordered by name ascending, through the service's own from() query.
        return from()
                        .orderBy($.name.asc())
                        .list($);
    }

    @Override
    public List<AccountType> listByCurrency(Currency currency) {
        // Queries through rawEntityManagerHandler instead of from(), filtering on the currency
        // entity itself and ordering by name.
        return rawEntityManagerHandler.from($)
                        .where($.currency().eq(currency))
                        .orderBy($.name.asc())
                        .list($);
    }

    @Override
    public AccountType newEntity(AccountTypeNature nature) {
        // Only SYSTEM yields a SystemAccountType, which starts as UNLIMITED; any other nature,
        // including null, yields a UserAccountType.
        if (nature == AccountTypeNature.SYSTEM) {
            SystemAccountType systemAccountType = new SystemAccountType();
            systemAccountType.setLimitType(AccountTypeLimitType.UNLIMITED);
            return systemAccountType;
        } else {
            return new UserAccountType();
        }
    }

    /**
     * Shortcut that pages results as AccountTypeWithCurrencyVO.
     */
    public Page<AccountTypeWithCurrencyVO> search(AccountTypeQuery query) {
        return search(AccountTypeWithCurrencyVO.class, query);
    }

    @Override
    public <T> Page<T> search(Class<T> resultClass, AccountTypeQuery query) {
        DBQuery dbQuery = from();

        // Keywords
        if (StringHelper.isNotBlank(query.getKeywords())) {
            // A left join is used so that types with no translation row can still match on their
            // own name or on their currency's name. The joined row must carry the account type's
            // id as entityId, be of the ACCOUNT_TYPES or CURRENCIES type, and translate the "name"
            // property.
            QDataTranslation dtTranslation = QDataTranslation.dataTranslation;
            dbQuery
                            .leftJoin(dtTranslation).on(dtTranslation.entityId.eq($.id)
                                            .and(dtTranslation.type.in(DataTranslationType.ACCOUNT_TYPES, DataTranslationType.CURRENCIES))
                                            .and(dtTranslation.propertyName.eq("name")))
                            .where($.name.containsIgnoreCase(query.getKeywords())
                                            .or($.currency().name.containsIgnoreCase(query.getKeywords()))
                                            // Check translations
                                            .or(dtTranslation.value.containsIgnoreCase(query.getKeywords())));
        }

        // Nature
        if (query.getNature() != null) {
            dbQuery.where($.nature.eq(query.getNature()));
        }

        // Currency
        Currency currency = conversionHandler.convert(Currency.class, query.getCurrency());
        if (currency != null) {
            dbQuery.where($.currency().eq(currency));
        }

        // Results are grouped by currency name, then by nature, then sorted by type name.
        dbQuery.orderBy($.currency().name.asc(), $.nature.asc(), $.name.asc());

        return dbQuery.page(resultClass, query, $);
    }

    @Override
    public AccountTypeDTO toDTO(AccountType entity) {
        // For persistent system types, both limits are read from the linked SystemAccount, where
        // onAfterSave stores them. Transient types and user types keep what the base toDTO
        // produced.
        AccountTypeDTO result = super.toDTO(entity);
        if (entity instanceof SystemAccountType) {
            SystemAccountType systemAccountType = (SystemAccountType) entity;
            SystemAccountTypeDTO systemResult = (SystemAccountTypeDTO) result;
            if (result.isPersistent()) {
                // Retrieve the limits from the account
                SystemAccount systemAccount = systemAccountType.getAccount();
                systemResult.setCreditLimit(systemAccount.getCreditLimit());
                systemResult.setUpperCreditLimit(systemAccount.getUpperCreditLimit());
            }
        }
        return result;
    }

    @Override
    protected void doRemove(AccountType account, boolean flush) {

        // Delete the link
        if (account instanceof SystemAccountType) {

            // Product links are removed first (system types from admin products, all others from
            // user management access), and only then is the entity deleted by super.doRemove.
            productService.removeAllRelationships(AdminProductDTO.SYSTEM_ACCOUNTS, account);

        } else {

            productService.removeAllRelationships(UserManagementProductDTO.USER_ACCOUNTS_ACCESS, account);
        }

        super.doRemove(account, flush);
    }

    @Override
    protected AccountTypeData getData(AccountType account) {
        // The data class is chosen from the entity class; anything that is not a UserAccountType
        // gets SystemAccountTypeData.
        AccountTypeData result;
        if (account instanceof UserAccountType) {
            result = new UserAccountTypeData();
        } else {
            result = new SystemAccountTypeData();
        }
        // A new type has no stored relations, so only the currency choices with their D-rate info
        // are filled in. The maturity freeze option is shown only when exactly one currency exists
        // and the D-rate handler is enabled for it; with zero or several currencies it is false.
        if (account.isTransient()) {
            List<Currency> currencies = currencyService.listAll();
            result.setCurrencies(conversionHandler.convertList(CurrencyVOWithDRate.class, currencies));
            if (currencies.size() == 1) {
                Currency currency = CollectionHelper.first(currencies);
                result.setShowMaturityFreez(dRateHandler.isEnabled(currency, null));
            } else {
                result.setShowMaturityFreez(false);
            }
        } else {
            // For a stored type, the option follows the D-rate handler for the type's own
            // currency.
            result.setShowMaturityFreez(dRateHandler.isEnabled(account.getCurrency(), null));

            // A VO holding only the id, used as the filter value in the queries below.
            AccountTypeVO type = new AccountTypeVO(account.getId());

            // Search the transfer types
            TransferTypeQuery typeQuery = new TransferTypeQuery();
            // setUnlimited returns every match in one page, and disabled transfer types are
            // included so the edit view lists them all.
            typeQuery.setUnlimited();
            typeQuery.setIncludeDisabled(true);
            typeQuery.setFromAccountTypes(Collections.singleton(type));
            result.setTransferTypes(transferTypeService.search(typeQuery).getPageItems());

            // Search the transfer filters
            TransferFilterQuery filterQuery = new TransferFilterQuery();
            filterQuery.setUnlimited();
            filterQuery.setOwnerAccountType(type);
            // setIncludeEmpty(true) is passed with the owner account type filter, and every
            // matching transfer filter is returned in one page.
            filterQuery.setIncludeEmpty((Boolean) true);
            result.setTransferFilters(transferFilterService.search(filterQuery).getPageItems());

            if (result instanceof UserAccountTypeData) {
                UserAccountTypeData userResult = (UserAccountTypeData) result;
                // Search the account fees
                AccountFeeQuery accountFeeQuery = new AccountFeeQuery();
                accountFeeQuery.setUnlimited();
                accountFeeQuery.setAccountType(type);
                // Disabled fees are returned as well, so the list covers every fee of this user
                // type.
                accountFeeQuery.setReturnDisabled((Boolean) true);
                userResult.setAccountFees(accountFeeService.search(accountFeeQuery).getPageItems());

                // Search the positive generated transfer types
                TransferTypeQuery disposePositive = new TransferTypeQuery();
                disposePositive.setUnlimited();
                disposePositive.setNatures(EnumSet.of(TransferTypeNature.GENERATED));
                disposePositive.setFromAccountTypes(CollectionHelper.asSet(new AccountTypeVO(account.getId())));
                disposePositive.setToNature(AccountTypeNature.SYSTEM);
                userResult.setDisposePositiveTypes(transferTypeService.search(disposePositive).getPageItems());

                // Search the negative generated transfer types
                TransferTypeQuery disposeNegative = new TransferTypeQuery();
                disposeNegative.setUnlimited();
                disposeNegative.setNatures(EnumSet.of(TransferTypeNature.GENERATED));
                disposeNegative.setFromNature(AccountTypeNature.SYSTEM);
                disposeNegative.setToAccountTypes(CollectionHelper.asSet(new AccountTypeVO(account.getId())));
                userResult.setDisposeNegativeTypes(transferTypeService.search(disposeNegative).getPageItems());
            }
        }
        // The DTO and the currency are filled in for both new and stored types; for a stored
        // system type the DTO carries the account's limits through toDTO.
        result.setDto(toDTO(account));
        result.setCurrency(conversionHandler.convert(CurrencyVO.class, account.getCurrency()));

        // find the transaction custom field to show as columns in transfers list
        result.setCustomFields(conversionHandler.convertList(CustomFieldVO.class, transactionCustomFieldService.listAll().stream()
                        .filter(cf -> !cf.getType().isBinary())
                        .collect(Collectors.toList())));

        return result;
    }

    @Override
    protected void onAfterRemove(AccountType account) {
        // Evict the transfer types for the network / currency
        final Long networkId = SimpleEntity.id(account.getNetwork());
        final Long currencyId = SimpleEntity.id(account.getCurrency());
        cacheHandler.schedulePartialEvict(CacheType.TRANSFER_TYPES, (TransferTypeCacheKey key) -> key.matches(networkId, currencyId));
    }

    @Override
    protected void onAfterSave(AccountType entity, AccountType previous, Object extraData) {
        // The type's limits are taken as the new values. A new system type gets its SystemAccount
        // created here, and limits are registered only if it is LIMITED. On update, nothing is
        // registered for UNLIMITED types.
        if (entity instanceof SystemAccountType) {
            SystemAccountType systemType = (SystemAccountType) entity;
            Date now = new Date();
            BigDecimal currentCredit = systemType.getCreditLimit();
            BigDecimal currentUpper = systemType.getUpperCreditLimit();

            SystemAccount systemAccount;
            boolean needsRegisterLimits = false;
            if (previous == null) {
                systemAccount = accountService.createSystemAccount(systemType);
                needsRegisterLimits = systemType.getLimitType() == AccountTypeLimitType.LIMITED;
            } else {
                systemAccount = systemType.getAccount();
                if (systemType.getLimitType() == AccountTypeLimitType.LIMITED) {
                    BigDecimal historyCredit = systemAccount.getCreditLimit();
                    BigDecimal historyUpper = systemAccount.getUpperCreditLimit();
                    // A LIMITED type may not switch between having and lacking a credit limit.
                    // Example: stored null and new -100 throws. Stored -100 and new -200
                    // registers, as does any change of the upper limit alone. Equal values
                    // register nothing.
                    if ((historyCredit == null) != (currentCredit == null)) {
                        throw new IllegalActionException("Cannot change the limit type");
                    }
                    needsRegisterLimits = !Objects.equals(historyCredit, currentCredit)
                                    || !Objects.equals(historyUpper, currentUpper);
                }
            }
            if (needsRegisterLimits) {
                // The account takes the new limits, and a log entry records the same values with
                // the save time. A status push for the account follows.
                systemAccount.setCreditLimit(currentCredit);
                systemAccount.setUpperCreditLimit(currentUpper);

                // Create the new history
                AccountBalanceLimitLog balanceLimitLog = new AccountBalanceLimitLog();
                balanceLimitLog.setAccount(systemAccount);
                balanceLimitLog.setModifiedAt(now);
                balanceLimitLog.setCreditLimit(currentCredit);
                balanceLimitLog.setUpperCreditLimit(currentUpper);
                persist(balanceLimitLog);

                accountService.sendStatusPushNotification(systemAccount);
            }
        }

        // If necessary, add relationship to products
        if (previous == null && isAdmin()) {
            AdminProduct adminProduct = ((AdminGroup) getSessionData().getGroup()).getAdminProduct();
            if (entity instanceof SystemAccountType) {
                productService.createRelationship(adminProduct, AdminProductDTO.SYSTEM_ACCOUNTS, entity);
            } else if (entity instanceof UserAccountType) {
                productService.createRelationship(adminProduct, UserManagementProductDTO.USER_ACCOUNTS_ACCESS, entity);
            }
        }
    }

    @Override
    protected void preProcessCurrentCopy(AccountTypeDTO dto, AccountType entity) {
        // Mirrors toDTO by loading the account's stored limits onto the system type before the
        // current copy is made.
        if (entity instanceof SystemAccountType) {
            SystemAccountType systemType = (SystemAccountType) entity;
            SystemAccount systemAccount = systemType.getAccount();
            systemType.setCreditLimit(systemAccount.getCreditLimit());
            systemType.setUpperCreditLimit(systemAccount.getUpperCreditLimit());
        }

        // Initialize the fields for binding
        entity.getCustomFieldsForList().size();
        entity.getCustomFieldsForSearch().size();
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // Ties account types to a network through their currency's network.
        registry.register($.currency().network(), true);
    }

    @Override
    protected Validator resolveValidator(final AccountTypeDTO dto) {
        // Description is capped at 1000 characters. Currency is checked only when creating: it is
        // required and must belong to the session's network.
        Validator val = new Validator();
        val.property(AccountTypeDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION).maxLength(1000);
        if (dto.isTransient()) {
            val.property((Property) AccountTypeDTO.CURRENCY, BankingKeys.AccountTypes.CURRENCY)
                            .required()
                            .add(new BasePropertyValidation() {
                                @Override
                                @SuppressWarnings("rawtypes")
                                protected boolean isValid(Object object, Object param, Object value) {
                                    return Objects.equals(AccountTypeServiceImpl.this.getSessionData().getNetwork(), getConversionHandler().convert(Currency.class, value).getNetwork());
                                }
                            });
        }
        // The cast assumes a SYSTEM nature always comes with a SystemAccountTypeDTO. For LIMITED
        // types the credit limit is required and must be zero or negative (for example, -500
        // passes and 100 fails). The upper limit is checked as zero or positive.
        if (dto.getNature() == AccountTypeNature.SYSTEM) {
            SystemAccountTypeDTO systemType = (SystemAccountTypeDTO) dto;
            if (systemType.getLimitType() == AccountTypeLimitType.LIMITED) {
                val.property((Property) SystemAccountTypeDTO.CREDIT_LIMIT, BankingKeys.AccountTypes.CREDIT_LIMIT).required().negativeOrZero();
            }
            val.property(SystemAccountTypeDTO.UPPER_CREDIT_LIMIT, BankingKeys.AccountTypes.UPPER_CREDIT_LIMIT).positiveOrZero();
        } else {
            // For user types, the yellow balance range needs both ends. Each dispose type must be
            // a GeneratedTransferType whose direction matches this type's id, as in the queries in
            // getData.
            val.property(UserAccountTypeDTO.DEFAULT_YELLOW_BALANCE_RANGE, BankingKeys.AccountTypes.DEFAULT_YELLOW_BALANCE_RANGE).range(RangeOptionalType.BOTH_REQUIRED);
            val.property(UserAccountTypeDTO.DISPOSE_POSITIVE_TYPE, BankingKeys.AccountTypes.DISPOSE_POSITIVE_TYPE).entity(GeneratedTransferType.class, new BaseEntityValidation<GeneratedTransferType>() {
                @Override
                protected boolean isValid(Object object, Object param, GeneratedTransferType transferType) {
                    return transferType.getFrom().getId().equals(dto.getId()) && transferType.isToSystem();
                }
            });
            val.property(UserAccountTypeDTO.DISPOSE_NEGATIVE_TYPE, BankingKeys.AccountTypes.DISPOSE_NEGATIVE_TYPE).entity(GeneratedTransferType.class, new BaseEntityValidation<GeneratedTransferType>() {
                @Override
                protected boolean isValid(Object object, Object param, GeneratedTransferType transferType) {
                    return transferType.isFromSystem() && transferType.getTo().getId().equals(dto.getId());
                }
            });
        }
        return val;
    }

    @Override
    protected BidiMap<Class<? extends AccountType>, Class<? extends AccountTypeDTO>> subClassMappings() {
        return SUBCLASS_MAPPINGS;
    }
}
