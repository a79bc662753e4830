/*
 * Imports rows as payments from the file's owner to other users, each row giving a recipient
 * principal and an amount under one payment transfer type chosen for the whole file. For a file
 * not yet saved, getData offers only payment types whose destination is a user account, plus the
 * owner's accounts that can be their source, and resolveValidator requires the payment type.
 * validateImportedLine and processImportedLine both build their PerformPaymentDTO through
 * toPerformDTO, so a row is checked against the same data it is later executed with. Custom field
 * columns are limited to fields both visible to the owner and attached to the file's payment type.
 */
package org.alnovel.impl.system;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.system.ImportedLine;
import org.alnovel.entities.system.ImportedLineValue;
import org.alnovel.entities.system.UserPaymentImportedFile;
import org.alnovel.entities.users.User;
import org.alnovel.impl.banking.PaymentServiceLocal;
import org.alnovel.impl.banking.TransactionCustomFieldServiceLocal;
import org.alnovel.impl.banking.TransactionServiceLocal;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accounts.AccountWithStatusVO;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transactions.PerformPaymentData;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.imports.ImportField;
import org.alnovel.model.system.imports.ImportType;
import org.alnovel.model.system.imports.UserPaymentImportField;
import org.alnovel.model.system.imports.UserPaymentImportedFileDTO;
import org.alnovel.model.system.imports.UserPaymentImportedFileData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserPaymentsImportHandlerImpl extends BaseWithFieldsImportHandlerImpl<TransactionCustomField,
        CustomFieldValueDTO, UserPaymentImportedFileDTO, UserPaymentImportedFileData, UserPaymentImportedFile, Payment> {

    /**
     * Gives the base handler the custom field entity type, its value DTO type and every fixed
     * column of this import.
     */
    UserPaymentsImportHandlerImpl() {
        super(TransactionCustomField.class, CustomFieldValueDTO.class, UserPaymentImportField.values());
    }

    /**
     * Only the USER and AMOUNT columns must appear in the header; DESCRIPTION and any custom field
     * columns may be left out.
     */
    protected static final Set<String> REQUIRED_HEADERS = Collections.unmodifiableSet(CollectionHelper.asSet(
            UserPaymentImportField.USER.getName(),
            UserPaymentImportField.AMOUNT.getName()
    ));

    @Autowired
    private PaymentServiceLocal paymentService;

    @Autowired
    private TransactionServiceLocal transactionService;

    @Autowired
    private TransactionCustomFieldServiceLocal transactionCustomFieldService;

    @Override
    public Predicate<String> getAllowedImportFieldsPredicate(UserPaymentImportedFile importedFile) {
        // Starts with every fixed column name, then appends the names of the allowed custom
        // fields.
        List<String> list = new ArrayList();
        for (UserPaymentImportField legalEntityImportField : UserPaymentImportField.values()) {
            list.add(legalEntityImportField.getName());
        }
        PaymentTransferType transferType = importedFile.getPaymentType();
        // The list from listVisible is changed in place by retainAll, leaving only fields that are
        // both visible to the owner and defined on the file's payment type.
        List<TransactionCustomField> customFields = transactionCustomFieldService.listVisible(importedFile.getUser());
        customFields.retainAll(transferType.getCustomFields());
        list.addAll(getImportFieldNames(customFields));
        // The predicate is true only for names collected above, found by a linear scan of the
        // list.
        return s -> list.contains(s);
    }

    @Override
    public UserPaymentImportedFileData getData(UserPaymentImportedFile importedFile) {
        UserPaymentImportedFileData data = new UserPaymentImportedFileData();
        // The DTO is always filled; the choice lists below are loaded only while the file is still
        // transient.
        data.setDto(conversionHandler.convert(UserPaymentImportedFileDTO.class, importedFile));
        // Load the transient data
        if (importedFile.isTransient()) {
            PerformPaymentData performPaymentData = transactionService.getPaymentData(importedFile.getUser(), null, null);
            // Keeps only types whose destination account type has USER nature, since each row pays
            // a user.
            List<TransferTypeWithCurrencyVO> paymentTypes = CollectionHelper.orEmpty(performPaymentData.getPaymentTypes())
                    .stream()
                    .filter(vo -> vo.getTo().getNature() == AccountTypeNature.USER)
                    .collect(Collectors.toList());
            var fromAccountTypes = paymentTypes.stream()
                    .map(t -> t.getFrom())
                    .collect(Collectors.toSet());
            List<AccountWithStatusVO> accounts = performPaymentData.getAccounts();
            // Removes in place every account whose type is not the source of a kept payment type;
            // for example, with kept types from A and from B and owner accounts of types A and C,
            // only the A account stays.
            accounts.removeIf(vo -> !fromAccountTypes.contains(vo.getType()));
            // With no usable payment type or no matching account the import cannot start, so it
            // fails up front instead of per row.
            if (CollectionHelper.isEmpty(paymentTypes) || CollectionHelper.isEmpty(accounts)) {
                throw new ValidationException(message(BankingKeys.Transactions.PAYMENT_NO_PAYMENT_TYPES));
            }
            data.setAccounts(accounts);
            data.setPaymentTypes(paymentTypes);
        }
        return data;
    }

    @Override
    public Class<Payment> getEntityClass() {
        return Payment.class;
    }

    @Override
    public Class<UserPaymentImportedFile> getImportedFileClass() {
        return UserPaymentImportedFile.class;
    }

    @Override
    public ImportType getImportType() {
        return ImportType.USER_PAYMENTS_IMPORT;
    }

    @Override
    public Set<String> getMissingRequiredFields(UserPaymentImportedFile importedFile, List<String> headers) {
        // subtract yields the required names absent from the headers; headers with only the USER
        // and DESCRIPTION names give a set holding just the AMOUNT name, and the set is empty once
        // both are present. Set.copyOf returns an unmodifiable set.
        return Set.copyOf(CollectionUtils.subtract(REQUIRED_HEADERS, headers));
    }

    @Override
    public Object instantiateContext() {
        // No shared state is needed between rows; both row methods ignore the context argument.
        return null;
    }

    @Override
    public UserPaymentImportedFile newImportedFile(UserPaymentImportedFileDTO dto) {
        UserPaymentImportedFile importedFile = new UserPaymentImportedFile();
        // Both the owner and the payment type arrive as DTO references and are converted to
        // entities here.
        importedFile.setUser(conversionHandler.convert(User.class, dto.getUser()));
        importedFile.setPaymentType(conversionHandler.convert(PaymentTransferType.class, dto.getPaymentType()));
        return importedFile;
    }

    @Override
    public Payment processImportedLine(ImportedLine importedLine, Object context) {
        PerformPaymentDTO payment = toPerformDTO(importedLine);
        return paymentService.importPayment(payment, true);
    }

    @Override
    protected List<ImportField> doGetFieldsInList(UserPaymentImportedFile importedFile) {
        // Columns shown when listing imported lines: recipient, amount and description.
        return Arrays.asList(
                UserPaymentImportField.USER,
                UserPaymentImportField.AMOUNT,
                UserPaymentImportField.DESCRIPTION);
    }

    @Override
    protected Collection<TransactionCustomField> getCustomFields(ImportedLine line, List<ImportedLineValue> values) {
        // Candidate fields come from the file's payment type, not from the owner's visible fields
        // used for the header check.
        Set<TransactionCustomField> customFields = ((UserPaymentImportedFile) line.getImportedFile()).getPaymentType().getCustomFields();
        // Finds the payment type's field with the given internal name, or null when none matches.
        var getFromAllFields = (BiFunction<String, Set<TransactionCustomField>, TransactionCustomField>) (internalName, fields) -> {
            return fields.stream()
                    .filter(c -> c.getInternalName().equals(internalName))
                    .findFirst()
                    .orElse(null);
        };

        // Each internal name among the row's custom field values is mapped to its field; names not
        // defined on the payment type map to null and are dropped, and the set removes duplicates.
        return getCustomFieldValues(line).keySet().stream()
                .map(internalName -> getFromAllFields.apply(internalName, customFields))
                .filter(c -> c != null)
                .collect(Collectors.toSet());
    }

    @Override
    public Validator resolveValidator(UserPaymentImportedFileDTO dto) {
        Validator validator = new Validator();
        // Saved files already carry their payment type, so it is demanded only when the file is
        // being created.
        if (dto.isTransient()) {
            validator.property(UserPaymentImportedFileDTO.PAYMENT_TYPE, BankingKeys.Transactions.TYPE).required();
        }
        return validator;
    }

    @Override
    public void validateImportedLine(ImportedLine importedLine, Object context) {
        try {
            PerformPaymentDTO payment = toPerformDTO(importedLine);
            paymentService.validate(payment);
        } catch (EntityNotFoundException e) {
            if (User.class.getSimpleName().equals(e.getEntityType())) {
                String value = importedLine.getValue(UserPaymentImportField.USER);
                throw new ValidationException(message(SystemKeys.Imports.INVALID_USER, value));
            }
            throw e;
        }
    }

    private PerformPaymentDTO toPerformDTO(ImportedLine importedLine) {
        UserPaymentImportedFile importedFile = (UserPaymentImportedFile) importedLine.getImportedFile();
        // Every row of a file shares the file's payment type and owner; only recipient, amount,
        // description and custom fields vary.
        PaymentTransferType paymentType = importedFile.getPaymentType();

        UserLocatorVO userLocator = new UserLocatorVO();
        userLocator.setPrincipalType("*");
        userLocator.setPrincipal(importedLine.getValue(UserPaymentImportField.USER));

        PerformPaymentDTO vo = new PerformPaymentDTO();
        vo.setType(new TransferTypeVO(paymentType.getId()));
        vo.setOwner(importedFile.getUser());
        vo.setSubject(userLocator);
        // The amount is parsed using the payment type's currency.
        CurrencyAmountDTO amountDTO = parseAmount(importedLine.getValue(UserPaymentImportField.AMOUNT),
                paymentType.getCurrency());
        // When parseAmount returns null the DTO amount stays null instead of a dereference failing
        // here.
        vo.setAmount(amountDTO == null ? null : amountDTO.getAmount());
        vo.setDescription(importedLine.getValue(UserPaymentImportField.DESCRIPTION));
        // Custom field values from the row are added last, after the fixed fields are set.
        setCustomFieldValues(importedLine, vo);
        return vo;
    }

}
