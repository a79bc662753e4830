package org.alnovel.model.system.fields;

/**
 * Common contract of model with custom values types.
 */
public interface ModelWithCustomValues<V extends CustomFieldValueDTO> {

}
