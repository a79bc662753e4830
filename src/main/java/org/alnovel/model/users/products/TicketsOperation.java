/*
 * Two ticket operations, the element type of the userTickets set in UserManagementProductDTO.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.access.PermissionOperation;

/**
 * Operations over tickets.
 */
public enum TicketsOperation implements PermissionOperation {

    VIEW,

    CANCEL;

}
