/*
 * Builds and hands out product accessors: ProductsAccessorImpl wrappers over product entities, and
 * dynamic proxies that implement the six accessor interfaces. The getAccessor variants turn a
 * group, user, network or collection of owners into a set of product ids. They load each product
 * through rawEntityManagerHandler in findAll and wrap the result in doGetAccessorFor, while the
 * logged user's own accessor comes straight from the session. getProxy first checks proxyMap, then
 * builds a proxy through the cluster local storage, keyed by network id and sorted product ids.
 * initialize must run before any of this, since it sets up the local storage, the shared empty
 * accessor and the per-type empty accessors.
 */
package org.alnovel.impl.users;

import com.google.common.collect.Sets;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.BrokerProduct;
import org.alnovel.entities.users.IMemberOrBrokerProduct;
import org.alnovel.entities.users.IProduct;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductOwner;
import org.alnovel.entities.users.UserManagementProduct;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.users.productresolvers.BooleanPropertiesResolver;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.LocalStorage;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.impl.utils.cluster.LocalStorageType;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SuppressWarnings("unchecked")
public class ProductsHandlerImpl extends BaseNetworkedHandlerImpl implements ProductsHandler {

    /**
     * Key for proxies, made from a network id and product ids. The ids are copied into an array
     * and sorted, so [5, 2] and [2, 5] give equal keys; duplicates are kept, so [2, 2] and [2]
     * give different keys.
     */
    private static class CacheKey {
        private final Long networkId;
        private final Long[] productIds;

        public CacheKey(final Long networkId, final Collection<Long> productIds) {
            this.networkId = networkId;
            this.productIds = productIds.toArray(n -> new Long[n]);
            Arrays.sort(this.productIds);
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            final CacheKey other = (CacheKey) obj;
            // A null network id only equals another null network id.
            if (networkId == null) {
                if (other.networkId != null) {
                    return false;
                }
            } else if (!networkId.equals(other.networkId)) {
                return false;
            }
            if (!Arrays.equals(productIds, other.productIds)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // The hash uses the same two fields that equals compares, so equal keys hash alike.
            result = 31 * result + (networkId == null ? 0 : networkId.hashCode());
            result = 31 * result + Arrays.hashCode(productIds);
            return result;
        }
    }

    /**
     * Every proxy built by createProxy implements all of these interfaces, so one proxy can be
     * cast to any of them, whichever interface the caller asked for.
     */
    private static final Class<?>[] ACCESSOR_INTERFACES = { ProductAccessor.class, UserManagementProductAccessor.class, AdminProductAccessor.class, MemberOrBrokerProductAccessor.class, BrokerProductAccessor.class, MemberProductAccessor.class };

    @Autowired
    private BeanHandler beanHandler;

    /**
     * Resolvers created on demand by getPropertyResolver, one instance per resolver class.
     */
    private Map<Class<? extends BooleanPropertiesResolver<?>>, BooleanPropertiesResolver<?>> propertyResolvers = new ConcurrentHashMap<Class<? extends BooleanPropertiesResolver<?>>, BooleanPropertiesResolver<?>>();
    private Map<CacheKey, Object> proxyMap;
    private Map<Class<? extends IProduct>, ProductAccessor> emptyAccessorMap;
    private ProductsAccessor emptyAccessor;
    @Autowired
    private ClusterHandler clusterHandler;
    private LocalStorage<ProductAccessorStorageKey, ProductAccessor> accessorsLocalStorage;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;

    /**
     * Merges the products of every group the current session can access into one accessor; with no
     * groups it returns the shared empty accessor.
     */
    public ProductsAccessor getAccessibleGroupsAccessor() {
        return getAccessor(groupsHandler.accessibles().groups().items());
    }

    @Override
    public ProductsAccessor getAccessor(final BasicGroup group) {
        // Accessors built from a group carry no channel or principal type.
        final SortedSet<Long> productIds = group.getAllProductIds();
        return doGetAccessorFor(findAll(productIds), null, null);
    }

