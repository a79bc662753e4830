package org.alnovel.model.access.agreements;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for an agreement users must accept.
 */
public class AgreementVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public AgreementVO() {
    }

    public AgreementVO(final Long id) {
        super(id);
    }

}
