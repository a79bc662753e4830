/*
 * Persists the principal types whose discriminator is BUILT_IN and maps each row back to a
 * predefined built-in type through its internal name.
 */
package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;

@Entity
@DiscriminatorValue("BUILT_IN")
public class BuiltInPrincipalType extends PrincipalType {
    static final long serialVersionUID = -6708535582315802827L;

    /**
     * Returns the corresponding built-in type
     */
    public ExistingBuiltInPrincipalType getBuiltInType() {
        // The link to the built-in type is the internal name alone, so changing that name changes
        // which type is returned.
        final String internalName = getInternalName();
        return ExistingBuiltInPrincipalType.getByInternalName(internalName);
    }

    @Override
    public PrincipalTypeNature getNature() {
        return PrincipalTypeNature.BUILT_IN;
    }

    /**
     * Tells whether this is a principal used in external payment
     */
    @Override
    public boolean isUsedExternalPayment() {
        final ExistingBuiltInPrincipalType builtInType = getBuiltInType();
        // Only EMAIL and MOBILE_PHONE count; any other value, including null, gives false.
        return builtInType == ExistingBuiltInPrincipalType.EMAIL || builtInType == ExistingBuiltInPrincipalType.MOBILE_PHONE;
    }

}
