package org.alnovel.security;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Marks a service security implementation, which checks permissions before delegating to the
 * service implementation. It is a Spring component, and also the qualifier with which callers
 * inject the security implementation of a service rather than the service implementation itself.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Component
@Qualifier
public @interface Security {

}
