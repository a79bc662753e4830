/*
 * Computes one value for a named bean property across a set of products, in the way a
 * PropertyAccess mode asks for. For each product, the property is read through the
 * InvocationContext bean wrapper. The ALL and FIRST modes gather the distinct values, flattening
 * any value that can be iterated, and sort them if asked. MIN and MAX sort the non-null values
 * with a natural or a reversed comparator and take the first. MAX_NULL does the same as MAX, but
 * returns null as soon as one product has a null value. The single shared instance holds no
 * per-call state.
 */
package org.alnovel.impl.users;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.ComparatorUtils;
import org.apache.commons.collections4.IteratorUtils;
import org.alnovel.entities.users.Product;
import org.alnovel.impl.InvocationContext;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.BeanWrapper;

/**
 * Return the value of a property annotated with a
 * {@link org.alnovel.impl.users.Property}
 */
public class PropertyAccessResolver {

    /**
     * MIN uses natural ordering, and MAX uses the same ordering reversed. getSingleValue sorts
     * with one of these and takes the head, so the same code yields either the minimum or the
     * maximum.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Comparator<?> MIN_COMPARATOR = ComparatorUtils.NATURAL_COMPARATOR;

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Comparator<?> MAX_COMPARATOR = ComparatorUtils.reversedComparator(MIN_COMPARATOR);

    /**
     * Singleton instance
     */
    public static final PropertyAccessResolver INSTANCE = new PropertyAccessResolver();

    private PropertyAccessResolver() {
    }

    /**
     * Return the property value resolving the property access
     * @param products
     * @param property
     * @param name
     * @param isSorted
     */
    public Object resolve(Collection<? extends Product> products, Property property, String name, boolean isSorted) {
        // Delegates using the access mode declared on the Property annotation.
        return resolve(products, property.access(), name, isSorted);
    }

    /**
     * Return the property value for the given access
     */
    public Object resolve(Collection<? extends Product> products, PropertyAccess access, String name, boolean isSorted) {
        switch (access) {
            case ALL:
                return getAllValues(products, name, isSorted);
            case FIRST:
                return getFirstValue(products, name, isSorted);
            case MAX:
                return getSingleValue(products, name, MAX_COMPARATOR, false);
            case MAX_NULL:
                return getSingleValue(products, name, MAX_COMPARATOR, true);
            case MIN:
                return getSingleValue(products, name, MIN_COMPARATOR, false);
        }
        // Any access mode without a case above resolves to null.
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T> Collection<T> getAllValues(Collection<? extends Product> products, String property, boolean sorted) {
        if (products.isEmpty()) {
            // With no products, sorted calls get an empty list and unsorted calls get an empty
            // set, matching the types returned below.
            return sorted ? Collections.<T> emptyList() : Collections.<T> emptySet();
        }

        // A HashSet drops duplicates across products. Without sorting, the iteration order is not
        // defined.
        Set<T> values = new HashSet<T>();

        for (Product product : products) {
            BeanWrapper wrapper = InvocationContext.wrap(product);

            // Products whose bean has no readable property with this name are skipped instead of
            // failing.
            if (!wrapper.isReadableProperty(property)) {
                // Skip products that don't contain the property
                continue;
            }

            Object value = wrapper.getPropertyValue(property);

            if (value != null) {
                // IteratorUtils.getIterator flattens collections, arrays and iterators element by
                // element. Any other single object becomes one element.
                for (final Iterator<T> it = (Iterator<T>) IteratorUtils.getIterator(value); it.hasNext();) {
                    values.add(it.next());
                }
            }
        }

        if (sorted) {
            List<T> list = new ArrayList<T>(values);
            Collections.sort(list, new Comparator<T>() {

                @Override
                public int compare(T o1, T o2) {
                    // BigDecimals are compared through BigDecimalHelper. Any other element must be
                    // Comparable, or sorting throws IllegalArgumentException.
                    if (o1 instanceof BigDecimal) {
                        return BigDecimalHelper.compareTo((BigDecimal) o1, (BigDecimal) o2);
                    }
                    if (o1 instanceof Comparable) {
                        return ((Comparable<T>) o1).compareTo(o2);
                    }
                    throw new IllegalArgumentException(String.format(
                            "Invalid element for list property '%1s'. It must implements Comparable", property));
                }
            });
            return list;
        }
        return values;
    }

    /**
     * Return the first element depending on sorting for the property values
     * @param products
     * @param name
     * @param isSorted
     * @return
     */
    private Object getFirstValue(Collection<? extends Product> products, String name, boolean isSorted) {
        Collection<Object> collection = getAllValues(products, name, isSorted);
        // With sorting, this is the smallest value. Without sorting, it is whichever element the
        // set yields first.
        return CollectionHelper.isEmpty(collection) ? null : collection.iterator().next();
    }

    /**
     * Return the min or max value. If returnNullValue is true and the property
     * value is null for at least one product, return null.
     * @param products
     * @param comparator
     * @param returnNullValue
     */
    private Object getSingleValue(Collection<? extends Product> products, String property, Comparator<?> comparator,
            boolean returnNullValue) {
        if (products.isEmpty()) {
            return null;
        }

        List<Object> values = new ArrayList<Object>();

        for (Product product : products) {
            // Any exception while reading the property skips that product. This differs from
            // getAllValues, which checks whether the property is readable.
            try {
                Object value = InvocationContext.wrap(product).getPropertyValue(property);
                if (value != null) {
                    values.add(value);
                } else if (returnNullValue) {
                    // For MAX_NULL, one null value makes the whole result null. Otherwise nulls
                    // are just left out.
                    return null;
                }
            } catch (Exception e) {
                // Ignore
            }
        }

        if (values.isEmpty()) {
            return null;
        }

        Collections.sort(values, (Comparator<Object>) comparator);

        // After sorting, the head is the minimum with the natural comparator or the maximum with
        // the reversed one. For example, values 3, 7, 5 give 3 for MIN and 7 for MAX.
        return values.iterator().next();
    }

}
