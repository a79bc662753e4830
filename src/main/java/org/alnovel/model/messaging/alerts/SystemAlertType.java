package org.alnovel.model.messaging.alerts;

import java.util.ArrayList;
import java.util.List;

import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The types of alerts about the whole system or a network.
 */
public enum SystemAlertType implements AlertType {

    ACCOUNT_BALANCE_FIXED(false, null),
    ACCOUNT_FEE_CHARGED_NO_FAILURES(true, null),
    ACCOUNT_FEE_CHARGED_WITH_FAILURES(true, null),
    APPLICATION_RESTARTED(false, null),
    ARCHIVING_FAILED(false, null),
    CUSTOM(true, null),
    CUSTOM_TRANSLATIONS_INVALIDATED(true, null),
    EMAIL_SENDING_FAILED(true, 60),
    INCONSISTENT_BALANCE_BELOW_LIMIT(false, null),
    INCONSISTENT_DB_SCHEMA(false, null),
    MAX_BLOCKED_USERS_REACHED(true, null),
    MAX_GLOBAL_SMS_REACHED(true, 1440),
    MAX_INCORRECT_LOGIN_ATTEMPTS(true, null),
    MAX_USERS_ALMOST_REACHED(false, null),
    PARTIAL_DATA_RETURNED(false, 60),
    SMS_SENDING_FAILED(true, 60);

    /**
     * Returns the types of alerts which happen within a network, as opposed to those only about the
     * whole system
     */
    public static List<SystemAlertType> networkedTypes() {
        final List<SystemAlertType> result = new ArrayList<>();
        for (final SystemAlertType type : values()) {
            if (type.networked) {
                result.add(type);
            }
        }
        return result;
    }

    private final boolean networked;
    private final Integer minMinutes;

    private SystemAlertType(final boolean networked, final Integer minMinutes) {
        this.networked = networked;
        this.minMinutes = minMinutes;
    }

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.MESSAGING, "alerts.system." + StringHelper.camelize(name()));
    }

    /**
     * The minimum number of minutes between two alerts of this type in the same network, or null
     * when alerts of this type are never skipped
     */
    public Integer getMinMinutes() {
        return minMinutes;
    }

    @Override
    public MessageKey keyForText() {
        return MessageKey.of(Module.MESSAGING, "alerts.system." + StringHelper.camelize(name()) + "Text");
    }
}
