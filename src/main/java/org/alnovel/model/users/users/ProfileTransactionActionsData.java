/*
 * Carries twenty-one independent yes/no flags, each kept in a primitive boolean field with a plain
 * getter and setter and named by a matching public Property constant. Nothing in the class links
 * one flag to another or checks combinations, so any mix of values can be stored, and a new
 * instance reads false for every flag until a setter runs. The constants and fields are declared
 * in the same order, while the accessors are sorted alphabetically by flag name. Each constant's
 * name string equals the name of the field it describes.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data for a profile transaction actions.
 */
public class ProfileTransactionActionsData extends Bean {

    /**
     * Serialization version for this class under standard Java serialization; instances written
     * with a different value are rejected when read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each constant has three parts: the owning class, the field name as a string, and Boolean as
     * the value type, which is the wrapper for the primitive field. A new flag needs a constant, a
     * field and both accessors. Its string must match the field name, as every existing pair does,
     * and the compiler does not catch a misspelled string.
     */
    public static final Property<Boolean, ProfileTransactionActionsData> PAYMENT_SELF_TO_USER = new Property<>(ProfileTransactionActionsData.class, "paymentSelfToUser", Boolean.class);
    public static final Property<Boolean, ProfileTransactionActionsData> PAYMENT_SELF_TO_SYSTEM = new Property<>(ProfileTransactionActionsData.class, "paymentSelfToSystem", Boolean.class);
    public static final Property<Boolean, ProfileTransactionActionsData> PAYMENT_SELF_TO_SELF = new Property<>(ProfileTransactionActionsData.class, "paymentSelfToSelf", Boolean.class);
    public static final Property<Boolean, ProfileTransactionActionsData> VIEW_TICKETS = new Property<>(ProfileTransactionActionsData.class, "viewTickets", Boolean.class);
    public static final Property<Boolean, ProfileTransactionActionsData> REQUEST_PAYMENT_SELF_TO_USER = new Property<>(ProfileTransactionActionsData.class, "requestPaymentSelfToUser", Boolean.class);
    public static final Property<Boolean, ProfileTransactionActionsData> REQUEST_PAYMENT_SELF_TO_SYSTEM = new Property<>(ProfileTransactionActionsData.class, "requestPaymentSelfToSystem", Boolean.class);
    public static final Property<Boolean, ProfileTransactionActionsData> VIEW_PAYMENT_REQUESTS = new Property<>(ProfileTransactionActionsData.class, "viewPaymentRequests", Boolean.class);
    public static final Property<Boolean, ProfileTransactionActionsData> EXTERNAL_PAYMENT_AS_SELF = new Property<>(ProfileTransactionActionsData.class, "externalPaymentAsSelf", Boolean.class);
    public static final Property<Boolean, ProfileTransactionActionsData> VIEW_EXTERNAL_PAYMENTS = new Property<>(ProfileTransactionActionsData.class, "viewExternalPayments", Boolean.class);
    /**
     * From here the flags repeat the earlier payment and request ones in System or AsUser forms,
     * and two further ones use plain User. Each is still its own field with no tie to its Self
     * counterpart, so setting one changes none of the others.
     */
    public static final Property<Boolean, ProfileTransactionActionsData> PAYMENT_SYSTEM_TO_USER = new Property<>(ProfileTransactionActionsData.class, "paymentSystemToUser", Boolean.class);
    public static final Property<Boolean, ProfileTransactionActionsData> PAYMENT_AS_USER_TO_USER = new Property<>(ProfileTransactionActionsData.class, "paymentAsUserToUser", Boolean.class);
    public static final Property<Boolean, ProfileTransactionActionsData> PAYMENT_AS_USER_TO_SYSTEM = new Property<>(ProfileTransactionActionsData.class, "paymentAsUserToSystem", Boolean.class);
    public static final Property<Boolean, ProfileTransactionActionsData> PAYMENT_AS_USER_TO_SELF = new Property<>(ProfileTransactionActionsData.class, "paymentAsUserToSelf", Boolean.class);
    public static final Property<Boolean, ProfileTransactionActionsData> REQUEST_PAYMENT_SYSTEM_TO_USER = new Property<>(ProfileTransactionActionsData.class, "requestPaymentSystemToUser", Boolean.class);
    public static final Property<Boolean, ProfileTransactionActionsData> REQUEST_PAYMENT_AS_USER_TO_USER = new Property<>(ProfileTransactionActionsData.class, "requestPaymentAsUserToUser", Boolean.class);
    public static final Property<Boolean, ProfileTransactionActionsData> REQUEST_PAYMENT_AS_USER_TO_SYSTEM = new Property<>(ProfileTransactionActionsData.class, "requestPaymentAsUserToSystem", Boolean.class);
    public static final Property<Boolean, ProfileTransactionActionsData> EXTERNAL_PAYMENT_AS_USER = new Property<>(ProfileTransactionActionsData.class, "externalPaymentAsUser", Boolean.class);
    public static final Property<Boolean, ProfileTransactionActionsData> VIEW_SCHEDULED_PAYMENTS = new Property<>(ProfileTransactionActionsData.class, "viewScheduledPayments", Boolean.class);
    public static final Property<Boolean, ProfileTransactionActionsData> VIEW_PENDING_TRANSACTIONS = new Property<>(ProfileTransactionActionsData.class, "viewPendingTransactions", Boolean.class);
    public static final Property<Boolean, ProfileTransactionActionsData> PAYMENT_USER_TO_USER = new Property<>(ProfileTransactionActionsData.class, "paymentUserToUser", Boolean.class);
    public static final Property<Boolean, ProfileTransactionActionsData> REQUEST_PAYMENT_USER_TO_USER = new Property<>(ProfileTransactionActionsData.class, "requestPaymentUserToUser", Boolean.class);

