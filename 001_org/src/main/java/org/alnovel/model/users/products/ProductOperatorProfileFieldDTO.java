package org.alnovel.model.users.products;

/**
 * Data transfer object of a product operator profile field.
 */
public class ProductOperatorProfileFieldDTO extends AbstractProductProfileFieldDTO {

    private static final long serialVersionUID = 1L;
}
