package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.MaxScale;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.model.banking.transferfees.TransferFeeChargeMode;
import org.alnovel.model.banking.transferfees.TransferFeeConfigurationMode;
import org.alnovel.model.banking.transferfees.TransferFeeSubject;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.system.scripts.UsesScript;

/**
 * Represents a transfer fee relationship description.
 * 
 */
@Entity
@Table(name = "transfer_fees")
@Cacheable(true)
public class TransferFee extends ConfigurationEntity implements HasCurrency,
		UsesScript {

	/**
	 * Keep this value unchanged while instances of this cacheable entity may still be serialized.
	 * A different value makes existing serialized instances fail to deserialize.
	 */
	static final long serialVersionUID = -7197734476097682762L;

	/**
	 * Is this transfer fee enabled?
	 */
	@Column(name = "enabled")
	@Basic
	private boolean enabled;

	/**
	 * The configuration mode for this transfer fee.
	 */
	@Basic
	@Column(name = "configuration_mode", nullable = false)
	@Enumerated(EnumType.STRING)
	private TransferFeeConfigurationMode configurationMode;

	/**
	 * The charge mode, if <code>configurationMode</code> is not CUSTOM
	 */
	@Basic
	@Column(name = "charge_mode")
	@Enumerated(EnumType.STRING)
	private TransferFeeChargeMode chargeMode;

	/**
	 * The amount, if <code>configurationMode</code> == FIXED
	 */
	@MaxScale
	@Column(name = "amount")
	@Basic
	private BigDecimal amount;

	/**
	 * The custom script, if <code>configurationMode</code> == CUSTOM
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "custom_script_id")
	private CustomScript customScript;

	/**
	 * The custom parameters for the custom script, if
	 * <code>configurationMode</code> == CUSTOM
	 */
	@Lob
	@Column(name = "custom_script_parameters")
	@Basic
	private String customScriptParameters;

	/**
	 * Should the amount be deducted from the original transfer destination? If
	 * false, the source original transfer source will be also debited.
	 */
	@Column(name = "deduct_amount")
	@Basic
	private boolean deductAmount;

	/**
	 * The original transfer type that charges this transfer fee
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "original_transfer_type_id", nullable = false)
	@OwnerEntity
	@ReadOnlyFromDTO(onInsert = false)
	private TransferType originalTransferType;

	/**
	 * The generated transfer type, if a new one will be created
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "generated_transfer_type_id")
	private GeneratedTransferType generatedTransferType;

	/**
	 * If the original transfer has a different currency type, define here the
	 * type this transfer fee to get charged in, or the original transfer if
	 * false
	 */
	@Basic
	@Column(name = "other_currency")
	private Boolean otherCurrency;

	/**
	 * Who must pay the fee
	 */
	@Basic
	@Column(name = "payer")
	@Enumerated(EnumType.STRING)
	private TransferFeeSubject payer = TransferFeeSubject.SOURCE;

	/**
	 * The specific user to get the fee, if {@link #payer} == SPECIFIC_USER
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "payer_user_id")
	private User payerUser;

	/**
	 * Who receives the fee value
	 */
	@Basic
	@Column(name = "receiver")
	@Enumerated(EnumType.STRING)
	private TransferFeeSubject receiver = TransferFeeSubject.SYSTEM;

	/**
	 * The specific user to receive the fee, if {@link #receiver} ==
	 * {@link TransferFeeSubject#SPECIFIC_USER}
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "receiver_user_id")
	private User receiverUser;

	/**
	 * The groups which should pay the transaction fee on top of the original
	 * transfer
	 */
	@ManyToMany
	@JoinTable(name = "groups_from_transaction_fees", joinColumns = @JoinColumn(name = "transaction_fee_id"), inverseJoinColumns = @JoinColumn(name = "group_id"))
	private Set<BasicGroup> fromGroups = new HashSet<BasicGroup>();

	/**
	 * The groups which should receive the transaction fee on top of the
	 * original/generated transfer
	 */
	@ManyToMany
	@JoinTable(name = "groups_to_transaction_fees", joinColumns = @JoinColumn(name = "transaction_fee_id"), inverseJoinColumns = @JoinColumn(name = "group_id"))
	private Set<BasicGroup> toGroups = new HashSet<BasicGroup>();

	/**
	 * The amount range where this transfer fee is valid. The
	 * {@link DecimalRange#getMin() min} means higher than and the
	 * {@link DecimalRange#getMax() max} means lower than. Null values means
	 * unlimited.
	 */
	@CurrencyScale
	@Embedded
	@AttributeOverrides({
			// The override names must match the property names of DecimalRange. If "min" or "max"
			// is renamed there, these column mappings stop applying. The column names record that
			// min is an exclusive lower bound and max an exclusive upper bound.
			@AttributeOverride(name = "min", column = @Column(name = "higher_than_amount_value")),
			@AttributeOverride(name = "max", column = @Column(name = "lower_than_amount_value")) })
	private DecimalRange amountRange;

	public BigDecimal getAmount() {
		return this.amount;
	}

	public DecimalRange getAmountRange() {
		return amountRange;
	}

	public TransferFeeChargeMode getChargeMode() {
		return this.chargeMode;
	}

	public TransferFeeConfigurationMode getConfigurationMode() {
		return this.configurationMode;
	}

	@Override
	public Currency getCurrency() {
		// The fee has no currency of its own; it always takes the currency of the original
		// transfer type. The original transfer type must be set first, or this call fails with a
		// NullPointerException. Because the association is lazy, this call may trigger a load.
		return getOriginalTransferType().getCurrency();
	}

	public CustomScript getCustomScript() {
		return customScript;
	}

	public String getCustomScriptParameters() {
		return customScriptParameters;
	}

	@Override
	public DataTranslationType getDataTranslationType() {
		// This fixed value ties translations of this entity to the transfer fee category.
		return DataTranslationType.TRANSFER_FEES;
	}

	public Set<BasicGroup> getFromGroups() {
		return this.fromGroups;
	}

	public GeneratedTransferType getGeneratedTransferType() {
		return this.generatedTransferType;
	}

	@Override
	public Network getNetwork() {
		// The network is taken from the original transfer type in the same way, so the same
		// precondition applies: the original transfer type must be set.
		return getOriginalTransferType().getNetwork();
	}

	public TransferType getOriginalTransferType() {
		return this.originalTransferType;
	}

	/**
	 * This is a Boolean wrapper that starts as null and maps to a nullable column. Callers that
	 * unbox it without a null check get a NullPointerException.
	 */
	public Boolean getOtherCurrency() {
		return this.otherCurrency;
	}

	public TransferFeeSubject getPayer() {
		return payer;
	}

	public User getPayerUser() {
		return payerUser;
	}

	public TransferFeeSubject getReceiver() {
		return this.receiver;
	}

	public User getReceiverUser() {
		return this.receiverUser;
	}

	/**
	 * This fixed value marks any custom script assigned here as used by a transfer fee.
	 */
	public CustomScriptUsedInType getScriptUsedInType() {
		return CustomScriptUsedInType.TRANSFER_FEE;
	}

	public Set<BasicGroup> getToGroups() {
		return this.toGroups;
	}

	public boolean isDeductAmount() {
		return deductAmount;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setAmount(final BigDecimal amount) {
		this.amount = amount;
	}

	public void setAmountRange(DecimalRange amountRange) {
		this.amountRange = amountRange;
	}

	public void setChargeMode(final TransferFeeChargeMode mode) {
		this.chargeMode = mode;
	}

	public void setConfigurationMode(final TransferFeeConfigurationMode mode) {
		this.configurationMode = mode;
	}

	public void setCustomScript(CustomScript customScript) {
		this.customScript = customScript;
	}

	public void setCustomScriptParameters(String customScriptParameters) {
		this.customScriptParameters = customScriptParameters;
	}

	public void setDeductAmount(boolean deductAmount) {
		this.deductAmount = deductAmount;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * This replaces the whole collection instance rather than copying into the existing set.
	 * Passing null makes getFromGroups return null instead of the initial empty set.
	 */
	public void setFromGroups(final Set<BasicGroup> fromGroups) {
		this.fromGroups = fromGroups;
	}

	public void setGeneratedTransferType(
			final GeneratedTransferType generatedTransferType) {
		this.generatedTransferType = generatedTransferType;
	}

	/**
	 * The join column is not nullable, so an entity persisted without this value is rejected. The
	 * currency and network getters also depend on this value.
	 */
	public void setOriginalTransferType(
			final TransferType originalTransferType) {
		this.originalTransferType = originalTransferType;
	}

	public void setOtherCurrency(final Boolean otherCurrency) {
		this.otherCurrency = otherCurrency;
	}

	/**
	 * The payer starts as SOURCE, but this setter accepts any value, including null, and the
	 * column is nullable.
	 */
	public void setPayer(TransferFeeSubject payer) {
		this.payer = payer;
	}

	public void setPayerUser(User payerUser) {
		this.payerUser = payerUser;
	}

	/**
	 * The receiver starts as SYSTEM. As with the payer, null is accepted here and stored.
	 */
	public void setReceiver(final TransferFeeSubject receiver) {
		this.receiver = receiver;
	}

	public void setReceiverUser(final User receiverUser) {
		this.receiverUser = receiverUser;
	}

	/**
	 * This also replaces the collection instance, with the same null behaviour as setFromGroups.
	 */
	public void setToGroups(final Set<BasicGroup> toGroups) {
		this.toGroups = toGroups;
	}

}
