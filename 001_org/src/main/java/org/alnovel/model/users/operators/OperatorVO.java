package org.alnovel.model.users.operators;

import org.alnovel.model.users.users.BasicUserVO;

/**
 * Value object of a operator.
 */
public class OperatorVO extends BasicUserVO {

    private static final long serialVersionUID = 1L;

    public OperatorVO() {
    }

    public OperatorVO(final Long id) {
        setId(id);
    }
}
