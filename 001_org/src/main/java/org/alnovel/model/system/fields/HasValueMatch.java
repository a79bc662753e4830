package org.alnovel.model.system.fields;

/**
 * Common contract of has value match types.
 */
public interface HasValueMatch {

}
