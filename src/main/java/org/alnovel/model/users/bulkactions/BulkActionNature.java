package org.alnovel.model.users.bulkactions;

import java.util.EnumSet;
import java.util.Set;

/**
 * The natures of bulk actions, each of them used either in general or for mailing lists.
 */
public enum BulkActionNature {

    CHANGE_GROUP(BulkActionUsage.GENERAL),

    CHANGE_STATUS(BulkActionUsage.GENERAL),

    RESET_PASSWORD(BulkActionUsage.GENERAL),

    CHANGE_FIELD_VALUE(BulkActionUsage.GENERAL),

    REINDEX(BulkActionUsage.GENERAL),

    ADJUST_ACCOUNTS(BulkActionUsage.GENERAL),

    CUSTOM_OPERATION(BulkActionUsage.GENERAL),

    EMAIL_MAILING(BulkActionUsage.MAILING_LIST),

    SMS_MAILING(BulkActionUsage.MAILING_LIST),

    APP_MAILING(BulkActionUsage.MAILING_LIST);

    private final BulkActionUsage usage;

    private BulkActionNature(final BulkActionUsage usage) {
        this.usage = usage;
    }

    /**
     * Returns the natures which are built in, that is, those of general usage except running a
     * custom operation
     */
    public static Set<BulkActionNature> builtIn() {
        final Set<BulkActionNature> result = byUsage(BulkActionUsage.GENERAL);
        result.remove(CUSTOM_OPERATION);
        return result;
    }

    /**
     * Returns the natures of the given usage
     */
    public static Set<BulkActionNature> byUsage(final BulkActionUsage usage) {
        final Set<BulkActionNature> result = EnumSet.noneOf(BulkActionNature.class);
        for (final BulkActionNature nature : values()) {
            if (nature.usage == usage) {
                result.add(nature);
            }
        }
        return result;
    }

    /**
     * Returns the natures of mailing lists
     */
    public static EnumSet<BulkActionNature> mailings() {
        return EnumSet.copyOf(byUsage(BulkActionUsage.MAILING_LIST));
    }

    /**
     * Returns whether bulk actions of this nature are for mailing lists or for general use
     */
    public BulkActionUsage getUsage() {
        return usage;
    }

}
