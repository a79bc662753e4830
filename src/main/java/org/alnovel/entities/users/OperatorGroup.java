/*
 * JPA entity for an operator group, a named set of permissions that belongs to one user. Each
 * permission is a nullable Boolean column, and its is* getter reads null as false. Links to users,
 * custom operations, custom wizards and record types are held in join tables. Per-type settings
 * for account types, payment types and account notifications live in child entities that point
 * back through their "group" property, and the lookup methods scan those child sets for a matching
 * type. The group's network always comes from its owning user.
 */
package org.alnovel.entities.users;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.CustomWizard;
import org.alnovel.entities.system.Network;

/**
 * Mapped to the operator_groups table, with the name and identity handled by NamedEntity.
 */
@Entity
@Table(name = "operator_groups")
public class OperatorGroup extends NamedEntity {

	static final long serialVersionUID = -5764414368178089301L;

	/**
	 * Permission flags are stored as Boolean wrappers, so a row may hold null; callers should use
	 * the is* getters, which treat null the same as false.
	 */
	@Basic
	@Column(name = "edit_own_profile")
	private Boolean editOwnProfile;

	@Basic
	@Column(name = "chargeback_payments")
	private Boolean chargebackPayments;

	@Basic
	@Column(name = "request_payments")
	private Boolean requestPayments;

	@Basic
	@Column(name = "receive_payments")
	private Boolean receivePayments;

	@Basic
	@Column(name = "messages")
	private Boolean messages;

	@Basic
	@Column(name = "notifications")
	private Boolean notifications;

	@Basic
	@Column(name = "manage_advertisements")
	private Boolean manageAdvertisements;

	@Basic
	@Column(name = "view_advertisements")
	private Boolean viewAdvertisements;

	/**
	 * Unlike most flags, the four token principal type flags have setters that take Boolean, so
	 * these four can be written back to null.
	 */
	@Basic
	@Column(name = "enable_token_principal_type")
	private Boolean enableTokenPrincipalType;

	@Basic
	@Column(name = "block_token_principal_type")
	private Boolean blockTokenPrincipalType;

	@Basic
	@Column(name = "unblock_token_principal_type")
	private Boolean unblockTokenPrincipalType;

	@Basic
	@Column(name = "cancel_token_principal_type")
	private Boolean cancelTokenPrincipalType;

	@Basic
	@Column(name = "voucher_transactions")
	private Boolean voucherTransactions;

	@Basic
	@Column(name = "brokering")
	private Boolean brokering;

	/**
	 * Owning user, loaded lazily. The join column is not nullable, so a group must have a user
	 * before it is inserted, and getNetwork depends on it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "user_id", nullable = false)
	@ReadOnlyFromDTO(onInsert = false)
	@OwnerEntity
	private User user;

	/**
	 * Links this group to users through operator_groups_restrict_payments_users (group_id to
	 * user_id); the set has no initializer, so it stays null until it is set or loaded.
	 */
	@ManyToMany
	@JoinTable(name = "operator_groups_restrict_payments_users", joinColumns = { @JoinColumn(name = "group_id") }, inverseJoinColumns = { @JoinColumn(name = "user_id") })
	private Set<User> restrictPaymentsToUsers;

	/**
	 * Custom operations linked through operator_groups_custom_operations; null until set or
	 * loaded.
	 */
	@ManyToMany
	@JoinTable(name = "operator_groups_custom_operations", joinColumns = { @JoinColumn(name = "group_id") }, inverseJoinColumns = { @JoinColumn(name = "custom_operation_id") })
	private Set<CustomOperation> customOperations;

	/**
	 * Custom wizards linked through operator_groups_custom_wizards; null until set or loaded.
	 */
	@ManyToMany
	@JoinTable(name = "operator_groups_custom_wizards", joinColumns = { @JoinColumn(name = "group_id") }, inverseJoinColumns = { @JoinColumn(name = "custom_wizard_id") })
	private Set<CustomWizard> customWizards;

	/**
	 * Stored as a large object, so the text is not limited to a normal column size.
	 */
	@Basic
	@Lob
	@Column(name = "description")
	private String description;

	/**
	 * User record types linked through operator_groups_record_types; null until set or loaded.
	 */
	@ManyToMany
	@JoinTable(name = "operator_groups_record_types", joinColumns = { @JoinColumn(name = "group_id") }, inverseJoinColumns = { @JoinColumn(name = "record_type_id") })
	private Set<UserRecordType> recordTypes;

