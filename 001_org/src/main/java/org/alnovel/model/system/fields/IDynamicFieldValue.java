package org.alnovel.model.system.fields;

/**
 * Common contract of dynamic field value implementations.
 */
public interface IDynamicFieldValue {

}
