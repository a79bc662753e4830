/*
 * Holds three flags about contacts for the logged user: whether they are enabled and whether any
 * fields are visible or editable, each false until set.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over contacts of the logged user.
 */
public class ContactsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    private boolean enable;
    /**
     * No setter keeps hasEditableFields in line with hasVisibleFields; both are stored apart.
     */
    private boolean hasEditableFields;
    private boolean hasVisibleFields;

    public boolean isEnable() {
        return enable;
    }

    public boolean isHasEditableFields() {
        return hasEditableFields;
    }

    public boolean isHasVisibleFields() {
        return hasVisibleFields;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }

    public void setHasEditableFields(final boolean hasEditableFields) {
        this.hasEditableFields = hasEditableFields;
    }

    public void setHasVisibleFields(final boolean hasVisibleFields) {
        this.hasVisibleFields = hasVisibleFields;
    }

}
