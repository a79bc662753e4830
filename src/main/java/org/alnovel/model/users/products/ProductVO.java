/*
 * Product value object that adds only two constructors to ConfigurationEntityVO, one of them
 * leaving the id unset.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object of a product.
 */
public class ProductVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public ProductVO() {
    }

    public ProductVO(final Long id) {
        setId(id);
    }
}
