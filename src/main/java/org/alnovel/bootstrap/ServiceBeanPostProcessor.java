/*
 * Wraps Spring beans that implement Service and have public methods carrying RunInChannel (found
 * with AnnotationUtils, so the annotation may sit on an overridden or interface method) in a
 * javassist subclass proxy. It does this before initialization, at highest precedence, and the
 * proxy replaces the bean in the context after the original bean's field values are copied onto
 * it. Each intercepted call is run through the InvokerHandler with session data built from the
 * annotated channel's internal name. Calls to other methods go straight to the superclass code.
 * The InvokerHandler is fetched from the application context on the first intercepted call.
 */
package org.alnovel.bootstrap;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javassist.util.proxy.Proxy;
import javassist.util.proxy.ProxyFactory;

import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.model.AlnovelException;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.server.utils.ExceptionHelper;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.services.Service;
import org.alnovel.utils.Pair;
import org.alnovel.utils.RunInChannel;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;

@Component
public class ServiceBeanPostProcessor implements BeanPostProcessor, Ordered, ApplicationContextAware {

    private ApplicationContext applicationContext;
    private InvokerHandler _invokerHandler;

    /**
     * Spring applies Ordered post-processors by ascending order value, and HIGHEST_PRECEDENCE is
     * Integer.MIN_VALUE, so this one runs ahead of other Ordered ones.
     */
    @Override
    public int getOrder() {
        // We need this to be 1st
        return Ordered.HIGHEST_PRECEDENCE;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        // Don't change the bean
        return bean;
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        // Proxying here, before initialization callbacks, means init methods and later
        // post-processors act on the proxy rather than on the original instance.
        final Map<Method, BuiltInChannel> methodChannels = getMethodChannels(bean.getClass());
        if (!methodChannels.isEmpty()) {
            try {
                // The cast cannot fail: getMethodChannels returns a non-empty map only for classes
                // assignable to Service.
                return createProxy((Service) bean, methodChannels);
            } catch (Exception e) {
                // Any reflection or copying failure becomes a BeanCreationException, so context
                // startup stops and names the bean class.
                throw new BeanCreationException("Error creating proxy for service: " + bean.getClass().getName() + ". " + e.getMessage(), e);
            }
        }
        return bean;
    }
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    private Object createProxy(Service bean, Map<Method, BuiltInChannel> methodChannels) {
        final ProxyFactory factory = new ProxyFactory();
        // The filter and the handler both look up the Method that javassist supplies in the same
        // map, so only methods found by getMethodChannels are intercepted.
        factory.setFilter(method -> methodChannels.containsKey(method));

        factory.setSuperclass(bean.getClass());
        // Copy bean to the proxy
        final Object proxy = ClassHelper.instantiate(factory.createClass());
        FieldHelper.copyFields(bean, (Service) proxy);
        ((Proxy) proxy).setHandler((theProxy, thisMethod, proceed, args) -> invokeInChannel(theProxy, proceed, args, methodChannels.get(thisMethod)));
        return proxy;
    }

    private InvokerHandler getInvokerHandler() {
        // Cached after the first lookup; the field is not synchronized, so concurrent first calls
        // may each perform the lookup.
        if (_invokerHandler == null) {
            _invokerHandler = applicationContext.getBean(InvokerHandler.class);
        }
        return _invokerHandler;
    }

    private Map<Method, BuiltInChannel> getMethodChannels(Class<? extends Object> beanClass) {
        if (!Service.class.isAssignableFrom(beanClass)) {
            // Not a service
            return Collections.emptyMap();
        }
        // getMethods covers only public methods, including inherited ones, and the map stores each
        // annotation's channel value.
        return Stream.of(beanClass.getMethods())
                .map(m -> Pair.create(m, AnnotationUtils.findAnnotation(m, RunInChannel.class)))
                .filter(m -> m.getSecond() != null)
                .collect(Collectors.toMap(Pair::getFirst, p -> p.getSecond().value()));
    }

    private Object invokeInChannel(Object theProxy, Method proceed, Object[] args, BuiltInChannel builtInChannel) throws Throwable {
        try {
            // The method body runs under runAs, so it executes with session data for the channel
            // instead of the caller's.
            return getInvokerHandler().runAs(SessionDataFactory.inChannel(builtInChannel.getInternalName()), () -> proceed.invoke(theProxy, args));
        } catch (Exception e) {
            ExceptionHelper.throwWithType(e, AlnovelException.class);
            // This null is reached only if throwWithType returns without throwing.
            return null;
        }
    }
}
