/*
 * Enumerates each kind of data that can be translated and tags every constant with the group it
 * belongs to. getByGroup filters the constants by group, keeping declaration order. getMessageKey
 * builds a display key in the content management module from the camelized constant name, in the
 * same way DataTranslationTypeGroup does for groups.
 */
package org.alnovel.model.contentmanagement.translations;

import java.util.ArrayList;
import java.util.List;

import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The possible data translation type values.
 */
public enum DataTranslationType implements HasMessageKey {

    /**
     * The constants appear in alphabetical order, and getByGroup returns them in that order, so
     * inserting a new constant out of place changes the order callers see.
     */
    ACCOUNT_FEES(DataTranslationTypeGroup.BANKING),
    ACCOUNT_TYPES(DataTranslationTypeGroup.BANKING),
    /**
     * Many field kinds come as a triple: the fields, their possible values and the categories of
     * those values, as with AD_FIELDS, AD_FIELD_POSSIBLE_VALUES and
     * AD_FIELD_POSSIBLE_VALUE_CATEGORIES. Each such triple shares one group.
     */
    AD_CATEGORIES(DataTranslationTypeGroup.MARKETPLACE),
    AD_FIELDS(DataTranslationTypeGroup.MARKETPLACE),
    AD_FIELD_POSSIBLE_VALUES(DataTranslationTypeGroup.MARKETPLACE),
    AD_FIELD_POSSIBLE_VALUE_CATEGORIES(DataTranslationTypeGroup.MARKETPLACE),
    BANNERS(DataTranslationTypeGroup.CONTENT_MANAGEMENT),
    /**
     * Singular and plural names sit side by side. Because the message key follows the constant
     * name exactly, a name can't change without its key changing too.
     */
    CHANNEL(DataTranslationTypeGroup.ACCESS),
    CONFIGURATION(DataTranslationTypeGroup.SYSTEM),
    CONTACT_FIELDS(DataTranslationTypeGroup.USERS),
    CONTACT_FIELD_POSSIBLE_VALUES(DataTranslationTypeGroup.USERS),
    CONTACT_FIELD_POSSIBLE_VALUE_CATEGORIES(DataTranslationTypeGroup.USERS),
    CONTACT_INFO_FIELDS(DataTranslationTypeGroup.USERS),
    CONTACT_INFO_FIELD_POSSIBLE_VALUES(DataTranslationTypeGroup.USERS),
    CONTACT_INFO_FIELD_POSSIBLE_VALUE_CATEGORIES(DataTranslationTypeGroup.USERS),
    CURRENCIES(DataTranslationTypeGroup.BANKING),
    CUSTOM_OPERATIONS(DataTranslationTypeGroup.SYSTEM),
    CUSTOM_OPERATION_FIELDS(DataTranslationTypeGroup.SYSTEM),
    CUSTOM_OPERATION_FIELD_POSSIBLE_VALUES(DataTranslationTypeGroup.SYSTEM),
    CUSTOM_OPERATION_FIELD_POSSIBLE_VALUE_CATEGORIES(DataTranslationTypeGroup.SYSTEM),
    CUSTOM_WIZARDS(DataTranslationTypeGroup.SYSTEM),
    CUSTOM_WIZARD_FIELDS(DataTranslationTypeGroup.SYSTEM),
    CUSTOM_WIZARD_FIELD_POSSIBLE_VALUES(DataTranslationTypeGroup.SYSTEM),
    CUSTOM_WIZARD_FIELD_POSSIBLE_VALUE_CATEGORIES(DataTranslationTypeGroup.SYSTEM),
    CUSTOM_WIZARD_STEPS(DataTranslationTypeGroup.SYSTEM),
    DOCUMENTS(DataTranslationTypeGroup.CONTENT_MANAGEMENT),
    DOCUMENT_FIELDS(DataTranslationTypeGroup.CONTENT_MANAGEMENT),
    DOCUMENT_FIELD_POSSIBLE_VALUES(DataTranslationTypeGroup.CONTENT_MANAGEMENT),
    DOCUMENT_FIELD_POSSIBLE_VALUE_CATEGORIES(DataTranslationTypeGroup.CONTENT_MANAGEMENT),
    EXPORT_FORMAT(DataTranslationTypeGroup.SYSTEM),
    GROUPS(DataTranslationTypeGroup.USERS),
    IDENTITY_PROVIDER(DataTranslationTypeGroup.ACCESS),
    MENU_ENTRIES(DataTranslationTypeGroup.CONTENT_MANAGEMENT),
    MESSAGE_CATEGORIES(DataTranslationTypeGroup.MESSAGING),
    MOBILE_PAGES(DataTranslationTypeGroup.CONTENT_MANAGEMENT),
    PASSWORD_TYPE(DataTranslationTypeGroup.ACCESS),
    PRINCIPAL_TYPE(DataTranslationTypeGroup.ACCESS),
    PRIVACY_CONTROLS(DataTranslationTypeGroup.USERS),
    PRODUCTS(DataTranslationTypeGroup.USERS),
    PROFILE_FIELDS(DataTranslationTypeGroup.USERS),
    PROFILE_FIELD_POSSIBLE_VALUES(DataTranslationTypeGroup.USERS),
    PROFILE_FIELD_POSSIBLE_VALUE_CATEGORIES(DataTranslationTypeGroup.USERS),
    RECORD_FIELDS(DataTranslationTypeGroup.USERS),
    RECORD_FIELD_POSSIBLE_VALUES(DataTranslationTypeGroup.USERS),
    RECORD_FIELD_POSSIBLE_VALUE_CATEGORIES(DataTranslationTypeGroup.USERS),
    RECORD_SECTIONS(DataTranslationTypeGroup.USERS),
    RECORD_TYPES(DataTranslationTypeGroup.USERS),
    SMS_TEXTS(DataTranslationTypeGroup.MESSAGING),
    STATIC_CONTENT(DataTranslationTypeGroup.CONTENT_MANAGEMENT),
    TRANSACTION_FIELDS(DataTranslationTypeGroup.BANKING),
    TRANSACTION_FIELD_POSSIBLE_VALUES(DataTranslationTypeGroup.BANKING),
    TRANSACTION_FIELD_POSSIBLE_VALUE_CATEGORIES(DataTranslationTypeGroup.BANKING),
    TRANSFER_FEES(DataTranslationTypeGroup.BANKING),
    TRANSFER_FILTERS(DataTranslationTypeGroup.BANKING),
    TRANSFER_STATUSES(DataTranslationTypeGroup.BANKING),
    TRANSFER_STATUS_FLOWS(DataTranslationTypeGroup.BANKING),
    TRANSFER_TYPES(DataTranslationTypeGroup.BANKING),
    USER_SECTIONS(DataTranslationTypeGroup.USERS),
    VOUCHER_CATEGORIES(DataTranslationTypeGroup.BANKING),
    VOUCHER_CONFIGURATIONS(DataTranslationTypeGroup.BANKING),
    VOUCHER_FIELDS(DataTranslationTypeGroup.BANKING),
    VOUCHER_FIELD_POSSIBLE_VALUES(DataTranslationTypeGroup.BANKING),
    VOUCHER_FIELD_POSSIBLE_VALUE_CATEGORIES(DataTranslationTypeGroup.BANKING),
    VOUCHER_TYPES(DataTranslationTypeGroup.BANKING);

    /**
     * Returns the types of the given group, in declaration order
     */
    public static List<DataTranslationType> getByGroup(final DataTranslationTypeGroup group) {
        // Returns a new list on each call. For example, ACCESS gives CHANNEL, IDENTITY_PROVIDER,
        // PASSWORD_TYPE and PRINCIPAL_TYPE, and MESSAGING gives MESSAGE_CATEGORIES then SMS_TEXTS.
        // A null group gives an empty list, because every constant has a group.
        final List<DataTranslationType> result = new ArrayList<>();
        for (final DataTranslationType type : values()) {
            // Identity comparison suffices for enum constants.
            if (type.group == group) {
                result.add(type);
            }
        }
        return result;
    }

    /**
     * Set once by the constructor; every constant above is given a non-null group.
     */
    private final DataTranslationTypeGroup group;

    private DataTranslationType(final DataTranslationTypeGroup group) {
        this.group = group;
    }

    @Override
    public MessageKey getMessageKey() {
        // The dataTranslations.types prefix keeps these keys apart from the group keys, and the
        // suffix is built from name(), so renaming a constant changes its key.
        return MessageKey.of(Module.CONTENT_MANAGEMENT, "dataTranslations.types." + StringHelper.camelize(name()));
    }
}