	/**
	 * The child rows own this relation through their "group" field. Cascade ALL saves and deletes
	 * children along with the group, and orphanRemoval deletes a child row once it is taken out of
	 * this set. The empty HashSet means a new group starts with no entries rather than null.
	 */
	@OneToMany(mappedBy = "group", cascade = CascadeType.ALL, orphanRemoval = true)
	private Set<OperatorGroupAccountType> accountTypes = new HashSet<OperatorGroupAccountType>();

	@OneToMany(mappedBy = "group", cascade = CascadeType.ALL, orphanRemoval = true)
	private Set<OperatorGroupPaymentType> paymentTypes = new HashSet<OperatorGroupPaymentType>();

	@OneToMany(mappedBy = "group", cascade = CascadeType.ALL, orphanRemoval = true)
	private Set<OperatorGroupAccountNotificationSettings> accountNotificationSettings = new HashSet<OperatorGroupAccountNotificationSettings>();

	/**
	 * Returns the field itself, so adding to or removing from this set changes what is persisted,
	 * and removals delete rows.
	 */
	public Set<OperatorGroupAccountNotificationSettings> getAccountNotificationSettings() {
		return accountNotificationSettings;
	}

	/**
	 * Return the account type notification settings for the given type
	 */
	public OperatorGroupAccountNotificationSettings getAccountNotificationSettings(final UserAccountType type) {
		// The setter can replace the set with null, so the lookup guards against that before it
		// streams.
		if (accountNotificationSettings == null) {
			return null;
		}
		// Linear scan that returns the first child whose account type equals the argument, or null
		// when none matches; if two children share a type, which one wins depends on the set's
		// iteration order.
		return accountNotificationSettings.stream()
				.filter(rel -> rel.getAccountType().equals(type)).findFirst().orElse(null);
	}

	/**
	 * Return the OperatorGroupAccountType for the given UserAccountType
	 */
	public OperatorGroupAccountType getAccountType(final UserAccountType type) {
		// Same null guard as the notification settings lookup, since setAccountTypes accepts null.
		if (accountTypes == null) {
			return null;
		}
		// Returns the first child whose account type equals the argument, or null; for a group
		// with no account types it returns null.
		return accountTypes.stream()
				.filter(rel -> rel.getAccountType().equals(type)).findFirst().orElse(null);
	}

	public Set<OperatorGroupAccountType> getAccountTypes() {
		return accountTypes;
	}

	public Set<CustomOperation> getCustomOperations() {
		return customOperations;
	}

