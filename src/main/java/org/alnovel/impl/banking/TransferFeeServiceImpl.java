/*
 * Works out and manages the fees charged on top of transfers. buildTransfer first checks whether a
 * fee applies to a parent transfer, using its amount range, the owners' groups and brokers. It
 * then gets a recipe, either from a custom script or from the fee's form settings (charge mode,
 * payer, receiver, generated type), and turns it into a child TransferFeeTransfer, or returns null
 * when nothing should be charged. preview runs buildTransfer over every fee of a payment type
 * against a transient parent, to show the fees and the totals. On the configuration side,
 * resolveValidator limits the generated type to the candidates from
 * listPossibleGeneratedTransferTypes and rejects fee chains that loop, found through getCycle.
 * onBeforeSave then clears the fields that the chosen mode does not use.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.GeneratedTransferType;
import org.alnovel.entities.banking.PaymentTransfer;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QTransferFee;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferFee;
import org.alnovel.entities.banking.TransferFeeTransfer;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.NestedProperty;
import org.alnovel.model.ValidationException;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.AccountVO;
import org.alnovel.model.banking.accounts.ExternalAccountOwner;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transactions.PerformTransactionDTO;
import org.alnovel.model.banking.transactions.TransactionData;
import org.alnovel.model.banking.transactions.TransferFeePreviewVO;
import org.alnovel.model.banking.transactions.TransferFeesPreviewVO;
import org.alnovel.model.banking.transferfees.TransferFeeChargeMode;
import org.alnovel.model.banking.transferfees.TransferFeeConfigurationMode;
import org.alnovel.model.banking.transferfees.TransferFeeDTO;
import org.alnovel.model.banking.transferfees.TransferFeeData;
import org.alnovel.model.banking.transferfees.TransferFeeSubject;
import org.alnovel.model.banking.transferfees.TransferFeeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeQuery;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.scripts.CustomScriptException;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.users.users.IUser;
import org.alnovel.model.utils.DecimalRangeDTO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.security.banking.AccountServiceSecurity;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.ValidationResult;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * CRUD service whose last type parameter, TransferTypeVO, is what newEntity receives: a fee is
 * always created for a given original transfer type.
 */
