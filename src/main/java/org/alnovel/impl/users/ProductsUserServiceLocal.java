/*
 * Joins the public ProductsUserService to the shared local contract of product owners, typed for
 * User entities, UserLocatorVO references and UserProductsCollections data.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.User;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserProductsCollections;
import org.alnovel.services.users.ProductsUserService;

/**
 * Local interface for {@link ProductsUserService}.
 */
public interface ProductsUserServiceLocal extends ProductsUserService, BaseProductsOwnerServiceLocal<User, UserLocatorVO, UserProductsCollections> {

    /**
     * Takes the User entity itself rather than a UserLocatorVO and returns the same
     * UserProductsCollections type.
     */
    UserProductsCollections getDataWithoutLogs(User user);

}
