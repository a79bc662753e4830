package org.alnovel.model.users.products;

/**
 * Data transfer object of a product my profile field.
 */
public class ProductMyProfileFieldDTO extends AbstractProductProfileFieldDTO {

    private static final long serialVersionUID = 1L;
}
