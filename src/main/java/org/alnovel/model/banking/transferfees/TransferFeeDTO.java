/*
 * Carries the editable settings of one transfer fee as a ConfigurationEntityDTO. These cover how
 * much is charged (amount, amountRange, chargeMode) and whether settings come from the form or a
 * script (configurationMode, customScript, customScriptParameters). They also cover who pays and
 * who receives (payer and receiver subjects plus optional users), which groups on each side the
 * fee covers, and which transfer types it reads and generates. Every property has a field, an
 * accessor pair and a static descriptor. Setters assign without checking, so no rule between these
 * fields is enforced here.
 */
package org.alnovel.model.banking.transferfees;

import java.math.BigDecimal;
import java.util.Set;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.IUser;
import org.alnovel.model.utils.DecimalRangeDTO;

/**
 * Data transfer object for transfer fee.
 */
public class TransferFeeDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * A bare BigDecimal with no currency attached, unlike the CurrencyAmountDTO used in the
     * preview beans. It is independent of chargeMode: setting one never changes the other.
     */
    public static final Property<BigDecimal, TransferFeeDTO> AMOUNT = new Property<>(TransferFeeDTO.class, "amount", BigDecimal.class);
    /**
     * A range kept apart from amount; neither field is derived from or checked against the other.
     */
    public static final Property<DecimalRangeDTO, TransferFeeDTO> AMOUNT_RANGE = new Property<>(TransferFeeDTO.class, "amountRange", DecimalRangeDTO.class);
    public static final Property<TransferFeeChargeMode, TransferFeeDTO> CHARGE_MODE = new Property<>(TransferFeeDTO.class, "chargeMode", TransferFeeChargeMode.class);
    public static final Property<TransferFeeConfigurationMode, TransferFeeDTO> CONFIGURATION_MODE = new Property<>(TransferFeeDTO.class, "configurationMode", TransferFeeConfigurationMode.class);
    /**
     * The script reference and its parameters are stored separately. Setting configurationMode to
     * FORM or SCRIPT neither clears nor requires either of them.
     */
    public static final Property<CustomScriptVO, TransferFeeDTO> CUSTOM_SCRIPT = new Property<>(TransferFeeDTO.class, "customScript", CustomScriptVO.class);
    /**
     * A plain String stored as given, with no parsing or validation in this class.
     */
    public static final Property<String, TransferFeeDTO> CUSTOM_SCRIPT_PARAMETERS = new Property<>(TransferFeeDTO.class, "customScriptParameters", String.class);
    /**
     * DEDUCT_AMOUNT and ENABLED are backed by Boolean wrapper fields, so each can be null as a
     * third state beside true and false. Callers unboxing getDeductAmount() or getEnabled() into a
     * boolean get a NullPointerException when the value is unset.
     */
    public static final Property<Boolean, TransferFeeDTO> DEDUCT_AMOUNT = new Property<>(TransferFeeDTO.class, "deductAmount", Boolean.class);
    public static final Property<String, TransferFeeDTO> DESCRIPTION = new Property<>(TransferFeeDTO.class, "description", String.class);
    public static final Property<Boolean, TransferFeeDTO> ENABLED = new Property<>(TransferFeeDTO.class, "enabled", Boolean.class);
    /**
     * fromGroups and toGroups are sets, matching their SetProperty descriptors, while
     * TransferFeeData offers candidate groups as a List.
     */
    public static final SetProperty<BasicGroupVO, TransferFeeDTO> FROM_GROUPS = new SetProperty<>(TransferFeeDTO.class, "fromGroups", BasicGroupVO.class);
    /**
     * The generated and original transfer types are separate TransferTypeVO fields, and nothing
     * here stops both from holding the same type.
     */
    public static final Property<TransferTypeVO, TransferFeeDTO> GENERATED_TRANSFER_TYPE = new Property<>(TransferFeeDTO.class, "generatedTransferType", TransferTypeVO.class);
    public static final Property<TransferTypeVO, TransferFeeDTO> ORIGINAL_TRANSFER_TYPE = new Property<>(TransferFeeDTO.class, "originalTransferType", TransferTypeVO.class);
    /**
     * Declared Boolean, but its field is a primitive boolean: never null, false by default, and
     * read through isOtherCurrency rather than a get method.
     */
    public static final Property<Boolean, TransferFeeDTO> OTHER_CURRENCY = new Property<>(TransferFeeDTO.class, "otherCurrency", Boolean.class);
    /**
     * payer and receiver take one of the six TransferFeeSubject values. payerUser and receiverUser
     * are separate IUser fields, and nothing here ties them to a particular subject or clears them
     * when the subject changes.
     */
    public static final Property<TransferFeeSubject, TransferFeeDTO> PAYER = new Property<>(TransferFeeDTO.class, "payer", TransferFeeSubject.class);
    public static final Property<IUser, TransferFeeDTO> PAYER_USER = new Property<>(TransferFeeDTO.class, "payerUser", IUser.class);
    public static final Property<TransferFeeSubject, TransferFeeDTO> RECEIVER = new Property<>(TransferFeeDTO.class, "receiver", TransferFeeSubject.class);
    public static final Property<IUser, TransferFeeDTO> RECEIVER_USER = new Property<>(TransferFeeDTO.class, "receiverUser", IUser.class);
    public static final SetProperty<BasicGroupVO, TransferFeeDTO> TO_GROUPS = new SetProperty<>(TransferFeeDTO.class, "toGroups", BasicGroupVO.class);

    private BigDecimal amount;
    private DecimalRangeDTO amountRange;
    private TransferFeeChargeMode chargeMode;
    private TransferFeeConfigurationMode configurationMode;
    private CustomScriptVO customScript;
    private String customScriptParameters;
    private Boolean deductAmount;
    private String description;
    private Boolean enabled;
    private Set<BasicGroupVO> fromGroups;
    private TransferTypeVO generatedTransferType;
    private TransferTypeVO originalTransferType;
    /**
     * Primitive, unlike deductAmount and enabled, so an unset DTO reports false.
     */
    private boolean otherCurrency;
    private TransferFeeSubject payer;
    private IUser payerUser;
    private TransferFeeSubject receiver;
    private IUser receiverUser;
    private Set<BasicGroupVO> toGroups;

    public BigDecimal getAmount() {
        return amount;
    }

    public DecimalRangeDTO getAmountRange() {
        return amountRange;
    }

    public TransferFeeChargeMode getChargeMode() {
        return chargeMode;
    }

    public TransferFeeConfigurationMode getConfigurationMode() {
        return configurationMode;
    }

    public CustomScriptVO getCustomScript() {
        return customScript;
    }

    public String getCustomScriptParameters() {
        return customScriptParameters;
    }

    /**
     * Returns the wrapper as stored, null when never set.
     */
    public Boolean getDeductAmount() {
        return deductAmount;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Null when never set, which differs from an explicit false.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    public Set<BasicGroupVO> getFromGroups() {
        return fromGroups;
    }

    public TransferTypeVO getGeneratedTransferType() {
        return generatedTransferType;
    }

    public TransferTypeVO getOriginalTransferType() {
        return originalTransferType;
    }

    public TransferFeeSubject getPayer() {
        return payer;
    }

    public IUser getPayerUser() {
        return payerUser;
    }

    public TransferFeeSubject getReceiver() {
        return receiver;
    }

    public IUser getReceiverUser() {
        return receiverUser;
    }

    public Set<BasicGroupVO> getToGroups() {
        return toGroups;
    }

    /**
     * Reads the primitive field, so it never returns null.
     */
    public boolean isOtherCurrency() {
        return otherCurrency;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setAmountRange(final DecimalRangeDTO amountRange) {
        this.amountRange = amountRange;
    }

    public void setChargeMode(final TransferFeeChargeMode chargeMode) {
        this.chargeMode = chargeMode;
    }

    public void setConfigurationMode(final TransferFeeConfigurationMode configurationMode) {
        this.configurationMode = configurationMode;
    }

    public void setCustomScript(final CustomScriptVO customScript) {
        this.customScript = customScript;
    }

    public void setCustomScriptParameters(final String customScriptParameters) {
        this.customScriptParameters = customScriptParameters;
    }

    public void setDeductAmount(final Boolean deductAmount) {
        this.deductAmount = deductAmount;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setEnabled(final Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stores the caller's Set by reference; toGroups is handled the same way by setToGroups.
     */
    public void setFromGroups(final Set<BasicGroupVO> fromGroups) {
        this.fromGroups = fromGroups;
    }

    public void setGeneratedTransferType(final TransferTypeVO generatedTransferType) {
        this.generatedTransferType = generatedTransferType;
    }

    public void setOriginalTransferType(final TransferTypeVO originalTransferType) {
        this.originalTransferType = originalTransferType;
    }

    /**
     * Takes a primitive, so null cannot be passed to reset this value.
     */
    public void setOtherCurrency(final boolean otherCurrency) {
        this.otherCurrency = otherCurrency;
    }

    /**
     * Replaces only the subject; payerUser keeps whatever value it had.
     */
    public void setPayer(final TransferFeeSubject payer) {
        this.payer = payer;
    }

    public void setPayerUser(final IUser payerUser) {
        this.payerUser = payerUser;
    }

    public void setReceiver(final TransferFeeSubject receiver) {
        this.receiver = receiver;
    }

    public void setReceiverUser(final IUser receiverUser) {
        this.receiverUser = receiverUser;
    }

    public void setToGroups(final Set<BasicGroupVO> toGroups) {
        this.toGroups = toGroups;
    }
}
