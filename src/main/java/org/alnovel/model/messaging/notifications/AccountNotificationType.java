/*
 * Lists each account notification a member can receive and attaches three fixed attributes to it:
 * the side of the account the event stands on, the kind of entity it links to, and how it spreads
 * to the member's operators. Role and root type are the same for every constant, MEMBER and
 * ACCOUNT, so INotificationType.keyPrefix builds all their message keys under the camelized
 * ACCOUNT root, and INotificationType.Mapping finds this enum under the name "ACCOUNT". Each
 * attribute is set once by the constructor and only read afterwards through the getters.
 */
package org.alnovel.model.messaging.notifications;

import org.alnovel.model.access.Role;

/**
 * The notifications a user may receive about his accounts.
 */
public enum AccountNotificationType implements UserNotificationType {

    /**
     * Constants are kept in alphabetical order, and the order matters:
     * INotificationType.COMPARATOR sorts account types by root ordinal plus one (ACCOUNT is 0,
     * giving 1) and then by ordinal. For example, LIMIT_CHANGE has ordinal 17, so its sort key is
     * (1, 17), after every admin type (key 0) and before any brokering type (key 2). Inserting or
     * moving a constant shifts every later one in listings, and renaming one changes its message
     * keys, since keyPrefix camelizes name().
     */
    ALL_NON_SMS_PERFORMED_PAYMENTS(AccountNotificationCategory.PERFORMED_TRANSACTION, NotificationEntityType.TRANSACTION, OperatorNotificationPropagation.ALL_OPERATORS),
    AUTHORIZED_PAYMENT_CANCELED(AccountNotificationCategory.PERFORMED_TRANSACTION, NotificationEntityType.TRANSACTION, OperatorNotificationPropagation.ALL_OPERATORS),
    AUTHORIZED_PAYMENT_DENIED(AccountNotificationCategory.PERFORMED_TRANSACTION, NotificationEntityType.TRANSACTION, OperatorNotificationPropagation.ALL_OPERATORS),
    AUTHORIZED_PAYMENT_EXPIRED(AccountNotificationCategory.PERFORMED_TRANSACTION, NotificationEntityType.TRANSACTION, OperatorNotificationPropagation.ALL_OPERATORS),
    AUTHORIZED_PAYMENT_SUCCEEDED(AccountNotificationCategory.PERFORMED_TRANSACTION, NotificationEntityType.TRANSACTION, OperatorNotificationPropagation.ALL_OPERATORS),
    BOUGHT_VOUCHERS_ABOUT_TO_EXPIRE(AccountNotificationCategory.VOUCHER, NotificationEntityType.VOUCHER, OperatorNotificationPropagation.ALL_OPERATORS),
    BOUGHT_VOUCHERS_EXPIRATION_DATE_CHANGED(AccountNotificationCategory.VOUCHER, NotificationEntityType.VOUCHER, OperatorNotificationPropagation.ALL_OPERATORS),
    BOUGHT_VOUCHERS_EXPIRED(AccountNotificationCategory.VOUCHER, NotificationEntityType.VOUCHER, OperatorNotificationPropagation.ALL_OPERATORS),
    /**
     * Shares its name with an AdminNotificationType constant, but the two are distinct types: this
     * one sorts with key 1 instead of 0 and its keys use the account root instead of "admin".
     */
    EXTERNAL_PAYMENT_EXPIRED(AccountNotificationCategory.PERFORMED_TRANSACTION, NotificationEntityType.TRANSACTION, OperatorNotificationPropagation.ALL_OPERATORS),
    EXTERNAL_PAYMENT_PERFORMED_FAILED(AccountNotificationCategory.PERFORMED_TRANSACTION, NotificationEntityType.TRANSACTION, OperatorNotificationPropagation.ALL_OPERATORS),
    EXTERNAL_PAYMENT_RECEIVED_FAILED(AccountNotificationCategory.RECEIVED_TRANSACTION, NotificationEntityType.TRANSACTION, OperatorNotificationPropagation.ALL_OPERATORS),
    INCOMING_RECURRING_PAYMENT_CANCELED(AccountNotificationCategory.RECEIVED_TRANSACTION, NotificationEntityType.RECURRING_PAYMENT, OperatorNotificationPropagation.ALL_OPERATORS),
    INCOMING_RECURRING_PAYMENT_FAILED(AccountNotificationCategory.RECEIVED_TRANSACTION, NotificationEntityType.RECURRING_PAYMENT, OperatorNotificationPropagation.ALL_OPERATORS),
    INCOMING_RECURRING_PAYMENT_RECEIVED(AccountNotificationCategory.RECEIVED_TRANSACTION, NotificationEntityType.RECURRING_PAYMENT, OperatorNotificationPropagation.ALL_OPERATORS),
    INCOMING_SCHEDULED_PAYMENT_CANCELED(AccountNotificationCategory.RECEIVED_TRANSACTION, NotificationEntityType.SCHEDULED_PAYMENT, OperatorNotificationPropagation.ALL_OPERATORS),
    INCOMING_SCHEDULED_PAYMENT_FAILED(AccountNotificationCategory.RECEIVED_TRANSACTION, NotificationEntityType.SCHEDULED_PAYMENT, OperatorNotificationPropagation.ALL_OPERATORS),
    INCOMING_SCHEDULED_PAYMENT_RECEIVED(AccountNotificationCategory.RECEIVED_TRANSACTION, NotificationEntityType.SCHEDULED_PAYMENT, OperatorNotificationPropagation.ALL_OPERATORS),
    /**
     * The only constant passing a null entity type, so getNotificationEntityType returns null for
     * it and callers must allow that. It is also the only one using OWNER_ONLY, whose
     * isPropagateToRestricted is false, so operators with restricted permissions do not receive
     * it.
     */
    LIMIT_CHANGE(AccountNotificationCategory.ACCOUNT, null, OperatorNotificationPropagation.OWNER_ONLY),
    /**
     * The six OPERATOR_* constants make up the OPERATOR_AUTHORIZED_PAYMENT category and are the
     * only ones using DESTINATION_ONLY, which, like ALL_OPERATORS, reports isPropagateToRestricted
     * as true.
     */
    OPERATOR_AUTHORIZED_PAYMENT_APPROVED_STILL_PENDING(AccountNotificationCategory.OPERATOR_AUTHORIZED_PAYMENT, NotificationEntityType.TRANSACTION, OperatorNotificationPropagation.DESTINATION_ONLY),
    OPERATOR_AUTHORIZED_PAYMENT_CANCELED(AccountNotificationCategory.OPERATOR_AUTHORIZED_PAYMENT, NotificationEntityType.TRANSACTION, OperatorNotificationPropagation.DESTINATION_ONLY),
    OPERATOR_AUTHORIZED_PAYMENT_DENIED(AccountNotificationCategory.OPERATOR_AUTHORIZED_PAYMENT, NotificationEntityType.TRANSACTION, OperatorNotificationPropagation.DESTINATION_ONLY),
    OPERATOR_AUTHORIZED_PAYMENT_EXPIRED(AccountNotificationCategory.OPERATOR_AUTHORIZED_PAYMENT, NotificationEntityType.TRANSACTION, OperatorNotificationPropagation.DESTINATION_ONLY),
    OPERATOR_AUTHORIZED_PAYMENT_SUCCEEDED(AccountNotificationCategory.OPERATOR_AUTHORIZED_PAYMENT, NotificationEntityType.TRANSACTION, OperatorNotificationPropagation.DESTINATION_ONLY),
    OPERATOR_PAYMENT_AWAITING_AUTHORIZATION(AccountNotificationCategory.OPERATOR_AUTHORIZED_PAYMENT, NotificationEntityType.TRANSACTION, OperatorNotificationPropagation.DESTINATION_ONLY),
    /**
     * Same name as an AdminNotificationType constant; as with EXTERNAL_PAYMENT_EXPIRED, the two
     * compare and build keys differently.
     */
    PAYMENT_AWAITING_AUTHORIZATION(AccountNotificationCategory.PERFORMED_TRANSACTION, NotificationEntityType.TRANSACTION, OperatorNotificationPropagation.ALL_OPERATORS),
    PAYMENT_PERFORMED_CHARGED_BACK(AccountNotificationCategory.PERFORMED_TRANSACTION, NotificationEntityType.TRANSACTION, OperatorNotificationPropagation.ALL_OPERATORS),
    PAYMENT_RECEIVED(AccountNotificationCategory.RECEIVED_TRANSACTION, NotificationEntityType.TRANSACTION, OperatorNotificationPropagation.ALL_OPERATORS),
    PAYMENT_RECEIVED_CHARGED_BACK(AccountNotificationCategory.RECEIVED_TRANSACTION, NotificationEntityType.TRANSACTION, OperatorNotificationPropagation.ALL_OPERATORS),
    /**
     * Payment request constants do not all sit on one side: canceled, denied, expired, processed
     * and the sent-request date change are RECEIVED_TRANSACTION, while a received request and its
     * date change are PERFORMED_TRANSACTION.
     */
    PAYMENT_REQUEST_CANCELED(AccountNotificationCategory.RECEIVED_TRANSACTION, NotificationEntityType.PAYMENT_REQUEST, OperatorNotificationPropagation.ALL_OPERATORS),
    PAYMENT_REQUEST_DENIED(AccountNotificationCategory.RECEIVED_TRANSACTION, NotificationEntityType.PAYMENT_REQUEST, OperatorNotificationPropagation.ALL_OPERATORS),
    PAYMENT_REQUEST_EXPIRATION_DATE_CHANGED(AccountNotificationCategory.PERFORMED_TRANSACTION, NotificationEntityType.PAYMENT_REQUEST, OperatorNotificationPropagation.ALL_OPERATORS),
    PAYMENT_REQUEST_EXPIRED(AccountNotificationCategory.RECEIVED_TRANSACTION, NotificationEntityType.PAYMENT_REQUEST, OperatorNotificationPropagation.ALL_OPERATORS),
    PAYMENT_REQUEST_PROCESSED(AccountNotificationCategory.RECEIVED_TRANSACTION, NotificationEntityType.PAYMENT_REQUEST, OperatorNotificationPropagation.ALL_OPERATORS),
    PAYMENT_REQUEST_RECEIVED(AccountNotificationCategory.PERFORMED_TRANSACTION, NotificationEntityType.PAYMENT_REQUEST, OperatorNotificationPropagation.ALL_OPERATORS),
    RECURRING_PAYMENT_FAILED(AccountNotificationCategory.PERFORMED_TRANSACTION, NotificationEntityType.RECURRING_PAYMENT, OperatorNotificationPropagation.ALL_OPERATORS),
    RECURRING_PAYMENT_OCCURRENCE_PROCESSED(AccountNotificationCategory.PERFORMED_TRANSACTION, NotificationEntityType.RECURRING_PAYMENT, OperatorNotificationPropagation.ALL_OPERATORS),
    SCHEDULED_PAYMENT_FAILED(AccountNotificationCategory.PERFORMED_TRANSACTION, NotificationEntityType.SCHEDULED_PAYMENT, OperatorNotificationPropagation.ALL_OPERATORS),
    SCHEDULED_PAYMENT_INSTALLMENT_PROCESSED(AccountNotificationCategory.PERFORMED_TRANSACTION, NotificationEntityType.SCHEDULED_PAYMENT, OperatorNotificationPropagation.ALL_OPERATORS),
    /**
     * Links to a PAYMENT_REQUEST entity, unlike the other SCHEDULED_PAYMENT_* constants, which
     * link to SCHEDULED_PAYMENT.
     */
    SCHEDULED_PAYMENT_REQUEST_FAILED(AccountNotificationCategory.PERFORMED_TRANSACTION, NotificationEntityType.PAYMENT_REQUEST, OperatorNotificationPropagation.ALL_OPERATORS),
    SENT_PAYMENT_REQUEST_EXPIRATION_DATE_CHANGED(AccountNotificationCategory.RECEIVED_TRANSACTION, NotificationEntityType.PAYMENT_REQUEST, OperatorNotificationPropagation.ALL_OPERATORS),
    /**
     * Has the same three attributes as ALL_NON_SMS_PERFORMED_PAYMENTS; the two differ only by
     * name, and therefore by message keys and ordinal.
     */
    SMS_PERFORMED_PAYMENT(AccountNotificationCategory.PERFORMED_TRANSACTION, NotificationEntityType.TRANSACTION, OperatorNotificationPropagation.ALL_OPERATORS),
    /**
     * The only constant of the TICKET category.
     */
    TICKET_WEBHOOK_FAILED(AccountNotificationCategory.TICKET, NotificationEntityType.TICKET, OperatorNotificationPropagation.ALL_OPERATORS),
    VOUCHER_ABOUT_TO_EXPIRE(AccountNotificationCategory.VOUCHER, NotificationEntityType.VOUCHER, OperatorNotificationPropagation.ALL_OPERATORS),
    VOUCHER_ASSIGNED(AccountNotificationCategory.VOUCHER, NotificationEntityType.VOUCHER, OperatorNotificationPropagation.ALL_OPERATORS),
    VOUCHER_EXPIRATION_DATE_CHANGED(AccountNotificationCategory.VOUCHER, NotificationEntityType.VOUCHER, OperatorNotificationPropagation.ALL_OPERATORS),
    VOUCHER_EXPIRED(AccountNotificationCategory.VOUCHER, NotificationEntityType.VOUCHER, OperatorNotificationPropagation.ALL_OPERATORS),
    VOUCHER_PIN_BLOCKED(AccountNotificationCategory.VOUCHER, NotificationEntityType.VOUCHER, OperatorNotificationPropagation.ALL_OPERATORS),
    VOUCHER_REDEEM(AccountNotificationCategory.VOUCHER, NotificationEntityType.VOUCHER, OperatorNotificationPropagation.ALL_OPERATORS),
    VOUCHER_TOP_UP(AccountNotificationCategory.VOUCHER, NotificationEntityType.VOUCHER, OperatorNotificationPropagation.ALL_OPERATORS);

