package org.alnovel.impl.users;

import java.util.Collection;

import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QUser;
import org.alnovel.utils.CollectionHelper;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;

/**
 * Which users have some products: those in the given groups, which have the products, and those
 * which have them individually assigned.
 */
public class UserProductsQueryResult {

    private final Collection<? extends BasicGroup> groups;
    private final Collection<? extends Product> products;

    /**
     * The groups must be flattened, that is, without group sets
     */
    public UserProductsQueryResult(final Collection<? extends BasicGroup> groups, final Collection<? extends Product> products) {
        this.groups = groups;
        this.products = products;
    }

    /**
     * Returns the groups which have the products
     */
    @SuppressWarnings("unchecked")
    public Collection<Group> getGroups() {
        return (Collection<Group>) groups;
    }

    /**
     * Returns the products
     */
    public Collection<? extends Product> getProducts() {
        return products;
    }

    /**
     * A predicate matching the given user path when it is in one of the groups or holds one of the
     * products individually. Without products nothing matches.
     */
    public Predicate apply(final QUser user) {
        if (CollectionHelper.isEmpty(products)) {
            return user.id.isNull();
        }
        final BooleanExpression individual = user.products.any().in(products);
        return CollectionHelper.isEmpty(groups) ? individual : user.group().in(getGroups()).or(individual);
    }
}
