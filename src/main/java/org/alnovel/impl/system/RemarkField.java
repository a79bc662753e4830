/*
 * Defines the predefined custom fields created for remarks. There is a single COMMENTS field: a
 * full-size text area matched as text. Each constant hands its field type, control, size, match
 * mode and optional enumerated values to the InitialCustomField contract.
 */
package org.alnovel.impl.system;

import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.fields.CustomFieldControl;
import org.alnovel.model.system.fields.CustomFieldSize;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.ValueMatch;
import org.alnovel.model.system.networks.InitialCustomField;
import org.alnovel.utils.MessageKey;

/**
 * Initial predefined fields for remarks
 */
public enum RemarkField implements InitialCustomField {
    /**
     * COMMENTS passes no trailing varargs, so its enumeratedValues is an empty array.
     */
    COMMENTS(CustomFieldType.TEXT, CustomFieldControl.TEXTAREA, CustomFieldSize.FULL, ValueMatch.TEXT);

    private final CustomFieldType type;
    private final CustomFieldControl control;
    private final CustomFieldSize size;
    private final ValueMatch valueMatch;
    private final Enum<?>[] enumeratedValues;

    private RemarkField(CustomFieldType type, CustomFieldControl control, CustomFieldSize size, ValueMatch valueMatch, Enum<?>... enumeratedValues) {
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
        // Maps each constant to its label key. A constant added without a matching case here would
        // get null.
        switch (this) {
            case COMMENTS:
                return GeneralKeys.InitialData.RECORD_TYPE_REMARKS_COMMENTS;
        }
        return null;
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
