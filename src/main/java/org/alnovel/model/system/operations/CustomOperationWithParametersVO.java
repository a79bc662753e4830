package org.alnovel.model.system.operations;

/**
 * Value object for custom operation with parameters.
 */
public class CustomOperationWithParametersVO extends CustomOperationVO {

    private static final long serialVersionUID = 1L;

}
