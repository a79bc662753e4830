package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.Product;
import org.alnovel.impl.utils.BooleanPropertiesHolder;

/**
 * A products accessor without products. It may keep a single kind of access from the products of
 * the user, while the user is only allowed to accept pending agreements or to manage expired
 * passwords.
 */
public class EmptyProductsAccessor implements ProductsAccessor {

    /**
     * The kinds of access kept from the user products
     */
    public enum Access {

        /**
         * The agreements of the products, so the pending ones can be accepted
         */
        AGREEMENTS,

        /**
         * The actions over own passwords, so the expired ones can be changed
         */
        MANAGE_PASSWORDS;
    }

    private static final ProductsAccessor INSTANCE = new EmptyProductsAccessor(EmptyProductAccessor.getInstance());

    public static ProductsAccessor getInstance() {
        return INSTANCE;
    }

    /**
     * Returns an accessor without products which keeps the given kind of access from the given
     * products
     */
    public static ProductsAccessor getInstance(final Access access, final ProductsAccessor products) {
        final ProductAccessor delegate = products.product();
        switch (access) {
            case AGREEMENTS:
                return new EmptyProductsAccessor(new EmptyProductAccessor() {
                    @Override
                    public List<Agreement> getAgreements() {
                        return delegate.getAgreements();
                    }
                });
            case MANAGE_PASSWORDS:
                return new EmptyProductsAccessor(new EmptyProductAccessor() {
                    @Override
                    public BooleanPropertiesHolder<PasswordType> getPasswordActions() {
                        return delegate.getPasswordActions();
                    }
                });
        }
        return INSTANCE;
    }

    private final ProductAccessor product;

    private EmptyProductsAccessor(final ProductAccessor product) {
        this.product = product;
    }

    @Override
    public AdminProductAccessor admin() {
        return EmptyAdminProductAccessor.getInstance();
    }

    @Override
    public BrokerProductAccessor broker() {
        return EmptyBrokerProductAccessor.getInstance();
    }

    @Override
    public Collection<? extends Product> getProducts() {
        return Collections.emptyList();
    }

    @Override
    public MemberProductAccessor member() {
        return EmptyMemberProductAccessor.getInstance();
    }

    @Override
    public MemberProductAccessor member(final UserAccountType userAccountType) {
        return EmptyMemberProductAccessor.getInstance();
    }

    @Override
    public MemberOrBrokerProductAccessor memberOrBroker() {
        return EmptyMemberOrBrokerProductAccessor.getInstance();
    }

    @Override
    public ProductAccessor product() {
        return product;
    }

    @Override
    public UserManagementProductAccessor userManagement() {
        return EmptyUserManagementProductAccessor.getInstance();
    }
}
