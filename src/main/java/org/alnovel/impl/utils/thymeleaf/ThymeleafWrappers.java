/*
 * Builds template-facing wrappers for an Account or a Trans. Each wrap method returns null for
 * null input. Otherwise it wraps the entity in a data-translation proxy tied to the injected
 * handler, has the bean handler autowire the wrapper class with that proxy as argument, and wraps
 * the result in a network-access proxy.
 */
package org.alnovel.impl.utils.thymeleaf;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.Trans;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.NetworkAccessProxy;
import org.alnovel.impl.banking.AccountWrapper;
import org.alnovel.impl.system.TransWrapper;
import org.alnovel.impl.contentmanagement.DataTranslationHandler;
import org.alnovel.impl.utils.formatting.DataTranslationProxy;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ThymeleafWrappers {

    @Autowired
    private BeanHandler beanHandler;
    @Autowired
    private DataTranslationHandler dataTranslationHandler;

    /**
     * A null account returns null without calling either handler or building any proxy.
     */
    public AccountWrapper wrap(final Account account) {
        if (account == null) {
            return null;
        }
        // The account proxy will be used in all the wrapper operations
        final Account proxy = DataTranslationProxy.proxy(
                account,
                dataTranslationHandler);

        // The wrapper receives the translation proxy, not the raw account, and the outer
        // network-access proxy is what the caller gets back.
        return NetworkAccessProxy.proxy(beanHandler.autowireWithArgs(
                AccountWrapper.class,
                proxy));
    }

    /**
     * Follows the same null check and proxy layering as the Account overload.
     */
    public TransWrapper wrap(final Trans trans) {
        if (trans == null) {
            return null;
        }
        // The trans proxy will be used in all the wrapper operations
        final Trans proxy = DataTranslationProxy.proxy(
                trans,
                dataTranslationHandler);

        return NetworkAccessProxy.proxy(beanHandler.autowireWithArgs(
                TransWrapper.class,
                proxy));
    }

}
