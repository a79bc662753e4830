package org.alnovel.model.users.products;

/**
 * Actions logged when assigning products.
 */
public enum ProductAssignmentAction {

    ASSIGN,

    UNASSIGN;

}
