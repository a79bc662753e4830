package org.alnovel.model.system.fields;

/**
 * Common contract of custom field value implementations.
 */
public interface ICustomFieldValue<F extends ICustomField, C, PV, O> {

}
