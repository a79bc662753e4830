/*
 * A subclass of UserProfileFieldActions that adds one UserCustomFieldDetailedVO reference, exposed
 * through its accessor pair and the CUSTOM_FIELD property constant. UserBasicFieldActions does the
 * same for basic fields.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.Property;
import org.alnovel.model.users.fields.UserCustomFieldDetailedVO;

/**
 * Model class for user custom field actions.
 */
public class UserCustomFieldActions extends UserProfileFieldActions {

    private static final long serialVersionUID = 1L;

    public static final Property<UserCustomFieldDetailedVO, UserCustomFieldActions> CUSTOM_FIELD = new Property<>(UserCustomFieldActions.class, "customField", UserCustomFieldDetailedVO.class);

    /**
     * Null until set; the stored object is the caller's own, not a copy.
     */
    private UserCustomFieldDetailedVO customField;

    public UserCustomFieldDetailedVO getCustomField() {
        return customField;
    }

    public void setCustomField(final UserCustomFieldDetailedVO customField) {
        this.customField = customField;
    }
}
