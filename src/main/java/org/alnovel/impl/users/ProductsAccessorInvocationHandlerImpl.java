/*
 * Answers calls made on product accessor proxies by working out each method's result from a fixed
 * set of product ids. The products are reloaded through the entity manager whenever a result is
 * computed. toString and default interface methods are handled directly. Every other method is
 * routed by its annotation: @ProductsGetter returns the loaded products of a type, @Resolver
 * delegates to a resolver bean, and @Property goes to PropertyAccessResolver. Results are cached
 * by network, product ids, method name and first argument unless the resolver opts out. A null
 * result is replaced by a primitive default or a chosen enum constant.
 */
package org.alnovel.impl.users;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.alnovel.entities.users.Product;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.users.productresolvers.MaxResolver;
import org.alnovel.impl.users.productresolvers.MinResolver;
import org.alnovel.impl.users.productresolvers.ProductsResolver;
import org.alnovel.impl.utils.cache.AccessorCacheValue;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.HasDefault;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.context.ApplicationContext;

/**
 * Implementation for the method invocation from ProductAccessor
 */
public class ProductsAccessorInvocationHandlerImpl implements InvocationHandler, Serializable {

    private static final long serialVersionUID = 1L;
    private static final String TO_STRING = "toString";

    private final BeanHandler beanHandler;
    private final ApplicationContext applicationContext;
    private final RawEntityManagerHandler rawEntityManagerHandler;
    private final Long networkId;
    private final Set<Long> productIds;
    private Cache<ProductsAccessorCacheKey, AccessorCacheValue> cache;

    public ProductsAccessorInvocationHandlerImpl(ApplicationContext applicationContext, Long networkId, Set<Long> productIds) {
        this.applicationContext = applicationContext;
        // The cache and helper beans are looked up once here, so the context must already hold
        // them when the handler is created.
        this.cache = applicationContext.getBean(CacheHandler.class).getCache(CacheType.PRODUCTS_ACCESSOR);
        this.beanHandler = applicationContext.getBean(BeanHandler.class);
        this.rawEntityManagerHandler = applicationContext.getBean(RawEntityManagerHandler.class);
        this.networkId = networkId;
        this.productIds = productIds;
    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public Long getNetworkId() {
        return networkId;
    }

    private Set<Product> getProducts() {
        // Each id is looked up on its own, and collecting into a set collapses equal products.
        return CollectionHelper.isEmpty(productIds) ? Collections.emptySet() : productIds.stream().map(id -> rawEntityManagerHandler.find(Product.class, id)).collect(Collectors.toSet());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Matched by name only, so any method named toString takes this branch. Product ids 3 and
        // 7 give "ProductsAccessor#3,7".
        if (method.getName().equals(TO_STRING)) {
            return "ProductsAccessor#" + CollectionHelper.join(productIds, ",");
        }
        // Default methods are computed from the other getters of the proxy.
        if (method.isDefault()) {
            // The interface body runs against the proxy, so any accessor calls it makes come back
            // through this method.
            return InvocationHandler.invokeDefault(proxy, method, args);
        }
        // Only the first argument is used, both as the resolver parameter and as part of the cache
        // key.
        final Object param = CollectionHelper.first(args);

        // Get the resolver class from the annotation
        final Resolver annotation = method.getAnnotation(Resolver.class);
        final Property propertyAnnotation = method.getAnnotation(Property.class);
        final ProductsGetter productsGetter = method.getAnnotation(ProductsGetter.class);
        // Every other proxied method, equals and hashCode included, must carry @Resolver, @Property
        // or @ProductsGetter or the call fails.
        if (annotation == null && propertyAnnotation == null && productsGetter == null) {
            throw new IllegalStateException(String.format("Method %s.%s must be annotated with @%s", method.getDeclaringClass().getSimpleName(), method.getName(), Resolver.class.getSimpleName()));
        }
        // @ProductsGetter wins over the other annotations and is never cached. The products are
        // reloaded and filtered to instances of the annotated class on every call.
        if (productsGetter != null) {
            // The products of the given type themselves
            return getProducts().stream().filter(productsGetter.value()::isInstance).collect(Collectors.toList());
        }

        // Get the properties resolver
        ProductsResolver<Object, Object> resolver = annotation == null ? null : (ProductsResolver<Object, Object>) beanHandler.getBean(annotation.value());

        // Resolver, without cache
        Callable<Object> callable = () -> {
            try {
                // When both annotations are present, the @Resolver name is used. A blank name
                // falls back to the name derived from the accessor method.
                String property = annotation == null ? propertyAnnotation.name() : annotation.name();
                if (StringHelper.isBlank(property)) {
                    // A failure to derive the name is swallowed, leaving the blank name for the
                    // resolver to handle.
                    try {
                        // Try to determine the property name from the accessor method
                        property = PropertyHelper.getPropertyName(method);
                    } catch (Exception e) {
                    }
                }

                // Resolve the values
                Object value = resolver == null
                        ? PropertyAccessResolver.INSTANCE.resolve(getProducts(), propertyAnnotation, property, List.class.isAssignableFrom(method.getReturnType()))
                        : resolver.resolve(getProducts(), property, param);
                // A proxy method with a primitive return type cannot hand back null without a
                // NullPointerException on unboxing, so the coerced default is returned instead.
                if (value == null) {
                    if (method.getReturnType().isPrimitive()) {
                        value = CoercionHelper.coerce(method.getReturnType(), null);
                    } else if (method.getReturnType().isEnum()) {
                        Class<?> resolverClass = annotation == null ? Object.class : annotation.value();
                        PropertyAccess access = propertyAnnotation == null ? null : propertyAnnotation.access();
                        // For an enum {A, B, C} without a default, MAX or MAX_NULL access or a
                        // MaxResolver yields A, while MIN access or a MinResolver yields C. Any
                        // other combination keeps null.
                        Object[] enumValues = method.getReturnType().getEnumConstants();
                        // Requires at least one constant to report isDefault; otherwise get()
                        // throws NoSuchElementException.
                        if (HasDefault.class.isAssignableFrom(method.getReturnType())) {
                            // Search for the default value
                            value = Stream.of(enumValues).map(HasDefault.class::cast).filter(HasDefault::isDefault).findAny().get();
                        } else if (access == PropertyAccess.MAX || access == PropertyAccess.MAX_NULL || MaxResolver.class.isAssignableFrom(resolverClass)) {
                            // Use the first value
                            value = enumValues[0];
                        } else if (access == PropertyAccess.MIN || MinResolver.class.isAssignableFrom(resolverClass)) {
                            // Use the last value
                            value = enumValues[enumValues.length - 1];
                        }
                    }
                }
                return value;
            } catch (Exception e) {
                // Exceptions pass through unchanged. Other throwables are wrapped because
                // Callable.call may only throw Exception.
                throw e;
            } catch (Throwable e) {
                throw new InvocationTargetException(e);
            }
        };

        // Call with cache (if enabled)

        if (resolver == null || resolver.cacheResult()) {
            // The key holds the id set itself, so two accessors over the same products in the same
            // network share cached entries. Property-only methods, having no resolver, are always
            // cached.
            ProductsAccessorCacheKey key = new ProductsAccessorCacheKey(networkId, this.productIds, method.getName(), param);
            // The callable runs only on a cache miss, and its result is stored wrapped and
            // unwrapped with the application context on every read.
            return cache.get(key, () -> AccessorCacheValue.create(callable.call())).unwrap(applicationContext);
        } else {
            // Resolvers whose cacheResult is false recompute, and reload the products, on every
            // call.
            return callable.call();
        }
    }
}
