package org.alnovel.model.system.fields;

/**
 * Common contract of custom field possible value implementations.
 */
public interface ICustomFieldPossibleValue<C> {

    String getValue();

}
