/*
 * Filters a product collection by channel and principal type, then sorts each product into every
 * accessor category its role allows and groups member products by user account type. All filtering
 * and grouping happens once in the constructor. The accessor methods then ask the handler for a
 * proxy over the matching list. computeIfAbsent keeps the first proxy built for each category or
 * account type, so later calls return that same instance. A category with no products yields a
 * null list from the map lookup, and that null is passed to the handler unchanged.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.BrokerProduct;
import org.alnovel.entities.users.IMemberOrBrokerProduct;
import org.alnovel.entities.users.IProduct;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.UserManagementProduct;
import org.alnovel.utils.CollectionHelper;

/**
 * Default implementation of {@link ProductsAccessor}
 */
public class ProductsAccessorImpl implements ProductsAccessor {

    // Dynamic mapping between the product being assignable in certain context and the interface
    private enum ProductType {
        /**
         * Each constant carries the interface class handed to the handler when its proxy is built,
         * so the constant chosen by an accessor method also fixes the proxy's interface.
         */
        PRODUCT(Product.class),
        ADMIN(AdminProduct.class),
        MEMBER(MemberProduct.class),
        BROKER(BrokerProduct.class),
        USER_MANAGEMENT(UserManagementProduct.class),
        MEMBER_OR_BROKER(IMemberOrBrokerProduct.class),
        ;
        private final Class<? extends IProduct> iface;

        /** Return the set of enum values that match the given product */
        public static EnumSet<ProductType> matching(Product product) {
            // PRODUCT is always present, so every accepted product shows up in getProducts and
            // product(). For example, a BROKER product ends up in PRODUCT, BROKER, USER_MANAGEMENT
            // and MEMBER_OR_BROKER.
            EnumSet<ProductType> types = EnumSet.of(PRODUCT);
            switch (product.getRole()) {
                case ADMIN:
                    types.add(ADMIN);
                    types.add(USER_MANAGEMENT);
                    break;
                case MEMBER:
                    types.add(MEMBER);
                    types.add(MEMBER_OR_BROKER);
                    break;
                case BROKER:
                    types.add(BROKER);
                    types.add(USER_MANAGEMENT);
                    types.add(MEMBER_OR_BROKER);
                    break;
                // Any role outside the three handled ones aborts the whole constructor, not just
                // that product.
                default:
                    throw new IllegalArgumentException("Unhandled product role for " + product);
            }
            return types;
        }

        private ProductType(Class<? extends IProduct> iface) {
            this.iface = iface;
        }
    }

    private final ProductsHandlerImpl handler;
    private final Map<ProductType, List<Product>> products;
    private final Map<UserAccountType, List<MemberProduct>> productsByAccountType;
    /**
     * Filled lazily, one entry per category on first request.
     */
    private Map<ProductType, Object> proxies = new EnumMap<>(ProductType.class);
    private Map<UserAccountType, MemberProductAccessor> proxiesByAccountType = new HashMap<>();

    public ProductsAccessorImpl(ProductsHandlerImpl handler, Collection<? extends Product> products, Channel channel, PrincipalType principalType) {
        this.handler = handler;

        // Filter the products according to the received filters
        Collection<? extends Product> rawProducts;
        // With no filter given, the caller's collection is used as is, without a copy.
        if (channel == null && principalType == null) {
            rawProducts = products;
        } else {
            rawProducts = products.stream().filter(p -> {
                // Channel ids are stored as a comma-separated string, and wrapping both sides in
                // commas matches whole ids only. For example, channel 1 against "11,12" tests
                // ",11,12," for ",1,", which fails, so the product is dropped. A null id string
                // means the product is not restricted by channel.
                if (channel != null && p.getChannelIds() != null && !("," + p.getChannelIds() + ",").contains("," + channel.getId() + ",")) {
                    return false;
                }
                // Same whole-id match as for channels, applied to principal type ids; a null list
                // means no restriction.
                if (principalType != null && p.getPrincipalTypeIds() != null && !("," + p.getPrincipalTypeIds() + ",").contains("," + principalType.getId() + ",")) {
                    return false;
                }
                return true;
            }).collect(Collectors.toList());
        }

        // Classify and cache all products according to the interfaces it can be matched
        this.products = new EnumMap<>(ProductType.class);
        this.productsByAccountType = new HashMap<>();
        for (Product product : rawProducts) {
            for (ProductType type : ProductType.matching(product)) {
                // A product is added once per matching category, so the same instance can sit in
                // several lists.
                this.products.computeIfAbsent(type, k -> new LinkedList<>()).add(product);
            }
            // Only member products with a non-null user account type are grouped here; others are
            // reachable only through the role categories.
            if (product instanceof MemberProduct) {
                MemberProduct mp = (MemberProduct) product;
                UserAccountType uat = mp.getUserAccount();
                if (uat != null) {
                    productsByAccountType.computeIfAbsent(uat, k -> new LinkedList<>()).add(mp);
                }
            }
        }
    }

    @Override
    public AdminProductAccessor admin() {
        return proxy(ProductType.ADMIN);
    }

    @Override
    public BrokerProductAccessor broker() {
        return proxy(ProductType.BROKER);
    }

    @Override
    public Collection<? extends Product> getProducts() {
        List<Product> products = this.products.get(ProductType.PRODUCT);
        // Null or empty gives the shared empty list; otherwise a read-only view over the internal
        // list, not a copy.
        return CollectionHelper.isEmpty(products) ? Collections.emptyList() : Collections.unmodifiableCollection(products);
    }

    @Override
    public MemberProductAccessor member() {
        return proxy(ProductType.MEMBER);
    }

    @Override
    public MemberProductAccessor member(UserAccountType uat) {
        return proxy(uat);
    }

    @Override
    public MemberOrBrokerProductAccessor memberOrBroker() {
        return proxy(ProductType.MEMBER_OR_BROKER);
    }

    @Override
    public ProductAccessor product() {
        return proxy(ProductType.PRODUCT);
    }

    @Override
    public UserManagementProductAccessor userManagement() {
        return proxy(ProductType.USER_MANAGEMENT);
    }

    @SuppressWarnings("unchecked")
    private <A extends ProductAccessor> A proxy(ProductType type) {
        // The unchecked cast relies on each accessor method pairing its return type with the
        // constant whose interface the handler proxies.
        return (A) proxies.computeIfAbsent(type, k -> handler.getProxy(type.iface, products.get(type)));
    }

    /**
     * Keyed by account type; an account type with no member products passes a null list to the
     * handler.
     */
    private MemberProductAccessor proxy(UserAccountType uat) {
        return proxiesByAccountType.computeIfAbsent(uat, k -> {
            return (MemberProductAccessor) handler.getProxy(MemberProduct.class, productsByAccountType.get(uat));
        });
    }

}
