/*
 * Manages account fee definitions on the generic CRUD base: it creates new fees with defaults,
 * lists and searches them, builds the data for editing a fee, tidies an entity before saving and
 * builds the validator for submitted DTOs. getData offers generated transfer types for both
 * payment directions, and the validator checks the chosen type against the same direction rule
 * that resolveUserAccountType reads back. onBeforeSave clears schedule fields that do not apply to
 * the run mode or recurrence unit, and stamps the enabled-since date that
 * listScheduledFeesReservingAmount compares with the current time.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.OrderSpecifier;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

import org.alnovel.entities.banking.AccountFee;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.GeneratedTransferType;
import org.alnovel.entities.banking.QAccountFee;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.users.MemberProductAccessor;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.impl.utils.validation.validations.GeneralValidations;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.Property;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accountfees.AccountFeeBalanceHandling;
import org.alnovel.model.banking.accountfees.AccountFeeChargeMode;
import org.alnovel.model.banking.accountfees.AccountFeeDTO;
import org.alnovel.model.banking.accountfees.AccountFeeData;
import org.alnovel.model.banking.accountfees.AccountFeePaymentDirection;
import org.alnovel.model.banking.accountfees.AccountFeeQuery;
import org.alnovel.model.banking.accountfees.AccountFeeRunMode;
import org.alnovel.model.banking.accountfees.AccountFeeVO;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeQuery;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Page;
import org.alnovel.utils.Percentage;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation class for {@link AccountFeeService}
 *
 */
@Service
public class AccountFeeServiceImpl extends CRUDServiceImpl<AccountFee, QAccountFee, AccountFeeDTO, AccountFeeData, AccountTypeVO> implements AccountFeeServiceLocal {

    /**
     * Used by getData to look up the generated transfer types a fee may use in each payment
     * direction.
     */
    @Autowired
    private TransferTypeServiceLocal transferTypeService;
    /**
     * Supplies the fee calculation scripts offered in the edit data.
     */
    @Autowired
    private CustomScriptServiceLocal customScriptService;

    public AccountFeeServiceImpl() {
        // Registers the entity class, the QueryDSL root and the DTO class with the CRUD base.
        super(AccountFee.class, QAccountFee.accountFee, AccountFeeDTO.class);
    }

    @Override
    public List<AccountFee> listScheduledFeesReservingAmount(final UserAccount ua) {
        // Reads the fees from the product accessor for the account's owner and account type, so
        // only fees that reach this member through its products are considered.
        final MemberProductAccessor mpa = productsHandler.getAccessor(ua.getUser()).member(ua.getType());
        final List<AccountFee> fees = new ArrayList<>();
        final Date now = new Date();
        for (final AccountFee fee : mpa.getAccountFees()) {
            // A fee qualifies when it is enabled, its enabled-since date is strictly before now
            // and it reserves balance. onBeforeSave stamps that date when an enabled fee is saved
            // without one.
            if (fee.isEnabled() && fee.getEnabledSince().before(now) && fee.getBalanceHandling() == AccountFeeBalanceHandling.RESERVE) {
                fees.add(fee);
            }
        }
        return fees;
    }

    public List<AccountFee> listVisible() throws FrameworkException {
        // Restricts the list to account types the logged user can reach through user management.
        final List userAccountTypes = getProducts().userManagement().getUserAccountsAccess();
        // An empty result is returned at once, so the query never runs with an empty IN list.
        if (userAccountTypes.isEmpty()) {
            return Collections.emptyList();
        }
        // Sorted by account type name, then by fee name.
        return from().where($.accountType().in(userAccountTypes))
                .orderBy($.accountType().name.asc(), $.name.asc())
                .list($);
    }

    @Override
    public AccountFee newEntity(final AccountTypeVO accountTypeVo) {
        final UserAccountType accountType = conversionHandler.convert(UserAccountType.class, accountTypeVo);
        final AccountFee fee = new AccountFee();
        fee.setAccountType(accountType);
        fee.setChargeMode(AccountFeeChargeMode.FIXED);
        fee.setRunMode(AccountFeeRunMode.SCHEDULED);
        fee.setRecurrence(TimeInterval.ONE_MONTH);
        fee.setPaymentDirection(AccountFeePaymentDirection.TO_SYSTEM);
        return fee;
    }