    @Override
    public ProductsAccessor getAccessor(final BasicUser user) {
        // Special case for the logged user's own accessor, which is kept in the session
        final SessionData sessionData = getSessionData();
        final boolean isSystem = sessionData.isSystem();
        if (!isSystem) {
            // Outside system sessions, the logged basic user, and for operator sessions also the
            // logged user, reuse the accessor held in the session instead of loading products
            // again.
            if (user.equals(sessionData.getLoggedBasicUser())) {
                return sessionData.getProducts();
            } else if (sessionData.isOperator() && user.equals(sessionData.getLoggedUser())) {
                return sessionData.getProducts();
            }
        }
        return getAccessor(user, null, null);
    }

    @Override
    public ProductsAccessor getAccessor(final BasicUser user, final Channel channel, final PrincipalType principalType) {
        // An operator with an operator group gets its owner's accessor, computed with the same
        // channel and principal type and narrowed by the group; an operator without a group falls
        // through to the plain lookup below.
        if (user instanceof Operator) {
            final Operator operator = (Operator) user;
            final OperatorGroup group = operator.getGroup();
            if (group != null) {
                final ProductsAccessor userProducts = getAccessor(operator.getUser(), channel, principalType);
                return new RestrictedOperatorProductsAccessor(group, userProducts);
            }
        }
        final SortedSet<Long> productIds;
        final SessionData sessionData = getSessionData();
        if (user.isGlobal() && sessionData.getNetwork() != null) {
            // Global users inside a network get the products of the network's administrators
            productIds = sessionData.getNetwork().getAdministrators().getAllProductIds();
        } else {
            productIds = user.getUser().getAllProductIds();
        }
        // Each id is loaded separately by findAll before wrapping.
        return doGetAccessorFor(findAll(productIds), channel, principalType);
    }

