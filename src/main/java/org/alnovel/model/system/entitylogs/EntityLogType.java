package org.alnovel.model.system.entitylogs;

import java.util.EnumSet;
import java.util.Set;

import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The kinds of entity whose changes are kept in entity logs. Each kind has exactly one entity log
 * handler.
 */
public enum EntityLogType implements HasMessageKey {
    ACCOUNT_FEE(false),
    ACCOUNT_TYPE(false),
    AD(true),
    ADDRESS(true),
    AD_CUSTOM_FIELD(false),
    AD_CUSTOM_FIELD_POSSIBLE_VALUE(false),
    AGREEMENT(false),
    AUTHORIZATION_LEVEL(false),
    CHANNEL_CONFIGURATION(false),
    CONFIGURATION(false),
    CONTACT_CUSTOM_FIELD(false),
    CONTACT_CUSTOM_FIELD_POSSIBLE_VALUE(false),
    CONTACT_INFO_FIELD(false),
    CONTACT_INFO_FIELD_POSSIBLE_VALUE(false),
    CURRENCY(false),
    CUSTOM_BACKGROUND_TASK(false),
    CUSTOM_OPERATION(false),
    CUSTOM_OPERATION_FIELD(false),
    CUSTOM_OPERATION_FIELD_POSSIBLE_VALUE(false),
    CUSTOM_RECURRING_TASK(false),
    CUSTOM_SCRIPT(false),
    CUSTOM_WEB_SERVICE(false),
    CUSTOM_WIZARD(false),
    CUSTOM_WIZARD_FIELD(false),
    CUSTOM_WIZARD_FIELD_POSSIBLE_VALUE(false),
    CUSTOM_WIZARD_STEP(false),
    DOCUMENT_CUSTOM_FIELD(false),
    DOCUMENT_CUSTOM_FIELD_POSSIBLE_VALUE(false),
    EXPORT_FORMAT(false),
    IDENTITY_PROVIDER(false),
    LANGUAGE(false),
    OIDC_CLIENT(false),
    OPERATOR(true),
    PASSWORD_TYPE(false),
    PHONE(true),
    PRINCIPAL_TYPE(false),
    PRIVACY_CONTROL(true),
    PRODUCT(false),
    RECORD(false),
    RECORD_CUSTOM_FIELD(false),
    RECORD_CUSTOM_FIELD_POSSIBLE_VALUE(false),
    RECORD_TYPE(false),
    SERVICE_INTERCEPTOR(false),
    SMS_OPERATION_CONFIGURATION(false),
    SYSTEM_RECORD(false),
    TOKEN(true),
    TRANSACTION_CUSTOM_FIELD(false),
    TRANSACTION_CUSTOM_FIELD_POSSIBLE_VALUE(false),
    TRANSFER_FEE(false),
    TRANSFER_FILTER(false),
    TRANSFER_TYPE(false),
    USER(true),
    USER_CUSTOM_FIELD(false),
    USER_CUSTOM_FIELD_POSSIBLE_VALUE(false),
    USER_RECORD(true),
    VOUCHER_CONFIGURATION(false),
    VOUCHER_CUSTOM_FIELD(false),
    VOUCHER_CUSTOM_FIELD_POSSIBLE_VALUE(false),
    VOUCHER_TYPE(false);

    /**
     * Returns the types of entity logs that can be searched: all of them, or only those that
     * relate to users
     * @param includeNonUser When false, only the types that relate to users are returned
     */
    public static Set<EntityLogType> getEntityLogTypes(final boolean includeNonUser) {
        final Set<EntityLogType> types = EnumSet.allOf(EntityLogType.class);
        if (!includeNonUser) {
            types.removeIf(type -> !type.isUser());
        }
        return types;
    }

    private final boolean user;

    EntityLogType(final boolean user) {
        this.user = user;
    }

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.SYSTEM, "entityLogs.type." + StringHelper.camelize(name()));
    }

    /**
     * Returns whether the logs of this type relate to a user, who is kept as their owner
     */
    public boolean isUser() {
        return user;
    }
}
