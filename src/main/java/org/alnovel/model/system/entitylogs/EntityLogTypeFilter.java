/*
 * Maps search filters to entity log types in both directions. Each constant holds one
 * EntityLogType, read through getEntityLogType; filtersByTypes goes from types to filters and
 * typesByFilters goes back. Every EntityLogType has at least one filter, and USER is the only type
 * held by two, USER_ACTIONS and USER_FIELDS, so the two directions are not exact inverses. Both
 * methods build new EnumSets, which iterate in declaration order.
 */
package org.alnovel.model.system.entitylogs;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.utils.CollectionHelper;

/**
 * The filters offered when searching entity logs. Each filter selects the logs of one type, and
 * the user logs are split between the actions performed on users and the changes of their fields.
 */
public enum EntityLogTypeFilter {
    ACCOUNT_FEE(EntityLogType.ACCOUNT_FEE),
    ACCOUNT_TYPE(EntityLogType.ACCOUNT_TYPE),
    AD(EntityLogType.AD),
    ADDRESS(EntityLogType.ADDRESS),
    AD_CUSTOM_FIELD(EntityLogType.AD_CUSTOM_FIELD),
    AD_CUSTOM_FIELD_POSSIBLE_VALUE(EntityLogType.AD_CUSTOM_FIELD_POSSIBLE_VALUE),
    AGREEMENT(EntityLogType.AGREEMENT),
    AUTHORIZATION_LEVEL(EntityLogType.AUTHORIZATION_LEVEL),
    CHANNEL_CONFIGURATION(EntityLogType.CHANNEL_CONFIGURATION),
    CONFIGURATION(EntityLogType.CONFIGURATION),
    CONTACT_CUSTOM_FIELD(EntityLogType.CONTACT_CUSTOM_FIELD),
    CONTACT_CUSTOM_FIELD_POSSIBLE_VALUE(EntityLogType.CONTACT_CUSTOM_FIELD_POSSIBLE_VALUE),
    CONTACT_INFO_FIELD(EntityLogType.CONTACT_INFO_FIELD),
    CONTACT_INFO_FIELD_POSSIBLE_VALUE(EntityLogType.CONTACT_INFO_FIELD_POSSIBLE_VALUE),
    CURRENCY(EntityLogType.CURRENCY),
    CUSTOM_BACKGROUND_TASK(EntityLogType.CUSTOM_BACKGROUND_TASK),
    CUSTOM_OPERATION(EntityLogType.CUSTOM_OPERATION),
    CUSTOM_OPERATION_FIELD(EntityLogType.CUSTOM_OPERATION_FIELD),
    CUSTOM_OPERATION_FIELD_POSSIBLE_VALUE(EntityLogType.CUSTOM_OPERATION_FIELD_POSSIBLE_VALUE),
    CUSTOM_RECURRING_TASK(EntityLogType.CUSTOM_RECURRING_TASK),
    CUSTOM_SCRIPT(EntityLogType.CUSTOM_SCRIPT),
    CUSTOM_WEB_SERVICE(EntityLogType.CUSTOM_WEB_SERVICE),
    CUSTOM_WIZARD(EntityLogType.CUSTOM_WIZARD),
    CUSTOM_WIZARD_FIELD(EntityLogType.CUSTOM_WIZARD_FIELD),
    CUSTOM_WIZARD_FIELD_POSSIBLE_VALUE(EntityLogType.CUSTOM_WIZARD_FIELD_POSSIBLE_VALUE),
    CUSTOM_WIZARD_STEP(EntityLogType.CUSTOM_WIZARD_STEP),
    DOCUMENT_CUSTOM_FIELD(EntityLogType.DOCUMENT_CUSTOM_FIELD),
    DOCUMENT_CUSTOM_FIELD_POSSIBLE_VALUE(EntityLogType.DOCUMENT_CUSTOM_FIELD_POSSIBLE_VALUE),
    EXPORT_FORMAT(EntityLogType.EXPORT_FORMAT),
    IDENTITY_PROVIDER(EntityLogType.IDENTITY_PROVIDER),
    LANGUAGE(EntityLogType.LANGUAGE),
    OIDC_CLIENT(EntityLogType.OIDC_CLIENT),
    OPERATOR(EntityLogType.OPERATOR),
    PASSWORD_TYPE(EntityLogType.PASSWORD_TYPE),
    PHONE(EntityLogType.PHONE),
    PRINCIPAL_TYPE(EntityLogType.PRINCIPAL_TYPE),
    PRIVACY_CONTROL(EntityLogType.PRIVACY_CONTROL),
    PRODUCT(EntityLogType.PRODUCT),
    RECORD(EntityLogType.RECORD),
    RECORD_CUSTOM_FIELD(EntityLogType.RECORD_CUSTOM_FIELD),
    RECORD_CUSTOM_FIELD_POSSIBLE_VALUE(EntityLogType.RECORD_CUSTOM_FIELD_POSSIBLE_VALUE),
    RECORD_TYPE(EntityLogType.RECORD_TYPE),
    SERVICE_INTERCEPTOR(EntityLogType.SERVICE_INTERCEPTOR),
    SMS_OPERATION_CONFIGURATION(EntityLogType.SMS_OPERATION_CONFIGURATION),
    SYSTEM_RECORD(EntityLogType.SYSTEM_RECORD),
    TOKEN(EntityLogType.TOKEN),
    TRANSACTION_CUSTOM_FIELD(EntityLogType.TRANSACTION_CUSTOM_FIELD),
    TRANSACTION_CUSTOM_FIELD_POSSIBLE_VALUE(EntityLogType.TRANSACTION_CUSTOM_FIELD_POSSIBLE_VALUE),
    TRANSFER_FEE(EntityLogType.TRANSFER_FEE),
    TRANSFER_FILTER(EntityLogType.TRANSFER_FILTER),
    TRANSFER_TYPE(EntityLogType.TRANSFER_TYPE),
    /**
     * USER_ACTIONS and USER_FIELDS both hold EntityLogType.USER, so their type alone cannot tell
     * them apart; code that treats them differently has to check the filter constant itself.
     */
    USER_ACTIONS(EntityLogType.USER),
    USER_CUSTOM_FIELD(EntityLogType.USER_CUSTOM_FIELD),
    USER_CUSTOM_FIELD_POSSIBLE_VALUE(EntityLogType.USER_CUSTOM_FIELD_POSSIBLE_VALUE),
    USER_FIELDS(EntityLogType.USER),
    USER_RECORD(EntityLogType.USER_RECORD),
    VOUCHER_CONFIGURATION(EntityLogType.VOUCHER_CONFIGURATION),
    VOUCHER_CUSTOM_FIELD(EntityLogType.VOUCHER_CUSTOM_FIELD),
    VOUCHER_CUSTOM_FIELD_POSSIBLE_VALUE(EntityLogType.VOUCHER_CUSTOM_FIELD_POSSIBLE_VALUE),
    VOUCHER_TYPE(EntityLogType.VOUCHER_TYPE);

