package org.alnovel.model.banking.transactions;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;

/**
 * Data transfer object for perform external payment.
 */
public class PerformExternalPaymentDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<PrincipalTypeVO, PerformExternalPaymentDTO> TO_PRINCIPAL_TYPE = new Property<>(PerformExternalPaymentDTO.class, "toPrincipalType", PrincipalTypeVO.class);
    public static final Property<String, PerformExternalPaymentDTO> TO_PRINCIPAL_VALUE = new Property<>(PerformExternalPaymentDTO.class, "toPrincipalValue", String.class);
    public static final Property<BigDecimal, PerformExternalPaymentDTO> AMOUNT = new Property<>(PerformExternalPaymentDTO.class, "amount", BigDecimal.class);
    public static final Property<String, PerformExternalPaymentDTO> CONFIRMATION_PASSWORD = new Property<>(PerformExternalPaymentDTO.class, "confirmationPassword", String.class);
    public static final ListProperty<CustomFieldValueDTO, PerformExternalPaymentDTO> CUSTOM_VALUES = new ListProperty<>(PerformExternalPaymentDTO.class, "customValues", CustomFieldValueDTO.class);
    public static final Property<String, PerformExternalPaymentDTO> DESCRIPTION = new Property<>(PerformExternalPaymentDTO.class, "description", String.class);
    public static final Property<InternalAccountOwner, PerformExternalPaymentDTO> OWNER = new Property<>(PerformExternalPaymentDTO.class, "owner", InternalAccountOwner.class);
    public static final Property<TransferTypeVO, PerformExternalPaymentDTO> TYPE = new Property<>(PerformExternalPaymentDTO.class, "type", TransferTypeVO.class);

    private PrincipalTypeVO toPrincipalType;
    private String toPrincipalValue;
    private BigDecimal amount;
    private String confirmationPassword;
    private List<CustomFieldValueDTO> customValues;
    private String description;
    private InternalAccountOwner owner;
    private TransferTypeVO type;

    public BigDecimal getAmount() {
        return amount;
    }

    public String getConfirmationPassword() {
        return confirmationPassword;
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

    public PrincipalTypeVO getToPrincipalType() {
        return toPrincipalType;
    }

    public String getToPrincipalValue() {
        return toPrincipalValue;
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

    public void setCustomValues(final List<CustomFieldValueDTO> customValues) {
        this.customValues = customValues;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setOwner(final InternalAccountOwner owner) {
        this.owner = owner;
    }

    public void setToPrincipalType(final PrincipalTypeVO toPrincipalType) {
        this.toPrincipalType = toPrincipalType;
    }

    public void setToPrincipalValue(final String toPrincipalValue) {
        this.toPrincipalValue = toPrincipalValue;
    }

    public void setType(final TransferTypeVO type) {
        this.type = type;
    }
}
