package org.alnovel.impl.utils.conversion;

import com.mysema.commons.lang.CloseableIterator;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.IDate;
import org.alnovel.utils.Page;

/**
 * Converts objects between types (entities, DTOs, VOs and plain values), copying their properties
 */
public interface ConversionHandler {

    /**
     * Finds the entity with the given id and converts it to the result type, reusing the result
     * within the current invocation
     */
    <E extends SimpleEntity, R> R cachedEntityFromId(Class<E> entityType, Class<R> resultType, Long id, boolean foundByRawHandler);

    /**
     * Returns a new instance of the same class, filled with the properties of the original
     */
    <T> T clone(T original);

    /**
     * Converts the given object to the given type
     */
    <T> T convert(Class<T> to, Object object);

    /**
     * Converts the given object to the given type, leaving the given properties out
     */
    <T> T convertExcluding(Class<T> to, Object object, Object... excludedProperties);

    /**
     * Returns a function which converts objects to the given type, leaving the given properties out
     */
    <T> Function<Object, T> convertingFunction(Class<T> to, Object... excludedProperties);

    /**
     * Returns an iterator which converts each element to the given type
     */
    <T> CloseableIterator<T> convertIterator(Class<T> toType, CloseableIterator<?> iterator);

    /**
     * Returns an iterator which converts each element to the given type
     */
    <T> Iterator<T> convertIterator(Class<T> toType, Iterator<?> iterator);

    /**
     * Converts each element to the given type
     */
    <T> List<T> convertList(Class<T> to, Iterable<?> list);

    /**
     * Converts each element to the given type, setting the given extra values on the results
     */
    <T> List<T> convertList(Class<T> to, Iterable<?> from, Map<?, ?> extraValues);

    /**
     * Converts each element to the type mapped to its class
     */
    <T> List<T> convertList(Map<Class<?>, Class<?>> mapping, Iterable<?> from);

    /**
     * Converts each element to the type mapped to its class, setting the given extra values on the
     * results
     */
    <T> List<T> convertList(Map<Class<?>, Class<?>> mapping, Iterable<?> from, Map<?, ?> extraValues);

    /**
     * Converts the keys and values of the given map
     */
    <K, V> Map<K, V> convertMap(Class<K> toKeyType, Class<V> toValueType, Map<?, ?> map);

    /**
     * Converts each element of the given page to the given type
     */
    <T> Page<T> convertPage(Class<T> to, Iterable<?> from);

    /**
     * Converts each element of the given page to the type mapped to its class
     */
    <T> Page<T> convertPage(Map<Class<?>, Class<?>> mapping, Iterable<?> from);

    /**
     * Converts each element to the given type
     */
    <T> Set<T> convertSet(Class<T> to, Iterable<?> set);

    /**
     * Converts each element to the given type, setting the given extra values on the results
     */
    <T> Set<T> convertSet(Class<T> to, Iterable<?> from, Map<?, ?> extraValues);

    /**
     * Converts each element to the type mapped to its class
     */
    <T> Set<T> convertSet(Map<Class<?>, Class<?>> mapping, Iterable<?> from);

    /**
     * Converts each element to the type mapped to its class, setting the given extra values on the
     * results
     */
    <T> Set<T> convertSet(Map<Class<?>, Class<?>> mapping, Iterable<?> from, Map<?, ?> extraValues);

    /**
     * Copies the properties of an object into another
     */
    void fill(Object from, Object to);

    /**
     * Copies the properties of an object into another, leaving the given properties untouched
     */
    void fillExcluding(Object from, Object to, Object... excludedProperties);

    /**
     * Returns the formatter for the current session
     */
    FormatterImpl getFormatter();

    /**
     * Converts the given date to a {@link Date}
     */
    Date toDate(IDate from);

    /**
     * Converts the given date to a {@link DateTime}
     */
    DateTime toDateTime(Date from);
}
