package org.alnovel.model.users.products;

/**
 * Data transfer object of a user product password action.
 */
public class UserProductPasswordActionDTO extends ProductPasswordActionDTO {

    private static final long serialVersionUID = 1L;
}