    public Integer resolveBigDecimalScale(final AccountType at, final AccountFeeChargeMode chargeMode) throws FrameworkException {
        // Fixed amounts use the precision of the account type's currency, while other charge modes
        // use the maximum scale.
        if (chargeMode.isFixed()) {
            return at.getCurrency().getPrecision();
        } else {
            return BigDecimalHelper.MAX_SCALE;
        }
    }

    @Override
    public UserAccountType resolveUserAccountType(final AccountFee fee) {
        final GeneratedTransferType type = fee.getTransferType();
        // The user account type is the transfer type's source when paying to the system and its
        // destination when paying to the user. This matches the direction rule in
        // resolveValidator.
        return (UserAccountType) ((fee.getPaymentDirection() == AccountFeePaymentDirection.TO_SYSTEM) ? type.getFrom() : type.getTo());
    }

    @Override
    public Page<AccountFeeVO> search(final AccountFeeQuery query) {
        return search(AccountFeeVO.class, query);
    }

    @Override
    public <T> Page<T> search(final Class<T> returnType, final AccountFeeQuery query) throws FrameworkException {
        final DBQuery q = from();
        // A blank or whitespace-only name becomes null and adds no filter.
        final String name = StringHelper.trimToNull(query.getName());
        if (name != null) {
            q.where($.name.containsIgnoreCase(name));
        }
        final Currency currency = conversionHandler.convert(Currency.class, query.getCurrency());
        if (currency != null) {
            q.where($.accountType().currency().eq(currency));
        }
        final UserAccountType accountType = conversionHandler.convert(UserAccountType.class, query.getAccountType());
        if (accountType != null) {
            q.where($.accountType().eq(accountType));
        }
        // Disabled fees are excluded unless the query asks for them.
        if (!query.isReturnDisabled()) {
            q.where($.enabled.eq(true));
        }
        // Enabled fees come first, then fees are sorted by name.
        q.orderBy($.enabled.desc(), $.name.asc());
        return q.page(returnType, query, $);
    }

    @Override
    protected AccountFeeData getData(final AccountFee entity) {
        final AccountFeeData data = new AccountFeeData();
        data.setDto(toDTO(entity));

        final CurrencyVO currency = conversionHandler.convert(CurrencyVO.class, entity.getCurrency());
        data.setCurrency(currency);

        // Transfer types TO_USER
        final TransferTypeQuery toUserQuery = new TransferTypeQuery();
        // Unlimited, so every matching transfer type is offered and not just the first page.
        toUserQuery.setUnlimited();
        toUserQuery.setNatures(EnumSet.of(TransferTypeNature.GENERATED));
        toUserQuery.setCurrency(currency);
        // For fees paid to the user: generated types in the fee's currency, from a system-nature
        // account type to this fee's account type.
        toUserQuery.setFromNature(AccountTypeNature.SYSTEM);
        toUserQuery.setToAccountTypes(CollectionHelper.asSet(new AccountTypeVO(entity.getAccountType().getId())));
        data.setToUserTransferTypes(transferTypeService.search(toUserQuery).getPageItems());

        // Transfer types TO_SYSTEM
        final TransferTypeQuery toSystemQuery = new TransferTypeQuery();
        toSystemQuery.setUnlimited();
        toSystemQuery.setNatures(EnumSet.of(TransferTypeNature.GENERATED));
        toSystemQuery.setCurrency(currency);
        // For fees paid to the system: the reverse, from this fee's account type to a
        // system-nature account type.
        toSystemQuery.setFromAccountTypes(CollectionHelper.asSet(new AccountTypeVO(entity.getAccountType().getId())));
        toSystemQuery.setToNature(AccountTypeNature.SYSTEM);
        data.setToSystemTransferTypes(transferTypeService.search(toSystemQuery).getPageItems());

        final List<CustomScript> customScripts = customScriptService.listByType(ScriptType.ACCOUNT_FEE_CALCULATION);
        data.setCustomScripts(conversionHandler.convertList(CustomScriptVO.class, customScripts));

        return data;
    }

