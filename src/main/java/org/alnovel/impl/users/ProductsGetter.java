package org.alnovel.impl.users;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.alnovel.entities.users.Product;

/**
 * Marks a getter of a product accessor which returns the products themselves which are of the
 * given type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ProductsGetter {

    /**
     * The product type
     */
    Class<? extends Product> value();
}
