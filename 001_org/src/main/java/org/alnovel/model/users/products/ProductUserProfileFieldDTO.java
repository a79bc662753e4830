package org.alnovel.model.users.products;

/**
 * Data transfer object of a product user profile field.
 */
public class ProductUserProfileFieldDTO extends AbstractProductProfileFieldDTO {

    private static final long serialVersionUID = 1L;
}
