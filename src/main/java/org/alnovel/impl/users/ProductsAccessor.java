package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.Product;
import org.alnovel.utils.CollectionHelper;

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

    /**
     * Returns the account types granted by the products: the user accounts of the member products,
     * the user accounts accessible to managers and the system accounts of administrators, each once
     */
    default List<AccountType> grantedAccountTypes() {
        final Set<AccountType> types = new LinkedHashSet<>();
        for (final Product product : CollectionHelper.orEmpty(getProducts())) {
            if (product instanceof MemberProduct && product.getUserAccount() != null) {
                types.add(product.getUserAccount());
            }
        }
        types.addAll(CollectionHelper.orEmpty(userManagement().getUserAccountsAccess()));
        types.addAll(CollectionHelper.orEmpty(admin().getSystemAccounts()));
        return new ArrayList<>(types);
    }

    /**
     * Returns the currencies of the granted account types, each once
     */
    default List<Currency> grantedCurrencies() {
        return grantedAccountTypes().stream().map(AccountType::getCurrency).filter(Objects::nonNull).distinct().collect(Collectors.toList());
    }

    /**
     * Returns whether any of the products is a member product
     */
    default boolean hasMemberProducts() {
        return CollectionHelper.orEmpty(getProducts()).stream().anyMatch(MemberProduct.class::isInstance);
    }
}
