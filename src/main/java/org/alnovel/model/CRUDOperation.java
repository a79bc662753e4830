package org.alnovel.model;

/**
 * The operations over an entity which can be checked for permission.
 */
public enum CRUDOperation {
    CREATE,
    READ,
    UPDATE,
    DELETE
}