	public Set<CustomWizard> getCustomWizards() {
		return customWizards;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public Network getNetwork() {
		// Requires the owning user to be set; with lazy fetching this may load the user first.
		return getUser().getNetwork();
	}

	/**
	 * Return the OperatorGroupPaymentType that refers to the given payment
	 * type, or null if not found
	 */
	public OperatorGroupPaymentType getPaymentType(final PaymentTransferType type) {
		// The setter can make paymentTypes null, so the lookup returns null instead of streaming.
		if (paymentTypes == null) {
			return null;
		}
		// Matches on the child's payment type using equals; the first match found is returned,
		// otherwise null.
		return paymentTypes.stream()
				.filter(rel -> rel.getPaymentType().equals(type)).findFirst().orElse(null);
	}

	public Set<OperatorGroupPaymentType> getPaymentTypes() {
		return paymentTypes;
	}

	public Set<UserRecordType> getRecordTypes() {
		return recordTypes;
	}

	public Set<User> getRestrictPaymentsToUsers() {
		return restrictPaymentsToUsers;
	}

	public User getUser() {
		return user;
	}

	public boolean isBlockTokenPrincipalType() {
		// Boolean.TRUE.equals gives true only for TRUE: a null column and FALSE both give false,
		// so no unboxing error can occur. The other is* getters follow the same rule.
		return Boolean.TRUE.equals(blockTokenPrincipalType);
	}

	public boolean isBrokering() {
		return Boolean.TRUE.equals(brokering);
	}

	public boolean isCancelTokenPrincipalType() {
		return Boolean.TRUE.equals(cancelTokenPrincipalType);
	}

	public boolean isChargebackPayments() {
		return Boolean.TRUE.equals(chargebackPayments);
	}

	public boolean isEditOwnProfile() {
		return Boolean.TRUE.equals(editOwnProfile);
	}

	public boolean isEnableTokenPrincipalType() {
		return Boolean.TRUE.equals(enableTokenPrincipalType);
	}

	public boolean isManageAdvertisements() {
		return Boolean.TRUE.equals(manageAdvertisements);
	}

	public boolean isMessages() {
		return Boolean.TRUE.equals(messages);
	}

	public boolean isNotifications() {
		return Boolean.TRUE.equals(notifications);
	}

	public boolean isReceivePayments() {
		return Boolean.TRUE.equals(receivePayments);
	}

	public boolean isRequestPayments() {
		return Boolean.TRUE.equals(requestPayments);
	}

	public boolean isUnblockTokenPrincipalType() {
		return Boolean.TRUE.equals(unblockTokenPrincipalType);
	}

	public boolean isViewAdvertisements() {
		return Boolean.TRUE.equals(viewAdvertisements);
	}

	public boolean isVoucherTransactions() {
		return Boolean.TRUE.equals(voucherTransactions);
	}

	public void setAccountNotificationSettings(final Set<OperatorGroupAccountNotificationSettings> accountNotificationSettings) {
		this.accountNotificationSettings = accountNotificationSettings;
	}

	public void setAccountTypes(final Set<OperatorGroupAccountType> accountTypes) {
		this.accountTypes = accountTypes;
	}

	/**
	 * Accepts null, which isBlockTokenPrincipalType then reports as false.
	 */
	public void setBlockTokenPrincipalType(final Boolean blockTokenPrincipalType) {
		this.blockTokenPrincipalType = blockTokenPrincipalType;
	}

	/**
	 * The primitive parameter is autoboxed, so this setter can never store null in the column.
	 */
	public void setBrokering(final boolean brokering) {
		this.brokering = brokering;
	}

	public void setCancelTokenPrincipalType(final Boolean cancelTokenPrincipalType) {
		this.cancelTokenPrincipalType = cancelTokenPrincipalType;
	}

	public void setChargebackPayments(final boolean chargebackPayments) {
		this.chargebackPayments = chargebackPayments;
	}

	public void setCustomOperations(final Set<CustomOperation> customOperations) {
		this.customOperations = customOperations;
	}

	public void setCustomWizards(final Set<CustomWizard> customWizards) {
		this.customWizards = customWizards;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setEditOwnProfile(final boolean editOwnProfile) {
		this.editOwnProfile = editOwnProfile;
	}

	/**
	 * Like the other token principal type setters, this one takes Boolean, so passing null clears
	 * the flag.
	 */
	public void setEnableTokenPrincipalType(final Boolean enableTokenPrincipalType) {
		this.enableTokenPrincipalType = enableTokenPrincipalType;
	}

	public void setManageAdvertisements(final boolean manageAdvertisements) {
		this.manageAdvertisements = manageAdvertisements;
	}

	public void setMessages(final boolean messages) {
		this.messages = messages;
	}

	public void setNotifications(final boolean notifications) {
		this.notifications = notifications;
	}

	public void setPaymentTypes(final Set<OperatorGroupPaymentType> paymentTypes) {
		this.paymentTypes = paymentTypes;
	}

	public void setReceivePayments(final boolean receivePayments) {
		this.receivePayments = receivePayments;
	}

	public void setRecordTypes(final Set<UserRecordType> recordTypes) {
		this.recordTypes = recordTypes;
	}

	public void setRequestPayments(final boolean requestPayments) {
		this.requestPayments = requestPayments;
	}

	public void setRestrictPaymentsToUsers(final Set<User> restrictPaymentsToUsers) {
		this.restrictPaymentsToUsers = restrictPaymentsToUsers;
	}

	public void setUnblockTokenPrincipalType(final Boolean unblockTokenPrincipalType) {
		this.unblockTokenPrincipalType = unblockTokenPrincipalType;
	}

	/**
	 * Also decides the value returned by getNetwork, which reads through this user.
	 */
	public void setUser(final User user) {
		this.user = user;
	}

	public void setViewAdvertisements(final boolean viewAdvertisements) {
		this.viewAdvertisements = viewAdvertisements;
	}

	public void setVoucherTransactions(final boolean voucherTransactions) {
		this.voucherTransactions = voucherTransactions;
	}

	/**
	 * Whether operators in this group may redeem vouchers, which is part of performing voucher
	 * transactions
	 */
	public boolean isRedeemVouchers() {
		// There is no separate column: this reads the voucherTransactions flag, so
		// setVoucherTransactions(true) also makes this return true.
		return isVoucherTransactions();
	}

}
