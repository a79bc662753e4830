package org.alnovel.model.marketplace.interests;

import org.alnovel.model.NamedEntityVO;

/**
 * Value object for ad interest.
 */
public class AdInterestVO extends NamedEntityVO {

    private static final long serialVersionUID = 1L;

    public AdInterestVO() {
    }

    public AdInterestVO(final Long id) {
        setId(id);
    }
}
