/*
 * Principal type row with discriminator CUSTOM_FIELD that reports the custom-field nature and
 * points to one user custom field.
 */
package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.users.UserCustomField;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;

/**
 * Principal type to use a user custom field value
 */
@SuppressWarnings("serial")
@Entity
@DiscriminatorValue("CUSTOM_FIELD")
public class CustomFieldPrincipalType extends PrincipalType {

    /**
     * Join to the user custom field through custom_field_id, loaded lazily.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_field_id")
    private UserCustomField customField;

    public UserCustomField getCustomField() {
        return customField;
    }

    @Override
    public PrincipalTypeNature getNature() {
        return PrincipalTypeNature.CUSTOM_FIELD;
    }

    /**
     * Always true, so this principal type is reported as usable for external payments whichever
     * custom field is linked.
     */
    @Override
    public boolean isUsedExternalPayment() {
        return true;
    }

    public void setCustomField(final UserCustomField customField) {
        this.customField = customField;
    }

}
