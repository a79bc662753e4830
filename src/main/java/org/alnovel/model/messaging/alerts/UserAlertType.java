/*
 * Lists the seventeen user alert types and builds both message keys of each from its name() in
 * Module.MESSAGING. The keys use the alerts.user. prefix, where SystemAlertType uses
 * alerts.system.
 */
package org.alnovel.model.messaging.alerts;

import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The types of alerts about a user.
 */
public enum UserAlertType implements AlertType {

    CUSTOM,
    GIVEN_VERY_BAD_REFS,
    INCONSISTENT_BALANCE_BELOW_LIMIT,
    INSUFFICIENT_BALANCE_FOR_INITIAL_CREDIT,
    MAX_ACCESS_CLIENT_ACTIVATION_ATTEMPTS_REACHED,
    MAX_DEVICE_ACTIVATION_ATTEMPTS_REACHED,
    MAX_DEVICE_CONFIRMATION_CHECK_ATTEMPTS_REACHED,
    MAX_TOKEN_ACTIVATION_ATTEMPTS_REACHED,
    MAX_TOTP_ACTIVATION_ATTEMPTS_REACHED,
    MAX_TOTP_ATTEMPTS_REACHED,
    MAX_USER_LOCALIZATION_ATTEMPTS_REACHED,
    MAX_VOUCHER_REDEEM_ATTEMPTS_REACHED,
    MOVE_USER_AUTOMATICALLY_FAILED,
    PASSWORD_DISABLED_BY_TRIES,
    PASSWORD_TEMPORARILY_BLOCKED,
    RECEIVED_VERY_BAD_REFS,
    SCHEDULED_PAYMENT_FAILED;

    @Override
    public MessageKey getMessageKey() {
        // Built from name(), so renaming a constant changes its key.
        return MessageKey.of(Module.MESSAGING, "alerts.user." + StringHelper.camelize(name()));
    }

    @Override
    public MessageKey keyForText() {
        // Same string as getMessageKey with Text appended, so the two keys of a constant differ
        // only by that suffix.
        return MessageKey.of(Module.MESSAGING, "alerts.user." + StringHelper.camelize(name()) + "Text");
    }
}
