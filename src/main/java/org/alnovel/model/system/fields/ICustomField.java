package org.alnovel.model.system.fields;

/**
 * A custom field, as an entity or as a value object.
 */
public interface ICustomField {

    Long getId();

}
