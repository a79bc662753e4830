package org.alnovel.model.system.networks;

import org.alnovel.model.system.fields.CustomFieldControl;
import org.alnovel.model.system.fields.CustomFieldSize;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.ValueMatch;
import org.alnovel.utils.HasMessageKey;

/**
 * A custom field that is created with the initial data of a new network. The fields are the
 * constants of enums, and their internal names come from the constant names.
 */
public interface InitialCustomField extends HasMessageKey {

    CustomFieldControl getControl();

    /**
     * The possible values of an enumerated field, each a constant displayed by its message key
     */
    Enum<?>[] getEnumeratedValues();

    CustomFieldSize getSize();

    CustomFieldType getType();

    /**
     * Whether the given possible value is selected by default. No value is, unless a field says so.
     */
    default boolean isDefaultValue(final Enum<?> value) {
        return false;
    }

    /**
     * The name of the field constant
     */
    String name();

    ValueMatch valueMatch();

}
