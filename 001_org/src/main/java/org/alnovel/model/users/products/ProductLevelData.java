package org.alnovel.model.users.products;

import org.alnovel.model.Bean;

/**
 * Data for a product level.
 */
public class ProductLevelData extends Bean {

    private static final long serialVersionUID = 1L;
}
