package org.alnovel.model.banking.transactions;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.entities.users.User;
import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.utils.TimeIntervalDTO;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object for send payment request.
 */
public class SendPaymentRequestDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<DateTime, SendPaymentRequestDTO> EXPIRATION_DATE = new Property<>(SendPaymentRequestDTO.class, "expirationDate", DateTime.class);
    public static final Property<TimeIntervalDTO, SendPaymentRequestDTO> OCCURRENCE_INTERVAL = new Property<>(SendPaymentRequestDTO.class, "occurrenceInterval", TimeIntervalDTO.class);
    public static final Property<SchedulingType, SendPaymentRequestDTO> SCHEDULING = new Property<>(SendPaymentRequestDTO.class, "scheduling", SchedulingType.class);
    public static final Property<Integer, SendPaymentRequestDTO> SCHEDULING_COUNT = new Property<>(SendPaymentRequestDTO.class, "schedulingCount", Integer.class);
    public static final Property<BigDecimal, SendPaymentRequestDTO> AMOUNT = new Property<>(SendPaymentRequestDTO.class, "amount", BigDecimal.class);
    public static final ListProperty<CustomFieldValueDTO, SendPaymentRequestDTO> CUSTOM_VALUES = new ListProperty<>(SendPaymentRequestDTO.class, "customValues", CustomFieldValueDTO.class);
    public static final Property<String, SendPaymentRequestDTO> DESCRIPTION = new Property<>(SendPaymentRequestDTO.class, "description", String.class);
    public static final Property<String, SendPaymentRequestDTO> FROM_NAME = new Property<>(SendPaymentRequestDTO.class, "fromName", String.class);
    public static final Property<InternalAccountOwner, SendPaymentRequestDTO> OWNER = new Property<>(SendPaymentRequestDTO.class, "owner", InternalAccountOwner.class);
    public static final Property<User, SendPaymentRequestDTO> SUBJECT = new Property<>(SendPaymentRequestDTO.class, "subject", User.class);
    public static final Property<String, SendPaymentRequestDTO> TO_NAME = new Property<>(SendPaymentRequestDTO.class, "toName", String.class);
    public static final Property<TransferTypeVO, SendPaymentRequestDTO> TYPE = new Property<>(SendPaymentRequestDTO.class, "type", TransferTypeVO.class);
    public static final Property<Boolean, SendPaymentRequestDTO> FIRST_SCHEDULING_IS_IMMEDIATE = new Property<>(SendPaymentRequestDTO.class, "firstSchedulingIsImmediate", Boolean.class);

    private DateTime expirationDate;
    private TimeIntervalDTO occurrenceInterval;
    private SchedulingType scheduling;
    private Integer schedulingCount;
    private BigDecimal amount;
    private List<CustomFieldValueDTO> customValues;
    private String description;
    private String fromName;
    private InternalAccountOwner owner;
    private User subject;
    private String toName;
    private TransferTypeVO type;
    private boolean firstSchedulingIsImmediate;

    public BigDecimal getAmount() {
        return amount;
    }

    public List<CustomFieldValueDTO> getCustomValues() {
        return customValues;
    }

    public String getDescription() {
        return description;
    }

    public DateTime getExpirationDate() {
        return expirationDate;
    }

    public String getFromName() {
        return fromName;
    }

    public TimeIntervalDTO getOccurrenceInterval() {
        return occurrenceInterval;
    }

    public InternalAccountOwner getOwner() {
        return owner;
    }

    public SchedulingType getScheduling() {
        return scheduling;
    }

    public Integer getSchedulingCount() {
        return schedulingCount;
    }

    public User getSubject() {
        return subject;
    }

    public String getToName() {
        return toName;
    }

    public TransferTypeVO getType() {
        return type;
    }

    public boolean isFirstSchedulingIsImmediate() {
        return firstSchedulingIsImmediate;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setCustomValues(final List<CustomFieldValueDTO> customValues) {
        this.customValues = customValues;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setExpirationDate(final DateTime expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setFirstSchedulingIsImmediate(final boolean firstSchedulingIsImmediate) {
        this.firstSchedulingIsImmediate = firstSchedulingIsImmediate;
    }

    public void setFromName(final String fromName) {
        this.fromName = fromName;
    }

    public void setOccurrenceInterval(final TimeIntervalDTO occurrenceInterval) {
        this.occurrenceInterval = occurrenceInterval;
    }

    public void setOwner(final InternalAccountOwner owner) {
        this.owner = owner;
    }

    public void setScheduling(final SchedulingType scheduling) {
        this.scheduling = scheduling;
    }

    public void setSchedulingCount(final Integer schedulingCount) {
        this.schedulingCount = schedulingCount;
    }

    public void setSubject(final User subject) {
        this.subject = subject;
    }

    public void setToName(final String toName) {
        this.toName = toName;
    }

    public void setType(final TransferTypeVO type) {
        this.type = type;
    }
}