@Service
public class TransferFeeServiceImpl extends
        CRUDServiceImpl<TransferFee, QTransferFee, TransferFeeDTO, TransferFeeData, TransferTypeVO>
        implements TransferFeeServiceLocal {

    /**
     * Loads accounts by owner and account type for buildTransfer, getAndValidateAccount and
     * resolveAccount.
     */
    @Autowired
    private AccountServiceLocal accountService;
    /**
     * Decides which fees preview shows to the logged user.
     */
    @Autowired
    private AccountServiceSecurity accountServiceSecurity;
    /**
     * Searches the candidate generated transfer types offered for a fee.
     */
    @Autowired
    private TransferTypeServiceLocal transferTypeService;
    /**
     * Runs scripts both for the SCRIPT configuration mode and for the CUSTOM charge mode.
     */
    @Autowired
    private CustomScriptServiceLocal customScriptService;

    public TransferFeeServiceImpl() {
        super(TransferFee.class, QTransferFee.transferFee, TransferFeeDTO.class);
    }

    @Override
    public TransferFeeTransfer buildTransfer(PerformTransactionDTO dto, TransferFee fee, Transfer parent) {
        // The parent amount drives both the amount range check in isApplicable and the PERCENTAGE
        // charge.
        BigDecimal amount = parent.getAmount();
        InternalAccountOwner fromOwner = parent.getFrom().getOwner();
        // A parent without a destination account gets the external owner instead of null, so
        // isApplicable and resolveAccount always receive a destination owner.
        AccountOwner toOwner = parent.getTo() == null ? ExternalAccountOwner.instance() : parent.getTo().getOwner();
        if (!isApplicable(fee, amount, fromOwner, toOwner)) {
            return null;
        }
        TransferFeeRecipe recipe = null;
        // In SCRIPT mode the script decides everything (type, amount, accounts). In FORM mode the
        // recipe is built from the fee's own fields.
        boolean customScript = fee.getConfigurationMode() == TransferFeeConfigurationMode.SCRIPT;
        if (customScript) {
            // Calling the custom script
            Object ret = customScriptService.newAccessor(fee.getCustomScript(), fee.getCustomScriptParameters())
                    .bind("previewParameters", dto)
                    .bind("fee", fee)
                    .bind("transfer", parent)
                    .run();
            // Check that it is not a primitive
            if (ret instanceof CharSequence || ret instanceof Number) {
                // A bare text or number cannot carry the type, amount and accounts a recipe needs,
                // so such results are rejected with the script and fee names.
                throw new CustomScriptException("The script " + fee.getCustomScript().getName() + " for transfer fee "
                        + fee.getName() + " should return an object compatible with "
                        + TransferFeeRecipe.class.getName());
            }
            // A converted recipe may carry accounts directly or only their owners (getFrom/getTo);
            // the owners are turned into accounts further down.
            recipe = conversionHandler.convert(TransferFeeRecipe.class, ret);
        } else {
            // A USER_TO_SELF generated transfer type is only valid when payer and receiver are the same owner
            TransferTypeDirection direction = fee.getGeneratedTransferType().getDirection();
            // For example, payer SOURCE and receiver SOURCE satisfy the check, while payer SOURCE
            // and receiver SYSTEM with a USER_TO_SELF generated type throw here.
            if (direction == TransferTypeDirection.USER_TO_SELF && !mustBeUserToSelfGeneratedTransferType(fee.getPayer(), fee.getReceiver(), fee.getPayerUser(), fee.getReceiverUser(),
                    fee.getOriginalTransferType())) {
                throw new IllegalActionException(String.format("Invalid generated transfer type direction: %s, for transfer fee: %s", direction, fee.getName()));
            }
            recipe = new TransferFeeRecipe();
            // calculateAmount returns an unrounded value; rounding happens below, once the
            // currency is known.
            recipe.setAmount(calculateAmount(dto, fee, parent));
            // Resolve the from and to accounts
            recipe.setFromAccount(resolveAccount(fee, true, fromOwner, toOwner));
            recipe.setToAccount(resolveAccount(fee, false, fromOwner, toOwner));
            // Get the generated transfer type
            recipe.setType(fee.getGeneratedTransferType());
        }
        // Only a script recipe can arrive without a type; without one the fee is silently not
        // charged.
        GeneratedTransferType transferType = recipe == null ? null : recipe.getType();
        if (transferType == null) {
            // No transfer type is configured - don't charge any fee
            return null;
        }
        // Check the amount
        BigDecimal amt = BigDecimalHelper.round(recipe.getAmount(), transferType.getCurrency().getPrecision());
        if (!BigDecimalHelper.isPositive(amt)) {
            // No amount to charge
            return null;
        }
        // Check the source account
        Account fromAccount = recipe.getFromAccount();
        if (fromAccount == null && recipe.getFrom() != null) {
            // The owner is loaded against the generated type's source account type, the same way
            // resolveAccount does for form-built recipes.
            fromAccount = accountService.load(recipe.getFrom(), transferType.getFrom());
        }
        if (fromAccount == null) {
            // Don't have an account to withdraw
            return null;
        }
        Account toAccount = recipe.getToAccount();
        if (toAccount == null && recipe.getTo() != null) {
            toAccount = accountService.load(recipe.getTo(), transferType.getTo());
        }
        // Paying the fee into the very account it is taken from would move nothing. For example,
        // SOURCE to SOURCE where the generated type uses the same account type on both sides.
        if (toAccount == null || fromAccount.equals(toAccount)) {
            // No account to deposit, or same account - don't need to charge any fee
            return null;
        }
        // The child transfer shares the parent's transaction and date and links back to the fee
        // and the parent. Its amount is the rounded value.
        TransferFeeTransfer transfer = new TransferFeeTransfer();
        transfer.setTransaction(parent.getTransaction());
        transfer.setType(transferType);
        transfer.setTransferFee(fee);
        transfer.setParent(parent);
        transfer.setAmount(amt);
        transfer.setFrom(fromAccount);
        transfer.setTo(toAccount);
        transfer.setDate(parent.getDate());
        return transfer;
    }

    @Override
    public List<TransferFeeVO> list(TransferTypeVO transferType) {
        // The VO is converted to the entity first, so listAll can query by the original transfer
        // type.
        TransferType entity = conversionHandler.convert(TransferType.class, transferType);
        return conversionHandler.convertList(TransferFeeVO.class, listAll(entity));
    }

    public List<TransferFee> listAll(TransferType transferType) {
        // Fees whose original type is the given one, sorted by name. getCycle also uses this to
        // follow fee chains from one type to the next.
        return from().where($.originalTransferType().eq(transferType)).orderBy($.name.asc())
                .list($);
    }

    /**
     * Builds a transfer type query for GENERATED types with no page limit. Unless the fee allows
     * another currency, it also requires the original type's currency.
     */
    public List<TransferTypeWithCurrencyVO> listPossibleGeneratedTransferTypes(TransferFeeDTO dto) throws FrameworkException {
        TransferType original = conversionHandler.convert(TransferType.class, dto.getOriginalTransferType());
        TransferTypeQuery query = new TransferTypeQuery();
        query.setNatures(Collections.singleton(TransferTypeNature.GENERATED));
        query.setUnlimited();
        if (!dto.isOtherCurrency()) {
            query.setCurrency(new CurrencyVO(original.getCurrency().getId()));
        }
        // The payer subject sets the constraint on the candidate's source side. SOURCE and
        // DESTINATION take the nature of the original's matching account type, SYSTEM requires
        // system accounts, and either broker requires user accounts.
        switch (dto.getPayer()) {
            case DESTINATION:
                query.setFromNature(original.getTo().getNature());
                break;
            case FIXED_MEMBER:
                query.setFromOwner(conversionHandler.convert(User.class, dto.getPayerUser()));
                // When the converted payer user is null, any user-nature source account is
                // accepted instead of one owner.
                if (query.getFromOwner() == null) {
                    query.setFromNature(AccountTypeNature.USER);
                }
                break;
            case SOURCE:
                query.setFromNature(original.getFrom().getNature());
                break;
            case SYSTEM:
                query.setFromNature(AccountTypeNature.SYSTEM);
                break;
            case SOURCE_BROKER:
            case DESTINATION_BROKER:
                query.setFromNature(AccountTypeNature.USER);
                break;
        }
        // The same mapping as for the payer, applied to the receiver and the candidate's
        // destination side.
        switch (dto.getReceiver()) {
            case DESTINATION:
                query.setToNature(original.getTo().getNature());
                break;
            case FIXED_MEMBER:
                query.setToOwner(conversionHandler.convert(User.class, dto.getReceiverUser()));
                if (query.getToOwner() == null) {
                    query.setToNature(AccountTypeNature.USER);
                }
                break;
            case SOURCE:
                query.setToNature(original.getFrom().getNature());
                break;
            case SYSTEM:
                query.setToNature(AccountTypeNature.SYSTEM);
                break;
            case SOURCE_BROKER:
            case DESTINATION_BROKER:
                query.setToNature(AccountTypeNature.USER);
                break;
        }
        // Do not allow to select the same transfer type as the original
        query.setExcludingTransferTypes(CollectionHelper.<TransferTypeVO>asSet(new TransferTypeVO(original.getId())));
        // Candidates are restricted to USER_TO_SELF types when the fee moves money from an owner
        // to that same owner (see mustBeUserToSelfGeneratedTransferType).
        if (mustBeUserToSelfGeneratedTransferType(dto.getPayer(), dto.getReceiver(), dto.getPayerUser(), dto.getReceiverUser(), original)) {
            query.setDirection(TransferTypeDirection.USER_TO_SELF);
        }
        if (query.getDirection() == TransferTypeDirection.USER_TO_SELF) {
            // Here the search already returns only USER_TO_SELF types, so the items are returned
            // as they are.
            return transferTypeService.search(TransferTypeWithCurrencyVO.class, query).getPageItems();
        } else {
            // 'USER_TO_SELF' transfer type must not be visible or selectable
            List<GeneratedTransferType> result = transferTypeService.search(GeneratedTransferType.class, query)
                    .getPageItems()
                    .stream()
                    .filter(transferType -> transferType.getDirection() != TransferTypeDirection.USER_TO_SELF)
                    .collect(Collectors.toList());
            // The other branch drops USER_TO_SELF types, so they are offered only when payer and
            // receiver are the same owner.
            return conversionHandler.convertList(TransferTypeWithCurrencyVO.class, result);
        }
    }

    @Override
    public TransferFee newEntity(TransferTypeVO original) {
        TransferType transferType = conversionHandler.convert(TransferType.class, original);
        TransferFee transferFee = new TransferFee();
        transferFee.setOriginalTransferType(transferType);
        transferFee.setConfigurationMode(TransferFeeConfigurationMode.FORM);
        transferFee.setPayer(TransferFeeSubject.SOURCE);
        transferFee.setReceiver(TransferFeeSubject.SYSTEM);
        transferFee.setChargeMode(TransferFeeChargeMode.PERCENTAGE);
        transferFee.setOtherCurrency(false);
        return transferFee;
    }

    @Override
    public TransferFeesPreviewVO preview(PerformTransactionDTO dto, PaymentTransferType transferType, InternalAccountOwner from, InternalAccountOwner to, BigDecimal amount) {
        BigDecimal mainAmount = amount;
        BigDecimal feesFromSource = BigDecimal.ZERO;
        // A null owner gives a null account. An owner without an account of the type makes
        // getAndValidateAccount throw a ValidationException.
        Account fromAccount = getAndValidateAccount(from, transferType.getFrom());
        Account toAccount = getAndValidateAccount(to, transferType.getTo());
        PaymentTransfer parent = new PaymentTransfer();
        // The transaction, if any, comes from a DTO attribute, so fee scripts and the child
        // transfers can refer to it.
        parent.setTransaction((Transaction) dto.getAttribute(TransactionData.TRANSACTION.getName()));
        parent.setType(transferType);
        parent.setAmount(amount);
        parent.setFrom(fromAccount);
        parent.setTo(toAccount);
        TransferFeesPreviewVO ret = new TransferFeesPreviewVO();
        List<TransferFeePreviewVO> fees = new ArrayList<TransferFeePreviewVO>();
        // Fees are evaluated in the order CollectionHelper.sort gives, and buildTransfer decides
        // for each one whether it applies.
        for (TransferFee fee : CollectionHelper.sort(transferType.getTransferFees())) {
            TransferFeeTransfer transfer = buildTransfer(dto, fee, parent);
            if (transfer == null) {
                continue;
            }
            BigDecimal feeAmount = transfer.getAmount();
            // A fee is listed only when the user can access its source or destination account.
            // Hidden fees still change the main and total amounts below.
            if (accountServiceSecurity.hasAccess(transfer.getFrom()) || accountServiceSecurity.hasAccess(transfer.getTo())) {
                // The fee will be charged from or to an account that the logged user has access - so, show a preview of such account
                TransferFeePreviewVO feePreview = conversionHandler.convert(TransferFeePreviewVO.class, fee);
                feePreview.setAmount(ModelHelper.currencyAmount(conversionHandler.convert(CurrencyVO.class, transfer.getCurrency()), feeAmount));
                feePreview.setFrom(conversionHandler.convert(AccountVO.class, transfer.getFrom()));
                feePreview.setTo(conversionHandler.convert(AccountVO.class, transfer.getTo()));
                feePreview.setType(conversionHandler.convert(TransferTypeVO.class, transfer.getType()));
                // Add it into the preview
                fees.add(feePreview);
            }
            // A deducted fee is taken out of the main amount instead of being charged on top of
            // it.
            if (fee.isDeductAmount()) {
                mainAmount = mainAmount.subtract(feeAmount);
            }
            // Only fees taken from the parent's own source account add to what the payer pays in
            // total; fees paid by others do not.
            if (transfer.getFrom().equals(parent.getFrom())) {
                feesFromSource = feesFromSource.add(feeAmount);
            }
        }
        // A deducted fee from the source is both subtracted from the main amount and added to the
        // source fees, so the total stays equal to the requested amount.
        BigDecimal totalAmount = feesFromSource.add(mainAmount);
        ret.setFees(fees);
        ret.setMainAmount(ModelHelper.currencyAmount(conversionHandler.convert(CurrencyVO.class, transferType.getCurrency()), mainAmount));
        ret.setTotalAmount(ModelHelper.currencyAmount(ret.getMainAmount().getCurrency(), totalAmount));
        return ret;
    }

    @Override
    protected TransferFeeData getData(TransferFee transferFee) {
        TransferFeeData data = new TransferFeeData();
        data.setDto(toDTO(transferFee));
        data.setCurrency(conversionHandler.convert(CurrencyVO.class, transferFee.getOriginalTransferType().getFrom().getCurrency()));
        if (transferFee.getConfigurationMode() == TransferFeeConfigurationMode.FORM) {
            data.setPossibleGeneratedTransferTypes(listPossibleGeneratedTransferTypes(data.getDto()));
        }
        // Load the possible groups for the transfer fee
        data.setPossibleGroups(groupsHandler.visibles().accessibles().basicUsers().sorted());
        data.setCustomScripts(conversionHandler.convertList(CustomScriptVO.class, customScriptService.listByType(ScriptType.TRANSFER_FEE_CALCULATION)));
        return data;
    }

    @Override
    protected Object onBeforeSave(TransferFee entity, TransferFee persistentEntity) {
        TransferType original = entity.getOriginalTransferType();
        if (AccountTypeNature.SYSTEM == original.getFrom().getNature()) {
            entity.setFromGroups(null);
        }
        if (AccountTypeNature.SYSTEM == original.getTo().getNature()) {
            entity.setToGroups(null);
        }

        if (entity.getConfigurationMode() == TransferFeeConfigurationMode.FORM) {
            boolean fromSystem = original.getFrom().getNature() == AccountTypeNature.SYSTEM;
            // Clear unnecessary properties
            if (entity.getPayer() != TransferFeeSubject.SOURCE && (entity.getPayer() != TransferFeeSubject.SYSTEM || !fromSystem)) {
                entity.setDeductAmount(false);
            }
            // Script and parameters are kept in FORM mode only for the CUSTOM charge mode; in
            // SCRIPT mode they stay, since the script builds the whole recipe.
            if (entity.getChargeMode() != TransferFeeChargeMode.CUSTOM) {
                entity.setCustomScript(null);
                entity.setCustomScriptParameters(null);
            }
        } else {
            // In SCRIPT mode the form settings are cleared, because the script recipe decides
            // amount, type and accounts. The amount range, groups and deductAmount are kept.
            entity.setAmount(null);
            entity.setChargeMode(null);
            entity.setGeneratedTransferType(null);
            entity.setOtherCurrency(null);
            entity.setPayer(null);
            entity.setPayerUser(null);
            entity.setReceiver(null);
            entity.setReceiverUser(null);
        }
        return null;
    }

    @Override
    protected void preProcessCurrentCopy(TransferFeeDTO dto, TransferFee currentCopy) {
        // Ensure the groups has been loaded
        currentCopy.getToGroups().size();
        currentCopy.getFromGroups().size();
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // Fees are tied to a network through the currency of the original type's source account
        // type.
        registry.register($.originalTransferType().from().currency().network(), true);
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Validator resolveValidator(final TransferFeeDTO dto) {
        final Validator validator = new Validator();
        final TransferType original;
        if (dto.isPersistent()) {
            original = find(dto.getId()).getOriginalTransferType();
        } else {
            validator.property(TransferFeeDTO.ORIGINAL_TRANSFER_TYPE, org.alnovel.model.banking.BankingKeys.TransferFees.ORIGINAL_TRANSFER_TYPE).required();
            original = conversionHandler.convert(TransferType.class, dto.getOriginalTransferType());
        }
        validator.property(TransferFeeDTO.CONFIGURATION_MODE, org.alnovel.model.banking.BankingKeys.TransferFees.CONFIGURATION_MODE).required();
        validator.property(TransferFeeDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION).maxLength(1000);
        // Both the SCRIPT configuration mode and the FORM mode with a CUSTOM charge need a script;
        // the check for that is done at the end.
        boolean scriptType = dto.getConfigurationMode() == TransferFeeConfigurationMode.SCRIPT || dto.getChargeMode() == TransferFeeChargeMode.CUSTOM;
        if (dto.getConfigurationMode() == TransferFeeConfigurationMode.FORM) {
            validator.property(TransferFeeDTO.CHARGE_MODE, org.alnovel.model.banking.BankingKeys.TransferFees.CHARGE_MODE).required();
            if (dto.getPayer() == TransferFeeSubject.FIXED_MEMBER) {
                validator.property(TransferFeeDTO.PAYER_USER, org.alnovel.model.banking.BankingKeys.TransferFees.PAYER_USER).required();
            }
            if (dto.getReceiver() == TransferFeeSubject.FIXED_MEMBER) {
                validator.property(TransferFeeDTO.RECEIVER_USER, org.alnovel.model.banking.BankingKeys.TransferFees.RECEIVER_USER).required();
            }
            // A side whose account is a system one has no user or broker. For example, an original
            // from system to user allows only DESTINATION, DESTINATION_BROKER, FIXED_MEMBER and
            // SYSTEM as payer and receiver.
            EnumSet<TransferFeeSubject> possSubjects = EnumSet.allOf(TransferFeeSubject.class);
            if (original.isFromSystem()) {
                possSubjects.removeAll(EnumSet.of(TransferFeeSubject.SOURCE, TransferFeeSubject.SOURCE_BROKER));
            }
            if (original.isToSystem()) {
                possSubjects.removeAll(EnumSet.of(TransferFeeSubject.DESTINATION, TransferFeeSubject.DESTINATION_BROKER));
            }
            validator.property(TransferFeeDTO.PAYER, org.alnovel.model.banking.BankingKeys.TransferFees.PAYER).anyOf(possSubjects);
            validator.property(TransferFeeDTO.RECEIVER, org.alnovel.model.banking.BankingKeys.TransferFees.RECEIVER).anyOf(possSubjects);
            DecimalRangeDTO amountRange = dto.getAmountRange();
            // The range is checked only when at least one bound is set. Each set bound must be
            // positive and non-zero relative to the original type, and when both are set the max
            // must not be below the min.
            if (amountRange != null && ObjectHelper.coalesce(amountRange.getMin(), amountRange.getMax()) != null) {
                if (amountRange.getMin() != null) {
                    validator.property(NestedProperty.nested(TransferFeeDTO.AMOUNT_RANGE, DecimalRangeDTO.MIN), org.alnovel.model.banking.BankingKeys.TransferFees.HIGHER_THAN_AMOUNT_VALUE)
                            .positiveNonZero(original);
                }
                if (amountRange.getMax() != null) {
                    org.alnovel.impl.utils.validation.Property maxProperty = validator
                            .property(NestedProperty.nested(TransferFeeDTO.AMOUNT_RANGE, DecimalRangeDTO.MAX), org.alnovel.model.banking.BankingKeys.TransferFees.LOWER_THAN_AMOUNT_VALUE)
                            .positiveNonZero(original);
                    if (amountRange.getMin() != null) {
                        maxProperty.greaterEquals(amountRange.getMin());
                    }
                }
            }
            // The generated type must be one of the current candidates and must not start a chain
            // of fees that leads back to an already visited type.
            validator.property(TransferFeeDTO.GENERATED_TRANSFER_TYPE, org.alnovel.model.banking.BankingKeys.TransferFees.GENERATED_TRANSFER_TYPE).required()
                    .anyOf(listPossibleGeneratedTransferTypes(dto))
                    .entity(GeneratedTransferType.class, (object, property, generatedTransferType) -> {
                        // The visited set starts with the original and the generated type. For
                        // example, if a fee on B already generates A and this fee on A generates
                        // B, getCycle(B) returns that fee, because A is already visited.
                        Set<TransferType> visited = CollectionHelper.<TransferType>asSet(generatedTransferType);
                        visited.add(original);
                        List<TransferFee> cycle = getCycle(generatedTransferType, visited);
                        if (CollectionHelper.isNotEmpty(cycle)) {
                            // Found a cycle in the transfer fees. Repeat the first entry, as it forms a cycle
                            List<TransferFee> cycleWithParent = new ArrayList<TransferFee>(cycle);
                            // A transient fee stands for the one being edited, so the error lists
                            // every step of the loop, including the unsaved fee.
                            TransferFee transferFee = new TransferFee();
                            transferFee.setName(dto.getName());
                            transferFee.setOriginalTransferType(original);
                            transferFee.setGeneratedTransferType(generatedTransferType);
                            cycleWithParent.add(transferFee);
                            StringBuilder sb = new StringBuilder();
                            // Append the entries
                            for (TransferFee entry : cycleWithParent) {
                                sb.append(message(MessageFormat.HTML, org.alnovel.model.banking.BankingKeys.TransferFees.ERROR_CYCLE_ENTRY, entry, entry.getOriginalTransferType(),
                                        entry.getOriginalTransferType().getFrom(), entry.getGeneratedTransferType()));
                            }
                            ValidationError error = new ValidationError(org.alnovel.model.banking.BankingKeys.TransferFees.ERROR_CYCLE, sb);
                            error.setFormat(MessageFormat.HTML);
                            return error;
                        }
                        return null;
                    });
            if (!scriptType) {
                // With a FIXED charge the amount is checked against the generated type; a
                // percentage is checked against the maximum scale BigDecimalHelper allows.
                org.alnovel.impl.utils.validation.Property amount = validator.property(TransferFeeDTO.AMOUNT, org.alnovel.model.banking.BankingKeys.TransferFees.AMOUNT);
                amount.required();
                if (dto.getChargeMode() == TransferFeeChargeMode.FIXED) {
                    TransferType generated = conversionHandler.convert(TransferType.class, dto.getGeneratedTransferType());
                    amount.positiveNonZero(generated);
                } else {
                    amount.positiveNonZero(BigDecimalHelper.MAX_SCALE);
                }
            }
        }
        if (scriptType) {
            // The chosen script must be a transfer fee calculation script, so that it returns a
            // recipe or an amount.
            validator.property(TransferFeeDTO.CUSTOM_SCRIPT, org.alnovel.model.banking.BankingKeys.TransferFees.CUSTOM_SCRIPT).required()
                    .entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
                        @Override
                        protected boolean isValid(Object object, Object property, CustomScript value) {
                            return value.getType() == ScriptType.TRANSFER_FEE_CALCULATION;
                        }
                    });
        }
        return validator;
    }

    /**
     * PERCENTAGE multiplies the stored amount by the transfer amount as it is: a stored 0.02 on
     * 150 gives 3.00. CUSTOM runs the script, which must return a BigDecimal.
     */
    private BigDecimal calculateAmount(PerformTransactionDTO dto, TransferFee fee, Transfer transfer) {
        switch (fee.getChargeMode()) {
            case FIXED:
                return fee.getAmount();
            case PERCENTAGE:
                return fee.getAmount().multiply(transfer.getAmount());
            case CUSTOM:
                return customScriptService.newAccessor(fee.getCustomScript(), fee.getCustomScriptParameters())
                        .bind("previewParameters", dto)
                        .bind("fee", fee)
                        .bind("transfer", transfer)
                        .run(BigDecimal.class);
            default:
                throw new IllegalStateException("Invalid charge type: " + fee.getChargeMode());
        }
    }

    /**
     * The owner is cast to InternalAccountOwner, so callers pass only internal owners or null. A
     * missing account becomes a ValidationException whose message holds the formatted owner and
     * the translated type name.
     */
    private Account getAndValidateAccount(AccountOwner owner, AccountType type) {
        // Check the owner can be resolved to an account
        if (owner == null) {
            return null;
        }
        Account account;
        try {
            account = accountService.load((InternalAccountOwner) owner, type);
        } catch (EntityNotFoundException e) {
            String ownerStr = this.getFormatter().format(owner);
            String typeStr = this.getTranslatedName(type);
            String message = message(org.alnovel.model.banking.BankingKeys.Transfers.ERROR_ACCOUNT_NOT_FOUND, ownerStr, typeStr);
            throw new ValidationException(new ValidationResult(message));
        }
        return account;
    }

    /**
     * A depth-first walk over the chain of generated types starting at `from`. visited holds the
     * current path: a type is added before recursing and removed afterwards, so only a type
     * repeated on the same path counts. The returned list runs from the fee that closes the loop
     * back to the fee on `from`.
     */
    private List<TransferFee> getCycle(TransferType from, Set<TransferType> visited) {
        for (TransferFee fee : listAll(from)) {
            TransferType next = fee.getGeneratedTransferType();
            // If already visited the next previously, then we found a cycle
            if (visited.contains(next)) {
                return Collections.singletonList(fee);
            }
            visited.add(next);
            List<TransferFee> cycle = getCycle(next, visited);
            if (!cycle.isEmpty()) {
                List<TransferFee> ret = new ArrayList<TransferFee>(cycle.size() + 1);
                ret.addAll(cycle);
                ret.add(fee);
                return ret;
            }
            visited.remove(next);
        }
        // None found for this route
        return Collections.emptyList();
    }

    /**
     * Tells if a transfer with the given amount and owners meets the requirements to apply the given transfer fee
     */
    private boolean isApplicable(TransferFee transferFee, BigDecimal amount, InternalAccountOwner from, AccountOwner to) {
        // A missing or disabled fee is never applied.
        if (transferFee == null || !transferFee.isEnabled()) {
            return false;
        }
        DecimalRange range = transferFee.getAmountRange();

        // Check the amount range
        if (range != null) {

            BigDecimal maxAmount = range.getMax();
            BigDecimal minAmount = range.getMin();

            if (minAmount != null && maxAmount != null) {
                int cmp = BigDecimalHelper.compareTo(maxAmount, minAmount);
                // Example with min 10 and max 100: amounts 10 and 100 pass, 100.01 and 9.99 fail.
                if (cmp > 0) {
                    // There is a min and a max amount. We must have an amount lower than max and not lower than min
                    if (BigDecimalHelper.compareTo(amount, maxAmount) > 0 || BigDecimalHelper.compareTo(amount, minAmount) < 0) {
                        return false;
                    }
                } else if (cmp < 0) {
                    // We have a min and max ranges - ensure we are in either. That is: payment amount lower than max OR
                    // higher than min
                    if (BigDecimalHelper.compareTo(amount, maxAmount) > 0 && BigDecimalHelper.compareTo(amount, minAmount) < 0) {
                        return false;
                    }
                } else {
                    // min and max values are equal: ensure the amount is equal to the value
                    if (BigDecimalHelper.compareTo(amount, maxAmount) != 0) {
                        return false;
                    }
                }
            } else if ((minAmount != null && BigDecimalHelper.compareTo(amount, minAmount) < 0) ||
                    (maxAmount != null && BigDecimalHelper.compareTo(amount, maxAmount) > 0)) {
                return false;
            }
        }

        // Check the from group
        if (from instanceof User && CollectionHelper.isNotEmpty(transferFee.getFromGroups())) {
            Group fromGroup = ((User) from).getGroup();
            if (!groupsHandler.flatten(transferFee.getFromGroups()).contains(fromGroup)) {
                return false;
            }
        }

        // Check the to group
        if (to instanceof User && CollectionHelper.isNotEmpty(transferFee.getToGroups())) {
            Group toGroup = ((User) to).getGroup();
            if (!groupsHandler.flatten(transferFee.getToGroups()).contains(toGroup)) {
                return false;
            }
        }
        // A broker subject requires a User with a main broker on that side. Because buildTransfer
        // calls resolveAccount only after this check, the SOURCE_BROKER cast there only ever sees
        // a User.
        if (transferFee.getConfigurationMode() == TransferFeeConfigurationMode.FORM) {
            TransferFeeSubject fromSubject = transferFee.getPayer();
            TransferFeeSubject toSubject = transferFee.getReceiver();
            if (fromSubject == TransferFeeSubject.SOURCE_BROKER || toSubject == TransferFeeSubject.SOURCE_BROKER) {
                User user = ObjectHelper.ifType(from, User.class);
                if (user == null || user.getMainBroker() == null) {
                    return false;
                }
            }
            if (fromSubject == TransferFeeSubject.DESTINATION_BROKER || toSubject == TransferFeeSubject.DESTINATION_BROKER) {
                User user = ObjectHelper.ifType(to, User.class);
                if (user == null || user.getMainBroker() == null) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * True when both subjects are the same non-system subject (for FIXED_MEMBER, the same non-null
     * user on both sides), or when the original is USER_TO_SELF and the fee runs from source to
     * destination or from source broker to destination broker. For example, FIXED_MEMBER with
     * users u1 and u1 gives true, and u1 and u2 gives false. The payer must not be null, as equals
     * is called on it.
     */
    private boolean mustBeUserToSelfGeneratedTransferType(final TransferFeeSubject payer, final TransferFeeSubject receiver, final IUser payerUser,
                                                          final IUser receiverUser, final TransferType originalTransferType) {
        final boolean userToSelf = payer != TransferFeeSubject.SYSTEM &&
                payer.equals(receiver) &&
                (payer != TransferFeeSubject.FIXED_MEMBER || (payerUser != null && payerUser.equals(receiverUser)));
        final boolean user2SelfDirection = originalTransferType.getDirection() == TransferTypeDirection.USER_TO_SELF;
        final boolean sourceToDestinationUser2SelfOriginalTranferType = user2SelfDirection &&
                ((payer == TransferFeeSubject.SOURCE && receiver == TransferFeeSubject.DESTINATION) ||
                        (payer == TransferFeeSubject.SOURCE_BROKER && receiver == TransferFeeSubject.DESTINATION_BROKER));
        return userToSelf || sourceToDestinationUser2SelfOriginalTranferType;
    }

    /**
     * Resolves the payer/receiver account owner for a given transfer fee. Returns null if it is a member account that doesn't
     * exist
     */
    private Account resolveAccount(TransferFee transferFee, boolean fromPart, InternalAccountOwner from, AccountOwner to) {
        TransferFeeSubject subject = fromPart ? transferFee.getPayer() : transferFee.getReceiver();
        InternalAccountOwner owner;
        // Picks the owner for the fee side being resolved from the parent's owners or from the
        // fee's settings. DESTINATION and DESTINATION_BROKER give a null owner when the
        // destination owner is not of the needed kind.
        switch (subject) {
            case DESTINATION:
                owner = to instanceof InternalAccountOwner ? (InternalAccountOwner) to : null;
                break;
            case FIXED_MEMBER:
                owner = fromPart ? transferFee.getPayerUser() : transferFee.getReceiverUser();
                break;
            case SOURCE:
                owner = from;
                break;
            case SYSTEM:
                owner = SystemAccountOwner.instance();
                break;
            case SOURCE_BROKER:
                owner = ((User) from).getMainBroker();
                break;
            case DESTINATION_BROKER:
                owner = to instanceof User ? ((User) to).getMainBroker() : null;
                break;
            default:
                throw new IllegalStateException("Invalid account owner: " + transferFee.getPayer());
        }
        GeneratedTransferType type = transferFee.getGeneratedTransferType();
        // The account type comes from the generated type's side that matches fromPart.
        AccountType accountType = fromPart ? type.getFrom() : type.getTo();
        try {
            return accountService.load(owner, accountType);
        } catch (EntityNotFoundException e) {
            return null;
        }
    }

}
