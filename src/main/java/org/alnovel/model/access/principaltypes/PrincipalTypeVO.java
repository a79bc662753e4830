package org.alnovel.model.access.principaltypes;

import org.alnovel.model.ConfigurationEntityVO;
import org.alnovel.model.Property;

/**
 * Value object for a principal type: a kind of identifier used to locate users.
 */
public class PrincipalTypeVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    private PrincipalTypeNature nature;

    public PrincipalTypeVO() {
    }

    public PrincipalTypeVO(final Long id) {
        super(id);
    }

    /**
     * Creates an instance with the given property set
     */
    public <T> PrincipalTypeVO(final Property<T, ?> property, final T value) {
        super(property, value);
    }

    public PrincipalTypeNature getNature() {
        return nature;
    }

    public void setNature(final PrincipalTypeNature nature) {
        this.nature = nature;
    }

}
