package org.alnovel.impl.users;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter of a product accessor whose value is read from the property of the same name
 * (or the given name) of each product, and combined as the given access says.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Property {

    /**
     * How the values of the products are combined
     */
    PropertyAccess access();

    /**
     * The name of the product property. When blank, the name comes from the getter.
     */
    String name() default "";
}
