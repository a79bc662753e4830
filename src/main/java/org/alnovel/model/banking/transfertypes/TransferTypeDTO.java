/*
 * Holds a transfer type's settings as plain mutable fields, extending ConfigurationEntityDTO. Each
 * field is paired with a public static Property or SetProperty constant that names it by a string
 * equal to the field name and states its value type, so code can refer to a setting through the
 * constant. Getters and setters only read and write the fields. There is no validation, no
 * defaulting and no copying of the two sets, so every value starts null and callers share any set
 * they pass in.
 */
package org.alnovel.model.banking.transfertypes;

import java.util.Set;

import org.alnovel.model.Availability;
import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.rates.DRateCreationValueForTransferTypeDTO;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowVO;
import org.alnovel.model.banking.transferstatus.TransferStatusVO;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Data transfer object for transfer type.
 */
public class TransferTypeDTO extends ConfigurationEntityDTO {

    /**
     * Fixed at 1; Java serialization rejects a stream whose recorded value differs, so changing it
     * makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each constant pairs this class with a property name and value type, and the name string
     * equals the matching field name, here "description". Renaming a field without its constant,
     * or the reverse, puts them out of step.
     */
    public static final Property<String, TransferTypeDTO> DESCRIPTION = new Property<>(TransferTypeDTO.class, "description", String.class);
    public static final Property<Availability, TransferTypeDTO> DESCRIPTION_AVAILABILITY = new Property<>(TransferTypeDTO.class, "descriptionAvailability", Availability.class);
    public static final Property<TransferTypeDirection, TransferTypeDTO> DIRECTION = new Property<>(TransferTypeDTO.class, "direction", TransferTypeDirection.class);
    public static final Property<String, TransferTypeDTO> DISPLAY_TEMPLATE = new Property<>(TransferTypeDTO.class, "displayTemplate", String.class);
    /**
     * The name is "dRateCreationValue" with a lower-case d, while the accessors spell it
     * getDRateCreationValue and setDRateCreationValue; keep the string equal to the field, not to
     * the accessor.
     */
    public static final Property<DRateCreationValueForTransferTypeDTO, TransferTypeDTO> D_RATE_CREATION_VALUE = new Property<>(TransferTypeDTO.class, "dRateCreationValue", DRateCreationValueForTransferTypeDTO.class);
    public static final Property<AccountTypeVO, TransferTypeDTO> FROM = new Property<>(TransferTypeDTO.class, "from", AccountTypeVO.class);
    public static final Property<Boolean, TransferTypeDTO> IGNORE_ACCOUNT_LIMITS = new Property<>(TransferTypeDTO.class, "ignoreAccountLimits", Boolean.class);
    /**
     * SetProperty instead of Property marks the two Set-valued fields, initialStatuses and
     * statusFlows; its type argument is the element type, not Set.
     */
    public static final SetProperty<TransferStatusVO, TransferTypeDTO> INITIAL_STATUSES = new SetProperty<>(TransferTypeDTO.class, "initialStatuses", TransferStatusVO.class);
    public static final Property<Boolean, TransferTypeDTO> LOCK_FROM = new Property<>(TransferTypeDTO.class, "lockFrom", Boolean.class);
    public static final Property<Boolean, TransferTypeDTO> LOCK_TO = new Property<>(TransferTypeDTO.class, "lockTo", Boolean.class);
    public static final Property<TimeIntervalDTO, TransferTypeDTO> MAX_CHARGEBACK_TIME = new Property<>(TransferTypeDTO.class, "maxChargebackTime", TimeIntervalDTO.class);
    public static final Property<TransferTypeNature, TransferTypeDTO> NATURE = new Property<>(TransferTypeDTO.class, "nature", TransferTypeNature.class);
    public static final Property<Boolean, TransferTypeDTO> NOTIFY_PAYMENT_RECEIVED = new Property<>(TransferTypeDTO.class, "notifyPaymentReceived", Boolean.class);
    public static final SetProperty<TransferStatusFlowVO, TransferTypeDTO> STATUS_FLOWS = new SetProperty<>(TransferTypeDTO.class, "statusFlows", TransferStatusFlowVO.class);
    public static final Property<AccountTypeVO, TransferTypeDTO> TO = new Property<>(TransferTypeDTO.class, "to", AccountTypeVO.class);
    public static final Property<String, TransferTypeDTO> VALUE_FOR_EMPTY_DESCRIPTION = new Property<>(TransferTypeDTO.class, "valueForEmptyDescription", String.class);