    /**
     * On before editing
     *
     * @see org.alnovel.impl.CRUDServiceImpl#onBeforeSave(org.alnovel.entities.IdEntity,
     *      org.alnovel.entities.IdEntity)
     */
    @Override
    protected Object onBeforeSave(final AccountFee entity, final AccountFee original) {

        if (entity.getPaymentDirection() == AccountFeePaymentDirection.TO_USER) {
            // Reserve balance is never allowed when charging an amount to the user
            entity.setBalanceHandling(AccountFeeBalanceHandling.FAIL_WHEN_NO_LIMIT);
        }

        // A manual fee has no schedule, so recurrence, day and hour are all cleared.
        if (entity.isManual()) {
            entity.setRecurrence(null);
            entity.setDayMonth(null);
            entity.setDayWeek(null);
            entity.setHour(null);

        } else {
            // Only the day field that fits the recurrence unit is kept. A weekly recurrence keeps
            // the day of week, a monthly one keeps the day of month, and a recurrence in days
            // clears both.
            final TimeField timeField = entity.getRecurrence().getField();
            if (timeField != TimeField.WEEKS) {
                entity.setDayWeek(null);
            }
            if (timeField != TimeField.MONTHS) {
                entity.setDayMonth(null);
            }
        }

        // The date is set only when missing, so disabling and re-enabling a fee keeps its first
        // enabled-since date.
        if (entity.isEnabled() && entity.getEnabledSince() == null) {
            entity.setEnabledSince(DateHelper.now());
        }

        // Returns null, so nothing is passed on to later save steps.
        return null;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Fees are tied to a network through their account type's currency.
        registry.register($.accountType().currency().network(), true);
    }

