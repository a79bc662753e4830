package org.alnovel.model.system.operations;

import org.alnovel.model.EntityVO;

/**
 * Value object for custom operation action.
 */
public class CustomOperationActionVO extends EntityVO {

    private static final long serialVersionUID = 1L;

}
