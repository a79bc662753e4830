package org.alnovel.impl.users;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.alnovel.impl.users.productresolvers.ProductsResolver;

/**
 * Marks a getter of a product accessor whose value is computed from the products by the given
 * resolver.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Resolver {

    /**
     * The resolver type
     */
    @SuppressWarnings("rawtypes")
    Class<? extends ProductsResolver> value();

    /**
     * The name of the product property. When blank, the name comes from the getter.
     */
    String name() default "";
}
