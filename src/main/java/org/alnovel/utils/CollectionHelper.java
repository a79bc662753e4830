package org.alnovel.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Helper methods for collections, maps, arrays and iterators. A null collection counts as empty.
 */
public final class CollectionHelper {

    private static final Random RANDOM = new Random();

    private CollectionHelper() {
    }

    /**
     * Adds the elements to the collection
     */
    @SafeVarargs
    public static <T> void addAll(final Collection<? super T> collection, final T... elements) {
        if (elements != null) {
            collection.addAll(Arrays.asList(elements));
        }
    }

    /**
     * Adds the element to the collection when add is set, or else removes it
     */
    public static <T> void addOrRemove(final Collection<? super T> collection, final T element, final boolean add) {
        if (add) {
            if (!collection.contains(element)) {
                collection.add(element);
            }
        } else {
            collection.remove(element);
        }
    }

    /**
     * Returns a page of the list
     */
    public static <T> Page<T> asPage(final List<T> list, final int pageSize, final int currentPage) {
        final List<T> all = orEmpty(list);
        final int from = Math.min(all.size(), pageSize * currentPage);
        final int to = pageSize <= 0 ? all.size() : Math.min(all.size(), from + pageSize);
        return new PageImpl<>(new ArrayList<>(all.subList(from, to)), pageSize, currentPage, all.size(), to < all.size());
    }

    /**
     * Returns a modifiable set with the elements, in iteration order
     */
    public static <T> Set<T> asSet(final Iterable<? extends T> elements) {
        final Set<T> set = new LinkedHashSet<>();
        if (elements != null) {
            elements.forEach(set::add);
        }
        return set;
    }

    /**
     * Returns a modifiable set with the elements, in the given order
     */
    @SafeVarargs
    public static <T> Set<T> asSet(final T... elements) {
        final Set<T> set = new LinkedHashSet<>();
        if (elements != null) {
            set.addAll(Arrays.asList(elements));
        }
        return set;
    }

    /**
     * Returns a sequential stream over the elements
     */
    public static <T> Stream<T> asStream(final Iterable<T> iterable) {
        return iterable == null ? Stream.empty() : StreamSupport.stream(iterable.spliterator(), false);
    }

    /**
     * Returns a sequential stream over the remaining elements of the enumeration
     */
    public static <T> Stream<T> asStream(final Enumeration<T> enumeration) {
        return enumeration == null ? Stream.empty() : asStream(enumeration.asIterator());
    }

    /**
     * Returns a sequential stream over the elements of the array
     */
    public static <T> Stream<T> asStream(final T[] array) {
        return array == null ? Stream.empty() : Arrays.stream(array);
    }

    /**
     * Returns a sequential stream over the remaining elements of the iterator
     */
    public static <T> Stream<T> asStream(final Iterator<T> iterator) {
        if (iterator == null) {
            return Stream.empty();
        }
        return StreamSupport.stream(Spliterators.spliteratorUnknownSize(iterator, Spliterator.ORDERED), false);
    }

    /**
     * Whether the collection contains all the elements
     */
    public static boolean containsAll(final Collection<?> collection, final Collection<?> elements) {
        return isEmpty(elements) || collection != null && collection.containsAll(elements);
    }