    @Override
    protected Validator resolveValidator(final AccountFeeDTO fee) {
        // Flags are taken from the DTO once. A null charge mode counts as neither volume, custom
        // nor fixed.
        final boolean isScheduled = fee.getRunMode() == AccountFeeRunMode.SCHEDULED;
        final boolean isManual = fee.getRunMode() == AccountFeeRunMode.MANUAL;
        final boolean isVolume = fee.getChargeMode() != null && fee.getChargeMode().isVolume();
        final boolean isCustom = fee.getChargeMode() != null && fee.getChargeMode().isCustom();
        final boolean isFixed = fee.getChargeMode() == AccountFeeChargeMode.FIXED;
        final boolean isReserveBalance = fee.getBalanceHandling() == AccountFeeBalanceHandling.RESERVE;

        final Validator validator = new Validator();

        final UserAccountType at;
        // A new fee must name its account type. An existing fee is checked against its stored
        // account type, so an account type sent in the DTO is ignored.
        if (fee.isTransient()) {
            validator.property(AccountFeeDTO.ACCOUNT_TYPE, BankingKeys.AccountFees.ACCOUNT_TYPE).required();
            at = conversionHandler.convert(UserAccountType.class, fee.getAccountType());
        } else {
            at = find(fee.getId()).getAccountType();
        }

        validator.property(AccountFeeDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION).maxLength(1000);
        validator.property(AccountFeeDTO.CHARGE_MODE, BankingKeys.AccountFees.CHARGE_MODE).required();
        validator.property(AccountFeeDTO.PAYMENT_DIRECTION, BankingKeys.AccountFees.PAYMENT_DIRECTION).required();
        validator.property(AccountFeeDTO.BALANCE_HANDLING, BankingKeys.AccountFees.BALANCE_HANDLING).required();
        validator.property(AccountFeeDTO.TRANSFER_TYPE, BankingKeys.AccountFees.TRANSFER_TYPE).required()
        .entity(GeneratedTransferType.class, new BaseEntityValidation<GeneratedTransferType>() {
            @Override
            protected boolean isValid(final Object value, final Object sender, final GeneratedTransferType type) {
                final AccountFeeDTO fee = (AccountFeeDTO) value;
                // Returns valid when the account type or direction is unknown, because the
                // required checks already report those cases.
                if (at == null) {
                    return true;
                }
                final AccountFeePaymentDirection paymentDirection = fee.getPaymentDirection();
                if (paymentDirection == null) {
                    return true;
                }
                // When paying to the system, the type must go from the fee's account type to a
                // system account. When paying to the user, it must go from a system account to the
                // fee's account type.
                if (paymentDirection == AccountFeePaymentDirection.TO_SYSTEM) {
                    return type.getFrom().equals(at) && type.isToSystem();
                } else {
                    return type.getTo().equals(at) && type.isFromSystem();
                }
            }
        });
        if (isCustom) {
            validator.property(AccountFeeDTO.CUSTOM_SCRIPT, BankingKeys.AccountFees.CUSTOM_SCRIPT).required().entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
                @Override
                protected boolean isValid(final Object value, final Object sender, final CustomScript object) {
                    // The referenced script must be an account fee calculation script.
                    return object.getType() == ScriptType.ACCOUNT_FEE_CALCULATION;
                }
            });
        } else {
            // Non-custom fees carry either a fixed amount or a percentage in the same field, and
            // the error label follows the charge mode.
            final MessageKey amountError = isFixed ? BankingKeys.AccountFees.AMOUNT : BankingKeys.AccountFees.PERCENTAGE;
            final org.alnovel.impl.utils.validation.Property amountProperty = validator.property(AccountFeeDTO.AMOUNT, amountError);
            amountProperty.required();
            if (isFixed) {
                // A fixed amount must be above zero, checked against the account type.
                amountProperty.positiveNonZero(at);
            } else {
                // A percentage must be above zero at the maximum scale and lie between the
                // Percentage values built from zero and one.
                amountProperty.positiveNonZero(BigDecimalHelper.MAX_SCALE).between(new Percentage(BigDecimal.ZERO), new Percentage(BigDecimal.ONE));
            }
        }

        validator.property(AccountFeeDTO.RUN_MODE, BankingKeys.AccountFees.RUN_MODE).required();

        if (isScheduled) {
            // Validate scheduled data
            final org.alnovel.impl.utils.validation.Property recProp = validator.property(AccountFeeDTO.RECURRENCE, BankingKeys.AccountFees.RECURRENCE);
            // A scheduled fee needs a recurrence with a positive, non-zero count.
            recProp.required().positiveIntegerNonZero().timeInterval();

            final TimeIntervalDTO recurrence = fee.getRecurrence();
            if (recurrence != null && recurrence.getField() != null) {
                // Weekly fees need a day of week. Monthly fees need a day of month from 1 to 28, a
                // range that every month contains. Any unit other than days, weeks or months marks
                // the recurrence invalid.
                switch (recurrence.getField()) {
                    case DAYS:
                        break;
                    case WEEKS:
                        validator.property(AccountFeeDTO.DAY_WEEK, BankingKeys.AccountFees.DAY).required();
                        break;
                    case MONTHS:
                        validator.property(AccountFeeDTO.DAY_MONTH, BankingKeys.AccountFees.DAY).required().between(1, 28);
                        break;
                    default:
                        recProp.invalid();
                }
            }

            // The run hour must be from 0 to 23.
            validator.property(AccountFeeDTO.HOUR, BankingKeys.AccountFees.HOUR).required().between(0, 23);
        } else if (isManual) {
            // A volume fee that runs manually is rejected.
            if (isVolume) {
                validator.general(GeneralValidations.invalid(BankingKeys.AccountFees.ERROR_VOLUME_FEES_MUST_BE_SCHEDULED));
            }
        }

        // Only volume fees may reserve balance, whatever the run mode.
        if (!isVolume && isReserveBalance) {
            validator.general(GeneralValidations.invalid(BankingKeys.AccountFees.ERROR_ONLY_VOLUME_FEES_CAN_RESERVE_AMOUNT));
        }

        return validator;
    }

}
