package org.alnovel.model.users.operatorgroups;

import org.alnovel.model.NamedEntityVO;

/**
 * Value object of a operator group.
 */
public class OperatorGroupVO extends NamedEntityVO {

    private static final long serialVersionUID = 1L;

    public OperatorGroupVO() {
    }

    public OperatorGroupVO(final Long id) {
        setId(id);
    }
}
