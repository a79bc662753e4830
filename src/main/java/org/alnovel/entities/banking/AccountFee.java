/*
 * A cached JPA entity, stored in the account_fees table, that configures a fee on accounts of one
 * user account type. It holds the amount, free base, balance handling, charge mode, payment
 * direction and generated transfer type, plus schedule parts (hour, week day, month day,
 * recurrence) and an optional custom script with its parameters. Currency and network are not
 * stored here but read through the owning account type. The run mode decides whether the fee
 * counts as manual or scheduled. Logs and products point back to this entity from their own side
 * of each relation.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Date;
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
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.CurrencyScale;
import org.alnovel.entities.MaxScale;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.banking.accountfees.AccountFeeBalanceHandling;
import org.alnovel.model.banking.accountfees.AccountFeeChargeMode;
import org.alnovel.model.banking.accountfees.AccountFeePaymentDirection;
import org.alnovel.model.banking.accountfees.AccountFeeRunMode;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.utils.WeekDay;

/**
 * Configures a fee payment for account owners of a given account type
 */
@Entity
@Table(name = "account_fees")
@Cacheable(true)
public class AccountFee extends ConfigurationEntity implements HasCurrency, UsesScript {

	/**
	 * Constant serial version, so serialized instances stay compatible while the field layout
	 * stays compatible.
	 */
	static final long		serialVersionUID	= 7271787177779099314L;