    /**
     * Primitive fields are never null and default to false, so a flag that was never set and a
     * flag set to false read the same, and nothing here can tell the two apart.
     */
    private boolean paymentSelfToUser;
    private boolean paymentSelfToSystem;
    private boolean paymentSelfToSelf;
    private boolean viewTickets;
    private boolean requestPaymentSelfToUser;
    private boolean requestPaymentSelfToSystem;
    private boolean viewPaymentRequests;
    private boolean externalPaymentAsSelf;
    private boolean viewExternalPayments;
    private boolean paymentSystemToUser;
    private boolean paymentAsUserToUser;
    private boolean paymentAsUserToSystem;
    private boolean paymentAsUserToSelf;
    private boolean requestPaymentSystemToUser;
    private boolean requestPaymentAsUserToUser;
    private boolean requestPaymentAsUserToSystem;
    private boolean externalPaymentAsUser;
    private boolean viewScheduledPayments;
    private boolean viewPendingTransactions;
    private boolean paymentUserToUser;
    private boolean requestPaymentUserToUser;

    /**
     * Getters return the field as it is, and setters overwrite it without checks. Neither takes
     * part in other logic, so reading a flag has no side effects, and calling the setters in any
     * order gives the same final state.
     */
    public boolean isExternalPaymentAsSelf() {
        return externalPaymentAsSelf;
    }

    public boolean isExternalPaymentAsUser() {
        return externalPaymentAsUser;
    }

    public boolean isPaymentAsUserToSelf() {
        return paymentAsUserToSelf;
    }

    public boolean isPaymentAsUserToSystem() {
        return paymentAsUserToSystem;
    }

    public boolean isPaymentAsUserToUser() {
        return paymentAsUserToUser;
    }

    public boolean isPaymentSelfToSelf() {
        return paymentSelfToSelf;
    }

    public boolean isPaymentSelfToSystem() {
        return paymentSelfToSystem;
    }

    public boolean isPaymentSelfToUser() {
        return paymentSelfToUser;
    }

    public boolean isPaymentSystemToUser() {
        return paymentSystemToUser;
    }

    /**
     * isPaymentUserToUser and isPaymentAsUserToUser read different fields; despite the similar
     * names, neither value is derived from the other.
     */
    public boolean isPaymentUserToUser() {
        return paymentUserToUser;
    }

    public boolean isRequestPaymentAsUserToSystem() {
        return requestPaymentAsUserToSystem;
    }

    public boolean isRequestPaymentAsUserToUser() {
        return requestPaymentAsUserToUser;
    }

    public boolean isRequestPaymentSelfToSystem() {
        return requestPaymentSelfToSystem;
    }

    public boolean isRequestPaymentSelfToUser() {
        return requestPaymentSelfToUser;
    }

