/*
 * Extends UserManagementProductData with one field, the user registration groups, held as a List
 * of any BasicGroupVO subtype, together with its getter, setter and descriptor.
 */
package org.alnovel.model.users.products;

import java.util.List;

import org.alnovel.model.Property;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data for a broker product.
 */
public class BrokerProductData extends UserManagementProductData {

    private static final long serialVersionUID = 1L;

    /**
     * List.class cannot be typed as Class<List<? extends BasicGroupVO>>, so it is cast through raw
     * Class, and the suppressed warnings cover that cast. This descriptor records List, not the
     * element type.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static final Property<List<? extends BasicGroupVO>, BrokerProductData> USER_REGISTRATION_GROUPS = new Property<>(BrokerProductData.class, "userRegistrationGroups", (Class) List.class);

    private List<? extends BasicGroupVO> userRegistrationGroups;

    public List<? extends BasicGroupVO> getUserRegistrationGroups() {
        return userRegistrationGroups;
    }

    public void setUserRegistrationGroups(final List<? extends BasicGroupVO> userRegistrationGroups) {
        this.userRegistrationGroups = userRegistrationGroups;
    }
}