    /**
     * Whether the collection contains any of the elements
     */
    public static boolean containsAny(final Collection<?> collection, final Collection<?> elements) {
        if (isEmpty(collection) || isEmpty(elements)) {
            return false;
        }
        for (final Object element : elements) {
            if (collection.contains(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the collection contains any of the elements
     */
    public static boolean containsAny(final Collection<?> collection, final Object... elements) {
        return containsAny(collection, elements == null ? null : Arrays.asList(elements));
    }

    /**
     * Returns the elements of the stream which are of the given type
     */
    public static <T> Stream<T> filterByType(final Stream<?> stream, final Class<T> type) {
        return stream.filter(type::isInstance).map(type::cast);
    }

    /**
     * Returns the index of the first element which matches, or -1
     */
    public static <T> int findIndex(final List<T> list, final Predicate<? super T> predicate) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (predicate.test(list.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the first element, or null
     */
    public static <T> T first(final Iterable<T> iterable) {
        if (iterable == null) {
            return null;
        }
        final Iterator<T> iterator = iterable.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    /**
     * Returns the first element, or null
     */
    public static <T> T first(final T[] array) {
        return array == null || array.length == 0 ? null : array[0];
    }

    /**
     * Returns the first element of the stream, or null
     */
    public static <T> T first(final Stream<T> stream) {
        return stream == null ? null : stream.findFirst().orElse(null);
    }

    /**
     * Returns the values in a single array: collections, iterables and arrays among them are
     * replaced by their elements, recursively
     */
    public static Object[] flatten(final Object... values) {
        final List<Object> result = new ArrayList<>();
        flatten(result, values);
        return result.toArray();
    }

    /**
     * Turns nested maps into a single map of strings, whose keys are the paths of keys joined by the
     * separator. Values which are not maps are kept as strings; null values stay null.
     */
    public static Map<String, String> flattenKeys(final Map<?, ?> map, final String separator) {
        final Map<String, String> result = new LinkedHashMap<>();
        flattenKeys(result, null, map, separator);
        return result;
    }

    /**
     * Calls the consumer for each element
     */
    public static <T> void forEach(final Iterable<T> iterable, final Consumer<? super T> consumer) {
        if (iterable != null) {
            iterable.forEach(consumer);
        }
    }

    /**
     * Returns the total count of results of the page, or the number of items when it is not known
     */
    public static Integer getTotalCount(final Page<?> page) {
        if (page == null) {
            return 0;
        }
        return page.getTotalCount() == null ? page.getPageItems().size() : page.getTotalCount();
    }

    public static boolean isEmpty(final Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(final Iterable<?> iterable) {
        return iterable == null || !iterable.iterator().hasNext();
    }

    public static boolean isEmpty(final Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(final Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(final Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(final Iterable<?> iterable) {
        return !isEmpty(iterable);
    }

    public static boolean isNotEmpty(final Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(final Object[] array) {
        return !isEmpty(array);
    }

    /**
     * Returns an iterable over the remaining elements of the iterator, which can be iterated once
     */
    public static <T> Iterable<T> iterable(final Iterator<T> iterator) {
        return () -> iterator == null ? Collections.emptyIterator() : iterator;
    }

    /**
     * Joins the string representations of the elements with the separator
     */
    public static String join(final Iterable<?> elements, final String separator) {
        return StringHelper.join(elements, separator);
    }

    /**
     * Returns the last element, or null
     */
    public static <T> T last(final Iterable<T> iterable) {
        if (iterable == null) {
            return null;
        }
        if (iterable instanceof List) {
            final List<T> list = (List<T>) iterable;
            return list.isEmpty() ? null : list.get(list.size() - 1);
        }
        T last = null;
        for (final T element : iterable) {
            last = element;
        }
        return last;
    }

    /**
     * Returns the single element of the list, or the list itself when it has none or several
     */
    public static Object maybeUnwrap(final List<?> list) {
        if (list != null && list.size() == 1) {
            return list.get(0);
        }
        return list;
    }

    public static <T> Collection<T> orEmpty(final Collection<T> collection) {
        return collection == null ? Collections.emptyList() : collection;
    }

    public static <T> Iterable<T> orEmpty(final Iterable<T> iterable) {
        return iterable == null ? Collections.emptyList() : iterable;
    }

    public static <T> List<T> orEmpty(final List<T> list) {
        return list == null ? Collections.emptyList() : list;
    }

    public static <K, V> Map<K, V> orEmpty(final Map<K, V> map) {
        return map == null ? Collections.emptyMap() : map;
    }

    public static <T> Set<T> orEmpty(final Set<T> set) {
        return set == null ? Collections.emptySet() : set;
    }

    /**
     * Returns a random element of the list, or null when empty
     */
    public static <T> T random(final List<T> list) {
        return isEmpty(list) ? null : list.get(RANDOM.nextInt(list.size()));
    }

    /**
     * Removes the null elements of the collection
     */
    public static void removeNulls(final Collection<?> collection) {
        if (collection != null) {
            collection.removeIf(Objects::isNull);
        }
    }

    public static int size(final Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(final Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    public static int size(final Object[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * Returns a new list with the elements in their natural order
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <T> List<T> sort(final Collection<T> collection) {
        final List<T> list = collection == null ? new ArrayList<>() : new ArrayList<>(collection);
        Collections.sort((List) list);
        return list;
    }

    /**
     * Returns a new list with the elements in the order of the comparator
     */
    public static <T> List<T> sort(final Collection<T> collection, final Comparator<? super T> comparator) {
        final List<T> list = collection == null ? new ArrayList<>() : new ArrayList<>(collection);
        list.sort(comparator);
        return list;
    }

    /**
     * Returns a new set with the elements of both collections
     */
    public static <T> Set<T> union(final Collection<? extends T> c1, final Collection<? extends T> c2) {
        final Set<T> result = new LinkedHashSet<>();
        if (c1 != null) {
            result.addAll(c1);
        }
        if (c2 != null) {
            result.addAll(c2);
        }
        return result;
    }

    private static void flatten(final List<Object> result, final Object value) {
        if (value instanceof Iterable) {
            for (final Object element : (Iterable<?>) value) {
                flatten(result, element);
            }
        } else if (value != null && value.getClass().isArray()) {
            final int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                flatten(result, Array.get(value, i));
            }
        } else {
            result.add(value);
        }
    }

    private static void flattenKeys(final Map<String, String> result, final String prefix, final Map<?, ?> map, final String separator) {
        if (map == null) {
            return;
        }
        for (final Map.Entry<?, ?> entry : map.entrySet()) {
            final String key = prefix == null ? String.valueOf(entry.getKey()) : prefix + separator + entry.getKey();
            if (entry.getValue() instanceof Map) {
                flattenKeys(result, key, (Map<?, ?>) entry.getValue(), separator);
            } else {
                result.put(key, entry.getValue() == null ? null : entry.getValue().toString());
            }
        }
    }
}
