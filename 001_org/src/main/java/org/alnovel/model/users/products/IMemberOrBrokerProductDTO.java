package org.alnovel.model.users.products;

/**
 * Data transfer object of a i member or broker product.
 */
public interface IMemberOrBrokerProductDTO {
}
