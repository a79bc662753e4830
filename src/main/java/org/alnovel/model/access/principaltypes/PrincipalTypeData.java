/*
 * Extends EntityData parameterized with PrincipalTypeDTO, adding the type's nature.
 * CustomFieldPrincipalTypeData extends it further with the custom fields to pick from.
 */
package org.alnovel.model.access.principaltypes;

import org.alnovel.model.EntityData;

/**
 * Data for editing a principal type.
 */
public class PrincipalTypeData extends EntityData<PrincipalTypeDTO> {

    private static final long serialVersionUID = 1L;

    private PrincipalTypeNature nature;

    public PrincipalTypeNature getNature() {
        return nature;
    }

    public void setNature(final PrincipalTypeNature nature) {
        this.nature = nature;
    }

}