    /**
     * Not declared by INotificationType or UserNotificationType, so it is reachable only through
     * getCategory on this enum; code holding the interface type must cast first.
     */
    private final AccountNotificationCategory category;
    /**
     * Null for LIMIT_CHANGE and set for every other constant.
     */
    private final NotificationEntityType notificationEntityType;
    /**
     * Non-null for every constant here.
     */
    private final OperatorNotificationPropagation propagation;

    /**
     * Assigns the three arguments as given, with no checks; each constant passes a non-null
     * category and propagation.
     */
    private AccountNotificationType(final AccountNotificationCategory category, final NotificationEntityType notificationEntityType,
            final OperatorNotificationPropagation propagation) {
        this.category = category;
        this.notificationEntityType = notificationEntityType;
        this.propagation = propagation;
    }

    /**
     * The side of the account on which the notified event stands
     */
    public AccountNotificationCategory getCategory() {
        return category;
    }

    /**
     * Returns null only for LIMIT_CHANGE.
     */
    @Override
    public NotificationEntityType getNotificationEntityType() {
        return notificationEntityType;
    }

    /**
     * Unlike the other user enums, which return one fixed propagation for all their constants,
     * this one returns the value chosen per constant.
     */
    @Override
    public OperatorNotificationPropagation getPropagation() {
        return propagation;
    }

    /**
     * Same for every constant.
     */
    @Override
    public Role getRole() {
        return Role.MEMBER;
    }

    /**
     * Fixed to ACCOUNT for every constant; COMPARATOR and keyPrefix both read it, so changing it
     * would move these types in listings and change all of their message keys.
     */
    @Override
    public NotificationRootType getRootType() {
        return NotificationRootType.ACCOUNT;
    }
}
