/*
 * Holds the inputs shared by a transaction request: the owner, amount, currency, transfer type,
 * description, custom field values and a confirmation password string. It extends Bean and
 * declares CustomFieldValueDTO as the value type for ModelWithCustomValues, the same element type
 * the customValues list holds. Every field is an object reference that is set and read directly,
 * with no validation or derived state, so each reads as null until its setter is called.
 */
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
import org.alnovel.model.system.fields.ModelWithCustomValues;

/**
 * Data transfer object for perform transaction.
 */
public class PerformTransactionDTO extends Bean implements ModelWithCustomValues<CustomFieldValueDTO> {

    private static final long serialVersionUID = 1L;

    public static final Property<String, PerformTransactionDTO> CONFIRMATION_PASSWORD = new Property<>(PerformTransactionDTO.class, "confirmationPassword", String.class);
    public static final Property<InternalAccountOwner, PerformTransactionDTO> OWNER = new Property<>(PerformTransactionDTO.class, "owner", InternalAccountOwner.class);
    /**
     * amount is a BigDecimal kept apart from currency, so the number alone carries no currency;
     * equals also weighs scale, so 5.0 and 5.00 differ unless compareTo is used.
     */
    public static final Property<BigDecimal, PerformTransactionDTO> AMOUNT = new Property<>(PerformTransactionDTO.class, "amount", BigDecimal.class);
    public static final Property<CurrencyVO, PerformTransactionDTO> CURRENCY = new Property<>(PerformTransactionDTO.class, "currency", CurrencyVO.class);
    /**
     * CUSTOM_VALUES is a list constant whose element type, CustomFieldValueDTO, matches the type
     * argument given to ModelWithCustomValues on the class.
     */
    public static final ListProperty<CustomFieldValueDTO, PerformTransactionDTO> CUSTOM_VALUES = new ListProperty<>(PerformTransactionDTO.class, "customValues", CustomFieldValueDTO.class);
    public static final Property<String, PerformTransactionDTO> DESCRIPTION = new Property<>(PerformTransactionDTO.class, "description", String.class);
    public static final Property<TransferTypeVO, PerformTransactionDTO> TYPE = new Property<>(PerformTransactionDTO.class, "type", TransferTypeVO.class);

    private String confirmationPassword;
    private InternalAccountOwner owner;
    private BigDecimal amount;
    private CurrencyVO currency;
    /**
     * The list passed to the setter is stored as given and the getter returns that same list, so
     * edits by callers show through; an unset list is null, not empty.
     */
    private List<CustomFieldValueDTO> customValues;
    private String description;
    private TransferTypeVO type;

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

    public InternalAccountOwner getOwner() {
        return owner;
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

    public void setOwner(final InternalAccountOwner owner) {
        this.owner = owner;
    }

    public void setType(final TransferTypeVO type) {
        this.type = type;
    }
}
