/*
 * Names the custom operation whose run data is wanted, together with a string-to-string map of
 * operation parameters. Subclasses add the record the operation targets. CUSTOM_OPERATION
 * describes the operation property by owner class, name and type. operationParameters has no such
 * constant.
 */
package org.alnovel.model.system.operations;

import java.util.Map;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Parameters to obtain the data of run custom operation.
 */
public class RunCustomOperationDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<CustomOperationVO, RunCustomOperationDataParams> CUSTOM_OPERATION = new Property<>(RunCustomOperationDataParams.class, "customOperation", CustomOperationVO.class);

    private CustomOperationVO customOperation;
    /**
     * The same Map<String, String> shape as RunCustomOperationAction.parameters. The map is kept
     * as passed in and is null until set.
     */
    private Map<String, String> operationParameters;

    public CustomOperationVO getCustomOperation() {
        return customOperation;
    }

    public Map<String, String> getOperationParameters() {
        return operationParameters;
    }

    public void setCustomOperation(final CustomOperationVO customOperation) {
        this.customOperation = customOperation;
    }

    public void setOperationParameters(final Map<String, String> operationParameters) {
        this.operationParameters = operationParameters;
    }
}
