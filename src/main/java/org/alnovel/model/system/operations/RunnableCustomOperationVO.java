/*
 * Custom-operation value object extended with two lists of CustomFieldVO, which keep missing
 * optional parameters apart from missing required ones.
 */
package org.alnovel.model.system.operations;

import java.util.List;

import org.alnovel.model.system.fields.CustomFieldVO;

/**
 * Value object for runnable custom operation.
 */
public class RunnableCustomOperationVO extends CustomOperationVO {

    private static final long serialVersionUID = 1L;

    /**
     * Both lists are stored by reference and stay null until their setters run, so readers must
     * handle null as well as an empty list.
     */
    private List<CustomFieldVO> missingOptionalParameters;
    private List<CustomFieldVO> missingRequiredParameters;

    public List<CustomFieldVO> getMissingOptionalParameters() {
        return missingOptionalParameters;
    }

    public List<CustomFieldVO> getMissingRequiredParameters() {
        return missingRequiredParameters;
    }

    public void setMissingOptionalParameters(final List<CustomFieldVO> missingOptionalParameters) {
        this.missingOptionalParameters = missingOptionalParameters;
    }

    public void setMissingRequiredParameters(final List<CustomFieldVO> missingRequiredParameters) {
        this.missingRequiredParameters = missingRequiredParameters;
    }
}
