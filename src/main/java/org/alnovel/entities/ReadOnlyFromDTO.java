package org.alnovel.entities;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an entity property which is not copied from a DTO when filling the entity: on insert (when
 * the DTO is transient) and / or on update (when it is persistent)
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface ReadOnlyFromDTO {

    /**
     * Whether the property is left out when a new entity is filled
     */
    boolean onInsert() default true;

    /**
     * Whether the property is left out when an existing entity is filled
     */
    boolean onUpdate() default true;

}
