package org.alnovel.impl.users;

import java.util.Collection;

import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.Product;

/**
 * Gives the accessors for the settings of a set of products, one for each kind of product.
 */
public interface ProductsAccessor {

    /**
     * Returns the accessor for the administrator products
     */
    AdminProductAccessor admin();

    /**
     * Returns the accessor for the broker products
     */
    BrokerProductAccessor broker();

    /**
     * Returns all the products
     */
    Collection<? extends Product> getProducts();

    /**
     * Returns the accessor for the member products
     */
    MemberProductAccessor member();

    /**
     * Returns the accessor for the member products which have the given user account type
     */
    MemberProductAccessor member(UserAccountType userAccountType);

    /**
     * Returns the accessor for the member and broker products
     */
    MemberOrBrokerProductAccessor memberOrBroker();

    /**
     * Returns the accessor for all the products
     */
    ProductAccessor product();

    /**
     * Returns the accessor for the administrator and broker products
     */
    UserManagementProductAccessor userManagement();
}