    /**
     * Returns the filters that select any of the given types
     */
    public static Set<EntityLogTypeFilter> filtersByTypes(final Collection<EntityLogType> types) {
        // Scans every constant rather than looking each type up, because one type may belong to
        // more than one filter. For example, the types {USER, TOKEN} yield {TOKEN, USER_ACTIONS,
        // USER_FIELDS}.
        final Set<EntityLogTypeFilter> filters = EnumSet.noneOf(EntityLogTypeFilter.class);
        for (final EntityLogTypeFilter filter : values()) {
            // A null types collection matches nothing, so the method returns an empty set instead
            // of throwing.
            if (types != null && types.contains(filter.entityLogType)) {
                filters.add(filter);
            }
        }
        // A fresh EnumSet is built on each call, so callers may change it without affecting later
        // calls.
        return filters;
    }

    /**
     * Returns the types selected by the given filters
     */
    public static Set<EntityLogType> typesByFilters(final Collection<EntityLogTypeFilter> filters) {
        // Collects into an EnumSet, so repeated types collapse: the filters {USER_ACTIONS,
        // USER_FIELDS} give just {USER}. Passing that back to filtersByTypes returns both user
        // filters, even if only one was given at first.
        return CollectionHelper.orEmpty(filters).stream().map(EntityLogTypeFilter::getEntityLogType).collect(Collectors.toCollection(() -> EnumSet.noneOf(EntityLogType.class)));
    }

    /**
     * Final and set once by the constructor, so each constant's type is fixed for the life of the
     * program.
     */
    private final EntityLogType entityLogType;

    EntityLogTypeFilter(final EntityLogType entityLogType) {
        this.entityLogType = entityLogType;
    }

    public EntityLogType getEntityLogType() {
        return entityLogType;
    }
}
