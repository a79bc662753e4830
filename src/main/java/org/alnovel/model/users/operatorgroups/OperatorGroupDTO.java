/*
 * Describes an operator group: on top of its base it holds per-account-type access entries,
 * per-payment-type settings, account notification settings, a linked user, five boolean flags and
 * a set of users that payments may be restricted to. The account-type and payment-type DTOs in
 * this package fill its two typed lists. Every accessor stores or returns its value unchanged, so
 * no rule between the flags and the lists is enforced here.
 */
package org.alnovel.model.users.operatorgroups;

import java.util.List;
import java.util.Set;

import org.alnovel.model.ListProperty;
import org.alnovel.model.NamedEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.messaging.notificationsettings.AccountNotificationSettingsDTO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data transfer object of a operator group.
 */
public class OperatorGroupDTO extends NamedEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<OperatorGroupAccountTypeDTO, OperatorGroupDTO> ACCOUNT_TYPES = new ListProperty<>(OperatorGroupDTO.class, "accountTypes", OperatorGroupAccountTypeDTO.class);
    public static final ListProperty<OperatorGroupPaymentTypeDTO, OperatorGroupDTO> PAYMENT_TYPES = new ListProperty<>(OperatorGroupDTO.class, "paymentTypes", OperatorGroupPaymentTypeDTO.class);
    public static final ListProperty<AccountNotificationSettingsDTO, OperatorGroupDTO> ACCOUNT_NOTIFICATION_SETTINGS = new ListProperty<>(OperatorGroupDTO.class, "accountNotificationSettings", AccountNotificationSettingsDTO.class);
    /**
     * The user this group is linked to; null until set.
     */
    public static final Property<UserVO, OperatorGroupDTO> USER = new Property<>(OperatorGroupDTO.class, "user", UserVO.class);
    /**
     * Boolean.class in these descriptors is the boxed type of the primitive fields below; the
     * primitives start false, so a new instance has every flag off.
     */
    public static final Property<Boolean, OperatorGroupDTO> NOTIFICATIONS = new Property<>(OperatorGroupDTO.class, "notifications", Boolean.class);
    public static final Property<Boolean, OperatorGroupDTO> CHARGEBACK_PAYMENTS = new Property<>(OperatorGroupDTO.class, "chargebackPayments", Boolean.class);
    public static final Property<Boolean, OperatorGroupDTO> RECEIVE_PAYMENTS = new Property<>(OperatorGroupDTO.class, "receivePayments", Boolean.class);
    public static final Property<Boolean, OperatorGroupDTO> REQUEST_PAYMENTS = new Property<>(OperatorGroupDTO.class, "requestPayments", Boolean.class);
    public static final Property<Boolean, OperatorGroupDTO> VOUCHER_TRANSACTIONS = new Property<>(OperatorGroupDTO.class, "voucherTransactions", Boolean.class);
    /**
     * A set descriptor, matching the Set field; a set holds each user at most once, by whatever
     * equality the user value defines.
     */
    public static final SetProperty<UserVO, OperatorGroupDTO> RESTRICT_PAYMENTS_TO_USERS = new SetProperty<>(OperatorGroupDTO.class, "restrictPaymentsToUsers", UserVO.class);

    /**
     * The three lists and the set start null rather than empty, so callers must check for null
     * before iterating.
     */
    private List<OperatorGroupAccountTypeDTO> accountTypes;
    private List<OperatorGroupPaymentTypeDTO> paymentTypes;
    private List<AccountNotificationSettingsDTO> accountNotificationSettings;
    private UserVO user;
    /**
     * Primitive boolean, so it can never be null and reads as false until set true.
     */
    private boolean notifications;
    private boolean chargebackPayments;
    private boolean receivePayments;
    private boolean requestPayments;
    private boolean voucherTransactions;
    /**
     * The setter stores the caller's set as is; it is not copied.
     */
    private Set<UserVO> restrictPaymentsToUsers;

    public List<AccountNotificationSettingsDTO> getAccountNotificationSettings() {
        return accountNotificationSettings;
    }

    public List<OperatorGroupAccountTypeDTO> getAccountTypes() {
        return accountTypes;
    }

    public List<OperatorGroupPaymentTypeDTO> getPaymentTypes() {
        return paymentTypes;
    }

    public Set<UserVO> getRestrictPaymentsToUsers() {
        return restrictPaymentsToUsers;
    }

    public UserVO getUser() {
        return user;
    }

    public boolean isChargebackPayments() {
        return chargebackPayments;
    }

    public boolean isNotifications() {
        return notifications;
    }

    public boolean isReceivePayments() {
        return receivePayments;
    }

    public boolean isRequestPayments() {
        return requestPayments;
    }

    public boolean isVoucherTransactions() {
        return voucherTransactions;
    }

    public void setAccountNotificationSettings(final List<AccountNotificationSettingsDTO> accountNotificationSettings) {
        this.accountNotificationSettings = accountNotificationSettings;
    }

    /**
     * Replaces the whole list reference; entries from an earlier call are not kept.
     */
    public void setAccountTypes(final List<OperatorGroupAccountTypeDTO> accountTypes) {
        this.accountTypes = accountTypes;
    }

    public void setChargebackPayments(final boolean chargebackPayments) {
        this.chargebackPayments = chargebackPayments;
    }

    public void setNotifications(final boolean notifications) {
        this.notifications = notifications;
    }

    public void setPaymentTypes(final List<OperatorGroupPaymentTypeDTO> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    public void setReceivePayments(final boolean receivePayments) {
        this.receivePayments = receivePayments;
    }

    public void setRequestPayments(final boolean requestPayments) {
        this.requestPayments = requestPayments;
    }

    /**
     * Passing null makes the getter return null again; the old set is dropped, not merged.
     */
    public void setRestrictPaymentsToUsers(final Set<UserVO> restrictPaymentsToUsers) {
        this.restrictPaymentsToUsers = restrictPaymentsToUsers;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

    public void setVoucherTransactions(final boolean voucherTransactions) {
        this.voucherTransactions = voucherTransactions;
    }
}
