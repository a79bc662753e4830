package org.alnovel.model.access.principaltypes;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for a principal type: a kind of identifier used to locate users.
 */
public class PrincipalTypeVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    private PrincipalTypeNature nature;

    public PrincipalTypeVO() {
    }

    public PrincipalTypeVO(final Long id) {
        setId(id);
    }

    public PrincipalTypeNature getNature() {
        return nature;
    }

    public void setNature(final PrincipalTypeNature nature) {
        this.nature = nature;
    }

}
