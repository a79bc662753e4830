package org.alnovel.impl.users;

import java.util.Comparator;

import org.alnovel.model.users.addresses.AddressFields;
import org.alnovel.model.users.users.BasicProfileField;

/**
 * Sorts multiple ProfileFields or AddressFields, where they should be sorted based on their logical "unit" or "group" first. For example all user
 * ProfileFields or all AddressFields should be returned before others (like ImageFIelds or GroupCustomFields).
 */
public class ProfileOrAddressFieldComparator implements Comparator<Comparable<?>> {

    /**
     * Stateless, so one shared instance serves every caller.
     */
    private static final ProfileOrAddressFieldComparator INSTANCE = new ProfileOrAddressFieldComparator();

    public static ProfileOrAddressFieldComparator getInstance() {
        return INSTANCE;
    }

    private ProfileOrAddressFieldComparator() {
    }

    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public int compare(final Comparable<?> o1, final Comparable<?> o2) {
        // Nulls sort last.
        if (o1 == null && o2 == null) {
            return 0;
        }
        if (o1 == null) {
            return 1;
        }
        if (o2 == null) {
            return -1;
        }

        // The level decides first: profile fields 0, address fields 1, anything else 2. So an
        // address field always precedes a custom field, whatever their natural order.
        final int class1 = level(o1);
        final int class2 = level(o2);
        if (class1 != class2) {
            return Integer.compare(class1, class2);
        }

        // Within a level the natural order applies; two level-2 values of unrelated types can
        // throw ClassCastException.
        return ((Comparable) o1).compareTo(o2);
    }

    private int level(final Comparable<?> value) {
        if (value instanceof BasicProfileField) {
            return 0;
        }
        if (value instanceof AddressFields) {
            return 1;
        }
        return 2;
    }

}
