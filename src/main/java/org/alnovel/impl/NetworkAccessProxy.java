package org.alnovel.impl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javassist.util.proxy.MethodHandler;
import javassist.util.proxy.Proxy;
import javassist.util.proxy.ProxyFactory;

import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.IEntity;
import org.springframework.objenesis.Objenesis;
import org.springframework.objenesis.ObjenesisStd;

/**
 * Wraps the objects handed to templates, so that every entity reached through them, by any chain
 * of method calls, is checked to be accessible by the current session (in particular, to belong to
 * its network) before it is returned. Objects of the application's own classes are proxied, and
 * the objects their methods return are proxied in turn; other objects are returned as they are.
 */
public final class NetworkAccessProxy {

    /**
     * Runs each call on the wrapped object, checking and wrapping the result
     */
    private static class NetworkAccessMethodHandler implements MethodHandler {

        private final Object target;
        private final IdentityHashMap<Object, Proxy> resolved;

        public NetworkAccessMethodHandler(final Object target, final IdentityHashMap<Object, Proxy> resolved) {
            this.target = target;
            this.resolved = resolved;
        }

        @Override
        public Object invoke(final Object self, final Method thisMethod, final Method proceed, final Object[] args) throws Throwable {
            final Object result;
            try {
                thisMethod.setAccessible(true);
                result = thisMethod.invoke(target, args);
            } catch (final InvocationTargetException e) {
                throw e.getTargetException();
            }
            return proxy(result, resolved);
        }
    }

    /**
     * One generated subclass per class, reused for every proxy of that class
     */
    private static final Map<Class<?>, Class<?>> CLASS_CACHE = Collections.synchronizedMap(new WeakHashMap<Class<?>, Class<?>>());

    private static final Objenesis OBJENESIS = new ObjenesisStd(true);

    private static final String PACKAGE_PREFIX = "org.alnovel.";

    /**
     * Returns the given object wrapped in a proxy which checks the access to the entities reached
     * through it. An entity is itself checked first.
     */
    public static <T> T proxy(final T object) {
        return proxy(object, new IdentityHashMap<Object, Proxy>());
    }

    /**
     * Same as {@link #proxy(Object)}, reusing the proxies already created for the same objects in
     * the given map, which keeps shared references and ends cycles
     */
    @SuppressWarnings("unchecked")
    public static <T> T proxy(final T object, final IdentityHashMap<Object, Proxy> resolved) {
        if (object == null || object instanceof Proxy) {
            return object;
        }
        if (object instanceof IEntity) {
            // Throws when the entity is not accessible
            InvocationContext.bean(EntityManagerHandler.class).checkAccess((IEntity) object);
        }
        final Class<?> type = object.getClass();
        if (!isProxiable(type)) {
            return object;
        }
        Proxy proxy = resolved.get(object);
        if (proxy == null) {
            proxy = (Proxy) OBJENESIS.newInstance(getProxyClass(type));
            proxy.setHandler(new NetworkAccessMethodHandler(object, resolved));
            resolved.put(object, proxy);
        }
        return (T) proxy;
    }

    private static Class<?> getProxyClass(final Class<?> type) {
        Class<?> proxyClass = CLASS_CACHE.get(type);
        if (proxyClass == null) {
            synchronized (CLASS_CACHE) {
                proxyClass = CLASS_CACHE.get(type);
                if (proxyClass == null) {
                    final ProxyFactory factory = new ProxyFactory();
                    factory.setSuperclass(type);
                    proxyClass = factory.createClass();
                    CLASS_CACHE.put(type, proxyClass);
                }
            }
        }
        return proxyClass;
    }

    /**
     * Only non-final classes of the application itself are proxied
     */
    private static boolean isProxiable(final Class<?> type) {
        final int modifiers = type.getModifiers();
        return type.getName().startsWith(PACKAGE_PREFIX) && !type.isEnum() && !type.isArray() && !type.isAnonymousClass() && !Modifier.isFinal(modifiers) && Modifier.isPublic(modifiers);
    }

    private NetworkAccessProxy() {
    }
}
