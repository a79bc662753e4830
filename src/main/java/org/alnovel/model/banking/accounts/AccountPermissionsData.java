/*
 * Bundles, for one account, a visibility flag and several lists grouped by payment kind: received,
 * self, system, user and external payments, plus payment requests sent to the system or to users.
 * The object only stores what callers set, and its accessors pass references in and out untouched.
 * The lists are raw, so their element type is decided by whoever fills them, not by this class.
 */
package org.alnovel.model.banking.accounts;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data for account permissions.
 */
public class AccountPermissionsData extends Bean {

    /**
     * Serialization version of this class; keep it fixed while old serialized forms still have to
     * load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each constant names a field by string and records its type; the list constants use raw
     * List.class, so they carry no element type either.
     */
    public static final Property<AccountWithCurrencyVO, AccountPermissionsData> ACCOUNT = new Property<>(AccountPermissionsData.class, "account", AccountWithCurrencyVO.class);
    public static final Property<List, AccountPermissionsData> RECEIVE_PAYMENTS = new Property<>(AccountPermissionsData.class, "receivePayments", List.class);
    public static final Property<List, AccountPermissionsData> SELF_PAYMENTS = new Property<>(AccountPermissionsData.class, "selfPayments", List.class);
    public static final Property<List, AccountPermissionsData> SYSTEM_PAYMENTS = new Property<>(AccountPermissionsData.class, "systemPayments", List.class);
    public static final Property<List, AccountPermissionsData> USER_PAYMENTS = new Property<>(AccountPermissionsData.class, "userPayments", List.class);
    /**
     * The visibility constant is typed Boolean.class, although the field is a primitive boolean
     * that defaults to false.
     */
    public static final Property<Boolean, AccountPermissionsData> VISIBLE = new Property<>(AccountPermissionsData.class, "visible", Boolean.class);
    public static final Property<List, AccountPermissionsData> EXTERNAL_PAYMENTS = new Property<>(AccountPermissionsData.class, "externalPayments", List.class);
    public static final Property<List, AccountPermissionsData> SEND_PAYMENT_REQUESTS_TO_SYSTEM = new Property<>(AccountPermissionsData.class, "sendPaymentRequestsToSystem", List.class);
    public static final Property<List, AccountPermissionsData> SEND_PAYMENT_REQUESTS_TO_USER = new Property<>(AccountPermissionsData.class, "sendPaymentRequestsToUser", List.class);

    /**
     * Starts null, like every list field below; nothing here initialises the lists to empty ones.
     */
    private AccountWithCurrencyVO account;
    /**
     * Getters return these list references directly, so any change a caller makes to a returned
     * list is seen by this object.
     */
    private List receivePayments;
    private List selfPayments;
    private List systemPayments;
    private List userPayments;
    /**
     * A new instance reports isVisible() as false until setVisible(true) is called.
     */
    private boolean visible;
    private List externalPayments;
    private List sendPaymentRequestsToSystem;
    private List sendPaymentRequestsToUser;

    public AccountWithCurrencyVO getAccount() {
        return account;
    }

    public List getExternalPayments() {
        return externalPayments;
    }

    public List getReceivePayments() {
        return receivePayments;
    }

    public List getSelfPayments() {
        return selfPayments;
    }

    public List getSendPaymentRequestsToSystem() {
        return sendPaymentRequestsToSystem;
    }

    public List getSendPaymentRequestsToUser() {
        return sendPaymentRequestsToUser;
    }

    public List getSystemPayments() {
        return systemPayments;
    }

    public List getUserPayments() {
        return userPayments;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAccount(final AccountWithCurrencyVO account) {
        this.account = account;
    }

    /**
     * Setters keep the caller's list instead of copying it; passing null makes the matching getter
     * return null.
     */
    public void setExternalPayments(final List externalPayments) {
        this.externalPayments = externalPayments;
    }

    public void setReceivePayments(final List receivePayments) {
        this.receivePayments = receivePayments;
    }

    public void setSelfPayments(final List selfPayments) {
        this.selfPayments = selfPayments;
    }

    public void setSendPaymentRequestsToSystem(final List sendPaymentRequestsToSystem) {
        this.sendPaymentRequestsToSystem = sendPaymentRequestsToSystem;
    }

    public void setSendPaymentRequestsToUser(final List sendPaymentRequestsToUser) {
        this.sendPaymentRequestsToUser = sendPaymentRequestsToUser;
    }

    public void setSystemPayments(final List systemPayments) {
        this.systemPayments = systemPayments;
    }

    public void setUserPayments(final List userPayments) {
        this.userPayments = userPayments;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }
}
