/*
 * Defines contact-information fields as enum constants built like the advertisement fields but
 * without search visibility or a required flag. The one constant declared, DESCRIPTION, is a
 * full-size text field of string type matched as text.
 */
package org.alnovel.model.system.networks;

import org.alnovel.model.system.fields.CustomFieldControl;
import org.alnovel.model.system.fields.CustomFieldSize;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.ValueMatch;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The contact information fields that can be created with the initial data of a new network.
 */
public enum NetworkInitialContactInfoField implements InitialCustomField {
    /**
     * No enumerated values are passed, so getEnumeratedValues returns an empty array for
     * DESCRIPTION, and because isDefaultValue is not overridden it returns false for any value.
     */
    DESCRIPTION(CustomFieldType.STRING, CustomFieldControl.TEXT, CustomFieldSize.FULL, ValueMatch.TEXT);

    private final CustomFieldType type;
    private final CustomFieldControl control;
    private final CustomFieldSize size;
    private final ValueMatch valueMatch;
    private final Enum<?>[] enumeratedValues;

    /**
     * Varargs receive an empty array when a constant gives no values, so the stored array is never
     * null.
     */
    NetworkInitialContactInfoField(final CustomFieldType type, final CustomFieldControl control, final CustomFieldSize size, final ValueMatch valueMatch, final Enum<?>... enumeratedValues) {
        this.type = type;
        this.control = control;
        this.size = size;
        this.valueMatch = valueMatch;
        this.enumeratedValues = enumeratedValues;
    }

    @Override
    public CustomFieldControl getControl() {
        return control;
    }

    @Override
    public Enum<?>[] getEnumeratedValues() {
        return enumeratedValues;
    }

    @Override
    public MessageKey getMessageKey() {
        // The key is this prefix plus the camelized constant name, in the SYSTEM module, so each
        // constant added gets its own key under the same prefix and renaming one changes it.
        return MessageKey.of(Module.SYSTEM, "networks.initialData.networkInitialContactInfoField." + StringHelper.camelize(name()));
    }

    @Override
    public CustomFieldSize getSize() {
        return size;
    }

    @Override
    public CustomFieldType getType() {
        return type;
    }

    @Override
    public ValueMatch valueMatch() {
        return valueMatch;
    }
}
