/*
 * Imports transfers from a file one line at a time. Validation converts a line into an
 * ImportTransaction using loaded accounts and checks it without saving anything. Processing
 * converts the line again, this time requiring both accounts, persists it, and has the transfer
 * service insert it as an ImportTransfer with any statuses given on the line. Besides the standard
 * transaction columns, a column named "status." followed by a flow's internal name sets the status
 * for that flow. After insertion, either account's creation date is moved back if the transfer is
 * dated earlier.
 */
package org.alnovel.impl.system;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.ImportTransaction;
import org.alnovel.entities.banking.ImportTransfer;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QImportTransaction;
import org.alnovel.entities.banking.QTransactionCustomFieldValue;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransactionCustomFieldValue;
import org.alnovel.entities.banking.TransferStatus;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.system.ImportedLine;
import org.alnovel.entities.system.TransferImportedFile;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.TransferServiceLocal;
import org.alnovel.impl.banking.TransferStatusFlowServiceLocal;
import org.alnovel.impl.banking.TransferTypeServiceLocal;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.transactions.ImportTransferDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.imports.BankingImportedFileDTO;
import org.alnovel.model.system.imports.BankingImportedFileData;
import org.alnovel.model.system.imports.ImportField;
import org.alnovel.model.system.imports.ImportType;
import org.alnovel.model.system.imports.TransactionImportField;
import org.alnovel.model.system.imports.TransferImportedFileDTO;
import org.alnovel.model.system.imports.TransferImportedFileData;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.services.banking.TransactionService;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TransferImportHandlerImpl extends BankingImportHandlerImpl<TransferImportedFile, ImportTransfer> {

    /**
     * Columns whose names start with this prefix carry one transfer status each, keyed by flow.
     */
    private static final String TRANSFER_STATUS_IMPORT_PREFIX = "status.";

    @Autowired
    protected TransferServiceLocal transferService;
    @Autowired
    protected TransferTypeServiceLocal transferTypeService;
    @Autowired
    protected AccountServiceLocal accountService;
    @Autowired
    protected CustomFieldValueHandler customFieldValueHandler;
    @Autowired
    protected TransferStatusFlowServiceLocal transferStatusFlowService;
    @Autowired
    private ApplicationHandler applicationHandler;

    TransferImportHandlerImpl() {
        // The base handler receives every TransactionImportField except FROM_NAME and TO_NAME, so
        // those two columns are not offered for transfers.
        super(EnumSet.complementOf(EnumSet.of(TransactionImportField.FROM_NAME, TransactionImportField.TO_NAME)).toArray(new ImportField[] {}));
    }

    @Override
    public Predicate<String> getAllowedImportFieldsPredicate(final TransferImportedFile importedFile) {
        // A column is allowed if the base predicate accepts it or if it names an existing flow.
        // For a flow with internal name "approval", the column "status.approval" is accepted. The
        // flow list is read again on each call.
        final Predicate<String> next = super.getAllowedImportFieldsPredicate(importedFile);
        final List<String> allowedFlows = new ArrayList<String>();
        for (final TransferStatusFlow flow : transferStatusFlowService.listAll()) {
            allowedFlows.add(TRANSFER_STATUS_IMPORT_PREFIX + flow.getInternalName());
        }
        return next.or(flowName -> allowedFlows.contains(flowName));
    }

    @Override
    public BankingImportedFileData getData(final TransferImportedFile imported) {
        final TransferImportedFileData data = new TransferImportedFileData();
        data.setDto(conversionHandler.convert(TransferImportedFileDTO.class, imported));
        return data;
    }

    @Override
    public Class<ImportTransfer> getEntityClass() {
        return ImportTransfer.class;
    }

    @Override
    public Class<TransferImportedFile> getImportedFileClass() {
        return TransferImportedFile.class;
    }

    @Override
    public ImportType getImportType() {
        return ImportType.TRANSFERS_IMPORT;
    }

    @Override
    public TransferImportedFile newImportedFile(final BankingImportedFileDTO details) {
        return new TransferImportedFile();
    }

    @Override
    public ImportTransfer processImportedLine(final ImportedLine importedLine, final Object newEntity) {
        // Passing true makes the conversion require both accounts instead of loading them.
        final ImportTransaction importTx = convertToImportTransaction(importedLine, true);
        // The import transaction is persisted before it is handed to the transfer service.
        persist(importTx);
        final Set<TransferStatus> statuses = parseTransferStatuses(importedLine);
        final ImportTransfer importTransfer = transferService.insertImportTransfer(importTx, statuses);
        // This runs after insertion and reads the from account, to account and date of the
        // inserted transfer.
        fixAccountsCreationDate(importTransfer);
        return importTransfer;
    }

    @Override
    public void validateImportedLine(final ImportedLine importedLine, final Object newEntity) throws ValidationException {
        // Passing false makes the conversion load the accounts instead of requiring them.
        final ImportTransaction importTx = convertToImportTransaction(importedLine, false);
        validateImportTransaction(importTx);
        // Statuses are parsed only so that an unknown flow or status raises a ValidationException
        // here. The parsed set is discarded.
        parseTransferStatuses(importedLine);
    }

    @Override
    protected List<ImportField> doGetFieldsInList(final TransferImportedFile importedFile) {
        return Arrays.<ImportField> asList(TransactionImportField.DATE, TransactionImportField.FROM, TransactionImportField.TO,
                TransactionImportField.AMOUNT, TransactionImportField.TYPE);
    }

    /**
     * Leaves the amount unset when there is no type or when parsing yields null. The text is
     * parsed against the currency of the transfer type.
     */
    protected void setAmount(final String value, final ImportTransaction tx, final TransferType type) {
        if (type == null) {
            return;
        }
        final CurrencyAmountDTO dto = parseAmount(value, type.getCurrency());
        if (dto != null) {
            tx.setAmount(dto.getAmount());
        }
    }

    /**
     * Create the import transaction from the imported line. Throws an exception if invalid
     */
    private ImportTransaction convertToImportTransaction(final ImportedLine importedLine, final boolean phisycalValidation) {
        final ImportTransaction importTx = new ImportTransaction();
        Account fromAccount;
        Account toAccount;

        final InternalAccountOwner fromOwner = parseAccountOwner(importedLine.getValue(TransactionImportField.FROM));
        final InternalAccountOwner toOwner = parseAccountOwner(importedLine.getValue(TransactionImportField.TO));

        final TransferType type = parseTransferType(importedLine.getValue(TransactionImportField.TYPE));

        // The required checks run in the order from, to, type, so only the first missing value is
        // reported.
        if (fromOwner == null) {
            throw new ValidationException(translationHandler.message(SystemKeys.Imports.TRANSFER_FROM_IS_REQUIRED));
        }

        if (toOwner == null) {
            throw new ValidationException(translationHandler.message(SystemKeys.Imports.TRANSFER_TO_IS_REQUIRED));
        }

        if (type == null) {
            throw new ValidationException(translationHandler.message(SystemKeys.Imports.TRANSFER_TYPE_IS_REQUIRED));
        }

        // Each account is looked up for its owner and the account type the transfer type names for
        // that side.
        if (phisycalValidation) {
            fromAccount = accountService.require(fromOwner, type.getFrom());
            toAccount = accountService.require(toOwner, type.getTo());
        } else {
            fromAccount = accountService.load(fromOwner, type.getFrom());
            toAccount = accountService.load(toOwner, type.getTo());
        }
        importTx.setType(type);
        importTx.setFrom(fromAccount);
        importTx.setTo(toAccount);
        // The performer and the channel come from the imported file, not from the line.
        importTx.setBy(importedLine.getImportedFile().getBy());
        importTx.setChannel(importedLine.getImportedFile().getChannel());

        setAmount(importedLine.getValue(TransactionImportField.AMOUNT), importTx, type);

        importTx.setDescription(importedLine.getValue(TransactionImportField.DESCRIPTION));
        importTx.setDate(toDate(parseDateTime(importedLine.getValue(TransactionImportField.DATE))));
        // A null date from the DATE column falls back to the current time.
        if (importTx.getDate() == null) {
            importTx.setDate(new Date());
        }

        setCustomFieldValues(importedLine, importTx);

        return importTx;

    }

    /**
     * Moves the accounts' creation date back when the imported transfer precedes it
     */
    private void fixAccountsCreationDate(final ImportTransfer transfer) {
        // Each account is checked on its own. A transfer dated before an account's creation date
        // moves that date back to the transfer date, and a later transfer leaves it unchanged.
        final Account fromAccount = transfer.getFrom();
        final Account toAccount = transfer.getTo();
        Date date = transfer.getDate();

        if (date.before(fromAccount.getCreationDate())) {
            fromAccount.setCreationDate(date);
        }

        if (date.before(toAccount.getCreationDate())) {
            toAccount.setCreationDate(date);
        }

    }

    /**
     *  Find the transfer status related to the supplied internal name and flow
     */
    private TransferStatus parseTransferStatus(final String statusName, final String flowName) {

        // A blank status value yields null, which the caller skips, so an empty status column sets
        // nothing.
        if (StringHelper.isBlank(statusName)) {
            return null;
        }

        TransferStatusFlow flow;
        try {
            // The flow is looked up by name. If it is not found, the error names the flow as not
            // allowed.
            flow = entityManagerHandler.find(TransferStatusFlow.class, flowName);

        } catch (EntityNotFoundException e) {
            throw new ValidationException(translationHandler.message(SystemKeys.Imports.TRANSFER_STATUS_FLOW_NOT_ALLOWED, flowName));
        }

        try {
            // The status is looked up by name within that flow, so the same status name can belong
            // to different flows.
            return entityManagerHandler.find(TransferStatus.class, statusName, flow);
        } catch (EntityNotFoundException e) {
            throw new ValidationException(translationHandler.message(SystemKeys.Imports.TRANSFER_STATUS_INVALID, statusName));
        }
    }

    private Set<TransferStatus> parseTransferStatuses(final ImportedLine importedLine) {
        final Set<TransferStatus> result = new HashSet<TransferStatus>();
        // Each key is used as a flow name and its value as the status name. Collecting into a set
        // merges duplicate statuses.
        final Map<String, String> valuesMap = ImportHelper.getFieldValuesForPrefix(importedLine, TRANSFER_STATUS_IMPORT_PREFIX);
        for (final String flowName : valuesMap.keySet()) {
            final String statusName = valuesMap.get(flowName);
            TransferStatus status = parseTransferStatus(statusName, flowName);
            if (status != null) {
                result.add(status);
            }
        }
        return result;
    }

    private void setCustomFieldValues(final ImportedLine importedLine, final ImportTransaction importTx) {
        final ImportTransferDTO dto = new ImportTransferDTO();
        // The inherited overload fills the DTO's custom values from the line. Each value's field
        // internal name is then resolved to a TransactionCustomField entity, and the resulting set
        // is passed to the handler in both field arguments.
        setCustomFieldValues(importedLine, dto);
        Set<TransactionCustomField> fields = dto.getCustomValues().stream().map(v -> v.getField().getInternalName()).map(name -> {
            return entityManagerHandler.find(TransactionCustomField.class, name);
        }).collect(Collectors.toSet());
        customFieldValueHandler.setCustomValues(importTx, fields, fields, dto.getCustomValues());
    }

    private void validateImportTransaction(final ImportTransaction transaction) {
        final SessionData sessionData = getSessionData();
        final Validator validator = new Validator();

        final QImportTransaction properties = QImportTransaction.importTransaction;

        // The description is limited to 4000 characters.
        validator.property(properties.description, GeneralKeys.Ui.DESCRIPTION).maxLength(4000);
        // The amount is required, must be positive and non-zero for this type, and may not exceed
        // the transaction maximum, expressed in the transaction's currency.
        validator.property(properties.amount, BankingKeys.Transactions.AMOUNT).required()
                .positiveNonZero(transaction.getType()).lessEquals(new CurrencyAmount(transaction.getCurrency(), TransactionService.MAX_TRANSACTION_AMOUNT_EXCLUSIVE));
        Date effectiveArchivingDate = applicationHandler.getApplication().getArchivingDate();
        if (effectiveArchivingDate == null) {
            // No archiving date, so validate against 2000-01-01 in the configured time zone
            ZoneId zoneId = ZoneId.of(sessionData.getConfiguration().getTimeZoneId());
            effectiveArchivingDate = Date.from(ZonedDateTime.of(LocalDate.of(2000, 1, 1), LocalTime.MIDNIGHT, zoneId).toInstant());
        }
        // The date must be strictly later than the effective archiving date.
        validator.property(properties.date, BankingKeys.Transactions.DATE).greaterThan(effectiveArchivingDate);

        // Validate the type of the payment
        final TransferType type = transaction.getType();
        final InternalAccountOwner fromOwner = transaction.getFromOwner();
        final InternalAccountOwner toOwner = transaction.getToOwner();
        final Property typeProperty = validator.property(properties.type(), BankingKeys.Transactions.TYPE);
        if (type != null) {
            // The direction resolved from the two owners must match the type's own direction, or
            // the type property is marked invalid.
            final TransferTypeDirection direction = transferTypeService.resolveDirection(fromOwner, toOwner);
            if (type.getDirection() != direction) {
                typeProperty.invalid();
            }

            // When both owners are known
            if (fromOwner != null && toOwner != null) {

                // Test the direction
                if ((type.isFromUser() && fromOwner instanceof SystemAccountOwner ||
                        (type.isFromSystem() && fromOwner instanceof User) ||
                        (type.isToSystem() && toOwner instanceof User) ||
                        (type.isToUser() && toOwner instanceof SystemAccountOwner))) {
                    typeProperty.invalid();
                }
            }

            // Types that are not payment types allow no custom fields, so any custom value on such
            // a line fails below.
            Set<TransactionCustomField> customFields = Collections.emptySet();

            if (type instanceof PaymentTransferType) {
                customFields = ((PaymentTransferType) type).getCustomFields();
            }

            // Ensure all the custom fields belong to the transfer type
            for (final TransactionCustomFieldValue value : transaction.getCustomValues()) {
                // A custom field that does not belong to the type throws at once, instead of being
                // recorded on the validator.
                if (!customFields.contains(value.getField())) {
                    throw new ValidationException(translationHandler.message(SystemKeys.Imports.INVALID_CUSTOM_FIELD, value.getField().getInternalName()));
                }
            }
            // These parameters give each custom field's validation the type, both owners and the
            // located result for each owner.
            final Map<String, Object> parameters = new HashMap<>();
            parameters.put("paymentType", type);
            parameters.put("fromOwner", fromOwner);
            parameters.put("fromOwnerResult", accountHandler.locate(fromOwner));
            parameters.put("toOwner", toOwner);
            parameters.put("toOwnerResult", accountHandler.locate(toOwner));
            for (final TransactionCustomField customField : customFields) {
                customFieldValueHandler.addValueValidation(validator, customField, QTransactionCustomFieldValue.transactionCustomFieldValue, parameters);
            }
        }

        // All the rules collected above are checked against the transaction here.
        validate(validator, transaction, "validateImportTransaction");
    }

}
