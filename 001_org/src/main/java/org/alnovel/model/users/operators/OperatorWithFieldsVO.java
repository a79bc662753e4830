package org.alnovel.model.users.operators;

/**
 * Value object of a operator with fields.
 */
public class OperatorWithFieldsVO extends OperatorVO {

    private static final long serialVersionUID = 1L;

    public OperatorWithFieldsVO() {
    }

    public OperatorWithFieldsVO(final Long id) {
        setId(id);
    }
}
