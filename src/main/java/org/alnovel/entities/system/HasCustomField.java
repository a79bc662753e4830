package org.alnovel.entities.system;

/**
 * Something which belongs to a custom field, such as a possible value or a category of possible
 * values. The field type has no bound here, so the typed setter stays apart from the setter which
 * takes any custom field.
 */
public interface HasCustomField<CF> {

    CF getField();

    void setField(CF field);

}
