package org.alnovel.model.access.principaltypes;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for a principal type: a kind of identifier used to locate users.
 */
public class PrincipalTypeVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public PrincipalTypeVO() {
    }

    public PrincipalTypeVO(final Long id) {
        setId(id);
    }

}
