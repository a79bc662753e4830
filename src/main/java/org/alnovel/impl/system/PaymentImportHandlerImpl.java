/*
 * Turns each imported payment line into a perform-payment request, checks it with the transaction
 * security service, and then either previews it during validation or imports it through the
 * payment service during processing. Both stages build the request through the same convertToDTO,
 * so a line is validated in exactly the form it is later imported. newImportedFile stores the
 * send-notifications flag on the file entity, and processImportedLine reads it back from the
 * line's owning file, so lines must belong to a PaymentImportedFile.
 */
package org.alnovel.impl.system;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.system.ImportedLine;
import org.alnovel.entities.system.PaymentImportedFile;
import org.alnovel.impl.banking.PaymentServiceLocal;
import org.alnovel.model.ValidationException;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.imports.BankingImportedFileDTO;
import org.alnovel.model.system.imports.BankingImportedFileData;
import org.alnovel.model.system.imports.ImportField;
import org.alnovel.model.system.imports.ImportType;
import org.alnovel.model.system.imports.ImportedFileDTO;
import org.alnovel.model.system.imports.PaymentImportedFileDTO;
import org.alnovel.model.system.imports.PaymentImportedFileData;
import org.alnovel.model.system.imports.TransactionImportField;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.security.banking.TransactionServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Handler implementation for the import handler interface for payments
 */
@Component
public class PaymentImportHandlerImpl extends BankingImportHandlerImpl<PaymentImportedFile, Payment> {

    @Autowired
    private PaymentServiceLocal paymentService;
    @Autowired
    private TransactionServiceSecurity transactionServiceSecurity;

    PaymentImportHandlerImpl() {
        // The field array holds every TransactionImportField constant except DATE, in enum order,
        // because EnumSet.complementOf takes all constants not in the given set; a constant added
        // to the enum later is therefore included automatically.
        super(EnumSet.complementOf(EnumSet.of(TransactionImportField.DATE)).toArray(new ImportField[] {}));
    }

    @Override
    public BankingImportedFileData getData(PaymentImportedFile importedFile) {
        PaymentImportedFileData fileData = new PaymentImportedFileData();
        fileData.setDto((ImportedFileDTO) conversionHandler.convert(PaymentImportedFileDTO.class, importedFile));
        return fileData;
    }

    @Override
    public Class<Payment> getEntityClass() {
        return Payment.class;
    }

    @Override
    public Class<PaymentImportedFile> getImportedFileClass() {
        return PaymentImportedFile.class;
    }

    @Override
    public ImportType getImportType() {
        return ImportType.PAYMENTS_IMPORT;
    }

    @Override
    public PaymentImportedFile newImportedFile(BankingImportedFileDTO dto) {
        PaymentImportedFile importedFile = new PaymentImportedFile();
        // The cast requires callers to pass a PaymentImportedFileDTO for payment imports; any
        // other BankingImportedFileDTO subtype throws ClassCastException here.
        PaymentImportedFileDTO paymentDto = (PaymentImportedFileDTO) dto;
        importedFile.setSendNotifications(paymentDto.isSendNotifications());
        return importedFile;
    }

    @Override
    public Payment processImportedLine(ImportedLine line, Object options) {
        PerformPaymentDTO dto = convertToDTO(line);
        // The security check runs on the converted request before the payment service is called.
        transactionServiceSecurity.check(dto);
        PaymentImportedFile importedFile = (PaymentImportedFile) line.getImportedFile();
        // The notification choice comes from the file as stored when the import was created, not
        // from the line itself.
        return paymentService.importPayment(dto, importedFile.isSendNotifications());
    }

    @Override
    public void validateImportedLine(ImportedLine line, Object options) throws ValidationException {
        final PerformPaymentDTO dto = convertToDTO(line);
        transactionServiceSecurity.check(dto);
        // Validation repeats the conversion and security check of processImportedLine but ends
        // with a preview instead of an import.
        paymentService.preview(dto);
    }

    @Override
    protected List<ImportField> doGetFieldsInList(final PaymentImportedFile importedFile) {
        // The same four fields are returned whatever file is passed in.
        return Arrays.asList(TransactionImportField.FROM, TransactionImportField.TO, TransactionImportField.AMOUNT,
                TransactionImportField.TYPE);
    }

    private PerformPaymentDTO convertToDTO(ImportedLine line) {
        PerformPaymentDTO dto = new PerformPaymentDTO();
        InternalAccountOwner owner = parseAccountOwner(line.getValue(TransactionImportField.FROM));
        InternalAccountOwner subject = parseAccountOwner(line.getValue(TransactionImportField.TO));
        String fromName = line.getValue(TransactionImportField.FROM_NAME);
        String toName = line.getValue(TransactionImportField.TO_NAME);
        TransferType type = parseTransferType(line.getValue(TransactionImportField.TYPE));
        // The amount is parsed with the transfer type's currency, so it depends on the type; for
        // example a line with an unresolved type and amount "10" gives a request with neither type
        // nor amount set. An amount that parseAmount returns as null is also left unset.
        if (type != null) {
            dto.setType(new TransferTypeVO(type.getId()));
            CurrencyAmountDTO amountDto = parseAmount(line.getValue(TransactionImportField.AMOUNT), type.getCurrency());
            if (amountDto != null) {
                dto.setAmount(amountDto.getAmount());
            }
        }
        dto.setOwner(owner);
        dto.setSubject(subject);
        dto.setDescription(line.getValue(TransactionImportField.DESCRIPTION));
        dto.setFromName(fromName);
        dto.setToName(toName);
        // Custom field values are copied after all standard fields have been set.
        setCustomFieldValues(line, dto);
        return dto;
    }

}