    @Override
    public ProductsAccessor getAccessor(final BasicUser user, final Network network) {
        // With a network, global users get the network administrators' products, users of that
        // same network get their own, and anyone else gets an IllegalArgumentException; without a
        // network only global users are accepted.
        if (network != null) {
            if (user.isGlobal()) {
                // Global users
                return getAccessor(network.getAdministrators());
            } else if (user.getNetwork().equals(network)) {
                // If the user is a member of the same network
                return getAccessor(user);
            } else {
                // Don't allow access to a different network
                throw new IllegalArgumentException();
            }
        } else if (user.isGlobal()) {
            return getAccessor(user);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Ids of all owners are merged into one set, so an id held by several owners is loaded once;
     * an empty collection returns the single emptyAccessor built in initialize.
     */
    public ProductsAccessor getAccessor(final Collection<? extends ProductOwner> entities) {
        if (CollectionHelper.isEmpty(entities)) {
            // No owners: use the shared empty accessor
            return emptyAccessor;
        }
        final Set<Long> productIds = entities.stream()
                .flatMap(e -> e.getAllProductIds().stream())
                .collect(Collectors.toSet());
        return doGetAccessorFor(findAll(productIds), null, null);
    }

    public ProductsAccessor getAccessorFor(final Collection<? extends Product> products) {
        return doGetAccessorFor(products, null, null);
    }

    @Override
    public ProductsAccessor getAccessorFor(final Collection<Product> products, final Channel channel, final PrincipalType principalType) {
        return doGetAccessorFor(products, channel, principalType);
    }

    /**
     * Double-checked creation: the read without the lock covers the usual hit, and the second read
     * inside the lock keeps two threads from autowiring the same resolver class twice. The cast to
     * PR holds because each resolver is stored under its own class.
     */
    public <PR extends BooleanPropertiesResolver<?>> PR getPropertyResolver(final Class<PR> resolverClass) {
        BooleanPropertiesResolver<?> result = propertyResolvers.get(resolverClass);
        if (result == null) {
            synchronized (this) {
                result = propertyResolvers.get(resolverClass);
                if (result == null) {
                    result = beanHandler.autowire(resolverClass);
                    propertyResolvers.put(resolverClass, result);
                }
            }
        }
        return (PR) result;
    }

    /**
     * With no products, the ready-made empty accessor for proxyInterface is returned, and a type
     * missing from emptyAccessorMap gives null. Otherwise proxyInterface is not used: the proxy is
     * keyed by the session's network id and the product ids.
     */
    public Object getProxy(final Class<? extends IProduct> proxyInterface, final Collection<? extends Product> products) {
        if (CollectionHelper.isEmpty(products)) {
            // No products: use the empty accessor for the requested type
            return emptyAccessorMap.get(proxyInterface);
        }
        return doGetProxy(SimpleEntity.id(getSessionData().getNetwork()), products);
    }

    @PostConstruct
    public void initialize() {
        // The local storage is fetched first, because createProxy reads it; emptyAccessor is an
        // ordinary ProductsAccessorImpl over an empty set.
        accessorsLocalStorage = clusterHandler.getLocalStorage(LocalStorageType.PRODUCT_ACCESSORS);
        emptyAccessor = getAccessorFor(Collections.EMPTY_SET);
        proxyMap = new HashMap<CacheKey, Object>();
        emptyAccessorMap = new HashMap<Class<? extends IProduct>, ProductAccessor>();
        // These six entries are the product types for which getProxy can answer when there are no
        // products.
        emptyAccessorMap.put(Product.class, EmptyProductAccessor.getInstance());
        emptyAccessorMap.put(UserManagementProduct.class, EmptyUserManagementProductAccessor.getInstance());
        emptyAccessorMap.put(AdminProduct.class, EmptyAdminProductAccessor.getInstance());
        emptyAccessorMap.put(BrokerProduct.class, EmptyBrokerProductAccessor.getInstance());
        emptyAccessorMap.put(MemberProduct.class, EmptyMemberProductAccessor.getInstance());
        emptyAccessorMap.put(IMemberOrBrokerProduct.class, EmptyMemberOrBrokerProductAccessor.getInstance());
    }

    /**
     * Builds one bean per key, in the collection's iteration order. The holder's boolean
     * properties for that key are instantiated as returnType, and the key, converted to the type
     * of keyProperty, is written into keyProperty.
     */
    public <R extends Bean, K> List<R> toList(final Collection<K> collection, final BooleanPropertiesHolder<K> holder, final Class<R> returnType, final Property<?, R> keyProperty) {
        final List<R> result = new ArrayList<R>();
        for (final K key : collection) {
            final R val = holder.get(key).instantiate(returnType);
            final Object keyValue = conversionHandler.convert(keyProperty.getType(), key);
            val.set(keyProperty, keyValue);
            result.add(val);
        }
        return result;
    }

    /**
     * The storage key carries the same network id and sorted ids as the cache key; the lambda
     * builds the proxy, and the handler gets its own set holding the ids.
     */
    private Object createProxy(final CacheKey key) {
        final ProductAccessorStorageKey storageKey = new ProductAccessorStorageKey(key.networkId, key.productIds);
        return accessorsLocalStorage.get(storageKey, () -> {
            final ProductsAccessorInvocationHandlerImpl handler = new ProductsAccessorInvocationHandlerImpl(getApplicationContext(), key.networkId, Sets.newHashSet(key.productIds));
            // Creates a proxy implementing all the accessor interfaces
            return (ProductAccessor) Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(), ACCESSOR_INTERFACES, handler);
        });
    }

    /**
     * Every call creates a new ProductsAccessorImpl that keeps a reference to this handler.
     */
    private ProductsAccessor doGetAccessorFor(final Collection<? extends Product> products, final Channel channel, final PrincipalType principalType) {
        return new ProductsAccessorImpl(this, products, channel, principalType);
    }

    private Object doGetProxy(final Long networkId, final Collection<? extends Product> products) {
        // The key is built from the products' unique ids. The second lookup under the proxyMap
        // lock repeats the first before falling back to createProxy.
        final CacheKey key = new CacheKey(networkId, SimpleEntity.uniqueIds(products));
        Object proxy = proxyMap.get(key);
        if (proxy == null) {
            synchronized (proxyMap) {
                proxy = proxyMap.get(key);
                if (proxy == null) {
                    proxy = createProxy(key);
                }
            }
        }
        return proxy;
    }

    /**
     * Finds all products with the given ids
     */
    private Set<Product> findAll(final Collection<Long> productIds) {
        // Each id costs one find call, and results are collected into a set, so equal entities
        // appear once.
        return productIds.stream()
                .map(id -> rawEntityManagerHandler.find(Product.class, id))
                .collect(Collectors.toSet());
    }

}
