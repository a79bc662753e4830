/*
 * Holds three independent flags for a user profile field (edit, manage privacy and view), each
 * mirrored by a Property descriptor named after its field.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Model class for user profile field actions.
 */
public class UserProfileFieldActions extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, UserProfileFieldActions> EDIT = new Property<>(UserProfileFieldActions.class, "edit", Boolean.class);
    public static final Property<Boolean, UserProfileFieldActions> MANAGE_PRIVACY = new Property<>(UserProfileFieldActions.class, "managePrivacy", Boolean.class);
    public static final Property<Boolean, UserProfileFieldActions> VIEW = new Property<>(UserProfileFieldActions.class, "view", Boolean.class);

    /**
     * The flags are not linked: setting edit or managePrivacy does not set view, so a caller can
     * build edit true with view false. All three start false, and any rule between them is left to
     * whoever fills the object.
     */
    private boolean edit;
    private boolean managePrivacy;
    private boolean view;

    public boolean isEdit() {
        return edit;
    }

    public boolean isManagePrivacy() {
        return managePrivacy;
    }

    public boolean isView() {
        return view;
    }

    public void setEdit(final boolean edit) {
        this.edit = edit;
    }

    public void setManagePrivacy(final boolean managePrivacy) {
        this.managePrivacy = managePrivacy;
    }

    public void setView(final boolean view) {
        this.view = view;
    }
}
