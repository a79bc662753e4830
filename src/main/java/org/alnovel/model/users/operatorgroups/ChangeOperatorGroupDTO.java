/*
 * Carries the input for moving an operator to another operator group: the operator, the target
 * group and a free-text comment. Plain accessors store and return each value unchanged.
 */
package org.alnovel.model.users.operatorgroups;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.operators.OperatorVO;

/**
 * Data transfer object of a change operator group.
 */
public class ChangeOperatorGroupDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each descriptor repeats its field name as a string, so renaming a field means changing the
     * matching string too.
     */
    public static final Property<OperatorVO, ChangeOperatorGroupDTO> OPERATOR = new Property<>(ChangeOperatorGroupDTO.class, "operator", OperatorVO.class);
    public static final Property<OperatorGroupVO, ChangeOperatorGroupDTO> GROUP = new Property<>(ChangeOperatorGroupDTO.class, "group", OperatorGroupVO.class);
    public static final Property<String, ChangeOperatorGroupDTO> COMMENT = new Property<>(ChangeOperatorGroupDTO.class, "comment", String.class);

    /**
     * All three fields start null, since no constructor fills them.
     */
    private OperatorVO operator;
    private OperatorGroupVO group;
    /**
     * No length or content check is made on the comment here.
     */
    private String comment;

    public String getComment() {
        return comment;
    }

    public OperatorGroupVO getGroup() {
        return group;
    }

    public OperatorVO getOperator() {
        return operator;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    public void setGroup(final OperatorGroupVO group) {
        this.group = group;
    }

    public void setOperator(final OperatorVO operator) {
        this.operator = operator;
    }
}
