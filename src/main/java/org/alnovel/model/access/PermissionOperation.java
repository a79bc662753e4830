package org.alnovel.model.access;

/**
 * Marks the enums of operations which products grant over a kind of data, each operation being
 * backed by a permission.
 */
public interface PermissionOperation {

}
