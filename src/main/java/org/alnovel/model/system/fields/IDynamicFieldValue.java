package org.alnovel.model.system.fields;

/**
 * A value of a dynamic custom field: the stored value and the label shown for it.
 */
public interface IDynamicFieldValue {

    /**
     * The text by which the value is shown and searched: the label, or the value when there is no label
     */
    default String asString() {
        return getLabel() == null ? getValue() : getLabel();
    }

    String getLabel();

    String getValue();

}
