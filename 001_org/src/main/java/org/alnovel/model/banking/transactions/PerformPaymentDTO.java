package org.alnovel.model.banking.transactions;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;

/**
 * Data transfer object for perform payment.
 */
public class PerformPaymentDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, PerformPaymentDTO> AMOUNT = new Property<>(PerformPaymentDTO.class, "amount", BigDecimal.class);
    public static final Property<String, PerformPaymentDTO> CONFIRMATION_PASSWORD = new Property<>(PerformPaymentDTO.class, "confirmationPassword", String.class);
    public static final Property<CurrencyVO, PerformPaymentDTO> CURRENCY = new Property<>(PerformPaymentDTO.class, "currency", CurrencyVO.class);
    public static final Property<String, PerformPaymentDTO> DESCRIPTION = new Property<>(PerformPaymentDTO.class, "description", String.class);
    public static final Property<String, PerformPaymentDTO> FROM_NAME = new Property<>(PerformPaymentDTO.class, "fromName", String.class);
    public static final Property<InternalAccountOwner, PerformPaymentDTO> OWNER = new Property<>(PerformPaymentDTO.class, "owner", InternalAccountOwner.class);
    public static final Property<InternalAccountOwner, PerformPaymentDTO> SUBJECT = new Property<>(PerformPaymentDTO.class, "subject", InternalAccountOwner.class);
    public static final Property<String, PerformPaymentDTO> TO_NAME = new Property<>(PerformPaymentDTO.class, "toName", String.class);
    public static final Property<TransferTypeVO, PerformPaymentDTO> TYPE = new Property<>(PerformPaymentDTO.class, "type", TransferTypeVO.class);
    public static final ListProperty<CustomFieldValueDTO, PerformPaymentDTO> CUSTOM_VALUES = new ListProperty<>(PerformPaymentDTO.class, "customValues", CustomFieldValueDTO.class);

    private BigDecimal amount;
    private String confirmationPassword;
    private CurrencyVO currency;
    private String description;
    private String fromName;
    private InternalAccountOwner owner;
    private InternalAccountOwner subject;
    private String toName;
    private TransferTypeVO type;
    private List<CustomFieldValueDTO> customValues;

    public BigDecimal getAmount() {
        return amount;
    }

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public List<CustomFieldValueDTO> getCustomValues() {
        return customValues;
    }

    public String getDescription() {
        return description;
    }

    public String getFromName() {
        return fromName;
    }

    public InternalAccountOwner getOwner() {
        return owner;
    }

    public InternalAccountOwner getSubject() {
        return subject;
    }

    public String getToName() {
        return toName;
    }

    public TransferTypeVO getType() {
        return type;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setCustomValues(final List<CustomFieldValueDTO> customValues) {
        this.customValues = customValues;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setFromName(final String fromName) {
        this.fromName = fromName;
    }

    public void setOwner(final InternalAccountOwner owner) {
        this.owner = owner;
    }

    public void setSubject(final InternalAccountOwner subject) {
        this.subject = subject;
    }

    public void setToName(final String toName) {
        this.toName = toName;
    }

    public void setType(final TransferTypeVO type) {
        this.type = type;
    }
}