    /**
     * All fields start null, and nothing in this class fills defaults or checks values, so null
     * means the setting was never given.
     */
    private String description;
    private Availability descriptionAvailability;
    private TransferTypeDirection direction;
    private String displayTemplate;
    private DRateCreationValueForTransferTypeDTO dRateCreationValue;
    private AccountTypeVO from;
    /**
     * Boolean wrappers, unlike the primitive flags in TransferTypeData, allow three states: true,
     * false, and null for unset.
     */
    private Boolean ignoreAccountLimits;
    /**
     * As Sets, these collapse duplicates by the element's equals, so adding the same status twice
     * keeps one entry.
     */
    private Set<TransferStatusVO> initialStatuses;
    private Boolean lockFrom;
    private Boolean lockTo;
    private TimeIntervalDTO maxChargebackTime;
    private TransferTypeNature nature;
    private Boolean notifyPaymentReceived;
    private Set<TransferStatusFlowVO> statusFlows;
    private AccountTypeVO to;
    private String valueForEmptyDescription;

    public DRateCreationValueForTransferTypeDTO getDRateCreationValue() {
        return dRateCreationValue;
    }

    public String getDescription() {
        return description;
    }

    public Availability getDescriptionAvailability() {
        return descriptionAvailability;
    }

    public TransferTypeDirection getDirection() {
        return direction;
    }

    public String getDisplayTemplate() {
        return displayTemplate;
    }

    public AccountTypeVO getFrom() {
        return from;
    }

    /**
     * May return null; unboxing it straight into a boolean, as in if
     * (dto.getIgnoreAccountLimits()), throws NullPointerException when the flag was never set.
     */
    public Boolean getIgnoreAccountLimits() {
        return ignoreAccountLimits;
    }

    /**
     * Returns the stored set itself, not a copy, so a caller that adds or removes elements changes
     * this object.
     */
    public Set<TransferStatusVO> getInitialStatuses() {
        return initialStatuses;
    }

    public Boolean getLockFrom() {
        return lockFrom;
    }

    public Boolean getLockTo() {
        return lockTo;
    }

    public TimeIntervalDTO getMaxChargebackTime() {
        return maxChargebackTime;
    }

    public TransferTypeNature getNature() {
        return nature;
    }

    public Boolean getNotifyPaymentReceived() {
        return notifyPaymentReceived;
    }

    public Set<TransferStatusFlowVO> getStatusFlows() {
        return statusFlows;
    }

    public AccountTypeVO getTo() {
        return to;
    }

    public String getValueForEmptyDescription() {
        return valueForEmptyDescription;
    }

    public void setDRateCreationValue(final DRateCreationValueForTransferTypeDTO dRateCreationValue) {
        this.dRateCreationValue = dRateCreationValue;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setDescriptionAvailability(final Availability descriptionAvailability) {
        this.descriptionAvailability = descriptionAvailability;
    }

    public void setDirection(final TransferTypeDirection direction) {
        this.direction = direction;
    }

    public void setDisplayTemplate(final String displayTemplate) {
        this.displayTemplate = displayTemplate;
    }

    public void setFrom(final AccountTypeVO from) {
        this.from = from;
    }

    public void setIgnoreAccountLimits(final Boolean ignoreAccountLimits) {
        this.ignoreAccountLimits = ignoreAccountLimits;
    }

    /**
     * Keeps the passed reference, so later changes to that set show up here; null is accepted and
     * stored as is.
     */
    public void setInitialStatuses(final Set<TransferStatusVO> initialStatuses) {
        this.initialStatuses = initialStatuses;
    }

    public void setLockFrom(final Boolean lockFrom) {
        this.lockFrom = lockFrom;
    }

    public void setLockTo(final Boolean lockTo) {
        this.lockTo = lockTo;
    }

    public void setMaxChargebackTime(final TimeIntervalDTO maxChargebackTime) {
        this.maxChargebackTime = maxChargebackTime;
    }

    public void setNature(final TransferTypeNature nature) {
        this.nature = nature;
    }

    public void setNotifyPaymentReceived(final Boolean notifyPaymentReceived) {
        this.notifyPaymentReceived = notifyPaymentReceived;
    }

    /**
     * Same reference rule as setInitialStatuses: the set is kept, not copied.
     */
    public void setStatusFlows(final Set<TransferStatusFlowVO> statusFlows) {
        this.statusFlows = statusFlows;
    }

    public void setTo(final AccountTypeVO to) {
        this.to = to;
    }

    public void setValueForEmptyDescription(final String valueForEmptyDescription) {
        this.valueForEmptyDescription = valueForEmptyDescription;
    }
}
