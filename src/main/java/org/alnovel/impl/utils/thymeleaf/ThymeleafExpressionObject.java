package org.alnovel.impl.utils.thymeleaf;

/**
 * Interface for expression objects usable in Alnovel thymeleaf templates (See <a href=
 * "https://www.thymeleaf.org/doc/tutorials/2.1/usingthymeleaf.html#expression-utility-objects"
 * > https://www.thymeleaf.org/doc/tutorials/2.1/usingthymeleaf.html#expression-utility-objects </a>. Implementations of
 * this interface are added as Spring beans, so they need an @Component annotation.
 */
public interface ThymeleafExpressionObject {

    /**
     * Name under which templates reach this object, for example #format. It must be unique among
     * all such beans.
     */
    String getName();

}
