/*
 * Identifies a general reference by id through EntityVO, with no fields of its own.
 */
package org.alnovel.model.users.references;

import org.alnovel.model.EntityVO;

/**
 * Value object of a general reference.
 */
public class GeneralReferenceVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public GeneralReferenceVO() {
    }

    public GeneralReferenceVO(final Long id) {
        setId(id);
    }
}
