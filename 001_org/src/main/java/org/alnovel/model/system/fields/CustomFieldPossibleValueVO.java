package org.alnovel.model.system.fields;

import org.alnovel.model.EntityVO;

/**
 * Value object for custom field possible value.
 */
public class CustomFieldPossibleValueVO extends EntityVO {

    private static final long serialVersionUID = 1L;

}
