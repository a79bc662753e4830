package org.alnovel.model.users.products;

/**
 * Data transfer object of a my product password action.
 */
public class MyProductPasswordActionDTO extends ProductPasswordActionDTO {

    private static final long serialVersionUID = 1L;
}
