package org.alnovel.entities.users;

import java.util.Comparator;

import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileField;

/**
 * A comparator used for generic profile field. Works for both basic and custom
 * fields
 */
public class ProfileFieldComparator implements Comparator<ProfileField> {

	/**
	 * Stateless and shared; the private constructor leaves getInstance as the only way to obtain
	 * it.
	 */
	private static final ProfileFieldComparator INSTANCE = new ProfileFieldComparator();

	public static ProfileFieldComparator getInstance() {
		return INSTANCE;
	}

	private ProfileFieldComparator() {
	}

	@Override
	public int compare(final ProfileField o1, final ProfileField o2) {
		// Order: nulls last, basic fields before custom fields, each kind in its own natural
		// order.
		if (o1 == null && o2 == null) {
			return 0;
		} else if (o1 == null) {
			// nulls last
			return 1;
		} else if (o2 == null) {
			return -1;
		} else if (o1 instanceof BasicProfileField) {
			BasicProfileField basic1 = (BasicProfileField) o1;
			if (o2 instanceof BasicProfileField) {
				return basic1.compareTo((BasicProfileField) o2);
			} else {
				// Basic sort before custom ones
				return -1;
			}
		} else if (o1 instanceof UserCustomField) {
			UserCustomField custom1 = (UserCustomField) o1;
			if (o2 instanceof UserCustomField) {
				return custom1.compareTo((UserCustomField) o2);
			} else {
				// Custom sort after basic ones
				return 1;
			}
		} else {
			// A non-null field of any other kind compares as equal to every non-null field.
			return 0;
		}
	}
}
