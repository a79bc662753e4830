/*
 * Formatter for accounts and phones reached through a static registry: register stores the
 * instance in EntityFormatterHolder and get returns it, throwing IllegalStateException until
 * register has run.
 */
package org.alnovel.entities;

import org.alnovel.entities.banking.IAccount;
import org.alnovel.entities.users.Phone;

/**
 * Defines methods to format some kind of entities
 *
 */
public interface EntityFormatter {

    static EntityFormatter get() {
        if (EntityFormatterHolder.instance == null) {
            throw new IllegalStateException(EntityFormatter.class.getSimpleName() + " not initialied");
        }
        return EntityFormatterHolder.instance;
    }

    static void register(EntityFormatter instance) {
        EntityFormatterHolder.instance = instance;
    }

    String formatAccountNumber(IAccount entity);

    /**
     * Formats with tags included by calling the two-argument overload with true.
     */
    default String formatPhone(Phone entity) {
        return formatPhone(entity, true);
    }

    String formatPhone(Phone entity, boolean includeTags);
}