	/**
	 * Stored as the enum constant's name, so renaming a constant breaks reading existing rows.
	 */
	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "balance_handling", nullable = false)
	private AccountFeeBalanceHandling balanceHandling;

	/**
	 * The column allows null, unlike the balance handling and payment direction columns.
	 */
	@Basic
	@Column(name = "amount")
	@MaxScale
	private BigDecimal                amount;

	/**
	 * Mapped as a LOB, so the parameter text is not limited by a fixed column width; it belongs
	 * with customScript.
	 */
	@Basic
	@Column(name = "custom_script_parameters")
	@Lob
	private String                    customScriptParameters;

	/**
	 * Required and lazily loaded; getCurrency and getNetwork both read through it, so they may
	 * load the account type on first access.
	 */
	@OwnerEntity
	@ManyToOne(fetch = FetchType.LAZY)
	@ReadOnlyFromDTO(onInsert = false)
	@JoinColumn(name = "account_type_id", nullable = false)
	private UserAccountType           accountType;

	/**
	 * New instances default to notifying; setNotify and setNotifyWhenSuccess both write this
	 * field.
	 */
	@Basic
	@Column(name = "notify_when_success", nullable = false)
	private boolean                   notifyWhenSuccess	= true;
	/**
	 * New instances start enabled.
	 */
	@Basic
	@Column(name = "enabled", nullable = false)
	private boolean                   enabled			= true;
	/**
	 * Stored as a timestamp, keeping both date and time.
	 */
	@Basic
	@Column(name = "enabled_since")
	@Temporal(TemporalType.TIMESTAMP)
	private Date                      enabledSince;

	/**
	 * With updatable = false, JPA leaves this column out of UPDATE statements, so a value set
	 * after the first insert is not persisted.
	 */
	@Basic
	@ReadOnlyFromDTO(onInsert = false)
	@Enumerated(EnumType.STRING)
	@Column(name = "charge_mode", updatable = false, nullable = false)
	private AccountFeeChargeMode      chargeMode;
	/**
	 * Integer rather than int so an unset hour is stored as null; the same holds for dayMonth.
	 */
	@Basic
	@Column(name = "hour")
	private Integer                   hour;
	/**
	 * Stored by constant name and nullable, like the other schedule parts.
	 */
	@Basic
	@Column(name = "day_week")
	@Enumerated(EnumType.STRING)
	private WeekDay                   dayWeek;
	@Basic
	@Column(name = "day_month")
	private Integer                   dayMonth;

	/**
	 * Required link to the transfer type used for the fee.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "transfer_type_id", nullable = false)
	private GeneratedTransferType     transferType;
	/**
	 * Nullable column, unlike the required amount-related enums above.
	 */
	@Basic
	@Column(name = "free_base")
	@CurrencyScale
	private BigDecimal                freeBase;

	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "payment_direction", nullable = false)
	private AccountFeePaymentDirection paymentDirection;

	/**
	 * Inverse side owned by the accountFee field of AccountFeeLog; changing only this set does not
	 * change the stored relation.
	 */
	@OneToMany(mappedBy = "accountFee")
	private Set<AccountFeeLog>        logs;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "custom_script_id")
	private CustomScript              customScript;

	/**
	 * Not updatable after insert, like chargeMode; isManual and isScheduled compare against it.
	 */
	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "run_mode", updatable = false, nullable = false)
	private AccountFeeRunMode         runMode;
	@Embedded
	@AttributeOverrides({
			// TimeInterval's own amount column is renamed here because this entity already maps a
			// column called amount.
			@AttributeOverride(name = "amount", column = @Column(name = "recurrence_amount")),
			@AttributeOverride(name = "field", column = @Column(name = "recurrence_field"))
	})
	private TimeInterval              recurrence;

	/**
	 * Inverse side owned by the accountFees field of MemberProduct; this class offers no accessor
	 * for it.
	 */
	@ManyToMany(mappedBy = "accountFees")
	private Set<MemberProduct>        usedOnProducts;

	public UserAccountType getAccountType() {
		return accountType;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public AccountFeeBalanceHandling getBalanceHandling() {
		return balanceHandling;
	}

	public AccountFeeChargeMode getChargeMode() {
		return chargeMode;
	}

	@Override
	public Currency getCurrency() {
		// Returns null while no account type is set; otherwise the currency comes from the account
		// type.
		return accountType == null ? null : accountType.getCurrency();
	}

	public CustomScript getCustomScript() {
		return customScript;
	}

	public String getCustomScriptParameters() {
		return customScriptParameters;
	}

	@Override
	public DataTranslationType getDataTranslationType() {
		// Always the same constant for every account fee.
		return DataTranslationType.ACCOUNT_FEES;
	}

	public Integer getDayMonth() {
		return dayMonth;
	}

	public WeekDay getDayWeek() {
		return dayWeek;
	}

	public Date getEnabledSince() {
		return enabledSince;
	}

	public BigDecimal getFreeBase() {
		return freeBase;
	}

	public Integer getHour() {
		return hour;
	}

	public Set<AccountFeeLog> getLogs() {
		return logs;
	}

	@Override
	public Network getNetwork() {
		// Unlike getCurrency there is no null check, so accountType must be set before calling.
		return accountType.getNetwork();
	}

	public AccountFeePaymentDirection getPaymentDirection() {
		return paymentDirection;
	}

	public TimeInterval getRecurrence() {
		return recurrence;
	}

	public AccountFeeRunMode getRunMode() {
		return runMode;
	}

	@Override
	public CustomScriptUsedInType getScriptUsedInType() {
		// Always the same constant, marking scripts used by account fees.
		return CustomScriptUsedInType.ACCOUNT_FEE;
	}

	public GeneratedTransferType getTransferType() {
		return transferType;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isManual() {
		// Plain equality on the enum, so a null run mode yields false here and in isScheduled.
		return runMode == AccountFeeRunMode.MANUAL;
	}

	public boolean isNotifyWhenSuccess() {
		return notifyWhenSuccess;
	}

	public boolean isScheduled() {
		return runMode == AccountFeeRunMode.SCHEDULED;
	}

	public void setAccountType(final UserAccountType accountType) {
		this.accountType = accountType;
	}

	public void setAmount(final BigDecimal amount) {
		this.amount = amount;
	}

	public void setBalanceHandling(final AccountFeeBalanceHandling balanceHandling) {
		this.balanceHandling = balanceHandling;
	}

	public void setChargeMode(final AccountFeeChargeMode chargeMode) {
		this.chargeMode = chargeMode;
	}

	public void setCustomScript(final CustomScript customScript) {
		this.customScript = customScript;
	}

	public void setCustomScriptParameters(final String customScriptParameters) {
		this.customScriptParameters = customScriptParameters;
	}

	public void setDayMonth(final Integer dayMonth) {
		this.dayMonth = dayMonth;
	}

	public void setDayWeek(final WeekDay dayWeek) {
		this.dayWeek = dayWeek;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public void setEnabledSince(final Date enabledSince) {
		this.enabledSince = enabledSince;
	}

	public void setFreeBase(final BigDecimal freeBase) {
		this.freeBase = freeBase;
	}

	public void setHour(final Integer hour) {
		this.hour = hour;
	}

	public void setLogs(final Set<AccountFeeLog> logs) {
		this.logs = logs;
	}

	public void setNotify(final boolean notify) {
		// Writes the same field as setNotifyWhenSuccess; the two setters are interchangeable.
		notifyWhenSuccess = notify;
	}

	public void setNotifyWhenSuccess(final boolean notifyWhenSuccess) {
		this.notifyWhenSuccess = notifyWhenSuccess;
	}

	public void setPaymentDirection(final AccountFeePaymentDirection paymentDirection) {
		this.paymentDirection = paymentDirection;
	}

	public void setRecurrence(final TimeInterval recurrence) {
		this.recurrence = recurrence;
	}

	public void setRunMode(final AccountFeeRunMode runMode) {
		// Only takes effect in the database on insert, because the column is not updatable.
		this.runMode = runMode;
	}

	public void setTransferType(final GeneratedTransferType transferType) {
		this.transferType = transferType;
	}
}
