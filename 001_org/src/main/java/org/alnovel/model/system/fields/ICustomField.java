package org.alnovel.model.system.fields;

/**
 * Common contract of custom field implementations.
 */
public interface ICustomField {

}
