/*
 * A subclass of UserProfileFieldActions that adds a single BasicProfileField value. That value can
 * be read and written through its accessor pair and the BASIC_FIELD property constant.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.BasicProfileField;

/**
 * Model class for user basic field actions.
 */
public class UserBasicFieldActions extends UserProfileFieldActions {

    private static final long serialVersionUID = 1L;

    public static final Property<BasicProfileField, UserBasicFieldActions> BASIC_FIELD = new Property<>(UserBasicFieldActions.class, "basicField", BasicProfileField.class);

    /**
     * Null until setBasicField runs; the setter does no check on the value it receives.
     */
    private BasicProfileField basicField;

    public BasicProfileField getBasicField() {
        return basicField;
    }

    public void setBasicField(final BasicProfileField basicField) {
        this.basicField = basicField;
    }
}