    public boolean isRequestPaymentSystemToUser() {
        return requestPaymentSystemToUser;
    }

    public boolean isRequestPaymentUserToUser() {
        return requestPaymentUserToUser;
    }

    public boolean isViewExternalPayments() {
        return viewExternalPayments;
    }

    public boolean isViewPaymentRequests() {
        return viewPaymentRequests;
    }

    public boolean isViewPendingTransactions() {
        return viewPendingTransactions;
    }

    public boolean isViewScheduledPayments() {
        return viewScheduledPayments;
    }

    public boolean isViewTickets() {
        return viewTickets;
    }

    /**
     * Setters start here, again in alphabetical order by flag. Each stores exactly the value
     * passed, and its body calls nothing else.
     */
    public void setExternalPaymentAsSelf(final boolean externalPaymentAsSelf) {
        this.externalPaymentAsSelf = externalPaymentAsSelf;
    }

    public void setExternalPaymentAsUser(final boolean externalPaymentAsUser) {
        this.externalPaymentAsUser = externalPaymentAsUser;
    }

    public void setPaymentAsUserToSelf(final boolean paymentAsUserToSelf) {
        this.paymentAsUserToSelf = paymentAsUserToSelf;
    }

    public void setPaymentAsUserToSystem(final boolean paymentAsUserToSystem) {
        this.paymentAsUserToSystem = paymentAsUserToSystem;
    }

    public void setPaymentAsUserToUser(final boolean paymentAsUserToUser) {
        this.paymentAsUserToUser = paymentAsUserToUser;
    }

    public void setPaymentSelfToSelf(final boolean paymentSelfToSelf) {
        this.paymentSelfToSelf = paymentSelfToSelf;
    }

    public void setPaymentSelfToSystem(final boolean paymentSelfToSystem) {
        this.paymentSelfToSystem = paymentSelfToSystem;
    }

    public void setPaymentSelfToUser(final boolean paymentSelfToUser) {
        this.paymentSelfToUser = paymentSelfToUser;
    }

    public void setPaymentSystemToUser(final boolean paymentSystemToUser) {
        this.paymentSystemToUser = paymentSystemToUser;
    }

    /**
     * Writes only paymentUserToUser; paymentAsUserToUser and requestPaymentUserToUser keep their
     * own values.
     */
    public void setPaymentUserToUser(final boolean paymentUserToUser) {
        this.paymentUserToUser = paymentUserToUser;
    }

    public void setRequestPaymentAsUserToSystem(final boolean requestPaymentAsUserToSystem) {
        this.requestPaymentAsUserToSystem = requestPaymentAsUserToSystem;
    }

    public void setRequestPaymentAsUserToUser(final boolean requestPaymentAsUserToUser) {
        this.requestPaymentAsUserToUser = requestPaymentAsUserToUser;
    }

    public void setRequestPaymentSelfToSystem(final boolean requestPaymentSelfToSystem) {
        this.requestPaymentSelfToSystem = requestPaymentSelfToSystem;
    }

    public void setRequestPaymentSelfToUser(final boolean requestPaymentSelfToUser) {
        this.requestPaymentSelfToUser = requestPaymentSelfToUser;
    }

    public void setRequestPaymentSystemToUser(final boolean requestPaymentSystemToUser) {
        this.requestPaymentSystemToUser = requestPaymentSystemToUser;
    }

    public void setRequestPaymentUserToUser(final boolean requestPaymentUserToUser) {
        this.requestPaymentUserToUser = requestPaymentUserToUser;
    }

    public void setViewExternalPayments(final boolean viewExternalPayments) {
        this.viewExternalPayments = viewExternalPayments;
    }

    public void setViewPaymentRequests(final boolean viewPaymentRequests) {
        this.viewPaymentRequests = viewPaymentRequests;
    }

    public void setViewPendingTransactions(final boolean viewPendingTransactions) {
        this.viewPendingTransactions = viewPendingTransactions;
    }

    public void setViewScheduledPayments(final boolean viewScheduledPayments) {
        this.viewScheduledPayments = viewScheduledPayments;
    }

    /**
     * This is the last setter. viewTickets is the fourth field declared but sorts last among the
     * accessors, so the accessor order does not follow the field order.
     */
    public void setViewTickets(final boolean viewTickets) {
        this.viewTickets = viewTickets;
    }
}
