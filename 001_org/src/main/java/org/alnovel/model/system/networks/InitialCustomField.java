package org.alnovel.model.system.networks;

/**
 * Common contract of nitial custom field implementations.
 */
public interface InitialCustomField {

}
