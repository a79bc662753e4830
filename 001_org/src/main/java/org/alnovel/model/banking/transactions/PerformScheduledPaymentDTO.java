package org.alnovel.model.banking.transactions;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object for perform scheduled payment.
 */
public class PerformScheduledPaymentDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<DateTime, PerformScheduledPaymentDTO> FIRST_INSTALLMENT_DATE = new Property<>(PerformScheduledPaymentDTO.class, "firstInstallmentDate", DateTime.class);
    public static final ListProperty<InstallmentDTO, PerformScheduledPaymentDTO> INSTALLMENTS = new ListProperty<>(PerformScheduledPaymentDTO.class, "installments", InstallmentDTO.class);
    public static final Property<Integer, PerformScheduledPaymentDTO> INSTALLMENTS_COUNT = new Property<>(PerformScheduledPaymentDTO.class, "installmentsCount", Integer.class);
    public static final Property<TransferTypeVO, PerformScheduledPaymentDTO> TYPE = new Property<>(PerformScheduledPaymentDTO.class, "type", TransferTypeVO.class);
    public static final Property<BigDecimal, PerformScheduledPaymentDTO> AMOUNT = new Property<>(PerformScheduledPaymentDTO.class, "amount", BigDecimal.class);
    public static final Property<String, PerformScheduledPaymentDTO> CONFIRMATION_PASSWORD = new Property<>(PerformScheduledPaymentDTO.class, "confirmationPassword", String.class);
    public static final ListProperty<CustomFieldValueDTO, PerformScheduledPaymentDTO> CUSTOM_VALUES = new ListProperty<>(PerformScheduledPaymentDTO.class, "customValues", CustomFieldValueDTO.class);
    public static final Property<String, PerformScheduledPaymentDTO> DESCRIPTION = new Property<>(PerformScheduledPaymentDTO.class, "description", String.class);
    public static final Property<String, PerformScheduledPaymentDTO> FROM_NAME = new Property<>(PerformScheduledPaymentDTO.class, "fromName", String.class);
    public static final Property<InternalAccountOwner, PerformScheduledPaymentDTO> OWNER = new Property<>(PerformScheduledPaymentDTO.class, "owner", InternalAccountOwner.class);
    public static final Property<InternalAccountOwner, PerformScheduledPaymentDTO> SUBJECT = new Property<>(PerformScheduledPaymentDTO.class, "subject", InternalAccountOwner.class);
    public static final Property<String, PerformScheduledPaymentDTO> TO_NAME = new Property<>(PerformScheduledPaymentDTO.class, "toName", String.class);
    public static final Property<Boolean, PerformScheduledPaymentDTO> FIRST_INSTALLMENT_IS_NOW = new Property<>(PerformScheduledPaymentDTO.class, "firstInstallmentIsNow", Boolean.class);

    private DateTime firstInstallmentDate;
    private List<InstallmentDTO> installments;
    private Integer installmentsCount;
    private TransferTypeVO type;
    private BigDecimal amount;
    private String confirmationPassword;
    private List<CustomFieldValueDTO> customValues;
    private String description;
    private String fromName;
    private InternalAccountOwner owner;
    private InternalAccountOwner subject;
    private String toName;
    private boolean firstInstallmentIsNow;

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

    public DateTime getFirstInstallmentDate() {
        return firstInstallmentDate;
    }

    public String getFromName() {
        return fromName;
    }

    public List<InstallmentDTO> getInstallments() {
        return installments;
    }

    public Integer getInstallmentsCount() {
        return installmentsCount;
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

    public boolean isFirstInstallmentIsNow() {
        return firstInstallmentIsNow;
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

    public void setFirstInstallmentDate(final DateTime firstInstallmentDate) {
        this.firstInstallmentDate = firstInstallmentDate;
    }

    public void setFirstInstallmentIsNow(final boolean firstInstallmentIsNow) {
        this.firstInstallmentIsNow = firstInstallmentIsNow;
    }

    public void setFromName(final String fromName) {
        this.fromName = fromName;
    }

    public void setInstallments(final List<InstallmentDTO> installments) {
        this.installments = installments;
    }

    public void setInstallmentsCount(final Integer installmentsCount) {
        this.installmentsCount = installmentsCount;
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
