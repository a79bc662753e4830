package org.alnovel.entities.system;

import java.util.Collection;

/**
 * Objects which hold values for custom fields
 *
 * @param <CF> The custom field type
 * @param <C> The possible value category type
 * @param <PV> The possible value type
 * @param <V> The custom field value type
 */
public interface EntityWithCustomValues<CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>, V extends CustomFieldValue<CF, C, PV, ?>> {

    /**
     * @return The class of the custom fields
     */
    Class<CF> getCustomFieldClass();

    /**
     * @return The class of the custom field values
     */
    Class<V> getCustomFieldValueClass();

    /**
     * @return The custom field values
     */
    Collection<V> getCustomValues();
}
