package org.alnovel.model.banking.transactions;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object for perform recurring payment.
 */
public class PerformRecurringPaymentDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<DateTime, PerformRecurringPaymentDTO> FIRST_OCCURRENCE_DATE = new Property<>(PerformRecurringPaymentDTO.class, "firstOccurrenceDate", DateTime.class);
    public static final Property<Integer, PerformRecurringPaymentDTO> OCCURRENCES_COUNT = new Property<>(PerformRecurringPaymentDTO.class, "occurrencesCount", Integer.class);
    public static final Property<TimeIntervalDTO, PerformRecurringPaymentDTO> OCCURRENCE_INTERVAL = new Property<>(PerformRecurringPaymentDTO.class, "occurrenceInterval", TimeIntervalDTO.class);
    public static final Property<BigDecimal, PerformRecurringPaymentDTO> AMOUNT = new Property<>(PerformRecurringPaymentDTO.class, "amount", BigDecimal.class);
    public static final Property<String, PerformRecurringPaymentDTO> CONFIRMATION_PASSWORD = new Property<>(PerformRecurringPaymentDTO.class, "confirmationPassword", String.class);
    public static final ListProperty<CustomFieldValueDTO, PerformRecurringPaymentDTO> CUSTOM_VALUES = new ListProperty<>(PerformRecurringPaymentDTO.class, "customValues", CustomFieldValueDTO.class);
    public static final Property<String, PerformRecurringPaymentDTO> DESCRIPTION = new Property<>(PerformRecurringPaymentDTO.class, "description", String.class);
    public static final Property<String, PerformRecurringPaymentDTO> FROM_NAME = new Property<>(PerformRecurringPaymentDTO.class, "fromName", String.class);
    public static final Property<InternalAccountOwner, PerformRecurringPaymentDTO> OWNER = new Property<>(PerformRecurringPaymentDTO.class, "owner", InternalAccountOwner.class);
    public static final Property<InternalAccountOwner, PerformRecurringPaymentDTO> SUBJECT = new Property<>(PerformRecurringPaymentDTO.class, "subject", InternalAccountOwner.class);
    public static final Property<String, PerformRecurringPaymentDTO> TO_NAME = new Property<>(PerformRecurringPaymentDTO.class, "toName", String.class);
    public static final Property<TransferTypeVO, PerformRecurringPaymentDTO> TYPE = new Property<>(PerformRecurringPaymentDTO.class, "type", TransferTypeVO.class);
    public static final Property<Boolean, PerformRecurringPaymentDTO> FIRST_OCCURRENCE_IS_NOW = new Property<>(PerformRecurringPaymentDTO.class, "firstOccurrenceIsNow", Boolean.class);
    public static final Property<Boolean, PerformRecurringPaymentDTO> UNTIL_CANCELED = new Property<>(PerformRecurringPaymentDTO.class, "untilCanceled", Boolean.class);

    private DateTime firstOccurrenceDate;
    private Integer occurrencesCount;
    private TimeIntervalDTO occurrenceInterval;
    private BigDecimal amount;
    private String confirmationPassword;
    private List<CustomFieldValueDTO> customValues;
    private String description;
    private String fromName;
    private InternalAccountOwner owner;
    private InternalAccountOwner subject;
    private String toName;
    private TransferTypeVO type;
    private boolean firstOccurrenceIsNow;
    private boolean untilCanceled;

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

    public DateTime getFirstOccurrenceDate() {
        return firstOccurrenceDate;
    }

    public String getFromName() {
        return fromName;
    }

    public TimeIntervalDTO getOccurrenceInterval() {
        return occurrenceInterval;
    }

    public Integer getOccurrencesCount() {
        return occurrencesCount;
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

    public boolean isFirstOccurrenceIsNow() {
        return firstOccurrenceIsNow;
    }

    public boolean isUntilCanceled() {
        return untilCanceled;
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

    public void setFirstOccurrenceDate(final DateTime firstOccurrenceDate) {
        this.firstOccurrenceDate = firstOccurrenceDate;
    }

    public void setFirstOccurrenceIsNow(final boolean firstOccurrenceIsNow) {
        this.firstOccurrenceIsNow = firstOccurrenceIsNow;
    }

    public void setFromName(final String fromName) {
        this.fromName = fromName;
    }

    public void setOccurrenceInterval(final TimeIntervalDTO occurrenceInterval) {
        this.occurrenceInterval = occurrenceInterval;
    }

    public void setOccurrencesCount(final Integer occurrencesCount) {
        this.occurrencesCount = occurrencesCount;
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

    public void setUntilCanceled(final boolean untilCanceled) {
        this.untilCanceled = untilCanceled;
    }
}
