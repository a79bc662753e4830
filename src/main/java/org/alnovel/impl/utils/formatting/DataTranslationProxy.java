package org.alnovel.impl.utils.formatting;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javassist.util.proxy.MethodHandler;
import javassist.util.proxy.Proxy;
import javassist.util.proxy.ProxyFactory;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.ProcessableForDataTranslation;
import org.alnovel.entities.ProcessableForProxying;
import org.alnovel.entities.system.Language;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.contentmanagement.DataTranslationHandler;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.server.utils.PropertyHelper;

/**
 * Proxy / delegate that resolves translatable data (String properties of entities)
 */
public class DataTranslationProxy {
    /**
     * Answers String getters of a BaseEntity with the stored translation when there is one; every
     * other call runs the original method on the proxy.
     */
    private static class DataTranslationMethodHandler implements MethodHandler {

        private DataTranslationHandler dataTranslationHandler;
        private Language language;
        private BaseEntity entity;

        public DataTranslationMethodHandler(BaseEntity entity, DataTranslationHandler dataTranslationHandler, Language language) {
            this.entity = entity;
            this.dataTranslationHandler = dataTranslationHandler;
            this.language = language;
        }

        @Override
        public Object invoke(Object self, Method thisMethod, Method proceed, Object[] args) throws Throwable {
            String name = null;

            // only String properties can be translated
            if (entity != null && String.class.equals(thisMethod.getReturnType())) {
                try {
                    // try to get the property name from the method
                    name = PropertyHelper.getPropertyName(thisMethod);
                    // Setters are excluded so a call is never answered with a translation instead
                    // of storing the value.
                    if (thisMethod.getName().startsWith("set")) {
                        // we only care about getters
                        name = null;
                    }
                } catch (Exception e) {
                    // not an appropriate property accessor
                }
            }
            String translation = name == null ? null : dataTranslationHandler.getValue(language, entity, name, false);
            if (translation != null) {
                // we have a translation... don't bother with the original value
                return translation;
            }
            // proceed normally
            return proceed.invoke(self, args);
        }

    }

    /**
     * One generated subclass per entity class, reused for every proxy of that class; weak keys let
     * an entity class be unloaded with its proxy class.
     */
    private static final Map<Class<?>, Class<?>> CLASS_CACHE = new WeakHashMap<Class<?>, Class<?>>();

    /**
     * Resolves, using the given dataTranslationHandler and the language of the current session, the translatable Strings
     * @param input The input
     * @param dataTranslationHandler The dataTranslationHandler
     * @return The proxied input, or the input itself if it is null or already a proxy
     */
    public final static <T> T proxy(final T input, final DataTranslationHandler dataTranslationHandler) {
        // Requires session data in the current invocation context, as the language comes from its
        // configuration.
        return proxy(input, dataTranslationHandler, InvocationContext.getSessionData().getConfiguration().getLanguage());
    }

    /**
     * Resolves, using the given dataTranslationHandler, the translatable Strings
     * @param input The input
     * @param dataTranslationHandler The dataTranslationHandler
     * @param language The language of the translations
     * @return The proxied input, or the input itself if it is null or already a proxy
     */
    public final static <T> T proxy(final T input, final DataTranslationHandler dataTranslationHandler, final Language language) {
        // A fresh identity map per top-level call, so objects that are equal but distinct each get
        // their own proxy.
        return proxy(input, dataTranslationHandler, language, new IdentityHashMap<Object, Proxy>());
    }

    /**
     * Returns the entity which the given data translation proxy was created from, or the given object itself when it
     * is not the proxy of an entity (only entities get translated values)
     */
    public static Object unproxy(final Object object) {
        if (object instanceof Proxy) {
            final MethodHandler handler = ProxyFactory.getHandler((Proxy) object);
            if (handler instanceof DataTranslationMethodHandler && ((DataTranslationMethodHandler) handler).entity != null) {
                return ((DataTranslationMethodHandler) handler).entity;
            }
        }
        return object;
    }

    private final static Class<?> getProxyClass(final Class<?> type) {
        Class<?> proxyClass = CLASS_CACHE.get(type);
        if (proxyClass == null) {
            // The second lookup under the lock stops two threads from both generating a class for
            // the same type.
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

    @SuppressWarnings("unchecked")
    public static <T> T proxy(final T input, final DataTranslationHandler dataTranslationHandler, final Language language, final IdentityHashMap<Object, Proxy> resolved) {
        // An existing proxy is returned unchanged, so already-resolved objects are never wrapped
        // twice. A final class, such as String or Boolean, can't be subclassed and is returned as is,
        // and so is an object that is neither translatable nor an entity, such as a date or a list.
        if (input == null || input instanceof Proxy || Modifier.isFinal(input.getClass().getModifiers())
                || !(input instanceof ProcessableForDataTranslation || input instanceof ProcessableForProxying)) {
            return input;
        }

        // An object reached again through another field gets the same proxy, keeping shared
        // references and ending cycles.
        Proxy proxy = resolved.get(input);
        if (proxy != null) {
            return (T) proxy;
        }

        final Class<?> proxyClass = getProxyClass(input.getClass());
        proxy = (Proxy) ClassHelper.instantiate(proxyClass);

        // remember it in order to preserve references and avoid infinite recursion loops
        resolved.put(input, proxy);

        MethodHandler proxyHandler = new DataTranslationMethodHandler(input instanceof BaseEntity ? (BaseEntity) input : null, dataTranslationHandler, language);
        proxy.setHandler(proxyHandler);

        // Copy all fields from the input to the proxy, which will have already the method handler
        Class<?> currentClass = input.getClass();
        // getDeclaredFields returns only the fields of one class, so the hierarchy is walked up to
        // copy inherited fields too.
        while (currentClass != null) {
            for (final Field field : currentClass.getDeclaredFields()) {
                // Final fields keep whatever the proxy's own construction gave them; static fields
                // belong to the class, not the instance.
                if (Modifier.isFinal(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) {
                    // Skip final or static fields
                    continue;
                }
                // all other fields are copied
                try {
                    Object value = FieldUtils.readField(field, input, true);
                    // If the value is data translatable, try to proxy it
                    if (value instanceof ProcessableForDataTranslation) {
                        // Only direct values are proxied; translatable objects inside collections
                        // or arrays are copied as they are.
                        value = proxy((ProcessableForDataTranslation) value, dataTranslationHandler, language, resolved);
                    }
                    // A field that fails to be read or written keeps the proxy's default value;
                    // the input itself is never modified.
                    FieldUtils.writeField(field, proxy, value, true);
                } catch (Exception e) {
                    // Keep going
                }
            }
            currentClass = currentClass.getSuperclass();
        }
        return (T) proxy;
    }
}
