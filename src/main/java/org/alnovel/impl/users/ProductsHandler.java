/*
 * Resolves products into ProductsAccessor instances, starting from a group, a user, a collection
 * of product owners or a plain collection of products. The user overloads can narrow the result by
 * a channel and principal type, or by a network. It also hands out a BooleanPropertiesResolver
 * instance looked up by its class.
 */
package org.alnovel.impl.users;

import java.util.Collection;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductOwner;
import org.alnovel.impl.users.productresolvers.BooleanPropertiesResolver;

/**
 * Resolves the products of users and groups into accessors of their settings.
 */
public interface ProductsHandler {

    ProductsAccessor getAccessor(BasicGroup group);

    ProductsAccessor getAccessor(BasicUser user);

    /**
     * Same channel and principal type arguments as getAccessorFor, but starting from a user
     * instead of a product collection.
     */
    ProductsAccessor getAccessor(BasicUser user, Channel channel, PrincipalType principalType);

    ProductsAccessor getAccessor(BasicUser user, Network network);

    /**
     * Starts from the products directly, with no owner, so the caller chooses which products are
     * combined.
     */
    ProductsAccessor getAccessorFor(Collection<Product> products, Channel channel, PrincipalType principalType);

    <PR extends BooleanPropertiesResolver<?>> PR getPropertyResolver(Class<PR> resolverClass);

    /**
     * Takes several owners at once rather than a single user or group.
     */
    ProductsAccessor getAccessor(Collection<? extends ProductOwner> entities);

}
